/*
 * Collects free-text feedback and submits it with the stored user's id, name and phone through
 * UserApi.feedBack. onResume reloads the user each time the page shows, the click handler checks
 * the text and sends it, and handleMsg closes the page on message 2061 or allows sending again on
 * 2062.
 */
package com.cz.xfqc_exp.activity.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cz.xfqc_exp.R;
import com.cz.xfqc_exp.URLS;
import com.cz.xfqc_exp.activity.BaseActivity;
import com.cz.xfqc_exp.api.UserApi;
import com.cz.xfqc_exp.bean.user.UserBean;
import com.cz.xfqc_exp.db.UserDBUtils;
import com.cz.xfqc_exp.util.StringUtil;
import com.cz.xfqc_exp.widget.MyTitleView;

/**
 * 用户意见反馈
 */
public class FeedbackActivity extends BaseActivity implements
		MyTitleView.LeftBtnListener, View.OnClickListener {
	private Context context;
	private UserBean user;
	private int user_id;
	private String name;
	private String phone;
	private String type = "1";

	private MyTitleView mMyTitleView;
	private EditText et_feedback;
	private TextView tv_hint;
	private Button btn_xiayibu;
	/**
	 * Blocks repeated submissions: cleared when a request is sent and set back only by message
	 * 2062, so further taps while a request is pending do nothing.
	 */
	private boolean isClicked=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		context = this;
		findViews();
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}

	private void getData() {
		// With no stored user, user_id falls back to 1 and name and phone keep their earlier
		// values, which stay null if never set; a stored user with a null name or phone gets empty
		// strings instead.
		user = new UserDBUtils(context).getDbUserData();
		if (user != null) {
			user_id = user.getId();
			name = user.getName() != null?user.getName():"";
			phone = user.getPhone() != null?user.getPhone():"";
		}else{
			user_id = 1;
		}

	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		// Both replies dismiss the dialog and show msg.obj; only 2061 closes the page.
		case 2061:
			dismissProgressDialog();
			showToastMsg(msg.obj.toString());
			finish();
			break;

		case 2062:
			dismissProgressDialog();
			showToastMsg(msg.obj.toString());
			isClicked=true;
			break;

		default:
			break;
		}
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setTitle("意见反馈");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.fanhui_main);
		mMyTitleView.setRightButtonVisibility(View.GONE);

		et_feedback = (EditText)findViewById(R.id.et_feedback);
		tv_hint = (TextView)findViewById(R.id.tv_hint);
		btn_xiayibu = (Button)findViewById(R.id.btn_xiayibu);
	}

	@Override
	protected void setListeners() {
		btn_xiayibu.setOnClickListener(this);
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_xiayibu:
			// Empty text only shows a toast and leaves isClicked unchanged, so the user can fill
			// it in and tap again.
			if(StringUtil.isNullOrEmpty(et_feedback.getText().toString())){
				showToastMsg("反馈意见不能为空");
			}else{
				if(isClicked){
					isClicked=false;
					showProgressDialog("正在提交...", null);
					UserApi.feedBack(handler, context, user_id+"", et_feedback.getText().toString(), name,phone,URLS.FEED_BACK);
				}
			}
			break;

		default:
			break;
		}
	}



}
