/*
 * Fetches the bank names from URLS.GET_BANK_LIST and shows them in a plain list, returning the one
 * tapped. onCreate builds the views, wires the click, shows the progress dialog and posts request
 * 1. handleMsg then closes the dialog and either fills the adapter on 10001 or shows the error
 * text on 90002.
 */
package com.cz.xfqc_exp.activity.account.tixian;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cz.xfqc_exp.PreferencesManager;
import com.cz.xfqc_exp.R;
import com.cz.xfqc_exp.URLS;
import com.cz.xfqc_exp.activity.BaseActivity;
import com.cz.xfqc_exp.api.ConsoleApi;
import com.cz.xfqc_exp.bean.ResultBaseBean;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;

/**
 * 选择银行: the chosen name goes back to NewBindBankCardActivity through the "bankname" preference.
 */
public class BankListActivity extends BaseActivity {

	private ListView lv_bank;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_list);
		// findViews must run before setListeners, because the listener uses lv_bank and adapter.
		findViews();
		setListeners();
		showProgressDialog();
		ConsoleApi.consoleProt(handler, this, 1, new HashMap<String, String>(), null, URLS.GET_BANK_LIST);
	}

	@Override
	protected void findViews() {
		setBackTitle("选择银行");
		lv_bank = (ListView) findViewById(R.id.lv_bank);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		lv_bank.setAdapter(adapter);
	}

	@Override
	protected void setListeners() {
		lv_bank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PreferencesManager.getInstance().putString("bankname", adapter.getItem(position));
				finish();
			}
		});
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 10001:
			dismissProgressDialog();
			if (msg.arg1 == 1) {
				try {
					// data is the JSON text of the reply's "data". A missing or null value arrives
					// as "null", which throws here and leaves the list empty.
					JSONArray banks = new JSONArray(((ResultBaseBean) msg.obj).getData());
					for (int i = 0; i < banks.length(); i++) {
						// optString gives "" for an entry without "name". An entry that is not an
						// object throws and stops the loop, keeping the names already added.
						adapter.add(banks.getJSONObject(i).optString("name"));
					}
				} catch (JSONException e) {
					// no list
				}
			}
			break;
		case 90002:
			dismissProgressDialog();
			showToastMsg(msg.obj.toString());
			break;
		default:
			break;
		}
	}
}
