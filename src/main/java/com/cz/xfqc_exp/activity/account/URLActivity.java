package com.cz.xfqc_exp.activity.account;

import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cz.xfqc_exp.R;
import com.cz.xfqc_exp.activity.BaseActivity;
import com.cz.xfqc_exp.util.StringUtil;

/**
 * Web page of a message: loads the extra "url" when it is given.
 */
public class URLActivity extends BaseActivity {

	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		findViews();
		setListeners();
		String url = getIntent().getStringExtra("url");
		if (!StringUtil.isNullOrEmpty(url)) {
			webview.loadUrl(url);
		}
	}

	@Override
	protected void findViews() {
		setBackTitle("详情");
		webview = (WebView) findViewById(R.id.webview_xieyi);
		// Links open in this page instead of a browser.
		webview.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void setListeners() {
	}

	@Override
	protected void handleMsg(Message msg) {
	}
}
