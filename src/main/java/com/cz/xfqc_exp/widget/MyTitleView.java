/*
 * A title bar inflated from view_my_title. The constructor finds the left image, the title and the
 * right text, and wires each button's click once. Each click forwards to whichever LeftBtnListener
 * or RightBtnListener is set at the moment of the tap, so listeners can be set or replaced any
 * time after construction. A tap with no listener set does nothing. The other setters change the
 * title text, the visibility of the two buttons and the left image.
 */
package com.cz.xfqc_exp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cz.xfqc_exp.R;

/**
 * Title bar: a left (back) button, a centred title and a right button, each reported to its own
 * listener.
 */
public class MyTitleView extends RelativeLayout {

	private ImageView left;
	private TextView title;
	private TextView right;
	private LeftBtnListener leftBtnListener;
	private RightBtnListener rightBtnListener;

	public MyTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_my_title, this, true);
		left = (ImageView) findViewById(R.id.my_title_left);
		title = (TextView) findViewById(R.id.my_title_text);
		right = (TextView) findViewById(R.id.my_title_right);
		left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener field is read at tap time, so a later setLeftBtnListener takes
				// effect without rewiring the view.
				if (leftBtnListener != null) {
					leftBtnListener.onLeftBtnClick();
				}
			}
		});
		right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rightBtnListener != null) {
					rightBtnListener.onRightBtnClick();
				}
			}
		});
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public void setLeftButtonVisibility(int visibility) {
		left.setVisibility(visibility);
	}

	public void setRightButtonVisibility(int visibility) {
		right.setVisibility(visibility);
	}

	public void setLeftBackGround(int resId) {
		left.setImageResource(resId);
	}

	public void setLeftBtnListener(LeftBtnListener listener) {
		leftBtnListener = listener;
	}

	public void setRightBtnListener(RightBtnListener listener) {
		rightBtnListener = listener;
	}

	public interface LeftBtnListener {
		void onLeftBtnClick();
	}

	public interface RightBtnListener {
		void onRightBtnClick();
	}
}
