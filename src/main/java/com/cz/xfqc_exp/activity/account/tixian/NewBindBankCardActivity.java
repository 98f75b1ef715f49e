/*
 * Collects a bank card's bank, branch, holder name, phone and card number, checks each field in
 * order, and posts them with the stored user's id to the save-card endpoint. The bank name is not
 * typed: tapping the bank row opens BankListActivity, and tv_bank is filled on every onResume from
 * the "bankname" preference, which onDestroy clears. handleMsg receives the reply through the
 * BaseActivity handler. A 102 reply closes the screen, while a failure shows the server's text and
 * re-enables the submit button.
 */
package com.cz.xfqc_exp.activity.account.tixian;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cz.xfqc_exp.PreferencesManager;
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
 * 绑定银行卡
 */
public class NewBindBankCardActivity extends BaseActivity implements View.OnClickListener{

	private EditText et_opening_bank;
	private TextView tv_bank;
	private EditText et_bank_name;
	private EditText et_bank_phone;
	private EditText et_bank_cardcode;
	private RelativeLayout lay_bank_choose;

	private Button   btn_ensure;

	UserBean user;
	private MyTitleView mMyTitleView;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.tx_activity_new_bind_bank_card);
		// The user is loaded once per screen, and its id is the only account field sent with the
		// card data.
		user = (new UserDBUtils(NewBindBankCardActivity.this)).getDbUserData();
		initView();
		setListeners();
	}

	private void initView(){
		mMyTitleView = (MyTitleView)findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("卡号绑定");
		mMyTitleView.setLeftBackGround(R.drawable.back_left2);
		mMyTitleView.setLeftBtnListener(new MyTitleView.LeftBtnListener() {
			@Override
			public void onLeftBtnClick() {
				NewBindBankCardActivity.this.finish();	
			}
		});
		tv_bank = (TextView)findViewById(R.id.tv_bank);
		et_opening_bank = (EditText) findViewById(R.id.et_opening_bank);
		et_bank_name = (EditText) findViewById(R.id.et_bank_name);
		et_bank_phone = (EditText) findViewById(R.id.et_bank_phone);
		et_bank_cardcode = (EditText) findViewById(R.id.et_bank_cardcode);
		lay_bank_choose = (RelativeLayout) findViewById(R.id.lay_bank_choose);
		btn_ensure = (Button) findViewById(R.id.btn_ensure);
	}

	@Override
	protected void findViews() {
		

	}


	@Override
	protected void setListeners() {
		    lay_bank_choose.setOnClickListener(this);
			btn_ensure.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId() ){

		case R.id.lay_bank_choose:
			   Intent intentc= new Intent(NewBindBankCardActivity.this,BankListActivity.class);
			   // The result Intent is not read, since onActivityResult is empty. The chosen bank
			   // is picked up from the preference in onResume, which runs again when this screen
			   // returns to the front.
			   startActivityForResult(intentc, 109);
			break;

		case R.id.btn_ensure:
			// Checks run in screen order and stop at the first problem, so only one toast appears
			// per tap; e.g. an empty bank and an empty name report only the bank. The phone must
			// pass both the emptiness test and isMobiPhoneNum, while the card number is only
			// checked for emptiness.
			String bank = tv_bank.getText().toString();
			if(StringUtil.isNullOrEmpty(bank)){
				showToastMsg("请选择开户银行");
				return;
			}
			String opening_bank = et_opening_bank.getText().toString();
			if(StringUtil.isNullOrEmpty(opening_bank)){
				showToastMsg("请输入开户行");
				return;
			}

			String bank_user_name = et_bank_name.getText().toString();
			if(StringUtil.isNullOrEmpty(bank_user_name)){
				showToastMsg("请输入户主姓名");
				return;
			}
			String bank_bind_phone = et_bank_phone.getText().toString();
			if(StringUtil.isNullOrEmpty(bank_bind_phone)){
				showToastMsg("请输入户主手机号");
				return;
			}
			if(!StringUtil.isMobiPhoneNum(bank_bind_phone)){
				showToastMsg("请输入正确的户主手机号");
				return;
			}
			String bank_code = et_bank_cardcode.getText().toString();
			if(StringUtil.isNullOrEmpty(bank_code)){
				showToastMsg("请输入银行卡号");
				return;
			}


			this.showProgressDialog();
			// Keeping the button disabled until handleMsg answers stops a second tap from posting
			// the same card twice.
			btn_ensure.setClickable(false);
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", user.getId()+"");
			map.put("type", "3");
			map.put("bankName", bank);//银行名称
			map.put("openBranch", opening_bank);//开户行
			map.put("name", bank_user_name);//开户姓名
			map.put("phone", bank_bind_phone);//绑定手机
			map.put("cardId", bank_code);//银行卡号
			// 102 is the request code that handleMsg matches in msg.arg1 to recognise this reply.
			ConsoleApi.consoleProt(handler, NewBindBankCardActivity.this, 102, map, null, URLS.SAVE_BANK_CARD_DETAILS);
			break;

			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 10001:
			dismissProgressDialog();
			// Only the 102 reply closes the screen. The toast needs a non-null payload, but the
			// screen finishes either way.
			if(msg.arg1==102){
				if(msg.obj!=null){
						showToastMsg("提交绑定银行卡成功！");
				}
				btn_ensure.setClickable(true);
				this.finish();
			}
			break;

		case 90002:
			dismissProgressDialog();
			// On this path msg.obj is shown as the error text, and the button is re-enabled so the
			// user can correct the fields and submit again.
			showToastMsgLong(msg.obj.toString());
			btn_ensure.setClickable(true);
			break;

		default:
			break;
		}
	}
	public void showBankName() {
		String bankname = PreferencesManager.getInstance().getString("bankname", null);
		if(bankname != null){
			tv_bank.setText(bankname);
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		showBankName();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the key here means a later visit starts with no bank shown, rather than the
		// bank picked last time.
		clearBankName();
	}
	public void clearBankName() {
		PreferencesManager.getInstance().clearData("bankname");
	}
}
