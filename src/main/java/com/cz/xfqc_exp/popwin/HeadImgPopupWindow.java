package com.cz.xfqc_exp.popwin;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cz.xfqc_exp.R;

/**
 * Bottom chooser for a picture: "拍照" and "从相册选择" go to the given listener (ids paizhao and
 * xiangce), "取消" closes it.
 */
public class HeadImgPopupWindow {

	/**
	 * Held rather than extended: javac against android-all also sees PopupWindow's hidden
	 * showAtLocation(IBinder, ...), which makes the callers' showAtLocation(findViewById(..), ...)
	 * ambiguous.
	 */
	private final PopupWindow popup;

	public HeadImgPopupWindow(Activity act, View.OnClickListener l) {
		popup = new PopupWindow(act);
		View view = LayoutInflater.from(act).inflate(R.layout.popwin_head_img, null);
		view.findViewById(R.id.paizhao).setOnClickListener(l);
		view.findViewById(R.id.xiangce).setOnClickListener(l);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		popup.setContentView(view);
		popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new ColorDrawable(0));
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popup.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		popup.dismiss();
	}
}
