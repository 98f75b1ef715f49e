/*
 * Shows the details of one takeout food order, identified by the "goodsorderid" intent extra.
 * onResume and onNewIntent both call getData, which shows a progress dialog and sends a request
 * tagged 57 through ConsoleApi with this activity's handler. handleMsg gets the reply. On what
 * 10001 it parses the data into the tag field and calls setData, which fills the labels, shows or
 * hides each fee and discount row, and rebuilds the food rows. On 90002 it shows a failure toast.
 * findViews runs in onCreate before any request is sent, because setData writes to the views it
 * binds.
 */
package com.cz.xfqc_exp.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cz.xfqc_exp.R;
import com.cz.xfqc_exp.URLS;
import com.cz.xfqc_exp.activity.BaseActivity;
import com.cz.xfqc_exp.api.ConsoleApi;
import com.cz.xfqc_exp.bean.FoodsBean;
import com.cz.xfqc_exp.bean.FoodsDetailsOrderListBean;
import com.cz.xfqc_exp.bean.ResultBaseBean;
import com.cz.xfqc_exp.bean.user.UserBean;
import com.cz.xfqc_exp.db.UserDBUtils;
import com.cz.xfqc_exp.util.GsonUtil;
import com.cz.xfqc_exp.util.LogUtil;
import com.cz.xfqc_exp.util.StringUtil;
import com.cz.xfqc_exp.widget.MyTitleView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  外卖 订单详情
 */
public class FoodsOrderDetailsActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private Intent intent;
	private String orderid;
	private UserBean user;
	private TextView tv_title_arddess,tv_youhui,tv_money;
	private MyTitleView mMyTitleView;
	private TextView tv_peoplename,tv_phone,tv_send_address,tv_pay_method
	
									,tv_send_time,
									 tv_beizhu,tv_fapiao,
									 tv_shop_name,tv_shop_phone,tv_shop_address,
									 
									 tv_box_fee,tv_send_fee,
									 tv_youhui_type,tv_youhui_fee,tv_new_user_youhui_fee,
									 tv_youhuijuan_fee;
    private LinearLayout lay_box_fee,lay_send_fee,lay_foods,lay_youhui,lay_new_user_youhui;
    private LinearLayout lay_youhuijuan;
	
	private  TextView tv_order_code,tv_create_time;
	FoodsDetailsOrderListBean orderId;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_food_order_details);
		context = FoodsOrderDetailsActivity.this;
		intent = getIntent();
		orderid = intent.getStringExtra("goodsorderid");

		user = new UserDBUtils(context).getDbUserData();
		findViews();
		setListeners();

	}
	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent's id replaces the old one before reloading, so the screen switches to the
		// order it names.
		orderid = intent.getStringExtra("goodsorderid");
		getData();
	}
	
	/**
	 * Holds the last parsed order. It stays null until a successful reply arrives, and setData
	 * does nothing while it is null.
	 */
	private  FoodsDetailsOrderListBean tag;
	private void getData(){
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", ""+orderid);
		// The 57 here is the same value handleMsg compares with msg.arg1 to recognise this reply.
		ConsoleApi.consoleProt(handler, context, 57, map, null, URLS.GET_FOOD_ORDER_DETAIL);
	}
	private void setData() {
		
		// Always prints two decimals and at least one integer digit: 3.5 becomes "3.50", 0.456
		// becomes "0.46", and 12 becomes "12.00".
		DecimalFormat df=new DecimalFormat("######0.00");
		if (tag!= null) {
			
//			打包费
			if (tag.getBox_fee() > 0.00) {
			lay_box_fee.setVisibility(View.VISIBLE);
			tv_box_fee.setText("￥"+df.format(tag.getBox_fee()));
			}else {
				lay_box_fee.setVisibility(View.GONE);
			}
//			配送费
			if (tag.getShip_fee() > 0.00) {
			lay_send_fee.setVisibility(View.VISIBLE);
			tv_send_fee.setText("￥"+df.format(tag.getShip_fee()));
			}else {
			lay_send_fee.setVisibility(View.GONE);
			}
			
//			新客优惠
			if (tag.getCut_fee()> 0.00) {
				lay_new_user_youhui.setVisibility(View.VISIBLE);
				// Discount amounts get a "￥-" prefix so they read as deductions, for example
				// "￥-3.00".
				tv_new_user_youhui_fee.setText("￥-"+df.format(tag.getCut_fee()));
			}else {
				lay_new_user_youhui.setVisibility(View.GONE);
			}

//			折扣优惠
			if (tag.getCut() > 0.00) {
				lay_youhui.setVisibility(View.VISIBLE);
				tv_youhui_fee.setText("￥-"+df.format(tag.getCut()));
			}else {
				lay_youhui.setVisibility(View.GONE);
			}
			
//			优惠券
			if (tag.getCard_price() > 0.00) {
				lay_youhuijuan.setVisibility(View.VISIBLE);
				tv_youhuijuan_fee.setText("￥-"+df.format(tag.getCard_price()));
			}else {
				lay_youhuijuan.setVisibility(View.GONE);
			}
			
			tv_title_arddess.setText(tag.getShop_name()!=null?tag.getShop_name():"");
			
//			优惠总计=新客+折扣+优惠券
			double total_cut = tag.getCut_fee()+tag.getCut()+tag.getCard_price();
			
			if (total_cut > 0) {
				tv_youhui.setText("已优惠￥"+df.format(total_cut));
				// When there is a discount, a sum of zero or below is shown as "0.00". The branch
				// without a discount prints the sum as it is.
				tv_money.setText("，优惠后￥"+(tag.getSum()>0.00?df.format(tag.getSum()):"0.00"));
			}else {
				tv_youhui.setText("");
				tv_money.setText("订单总价："+df.format(tag.getSum()));
			}
			Log.i("tag.getPay_money()", tag.getPay_money()+"-------");
			
			tv_peoplename.setText("联系人："+(tag.getName()!=null?tag.getName():""));
			tv_phone.setText("电话:"+(tag.getPhone()!=null?tag.getPhone():""));
			tv_send_address.setText("送餐地址:"+(tag.getAddress()!=null?tag.getAddress():""));
			// Only the codes "1", "2" and "3" set a label. Any other value leaves whatever text
			// the view already had.
			if (tag.getPay_type()!=null) {
				if (tag.getPay_type().equals("1")) {//支付方式，1支付宝支付，2微信支付，3余额支付
					tv_pay_method.setText(tag.getPay_type()!=null?"支付宝支付":"");
				}else if (tag.getPay_type().equals("2")) {
					tv_pay_method.setText(tag.getPay_type()!=null?"微信支付":"");
				}else if (tag.getPay_type().equals("3")) {
					tv_pay_method.setText(tag.getPay_type()!=null?"账户余额支付":"");
				}	
			}
			tv_send_time.setText("送餐时间:"+(tag.getSend_time()!=null?tag.getSend_time():""));
			
			// A null or empty remark falls back to "暂无".
			if (!StringUtil.isNullOrEmpty(tag.getDescr())) {
				tv_beizhu.setText("备注信息:"+(tag.getDescr()!=null?tag.getDescr():""));
			}else{
				tv_beizhu.setText("备注信息:暂无");
			}
			
			// The invoice title is shown only when is_piao is exactly "1"; null or any other value
			// shows that no invoice is needed.
			if (tag.getIs_piao()!=null && tag.getIs_piao().equals("1")) {
				tv_fapiao.setText("发票抬头:"+(tag.getPiao_title()!=null?tag.getPiao_title():""));
			}else {
				tv_fapiao.setText("是否需要发票:否");
			}
			tv_shop_name.setText("餐厅名称:"+(tag.getShop_name()!=null?tag.getShop_name():""));
			tv_shop_phone.setText("电话:"+(tag.getShop_phone()!=null?tag.getShop_phone():""));
			tv_shop_address.setText("取货地址:"+(tag.getFetch_location()!=null?tag.getFetch_location():""));
			
			tv_order_code.setText("订单编号："+(tag.getCode()!=null?tag.getCode():""));
			tv_create_time.setText("下单时间："+(tag.getCreate_time()!=null?tag.getCreate_time():""));
			
			List<FoodsBean> gdList=tag.getFood_order_food_beans();
			// Clears rows from the previous load, because getData runs on every resume and would
			// otherwise add the items again.
			lay_foods.removeAllViewsInLayout();
			if(gdList != null && gdList.size() > 0){
				lay_foods.setVisibility(View.VISIBLE);
				for(int i = 0; i<gdList.size();i++){
					ViewChild child = new ViewChild();
					// Inflating with a null parent means the item root's own layout params are
					// dropped, and addView then gives it the container's default params.
					View childVuiew = LayoutInflater.from(context).inflate(R.layout.item_food_order_listview, null);
					
					child.tv_shop_foodname = (TextView) childVuiew.findViewById(R.id.tv_name);
					child.tv_privce = (TextView) childVuiew.findViewById(R.id.tv_price);
					child.tv_geshu = (TextView) childVuiew.findViewById(R.id.tv_number);
					
					String stand = "";
					// A non-empty standard is appended in parentheses, for example a name "Rice"
					// with standard "large" shows as "Rice(large)".
					if (!StringUtil.isNullOrEmpty(gdList.get(i).getStandard())) {
						stand = "("+gdList.get(i).getStandard()+")";
					}
					child.tv_shop_foodname.setText(gdList.get(i).getName()+stand);
					child.tv_privce.setText("￥"+df.format(gdList.get(i).getPrice()));
					// Shows the item's price and its quantity as given, for example "￥8.00" and
					// "X2", with no per-line total.
					child.tv_geshu.setText("X"+gdList.get(i).getNumber());
					lay_foods.addView(childVuiew);
				}
			}else {
				lay_foods.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Holds the three labels of one inflated item row while setData fills that row.
	 */
	class ViewChild{
		TextView tv_shop_foodname,tv_privce,tv_geshu;
	}
	
	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("订单详情");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE, so the right button keeps its space in the title bar.
		mMyTitleView.setRightButtonVisibility(View.INVISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.back_left2);
        mMyTitleView.setLeftBtnListener(new MyTitleView.LeftBtnListener() {
            @Override
            public void onLeftBtnClick() {
                finish();
            }
        });

        tv_title_arddess= (TextView) findViewById(R.id.tv_title_arddess);
        tv_youhui= (TextView) findViewById(R.id.tv_youhui);
        tv_money= (TextView) findViewById(R.id.tv_money);
        
        tv_peoplename = (TextView) findViewById(R.id.tv_peoplename);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_send_address = (TextView) findViewById(R.id.tv_send_address);
        tv_pay_method = (TextView) findViewById(R.id.tv_pay_method);
        
        tv_send_time = (TextView) findViewById(R.id.tv_send_time);
        tv_beizhu = (TextView) findViewById(R.id.tv_beizhu);
        tv_fapiao = (TextView) findViewById(R.id.tv_fapiao);
        
        
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_shop_phone = (TextView) findViewById(R.id.tv_shop_phone);
        tv_shop_address= (TextView) findViewById(R.id.tv_shop_address);
        
        tv_box_fee = (TextView) findViewById(R.id.tv_box_fee);
        tv_send_fee= (TextView) findViewById(R.id.tv_send_fee);
        
        lay_box_fee= (LinearLayout) findViewById(R.id.lay_box_fee);
        lay_send_fee= (LinearLayout) findViewById(R.id.lay_send_fee);
        lay_foods= (LinearLayout) findViewById(R.id.lay_foods);
        
        tv_new_user_youhui_fee= (TextView) findViewById(R.id.tv_new_user_youhui_fee);
        tv_youhui_type= (TextView) findViewById(R.id.tv_youhui_type);
        tv_youhui_fee= (TextView) findViewById(R.id.tv_youhui_fee);
       
        lay_new_user_youhui= (LinearLayout) findViewById(R.id.lay_new_user_youhui);
        lay_youhui= (LinearLayout) findViewById(R.id.lay_youhui);
       
        lay_youhuijuan= (LinearLayout) findViewById(R.id.lay_youhuijuan);
        tv_youhuijuan_fee= (TextView) findViewById(R.id.tv_youhuijuan_fee);
        
        tv_order_code= (TextView) findViewById(R.id.tv_order_code);
        tv_create_time= (TextView) findViewById(R.id.tv_create_time);
	}

	@Override
	protected void setListeners() {
	}
	@Override
	public void onClick(View v) {
	}
	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 10001:// 获取订单详情
			// The dialog is closed before arg1 is checked, so any reply with this code ends the
			// loading state.
			dismissProgressDialog();
			if (msg.arg1 == 57) {
				ResultBaseBean result = (ResultBaseBean) msg.obj;
				// Parses the reply's data field into an order bean. If parsing yields null,
				// setData leaves the screen unchanged.
				tag = (FoodsDetailsOrderListBean) GsonUtil.getObject(result.getData(), FoodsDetailsOrderListBean.class);
				setData();
			}
			break;
		case 90002:
			dismissProgressDialog();
			// The toast appears only for request 57 with a non-null payload, while the log line is
			// printed for every 90002 message.
			if (msg.arg1 == 57 && msg.obj != null) {
				showToastMsg("获取订单详情失败");
			}
			LogUtil.showPrint("LOGIN_FAIL");
			break;
		}
	}

}
