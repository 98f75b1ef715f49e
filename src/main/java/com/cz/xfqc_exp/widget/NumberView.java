/*
 * A horizontal quantity picker inflated from view_number. num holds the value, and setNum only
 * updates it and the label. Taps go through change, which also notifies the listener. The minus
 * tap does nothing at 1, but setNum itself takes any value, including 0 or negatives.
 */
package com.cz.xfqc_exp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cz.xfqc_exp.R;

/**
 * Quantity picker: "-", the count and "+". A tap changes the count (never below 1) and reports it.
 */
public class NumberView extends LinearLayout {

	private TextView count;
	private int num = 1;
	private OnNumberChangeListener listener;

	public NumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		LayoutInflater.from(context).inflate(R.layout.view_number, this, true);
		count = (TextView) findViewById(R.id.number_count);
		findViewById(R.id.number_minus).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// At num 2, minus sets 1 and reports it. At 1, nothing changes and the listener is
				// not called.
				if (num > 1) {
					change(num - 1);
				}
			}
		});
		findViewById(R.id.number_plus).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				change(num + 1);
			}
		});
		// Shows the initial value 1 in the label once the views exist.
		setNum(num);
	}

	public void setNum(int n) {
		num = n;
		count.setText(String.valueOf(n));
	}

	private void change(int n) {
		setNum(n);
		if (listener != null) {
			listener.onChange(n);
		}
	}

	public void setOnNumberChangeListener(OnNumberChangeListener l) {
		listener = l;
	}

	public interface OnNumberChangeListener {
		void onChange(int num);
	}
}
