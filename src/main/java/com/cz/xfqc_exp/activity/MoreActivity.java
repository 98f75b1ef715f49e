/*
 * Shows a screen with only a title bar: findViews sets the title, hides the right button and
 * registers this activity so that the left button closes the screen. handleMsg and setListeners do
 * nothing here.
 */
package com.cz.xfqc_exp.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.cz.xfqc_exp.R;
import com.cz.xfqc_exp.widget.MyTitleView;

public class MoreActivity extends BaseActivity implements MyTitleView.LeftBtnListener {

	private MyTitleView mMyTitleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		// findViews must run after setContentView, because it looks the title view up in that
		// layout.
		findViews();
		setListeners();
	}

	@Override
	protected void handleMsg(Message msg) {
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("更多");
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setRightButtonVisibility(View.GONE);
	}

	@Override
	protected void setListeners() {

	}

	@Override
	public void onLeftBtnClick() {
		finish();

	}

}
