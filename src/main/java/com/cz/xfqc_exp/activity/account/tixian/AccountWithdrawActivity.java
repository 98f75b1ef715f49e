/*
 * Shows the balance, the bound card, an amount field and a password field for withdrawals. Each
 * onResume reloads the stored courier, shows its balance and asks GET_BANK_CARD_LIST with type 3
 * as request 1. showCard then sets bankCardId from the first card or clears it. apply checks the
 * card, amount and password in order and sends APPLY_FOR_WITHDRAW with the same type as request 2.
 * Replies are split by arg1. A failure of either request closes the dialog, enables the apply
 * button and toasts the message.
 */
package com.cz.xfqc_exp.activity.account.tixian;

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
import com.cz.xfqc_exp.bean.ResultBaseBean;
import com.cz.xfqc_exp.bean.user.UserBean;
import com.cz.xfqc_exp.db.UserDBUtils;
import com.cz.xfqc_exp.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现: the stored balance, the bound card (or a row that opens the card binding), the amount and
 * the withdrawal password.
 */
public class AccountWithdrawActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_balance, tv_bank_card;
	private EditText et_money, et_pay_pwd;
	private Button btn_apply;
	/**
	 * Reloaded from the database on each resume. apply compares the entered amount with its
	 * balance and sends its id.
	 */
	private UserBean user;
	/** id of the bound card; null while no card is bound */
	private String bankCardId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_withdraw);
		findViews();
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs again after the card binding screen closes.
		user = new UserDBUtils(this).getDbUserData();
		tv_balance.setText(user.getBalance() + "");
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", user.getId() + "");
		params.put("type", "3");
		ConsoleApi.consoleProt(handler, this, 1, params, null, URLS.GET_BANK_CARD_LIST);
	}

	@Override
	protected void findViews() {
		setBackTitle("提现");
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		tv_bank_card = (TextView) findViewById(R.id.tv_bank_card);
		et_money = (EditText) findViewById(R.id.et_money);
		et_pay_pwd = (EditText) findViewById(R.id.et_pay_pwd);
		btn_apply = (Button) findViewById(R.id.btn_apply);
	}

	@Override
	protected void setListeners() {
		tv_bank_card.setOnClickListener(this);
		btn_apply.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_bank_card:
			// With a card already bound, tapping the card row does nothing.
			if (bankCardId == null) {
				jumpToPage(NewBindBankCardActivity.class);
			}
			break;
		case R.id.btn_apply:
			apply();
			break;
		default:
			break;
		}
	}

	private void apply() {
		if (bankCardId == null) {
			showToastMsg("请先绑定银行卡");
			return;
		}
		String money = et_money.getText().toString();
		if (StringUtil.isNullOrEmpty(money)) {
			showToastMsg("请输入提现金额");
			return;
		}
		double value;
		// Text that does not parse, such as "abc" or ".", becomes 0 and is refused just below,
		// like "-5" or "0".
		try {
			value = Double.parseDouble(money);
		} catch (NumberFormatException e) {
			value = 0;
		}
		if (value <= 0) {
			showToastMsg("请输入正确的金额");
			return;
		}
		// Example with a balance of 100: "150" is refused, while "100" and "99.5" pass, since only
		// a larger amount is blocked.
		if (value > user.getBalance()) {
			showToastMsg("提现金额不能大于余额");
			return;
		}
		String payPassword = et_pay_pwd.getText().toString();
		if (StringUtil.isNullOrEmpty(payPassword)) {
			showToastMsg("请输入提现密码");
			return;
		}
		showProgressDialog();
		btn_apply.setClickable(false);
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", user.getId() + "");
		params.put("type", "3");
		// The typed text is sent, not the parsed value, so "05.0" goes to the server as typed.
		params.put("money", money);
		params.put("payPassword", payPassword);
		params.put("bankCardId", bankCardId);
		ConsoleApi.consoleProt(handler, this, 2, params, null, URLS.APPLY_FOR_WITHDRAW);
	}

	/**
	 * Shows the first card as bank name and the last 4 digits, or "添加银行卡" when there is none.
	 */
	private void showCard(String data) {
		// Reset before parsing, so a stale id does not survive an empty list or data that is not a
		// list.
		bankCardId = null;
		tv_bank_card.setText("添加银行卡");
		try {
			JSONArray cards = new JSONArray(data);
			if (cards.length() > 0) {
				JSONObject card = cards.getJSONObject(0);
				// optString gives "" when a key is missing, so the substring below still has a
				// string to work on.
				String cardNo = card.optString("card_id");
				bankCardId = card.optString("id");
				// Example: "6222020012345678" shows as "尾号5678". Math.max keeps a number shorter
				// than 4 characters whole instead of failing.
				tv_bank_card.setText(card.optString("bank_name") + " 尾号"
						+ cardNo.substring(Math.max(0, cardNo.length() - 4)));
			}
		} catch (JSONException e) {
			// data was not a list ("null"): no card
		}
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 10001:
			// Closes the dialog for request 1 too. This does nothing then, because only apply
			// shows the dialog.
			dismissProgressDialog();
			if (msg.arg1 == 1) {
				showCard(((ResultBaseBean) msg.obj).getData());
			} else if (msg.arg1 == 2) {
				btn_apply.setClickable(true);
				showToastMsg(((ResultBaseBean) msg.obj).getDesc());
				// After a successful withdrawal the screen closes with the server's desc. The
				// balance is shown again the next time the screen is opened.
				finish();
			}
			break;
		case 90002:
			// Either request can fail here, and both cases enable the apply button again.
			dismissProgressDialog();
			btn_apply.setClickable(true);
			showToastMsg(msg.obj.toString());
			break;
		default:
			break;
		}
	}
}
