package com.cz.xfqc_exp.popwin;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A full-width chooser shown from the bottom, made of one layout. The PopupWindow is held rather
 * than extended: javac against android-all also sees PopupWindow's hidden
 * showAtLocation(IBinder, ...), which makes the callers' showAtLocation(findViewById(..), ...)
 * ambiguous.
 */
public class BottomPopupWindow {

	private final PopupWindow popup;
	protected final View content;

	protected BottomPopupWindow(Activity act, int layout) {
		popup = new PopupWindow(act);
		content = LayoutInflater.from(act).inflate(layout, null);
		popup.setContentView(content);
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
