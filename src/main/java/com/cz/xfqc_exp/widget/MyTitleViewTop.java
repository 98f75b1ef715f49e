/*
 * A title bar inflated from view_my_title_top, with a left image, two tab texts and a right view.
 * The constructor binds the views and wires the left image and both texts. Each of them forwards
 * its click to whichever of the three listeners is set when the tap arrives, and an unset listener
 * makes the tap a no-op. The right view gets no click handler here, only a visibility setter. The
 * two colour setters act independently, so the caller keeps the tabs in opposite states by calling
 * both.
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
 * Title bar with a left button and two centred tab texts. A text coloured with
 * setTop_viewXTextColor(false) is the selected tab (main colour), true is the unselected one (gray).
 */
public class MyTitleViewTop extends RelativeLayout {

	private ImageView top_left;
	private TextView top_view1;
	private TextView top_view2;
	private View right1;
	private Top_leftListener top_leftListener;
	private Top_view1Listener top_view1Listener;
	private Top_view2Listener top_view2Listener;

	public MyTitleViewTop(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_my_title_top, this, true);
		top_left = (ImageView) findViewById(R.id.title_top_left);
		top_view1 = (TextView) findViewById(R.id.title_top_view1);
		top_view2 = (TextView) findViewById(R.id.title_top_view2);
		// right1 is held as a plain View, so this class only changes its visibility.
		right1 = findViewById(R.id.title_top_right1);
		top_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Listeners are read at tap time, so setting one after construction needs no
				// rewiring.
				if (top_leftListener != null) {
					top_leftListener.onTop_LeftClick();
				}
			}
		});
		top_view1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (top_view1Listener != null) {
					top_view1Listener.onTop_view1Click();
				}
			}
		});
		top_view2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (top_view2Listener != null) {
					top_view2Listener.onTop_view2Click();
				}
			}
		});
	}

	public void setTop_leftBackGround(int resId) {
		top_left.setImageResource(resId);
	}

	public void settop_leftListener(Top_leftListener listener) {
		top_leftListener = listener;
	}

	public void setTop_view1Listener(Top_view1Listener listener) {
		top_view1Listener = listener;
	}

	public void setTop_view2Listener(Top_view2Listener listener) {
		top_view2Listener = listener;
	}

	public void setRight1Visibility(int visibility) {
		right1.setVisibility(visibility);
	}

	public void setTop_view1Text(String text) {
		top_view1.setText(text);
	}

	public void setTop_view2Text(String text) {
		top_view2.setText(text);
	}

	/**
	 * true picks R.color.gray and false picks R.color.main. The colour is looked up in resources
	 * on every call, so the setter can be called again on each tab switch.
	 */
	public void setTop_view1TextColor(boolean gray) {
		top_view1.setTextColor(getResources().getColor(gray ? R.color.gray : R.color.main));
	}

	public void setTop_view2TextColor(boolean gray) {
		top_view2.setTextColor(getResources().getColor(gray ? R.color.gray : R.color.main));
	}

	public interface Top_leftListener {
		void onTop_LeftClick();
	}

	public interface Top_view1Listener {
		void onTop_view1Click();
	}

	public interface Top_view2Listener {
		void onTop_view2Click();
	}
}
