/*
 * Sets up the home tab with both title-bar buttons hidden and sends taps on five rows to one
 * listener. onClick maps the tapped view's id to a screen class and starts it with a plain Intent
 * that has no extras.
 */
package com.cz.xfqc_exp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cz.xfqc_exp.activity.MoreActivity;
import com.cz.xfqc_exp.activity.account.FeedbackActivity;
import com.cz.xfqc_exp.activity.mess.MessageActivity;
import com.cz.xfqc_exp.activity.order.MyOrderMainActivity;
import com.cz.xfqc_exp.activity.order.QiangsOrderActivity;
import com.cz.xfqc_exp.widget.MyTitleView;

/**
 * 首页 (tab 0 of TabsActivity): one row for each of grab orders, my orders, messages, feedback and
 * more.
 */
public class HomeActivity extends Activity implements View.OnClickListener {

	private MyTitleView mMyTitleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setTitle("首页");
		// The left and right title buttons are hidden, so this tab has no back button of its own.
		mMyTitleView.setLeftButtonVisibility(View.GONE);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		findViewById(R.id.btn_qiang_order).setOnClickListener(this);
		findViewById(R.id.btn_my_order).setOnClickListener(this);
		findViewById(R.id.btn_message).setOnClickListener(this);
		findViewById(R.id.btn_feedback).setOnClickListener(this);
		findViewById(R.id.btn_more).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// cls stays null only on the default branch, which returns first, so startActivity is
		// never reached without a class.
		Class<?> cls = null;
		switch (v.getId()) {
		case R.id.btn_qiang_order:
			cls = QiangsOrderActivity.class;
			break;
		case R.id.btn_my_order:
			cls = MyOrderMainActivity.class;
			break;
		case R.id.btn_message:
			cls = MessageActivity.class;
			break;
		case R.id.btn_feedback:
			cls = FeedbackActivity.class;
			break;
		case R.id.btn_more:
			cls = MoreActivity.class;
			break;
		// An id outside the five rows returns before any Intent is built.
		default:
			return;
		}
		startActivity(new Intent(this, cls));
	}
}
