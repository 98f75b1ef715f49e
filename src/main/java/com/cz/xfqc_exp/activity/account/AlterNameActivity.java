/*
 * Lets the user change their nickname. initView shows the stored name, checks the entered name and
 * sends it with the user id through ConsoleApi under request code 9. handleMsg closes the screen
 * on a 10001 reply, and on a 90002 reply it re-enables the button and shows the message carried in
 * obj.
 */
package com.cz.xfqc_exp.activity.account;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cz.xfqc_exp.R;
import com.cz.xfqc_exp.URLS;
import com.cz.xfqc_exp.activity.BaseActivity;
import com.cz.xfqc_exp.api.ConsoleApi;
import com.cz.xfqc_exp.bean.user.UserBean;
import com.cz.xfqc_exp.db.UserDBUtils;
import com.cz.xfqc_exp.util.StringUtil;
import com.cz.xfqc_exp.widget.MyTitleView;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 修改昵称
 */
public class AlterNameActivity extends BaseActivity {

	
	private MyTitleView mMyTitleView;
	private EditText et_name;
	private Button btn_next;
	UserBean user;
	
	private TextView tv_old_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_myinfo_activity_alter_name);
		
		initView();

	}


	private void initView() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("修改昵称");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.back_left2);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		mMyTitleView.setLeftBtnListener(new MyTitleView.LeftBtnListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
		
		et_name = (EditText) findViewById(R.id.et_name);
		tv_old_name = (TextView) findViewById(R.id.tv_old_name);
		// The stored user is read here, so both the old-name label and the later equality check
		// use the database copy.
		UserDBUtils userDBUtils = new UserDBUtils(AlterNameActivity.this);
		user = userDBUtils.getDbUserData();
		tv_old_name.setText("原昵称："+(user.getName()!=null?user.getName():"幸福城市用户" ));
		
		btn_next =(Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
					// Empty input and a name equal to the current one are rejected locally, and no
					// request is sent.
					if (StringUtil.isNullOrEmpty(et_name.getText().toString())) {
						showToastMsg("新昵称不能为空！");
					} else if(et_name.getText().toString().equals(user.getName())){
						showToastMsg("新昵称不能与原昵称相同！");
					}else {
						// The button stays disabled until a reply re-enables it, so a second tap
						// cannot send a duplicate request.
						btn_next.setClickable(false);
						showProgressDialog();

						Map<String, String> params_ccl = new HashMap<String, String>();
						params_ccl.put("id", user.getId() + "");
						params_ccl.put("name", et_name.getText().toString());
						ConsoleApi.consoleProt(handler, AlterNameActivity.this, 9, params_ccl,
								null, URLS.UPDATE_USER_INFO);
					}
				
			}
		});
		
	}
	
	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 10001:
			dismissProgressDialog();
			switch (msg.arg1) {
			case 9:
				// The toast depends on obj being present, but the screen closes either way.
				if (msg.obj != null) {
					showToastMsg("修改用户昵称成功！");
				}
				btn_next.setClickable(true);
				finish();
				break;
			default:
				break;
			}
			break;
		case 90002:

			switch (msg.arg1) {
			case 9:
				// In this branch the dialog is dismissed only for code 9, unlike the 10001 branch,
				// which dismisses it for every code.
				dismissProgressDialog();
				btn_next.setClickable(true);
				if (msg.obj != null) {
					showToastMsg(msg.obj.toString());
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void findViews() {

	}

	@Override
	protected void setListeners() {
	}

}
