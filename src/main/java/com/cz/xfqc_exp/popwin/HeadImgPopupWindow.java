package com.cz.xfqc_exp.popwin;

import android.app.Activity;
import android.view.View;

import com.cz.xfqc_exp.R;

/**
 * Bottom chooser for a picture: "拍照" and "从相册选择" go to the given listener (ids paizhao and
 * xiangce), "取消" closes it.
 */
public class HeadImgPopupWindow extends BottomPopupWindow {

	public HeadImgPopupWindow(Activity act, View.OnClickListener l) {
		super(act, R.layout.popwin_head_img);
		content.findViewById(R.id.paizhao).setOnClickListener(l);
		content.findViewById(R.id.xiangce).setOnClickListener(l);
		content.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
