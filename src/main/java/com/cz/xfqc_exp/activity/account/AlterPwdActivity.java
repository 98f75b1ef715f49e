/*
 * Lets a signed-in user change the login password. Three text watchers each keep a flag saying
 * whether their field holds 6 to 20 characters, and canRegister turns those flags into the confirm
 * button's clickable state and background. A click re-checks the inputs against the stored user
 * and posts request code 26 to the password endpoint through ConsoleApi. The reply comes back to
 * handleMsg, which closes the progress dialog and then either shows the error or shows the
 * server's description and closes the page.
 */
package com.cz.xfqc_exp.activity.account;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.cz.xfqc_exp.widget.MyTitleView;

import java.util.HashMap;
import java.util.Map;

/***
 * 修改密码页面
 */
public class AlterPwdActivity extends BaseActivity {
	private MyTitleView mMyTitleView;

	private Button btn_alter_pwd_ensure;
	private EditText et_new_pwd1, et_new_pwd2,et_old_pwd;
	/**
	 * One flag per field: is_old_pwd_ok for the current password, is_one_pwd_ok for the first new
	 * entry and is_ones_pwd_ok for the repeated entry, all starting false.
	 */
	private boolean is_one_pwd_ok = false, is_old_pwd_ok = false,is_ones_pwd_ok=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_myinfo_activity_alter_pwd);
		findViews();
		setListeners();
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("修改密码");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.back_left2);
		mMyTitleView.setRightButtonVisibility(View.GONE);

		mMyTitleView.setLeftBtnListener(new MyTitleView.LeftBtnListener() {
			public void onLeftBtnClick() {
				finish();
			}
		});

		et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
		et_new_pwd1 = (EditText) findViewById(R.id.et_new_pwd1);
		et_new_pwd2 = (EditText) findViewById(R.id.et_new_pwd2);

		btn_alter_pwd_ensure = (Button) findViewById(R.id.btn_alter_pwd_ensure);
		// Starts in the grey unchecked style; canRegister replaces this style whenever any field's
		// text changes.
		btn_alter_pwd_ensure.setBackgroundResource(R.drawable.shape_crile_no_checked);
		btn_alter_pwd_ensure.setClickable(false);
	}

	@Override
	protected void handleMsg(Message msg) {
		// Both cases act only when arg1 is 26, the request code this page passes to ConsoleApi, so
		// replies tagged with other codes fall through without effect.
		switch (msg.what) {
		case 90002:
			if (msg.arg1 == 26) {
				// On the error reply the page stays open so the user can correct the input and
				// submit again.
				dismissProgressDialog();
				showToastMsgLong(msg.obj.toString());

			}
			break;

		case 10001:
			if (msg.arg1 == 26) {
				// On success the server's description is shown, the dialog is closed and the page
				// finishes.
				ResultBaseBean baseBean = (ResultBaseBean) msg.obj;
				showToastMsg(baseBean.getDesc());
				dismissProgressDialog();
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void setListeners() {
		et_old_pwd.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				// Length rule for the current password: valid from 6 to 20 characters inclusive,
				// so "12345" (5) clears the flag and a 20-character entry sets it. canRegister
				// runs on both branches, so the button follows every edit.
				if (StringUtil.isNullOrEmpty(et_old_pwd.getText().toString())
						|| et_old_pwd.getText().toString().length() < 6
						|| et_old_pwd.getText().toString().length() > 20) {

					is_old_pwd_ok = false;
					canRegister();
				} else {
					is_old_pwd_ok = true;
					canRegister();
				}

			}
		});

		et_new_pwd1.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				// Same 6 to 20 character rule for the first new password, feeding is_one_pwd_ok.
				if (StringUtil.isNullOrEmpty(et_new_pwd1.getText().toString())
						|| et_new_pwd1.getText().toString().length() < 6
						|| et_new_pwd1.getText().toString().length() > 20) {

					is_one_pwd_ok = false;
					canRegister();
				} else {
					is_one_pwd_ok = true;
					canRegister();
				}

			}
		});

		et_new_pwd2.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				// Same 6 to 20 character rule for the repeated new password, feeding
				// is_ones_pwd_ok.
				if (StringUtil.isNullOrEmpty(et_new_pwd2.getText().toString())
						|| et_new_pwd2.getText().toString().length() < 6
						|| et_new_pwd2.getText().toString().length() > 20) {

					is_ones_pwd_ok = false;
					canRegister();
				} else {
					is_ones_pwd_ok = true;
					canRegister();
				}

			}
		});

		btn_alter_pwd_ensure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserDBUtils dbUtils = new UserDBUtils(AlterPwdActivity.this);
				// If no user is stored, the click does nothing: no toast and no request.
				UserBean user = dbUtils.getDbUserData();
				if (user != null) {
					// 原密码不能为空
					String old_pwd = et_old_pwd.getText().toString();
					if (StringUtil.isNullOrEmpty(old_pwd)) {
						showToastMsg("原密码不能为空");
					}else {
						// 新密码不能为空
						String pwd1 = et_new_pwd1.getText().toString();
						if (StringUtil.isNullOrEmpty(pwd1)) {
							showToastMsg("新密码不能为空");
						}else {
							// 重复新密码不能为空
							String pwd2 = et_new_pwd2.getText().toString();
							if (StringUtil.isNullOrEmpty(pwd2)) {
								showToastMsg("重复新密码不能为空");

							}else {
								// 新密码与确认密码必须一致

								if (!pwd1.equals(pwd2)) {
									showToastMsg("两次新密码不一致");
								} else  if(old_pwd.equals(pwd2)){
									showToastMsg("新密码不能与原密码一致");
								} else {
									showProgressDialog();
									Map<String, String> params = new HashMap<String, String>();
									// The phone comes from the stored user; newPwd and password
									// (the current one) are read again from the edit texts.
									params.put("phone", user.getPhone());
									params.put("newPwd", et_new_pwd1.getText().toString());
									params.put("password", et_old_pwd.getText().toString());
									ConsoleApi.consoleProt(handler,
											AlterPwdActivity.this,
											26, params, null, URLS.USER_ALTER_PWD);

								}
							}
						}
					}
				}
			}
		});
	}
	private void canRegister() {
		// The button is clickable with the blue background only when all three flags are true; any
		// single invalid field returns it to the non-clickable grey style.
		if (is_one_pwd_ok && is_ones_pwd_ok && is_old_pwd_ok) {
			btn_alter_pwd_ensure.setClickable(true);
			btn_alter_pwd_ensure.setBackgroundResource(R.drawable.shape_crile_blue);

		} else {
			btn_alter_pwd_ensure.setClickable(false);
			btn_alter_pwd_ensure.setBackgroundResource(R.drawable.shape_crile_no_checked);

		}

	}

}
