package com.cz.xfqc_exp.activity.account;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cz.xfqc_exp.R;
import com.cz.xfqc_exp.activity.BaseActivity;
import com.cz.xfqc_exp.util.StringUtil;
import com.cz.xfqc_exp.widget.MyTitleView;

/**
 * Web page of a message: loads the extra "url" when it is given.
 */
public class URLActivity extends BaseActivity {

	private MyTitleView mMyTitleView;
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_url);
		findViews();
		setListeners();
		String url = getIntent().getStringExtra("url");
		if (!StringUtil.isNullOrEmpty(url)) {
			webview.loadUrl(url);
		}
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("详情");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.back_left2);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		webview = (WebView) findViewById(R.id.webview);
		// Links open in this page instead of a browser.
		webview.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void setListeners() {
		mMyTitleView.setLeftBtnListener(new MyTitleView.LeftBtnListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}

	@Override
	protected void handleMsg(Message msg) {
	}
}
