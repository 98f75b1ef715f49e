package com.cz.xfqc_exp.activity.account.registerorlogin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cz.xfqc_exp.R;
import com.cz.xfqc_exp.TabsActivity;
import com.cz.xfqc_exp.URLS;
import com.cz.xfqc_exp.activity.BaseActivity;
import com.cz.xfqc_exp.api.ConsoleApi;
import com.cz.xfqc_exp.bean.ResultBaseBean;
import com.cz.xfqc_exp.bean.user.UserBean;
import com.cz.xfqc_exp.db.UserDBUtils;
import com.cz.xfqc_exp.util.GsonUtil;
import com.cz.xfqc_exp.util.StringUtil;
import com.cz.xfqc_exp.util.UserUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录: phone and password. The courier is stored with login state, and the tabs screen is shown
 * again, since the logout paths finish it.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_phone, et_password;
	private Button btn_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		findViews();
		setListeners();
	}

	@Override
	protected void findViews() {
		setBackTitle("登录");
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_login = (Button) findViewById(R.id.btn_login);
	}

	@Override
	protected void setListeners() {
		btn_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String phone = et_phone.getText().toString();
		String password = et_password.getText().toString();
		if (StringUtil.isNullOrEmpty(phone)) {
			showToastMsg("请输入手机号");
			return;
		}
		if (!StringUtil.isMobiPhoneNum(phone)) {
			showToastMsg("手机号格式不正确");
			return;
		}
		if (StringUtil.isNullOrEmpty(password)) {
			showToastMsg("请输入密码");
			return;
		}
		showProgressDialog();
		btn_login.setClickable(false);
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("password", password);
		ConsoleApi.consoleProt(handler, this, 1, params, null, URLS.USER_LOGIN);
	}

	/**
	 * Left without a login (title back and system back) while the tabs screen, showing tab 1 (我的,
	 * which opens this screen again when resumed logged out), is under it: the tabs go back to the
	 * tab shown before. After a logout or a closed account the tabs are finished, and this is the
	 * task's root.
	 */
	@Override
	public void onBackPressed() {
		if (!isTaskRoot() && TabsActivity.currentTabIndex_ == 1) {
			TabsActivity.handler_.obtainMessage(TabsActivity.CHANGE_TAB, TabsActivity.lastTabIndex_, 0)
					.sendToTarget();
		}
		super.onBackPressed();
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 10001:
			if (msg.arg1 == 1) {
				dismissProgressDialog();
				btn_login.setClickable(true);
				UserBean user = (UserBean) GsonUtil.getObject(((ResultBaseBean) msg.obj).getData(), UserBean.class);
				if (user == null) {
					showToastMsg(((ResultBaseBean) msg.obj).getDesc());
					return;
				}
				new UserDBUtils(this).userCreateUpdate(true, user, true);
				UserUtil.inintJiPush(this);
				Intent intent = new Intent(this, TabsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			break;
		case 90002:
			if (msg.arg1 == 1) {
				dismissProgressDialog();
				btn_login.setClickable(true);
				showToastMsg(msg.obj.toString());
			}
			break;
		default:
			break;
		}
	}
}
