/*
 * Takes a bill type, bill codes and an amount from the launching intent, shows the amount and
 * sizes the code list, lets the user pick one payment method and starts that payment on confirm.
 * initData sets the order-number prefix and the sub/body text in map_ from the bill type, then
 * appends each code. The two pay methods add a millisecond timestamp and pass the result on.
 * pay_type is changed by onClick and decides whether truePayAli or truePayWX runs.
 */
package com.cz.xfqc_exp.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cz.xfqc_exp.PreferencesManager;
import com.cz.xfqc_exp.R;
import com.cz.xfqc_exp.activity.BaseActivity;
import com.cz.xfqc_exp.alipay.AliaPayBean;
import com.cz.xfqc_exp.alipay.wx.WeiXinPayActivity;
import com.cz.xfqc_exp.bean.WeiXinPayBean;
import com.cz.xfqc_exp.widget.MyTitleView;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PaymentActivity extends BaseActivity implements View.OnClickListener,MyTitleView.LeftBtnListener{

	private MyTitleView mMyTitleView;
	private Context mContext;
	private DecimalFormat df;
	private LinearLayout lay_zhifubao,lay_weiixn,lay_card;
	private CheckBox cb_zhifubao,cb_weixin,cb_card;
	private Button confirm_pay;
	private TextView tv_need_gold;
	private Bundle bundle;
	private Intent intent;
	private ListView list_code;
	private List<String> listCode;
	private Double money;
	private String out_trade_no = "";
	private String notify_url,sub,subject;
	private int type_;
	private HashMap<String, String> map_ = new HashMap<String, String>();
	private double total_fee;
	/**
	 * Public and static so another class can close this screen by posting what 1111 with arg1 210.
	 * Each onCreate replaces it, so it always targets the newest instance; onDestroy clears it.
	 */
	public static  Handler handler_;
	private int type;
	
	@Override
	protected void onCreate(Bundle arg0) {
		
		super.onCreate(arg0);
		setContentView(R.layout.activity_pay);
		mContext = this;
		// Always two decimals with at least one integer digit, so 12.5 shows as 12.50.
		df = new DecimalFormat("######0.00");
		findViews();
		setListeners();
		// Checks the first box to match pay_type's starting value of 1.
		setClick(1);
		initData();
		handler_ = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				
				super.handleMessage(msg);
				switch (msg.what) {
				case 1111:
					if(msg.arg1==210){
						finish();
					}
					break;

				default:
					break;
				}
				
			}
			
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler_ = null; // a closed screen is not kept alive by it
	}

	
	/**
	 * 1 selects the Alipay row, 2 the WeChat row and 3 the card row. onClick keeps it in step with
	 * the check boxes.
	 */
	private int pay_type = 1;

	
	private void initData() {
		intent = getIntent();
		bundle = intent.getExtras();
		// Needs extras to be present. A missing money or type reads as 0 from getDouble and
		// getInt, and any type other than 1 to 3 leaves the prefix empty and map_ without sub and
		// body.
		listCode = (List<String>) bundle.getSerializable("codes");
		money = bundle.getDouble("money");
		type_ = type = bundle.getInt("type");
		PreferencesManager.getInstance().putInt("pay_type", type);
		// 1物业账单，2停车费账单，3是水电账单
		switch (type) {
		case 1:
			map_.put("sub", "物业账单支付");
			map_.put("body", "物业账单支付");
			out_trade_no = "WY_";
			break;
			
		case 2:
			map_.put("sub", "停车费账单支");
			map_.put("body", "停车费账单支");
			out_trade_no = "CW_";
			break;

		case 3:
			map_.put("sub", "水电费账单支");
			map_.put("body", "水电费账单支");
			out_trade_no = "SD_";
			break;
		}
		if(listCode !=null && listCode.size()>0){
			LinearLayout.LayoutParams params =
					(LinearLayout.LayoutParams)list_code.getLayoutParams();
					// Sized to 51 dp per code, so 3 codes make the list 153 dp tall before dip2px
					// converts to pixels.
					params.height = dip2px(mContext, 51) * listCode.size();
					list_code.setLayoutParams(params);
			// For example, type 2 with codes A and B gives CW_A-B-, which the pay methods extend
			// to CW_A-B-_ followed by the current time in milliseconds.
			for(int i=0;i<listCode.size();i++){
				out_trade_no +=listCode.get(i)+"-";
			}
			
			
		}
		tv_need_gold.setText(""+df.format(money));
			
	}

	@Override
	protected void handleMsg(Message msg) {
		
	}

	@Override
	protected void findViews() {

		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setTitle("订单支付");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.fanhui_main);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		tv_need_gold = (TextView) findViewById(R.id.tv_need_gold);
		lay_zhifubao = (LinearLayout) findViewById(R.id.lay_zhifubao);
		lay_weiixn = (LinearLayout) findViewById(R.id.lay_weiixn);
		lay_card = (LinearLayout) findViewById(R.id.lay_card);
		
		cb_zhifubao = (CheckBox) findViewById(R.id.cb_zhifubao);
		cb_weixin = (CheckBox) findViewById(R.id.cb_weixin);
		cb_card = (CheckBox) findViewById(R.id.cb_card);
		list_code = (ListView) findViewById(R.id.list_code);
		confirm_pay = (Button) findViewById(R.id.confirm_pay);
		list_code.setEnabled(false);
		list_code.setFocusable(false);

	}
	
	/**
	 * Checks exactly one box for 1, 2 or 3 and leaves all three unchanged for any other value.
	 */
	private void setClick(int payType){
		switch (payType) {
		case 1:
			cb_zhifubao.setChecked(true);
			cb_weixin.setChecked(false);
			cb_card.setChecked(false);
			break;
		case 2:
			cb_zhifubao.setChecked(false);
			cb_weixin.setChecked(true);
			cb_card.setChecked(false);
			break;
		case 3:
			cb_zhifubao.setChecked(false);
			cb_weixin.setChecked(false);
			cb_card.setChecked(true);
			break;
		}
	}

	@Override
	protected void setListeners() {
	
		lay_zhifubao.setOnClickListener(this);
		lay_weiixn.setOnClickListener(this);
		lay_card.setOnClickListener(this);
		confirm_pay.setOnClickListener(this);
	}
	
	@Override
	public void onLeftBtnClick() {
		finish();
		
	}

	@Override
	public void onClick(View v) {
	
		switch (v.getId()) {
		case R.id.lay_zhifubao:
			setClick(1);
			pay_type = 1;
			break;
		case R.id.lay_weiixn:
			setClick(2);
			pay_type = 2;
			break;
		case R.id.lay_card:
			setClick(3);
			pay_type = 3;
			break;
		case R.id.confirm_pay:
			
			// Only pay_type 1 and 2 have cases, so confirming with the card row selected starts
			// nothing.
			switch (pay_type) {
			case 1:
				truePayAli();
				break;

			case 2:
				truePayWX();
				break;
			}
			break;
		}
	}
	
	/**
	 * 支付宝
	 */
	private void truePayAli() {
		AliaPayBean aliaPayBean = new AliaPayBean();
		// A fresh timestamp is taken on each confirm, so pressing again builds a new order number.
		aliaPayBean.setOut_tra_no(out_trade_no + "_" + new Date().getTime());
		// The price is the plain Double text, such as 12.5, not the two-decimal form shown on
		// screen.
		map_.put("price", money == null ? "0" : (money + ""));
		aliaPayBean.setAlipayData_(map_);
		aliaPayBean.setType(type_+"");
		setpaymentAli_(aliaPayBean);
		checkPay();
	}

	/**
	 * 微信支付
	 */
	private void truePayWX() {
		WeiXinPayBean weiXinPayBean = new WeiXinPayBean();
		float price = 0;
		if(money != null){
			// The WeChat price is sent in hundredths as a whole number, rounded to the nearest one.
			// 12.5 becomes 1250, 2.1 becomes 210, and a null money gives "0".
			price = 100* Float.parseFloat((money + ""));
		}
		weiXinPayBean.setPrice(Math.round(price)+"");
		String sub = map_.get("sub");
		String body = map_.get("body");
		weiXinPayBean.setOrder_number(out_trade_no + "_" + new Date().getTime());
		weiXinPayBean.setDetail(body);
		weiXinPayBean.setSub(sub);
		weiXinPayBean.setType_(type_);
		Bundle b = new Bundle();
		b.putSerializable("pay", weiXinPayBean);
		// Opens WeiXinPayActivity with the bean stored under the key pay.
		jumpToPage(WeiXinPayActivity.class, b, false);

	}
	



}
