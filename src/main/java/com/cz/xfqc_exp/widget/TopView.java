package com.cz.xfqc_exp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cz.xfqc_exp.R;

/**
 * Tab header: a text over an underline. Checked shows the main colour and the underline; unchecked
 * is gray without it. The view keeps its own id, so click listeners can tell tabs apart.
 */
public class TopView extends LinearLayout {

	private TextView text;
	private View line;

	public TopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.view_top, this, true);
		text = (TextView) findViewById(R.id.top_view_text);
		line = findViewById(R.id.top_view_line);
		setChecked(false);
	}

	public void setText(String s) {
		text.setText(s);
	}

	public void setChecked(boolean checked) {
		text.setTextColor(getResources().getColor(checked ? R.color.main : R.color.gray));
		line.setVisibility(checked ? VISIBLE : INVISIBLE);
	}
}
