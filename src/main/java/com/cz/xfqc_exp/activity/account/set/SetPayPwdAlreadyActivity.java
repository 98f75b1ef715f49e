/*
 * Checks the three fields in order and toasts the first problem. Only when all pass does it send
 * the courier id, the old password and the new password to UPDATE_USER_PAY_PWD as request 1. On
 * success, the password sent is written into the stored courier, the server's desc is toasted and
 * the screen closes. On failure the button becomes tappable again.
 */
package com.cz.xfqc_exp.activity.account.set;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cz.xfqc_exp.R;
import com.cz.xfqc_exp.URLS;
import com.cz.xfqc_exp.activity.BaseActivity;
import com.cz.xfqc_exp.api.ConsoleApi;
import com.cz.xfqc_exp.bean.ResultBaseBean;
import com.cz.xfqc_exp.bean.user.UserBean;
import com.cz.xfqc_exp.db.UserDBUtils;
import com.cz.xfqc_exp.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改提现密码: the old one, then the new 6 digits twice.
 */
public class SetPayPwdAlreadyActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_old_pwd, et_new_pwd, et_new_pwd2;
	private Button btn_ensure;
	/**
	 * Kept from the tap that sent the request, so handleMsg stores exactly the value the server
	 * accepted.
	 */
	private String payPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pay_pwd_already);
		findViews();
		setListeners();
	}

	@Override
	protected void findViews() {
		setBackTitle("修改提现密码");
		et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
		et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
		et_new_pwd2 = (EditText) findViewById(R.id.et_new_pwd2);
		btn_ensure = (Button) findViewById(R.id.btn_ensure);
	}

	@Override
	protected void setListeners() {
		btn_ensure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String oldPayPassword = et_old_pwd.getText().toString();
		payPassword = et_new_pwd.getText().toString();
		String payPassword2 = et_new_pwd2.getText().toString();
		if (StringUtil.isNullOrEmpty(oldPayPassword)) {
			showToastMsg("请输入原提现密码");
		} else if (StringUtil.isNullOrEmpty(payPassword)) {
			showToastMsg("请输入新提现密码");
		} else if (!payPassword.matches("\\d{6}")) {
			showToastMsg("提现密码为6位数字");
		} else if (StringUtil.isNullOrEmpty(payPassword2)) {
			showToastMsg("请再次输入新提现密码");
		} else if (!payPassword.equals(payPassword2)) {
			showToastMsg("两次输入的密码不一致");
		} else {
			showProgressDialog();
			// Further taps are blocked until a reply arrives. Only the failure branch enables the
			// button again.
			btn_ensure.setClickable(false);
			Map<String, String> params = new HashMap<String, String>();
			// The id comes from the stored courier and is sent as a decimal string.
			params.put("id", new UserDBUtils(this).getDbUserData().getId() + "");
			params.put("oldPayPassword", oldPayPassword);
			params.put("payPassword", payPassword);
			ConsoleApi.consoleProt(handler, this, 1, params, null, URLS.UPDATE_USER_PAY_PWD);
		}
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 10001:
			if (msg.arg1 == 1) {
				dismissProgressDialog();
				UserDBUtils userDBUtils = new UserDBUtils(this);
				UserBean user = userDBUtils.getDbUserData();
				// The stored courier is updated only after the server reports success, so a failed
				// change leaves the local copy as it was.
				user.setPay_password(payPassword);
				userDBUtils.userCreateUpdate(true, user, true);
				showToastMsg(((ResultBaseBean) msg.obj).getDesc());
				// The button stays blocked because the screen closes here.
				finish();
			}
			break;
		case 90002:
			if (msg.arg1 == 1) {
				dismissProgressDialog();
				btn_ensure.setClickable(true);
				showToastMsg(msg.obj.toString());
			}
			break;
		default:
			break;
		}
	}
}
