/*
 * Shows an agreement page whose HTML comes from the server. onCreate binds the title bar and
 * WebView, then getData posts a request through ConsoleApi. The reply comes back through
 * handleMsg: success parses the data and loads the sender_register_protocol text into the WebView,
 * and failure shows the message as a toast. The title bar's back button finishes the page.
 */
package com.cz.xfqc_exp.activity.account.registerorlogin;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cz.xfqc_exp.R;
import com.cz.xfqc_exp.URLS;
import com.cz.xfqc_exp.activity.BaseActivity;
import com.cz.xfqc_exp.api.ConsoleApi;
import com.cz.xfqc_exp.bean.CommonParameterBean;
import com.cz.xfqc_exp.bean.ResultBaseBean;
import com.cz.xfqc_exp.util.GsonUtil;
import com.cz.xfqc_exp.widget.MyTitleView;

import java.util.HashMap;
import java.util.Map;

public class AggrementActivity extends BaseActivity implements MyTitleView.LeftBtnListener {
	private WebView webview_xieyi;
	private MyTitleView mMyTitleView;
	private Context mContext;
	private String html;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		mContext = this;
		findViews();
		setListeners();
		getData();
	}

	/**
	 * The codes 2001 and 2002 put into the request map are the msg.what values that handleMsg
	 * switches on, so both sides must change together. The request uses tag 0 and no extra
	 * attribute map.
	 */
	private void getData() {
		Map<String, Object> pMap = new HashMap<String, Object>();
		pMap.put("succ_code", 2001);
		pMap.put("fail_code", 2002);
		ConsoleApi.consoleProt(handler, this, 0, pMap, null, URLS.GET_PARAM);
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setTitle("兼职快递员协议");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.back_left2);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		webview_xieyi = (WebView) findViewById(R.id.webview_xieyi);

	}

	@Override
	protected void setListeners() {

	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		// On success msg.obj is a ResultBaseBean, and its data field is parsed by GsonUtil into a
		// CommonParameterBean.
		case 2001:
			dismissProgressDialog();
			ResultBaseBean rbb=(ResultBaseBean) msg.obj;
			CommonParameterBean bean=(CommonParameterBean) GsonUtil.getObject(rbb.getData(), CommonParameterBean.class);
		
			html=bean.getSender_register_protocol();
			// A missing agreement field shows a toast (暂无协议内容) instead of loading the page.
			if(html!=null){
			
				// JavaScript and built-in zoom are set only when there is content to show.
				WebSettings webSettings=webview_xieyi.getSettings();
				webSettings.setJavaScriptEnabled(true);
				//支持缩放
				webSettings.setBuiltInZoomControls(true);
				//适应屏幕大小
				
				String heading ="<head><meta name='viewport' content='width=device-width,initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no'/>"                   
		                  + "<meta http-equiv='content-type' content='text/html; charset=UTF-8'><meta charset='utf-8'><meta name='apple-mobile-web-app-capable' content='yes'><meta name='apple-touch-fullscreen' content='yes'>"
		                  + "<meta name='apple-mobile-web-app-status-bar-style' content='black'><meta name='format-detection' content='telephone=no'><meta name='format-detection' content='address=no'><style type='text/css'>img{display: block;margin: 10px 0;data-height:435; width: 100%;}</style></head>" ;
				// A plain WebViewClient makes links open inside this WebView instead of being
				// handed to an external browser.
				webview_xieyi.setWebViewClient(new WebViewClient());
				// The head block is put before the fetched HTML so that its viewport meta and
				// full-width image style apply to the agreement text. The base URL and history URL
				// are both null.
				webview_xieyi.loadDataWithBaseURL(null, heading+html, "text/html", "utf-8",null);	
			}else{
				showToastMsg("暂无协议内容");
			}
			
			break;
		// On failure the progress dialog is closed and the text of msg.obj is shown as a toast.
		case 2002:
			dismissProgressDialog();
			showToastMsg(msg.obj.toString());
			break;
		}
	}

}
