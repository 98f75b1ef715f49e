/*
 * Shows one goods order fetched by its id and lets the user grab it or mark it delivered. onCreate
 * reads the orderId extra and binds views, onResume and onNewIntent call getData, and the reply
 * reaches handleMsg. handleMsg fills orderbean, the goods rows and the status texts, then calls
 * inintBottomButton. A tap on the bottom button disables it and opens a confirm dialog through
 * consoleOrder and showRecivDialog. Confirming sends the request in deleteOrder, and its 7117 or
 * 7118 reply re-enables the button and fetches the order again, so the screen follows the new
 * status.
 */
package com.cz.xfqc_exp.activity.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cz.xfqc_exp.R;
import com.cz.xfqc_exp.URLS;
import com.cz.xfqc_exp.activity.BaseActivity;
import com.cz.xfqc_exp.api.ConsoleApi;
import com.cz.xfqc_exp.bean.GoodsBean;
import com.cz.xfqc_exp.bean.GoodsOrderBean;
import com.cz.xfqc_exp.bean.ResultBaseBean;
import com.cz.xfqc_exp.bean.user.UserBean;
import com.cz.xfqc_exp.db.UserDBUtils;
import com.cz.xfqc_exp.util.GsonUtil;
import com.cz.xfqc_exp.util.ImageUtil;
import com.cz.xfqc_exp.util.LogUtil;
import com.cz.xfqc_exp.util.StringUtil;
import com.cz.xfqc_exp.widget.MyTitleView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsOrderDetailsActivity extends BaseActivity implements MyTitleView.LeftBtnListener, MyTitleView.RightBtnListener
{
	private MyTitleView mMyTitleView;
	/**
	 * handleMsg fills these from orderbean. tv_peisong_name and tv_peisong_phone only show while
	 * lay_wuliu is visible, which handleMsg ties to a non-empty sender phone.
	 */
	private TextView tv_orderdetails_username, tv_orderdetails_status, tv_ordertails_usernumber, tv_ordertails_address,
			tv_bak, tv_number, tv_zongjia, tv_order_peisongfei, tv_orderdetails_dingdan, tv_orderdetails_xiadanshijian,
			tv_peisong_name, tv_peisong_phone;// 配送人
	LayoutInflater inflater = null;

	private LinearLayout ll_goods;
	/**
	 * inintBottomButton sets its text, background and click listener for each status. It is made
	 * unclickable on tap and made clickable again by the dialog's cancel or by the 7117/7118
	 * reply.
	 */
	private Button btn_order;// 确认送达、抢单

	/** 订单信息 */
	private GoodsOrderBean orderbean;
	/** 菜单集合 */
	private List<GoodsBean> list;

	/** 公共参数/ */
	private String orderId;

	private Context context;
	/**
	 * Sender block, shown only when the order has a sender phone; a tap on it dials that phone.
	 */
	private View lay_wuliu;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.good_activity_orderdetails);
		// If the extra is missing this is null, and getData then puts null under "id".
		orderId = getIntent().getStringExtra("orderId");
		context = this;
		findViews();
		setListeners();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		orderId = intent.getStringExtra("orderId");
		getData();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Fetching here rather than in onCreate reloads the order each time the screen returns to
		// the front, for example after a call started from lay_wuliu.
		getData();
		setData();
	}

	private void addData()
	{

	}

	private void setData()
	{

	}

	private void getData()
	{
		// The 7109 or 7110 case in handleMsg closes the progress dialog opened here.
		showProgressDialog();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("id", orderId);
		// succ_code and fail_code are the msg.what values that handleMsg switches on for this
		// request.
		paramsMap.put("succ_code", 7109);
		paramsMap.put("fail_code", 7110);
		ConsoleApi.consoleProt(handler, context, 0, paramsMap, null, URLS.ORDER_DETAIL_GET);
	}

	@Override
	public void onRightBtnClick()
	{
		if (orderbean == null)
		{
			return;
		}

	}

	@Override
	public void onLeftBtnClick()
	{
		finish();
	}

	@Override
	protected void handleMsg(Message msg)
	{
		switch (msg.what)
		{
		case 7109:

			dismissProgressDialog();
			ResultBaseBean result = (ResultBaseBean) msg.obj;
			// If parsing yields null, the views keep their previous contents, but the progress
			// dialog is still dismissed above.
			orderbean = (GoodsOrderBean) GsonUtil.getObject(result.getData(), GoodsOrderBean.class);
			if (orderbean != null)
			{
				if (list != null)
				{
					list.clear();
				}
				// The goods list comes straight from the bean. A null list skips setGoodsData, so
				// the previous rows stay in ll_goods.
				list = orderbean.getGoods();
				if (list != null)
				{
					setGoodsData();
				}
				// 设置数据
				// 设置 商品种类 以及总金额
				tv_number.setText("共计" + orderbean.getGood_num() + "件商品，合计");
				float price = orderbean.getSum();
				// Rounds to two decimals: 12.3456 becomes 1234.56, Math.round gives 1235, and
				// dividing by 100.0F yields 12.35.
				price = Math.round(price * 100) / 100.0F;
				tv_zongjia.setText("￥" + price);

				// 配送金额设置
				if (orderbean.getWuliu_fee() > 0)
				{
					// Uses the same two-decimal rounding as the total; only a fee above zero
					// produces the suffix, otherwise it is cleared.
					float wuliuFee = orderbean.getWuliu_fee();
					float roundedFee = Math.round(wuliuFee * 100) / 100.0F;
					tv_order_peisongfei.setText("(含运费￥" + roundedFee + ")");
				} else
				{
					tv_order_peisongfei.setText("");
				}

				// 设置配送人信息
				if (!StringUtil.isNullOrEmpty(orderbean.getSender_phone()))
				{
					// The block depends on the phone alone, so a missing sender name still shows
					// the block with an empty name.
					lay_wuliu.setVisibility(View.VISIBLE);
					tv_peisong_name.setText("配送人:"+(orderbean.getSender_name() != null ? orderbean.getSender_name() : ""));
					tv_peisong_phone.setText("联系电话:"+(orderbean.getSender_phone() != null ? orderbean.getSender_phone() : ""));
				} else
				{
					lay_wuliu.setVisibility(View.GONE);
				}

				// 设置备注
				tv_bak.setText(
						!StringUtil.isNullOrEmpty(orderbean.getDescr()) ? orderbean.getDescr() : "无备注信息");

				// 设置收货人姓名
				tv_orderdetails_username
						.setText(orderbean.getReciver_name() != null ? orderbean.getReciver_name() : "");
				// 设置收货人手机号
				tv_ordertails_usernumber
						.setText(orderbean.getReciver_phone() != null ? orderbean.getReciver_phone() : "");
				// 收货地址
				tv_ordertails_address
						.setText("收货地址：" + ((orderbean.getReciver_addr() != null) ? orderbean.getReciver_addr() : ""));

				/** 1未付款 2组团中 3待发货 4待抢单 5待送达/待收货 6待评价 7已完成 其他已取消 */
				if (orderbean.getStatus() == 1)
				{
					tv_orderdetails_status.setText("未付款");
				} else if (orderbean.getStatus() == 2)
				{
					tv_orderdetails_status.setText("组团中");
				} else if (orderbean.getStatus() == 3)
				{
					tv_orderdetails_status.setText("待发货");
				} else if (orderbean.getStatus() == 4)
				{
					tv_orderdetails_status.setText("待抢单");
				} else if (orderbean.getStatus() == 5)
				{
					// Status 5 is split by is_arrived: 0 means not yet delivered, and any other
					// value means waiting on the user.
					if(orderbean.getIs_arrived()==0){
						tv_orderdetails_status.setText("待快递送达");
					}else{
						tv_orderdetails_status.setText("待用户收货");
					}
				} else if (orderbean.getStatus() == 6)
				{
					tv_orderdetails_status.setText("待用户评价");
				} else if (orderbean.getStatus() == 7)
				{
					tv_orderdetails_status.setText("已完成");
				} else
				{
					// Every status outside 1 to 7, including 0 and 8, reads as cancelled.
					tv_orderdetails_status.setText("已取消");
				}

				// 设置订单号
				tv_orderdetails_dingdan.setText(orderbean.getOrder_number());
				// 设置下单时间
				tv_orderdetails_xiadanshijian.setText(orderbean.getCreate_time());

				// Runs after each successful fetch so the button follows the current status.
				inintBottomButton();
			}
			break;
		// 获取详情失败
		case 7110:
			dismissProgressDialog();
			// Here msg.obj is read as text, unlike the 7109 case where it is a ResultBaseBean.
			showToastMsg(msg.obj.toString());
			break;
		// 操作订单成功
		case 7117:
			dismissProgressDialog();
			// Re-enables the button disabled in its click listener. The dialog's confirm path
			// dismisses rather than cancels, so the cancel listener does not do this.
			btn_order.setClickable(true);
			ResultBaseBean resul = (ResultBaseBean) msg.obj;
			if (resul != null)
			{
				showToastMsg(resul.getDesc());
			}
			// Refetching reloads the status, so inintBottomButton moves the button on, for example
			// from the status-4 action to the status-5 one.
			getData();
			break;
		// 操作订单失败
		case 7118:
			showToastMsg(msg.obj.toString());
			dismissProgressDialog();
			btn_order.setClickable(true);
			// A failed operation also refetches, so a status changed elsewhere in the meantime is
			// shown.
			getData();
			break;

		default:
			break;
		}
	}

	@Override
	protected void findViews()
	{
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("订单详情");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setRightButtonVisibility(View.INVISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.back_left2);

		mMyTitleView.setRightBtnListener(this);
		mMyTitleView.setLeftBtnListener(this);

		tv_orderdetails_status = (TextView) findViewById(R.id.tv_orderdetails_status);
		tv_orderdetails_username = (TextView) findViewById(R.id.tv_orderdetails_username);
		tv_ordertails_usernumber = (TextView) findViewById(R.id.tv_ordertails_usernumber);
		tv_ordertails_address = (TextView) findViewById(R.id.tv_ordertails_address);
		tv_bak = (TextView) findViewById(R.id.tv_bak);

		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_zongjia = (TextView) findViewById(R.id.tv_zongjia);
		tv_order_peisongfei = (TextView) findViewById(R.id.tv_order_peisongfei);

		tv_peisong_name = (TextView) findViewById(R.id.tv_peisong_name);
		tv_peisong_phone = (TextView) findViewById(R.id.tv_peisong_phone);
		
		tv_orderdetails_dingdan = (TextView) findViewById(R.id.tv_order_peisongfei);
		tv_orderdetails_dingdan = (TextView) findViewById(R.id.tv_orderdetails_dingdan);
		tv_orderdetails_xiadanshijian = (TextView) findViewById(R.id.tv_orderdetails_xiadanshijian);
		btn_order = (Button) findViewById(R.id.btn_order);
		ll_goods = (LinearLayout) findViewById(R.id.ll_goods);
		lay_wuliu = findViewById(R.id.lay_wuliu);
	}

	@Override
	protected void setListeners()
	{
		lay_wuliu.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Guards against a tap before the first fetch has filled orderbean.
				if (orderbean != null)
				{
					if (!StringUtil.isNullOrEmpty(orderbean.getSender_phone()))
					{
						// ACTION_CALL places the call directly instead of opening the dialer, and
						// it needs the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + orderbean.getSender_phone()));
						startActivity(intent);
					}
				}
			}
		});
	}

	public void setGoodsData()
	{
		ll_goods = (LinearLayout) findViewById(R.id.ll_goods);
		// Each call replaces the rows, so a refetch or another order (onNewIntent) shows its own goods.
		ll_goods.removeAllViews();
		inflater = getLayoutInflater();
		if (list != null)
		{
			for (int i = 0; i < list.size(); i++)
			{
				GoodsBean bean = list.get(i);

				// With a null parent the row root's layout_ attributes are ignored, and addView
				// gives it the container's default params.
				View layout = inflater.inflate(R.layout.good_item_cart_good_list, null);
				SimpleDraweeView iv_goods_img = (SimpleDraweeView) layout.findViewById(R.id.iv_good_img);
				TextView tv_good_name = (TextView) layout.findViewById(R.id.tv_good_name);
				TextView tv_good_number = (TextView) layout.findViewById(R.id.tv_good_number);
				TextView tv_goods_standard = (TextView) layout.findViewById(R.id.tv_goods_standard);
				ImageView iv_good_checked = (ImageView) layout.findViewById(R.id.iv_good_checked);
				// The cast needs the checkbox's parent in this row layout to be a RelativeLayout.
				// Zero width and height hide it without changing its visibility.
				RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) iv_good_checked.getLayoutParams();
				param.width = 0;
				param.height = 0;

				iv_good_checked.setLayoutParams(param);

				tv_good_number.setTextColor(Color.BLACK);
				tv_good_number.setBackgroundResource(R.drawable.bg_w);
				TextView tv_good_price = (TextView) layout.findViewById(R.id.tv_good_price);

				// 赋值
				ImageUtil.show(iv_goods_img, bean.getIcon(), R.drawable.defalut_goods);
				tv_good_name.setText(StringUtil.isNullOrEmpty(bean.getName()) ? "" : bean.getName());
				tv_good_number.setText("数量:" + bean.getGood_number());
				tv_good_price.setText("￥" + bean.getGood_price());
				tv_goods_standard.setText((bean.getGood_standards() != null) ? bean.getGood_standards() : "");

				// 添加商品项
				ll_goods.addView(layout);
			}
		}

	}

	/** 根据状态设置 底部按钮显示数据 */
	public void inintBottomButton()
	{
		if (orderbean != null)
		{
			int status = orderbean.getStatus();
			// The listener of an earlier status goes first. Only 4 and 5 attach an action; 6, 7 and 8
			// show a gray label, and any other status leaves the button as the layout defines it.
			btn_order.setOnClickListener(null);
			switch (status)
			{
			case 4:
				btn_order.setVisibility(View.VISIBLE);
				btn_order.setText("抢单");
				btn_order.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						LogUtil.showPrint("抢单");
						// Disabling it first stops a second tap from opening another dialog. The
						// dialog's cancel or the 7117/7118 reply restores it.
						view.setClickable(false);
						// Action 1 is the grab, which deleteOrder sends to QIANG_GOODS_ORDER.
						consoleOrder(orderbean, 1);
					}
				});
				break;
			case 5:
				btn_order.setVisibility(View.VISIBLE);
				if (orderbean.getIs_arrived() == 0)
				{
					btn_order.setText("订单送达");
					btn_order.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							view.setClickable(false);
							// Action 2 is sent by deleteOrder to ORDER_OPR with type 4.
							consoleOrder(orderbean, 2);
						}
					});
				} else
				{
					btn_order.setText("待用户确认收货");
					// No listener is set here, since the earlier one was cleared, so the button
					// only shows text.
					btn_order.setBackgroundResource(R.drawable.shape_crile_gray);
				}
				break;
			case 6:
				btn_order.setVisibility(View.VISIBLE);
				btn_order.setText("待用户评价");
				btn_order.setBackgroundResource(R.drawable.shape_crile_gray);
				break;

			case 7:
				btn_order.setText("已完成");
				btn_order.setVisibility(View.VISIBLE);
				btn_order.setBackgroundResource(R.drawable.shape_crile_gray);
				break;

			case 8:
				btn_order.setText("已取消");
				btn_order.setVisibility(View.VISIBLE);
				btn_order.setBackgroundResource(R.drawable.shape_crile_gray);
				break;
			}
		}
	}

	/***
	 * 抢单 订单送达 操作
	 * 
	 * @param bean
	 */
	public void consoleOrder(GoodsOrderBean bean, int id)
	{
		// id picks the confirm question and is passed on unchanged as type to deleteOrder.
		if (id == 1)
		{
			showRecivDialog(bean, "确定要抢单吗？", id);
		} else if (id == 2)
		{
			showRecivDialog(bean, "确定要确认送达吗？", id);

		}
	}

	/***
	 * 
	 * @param order
	 *            当前订单信息
	 * @param type
	 *            1抢单 2送达操作
	 */
	public void deleteOrder(GoodsOrderBean order, int type)
	{
		// The 7117 or 7118 case in handleMsg closes this dialog.
		showProgressDialog();

		// The sender id comes from the user stored in the local database, so that user must be
		// present here.
		UserDBUtils db = new UserDBUtils(context);
		UserBean user = db.getDbUserData();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", order.getId());
		params.put("succ_code", 7117);
		params.put("fail_code", 7118);
		// Type 2 confirms delivery with operation type 4 on ORDER_OPR. Any other value grabs the
		// order through QIANG_GOODS_ORDER with orderType 1.
		if (type == 2)
		{
			params.put("type", "4");
			params.put("senderId", user.getId() + "");
			ConsoleApi.consoleProt(handler, context, 0, params, null, URLS.ORDER_OPR);
		} else
		{
			params.put("senderId", user.getId() + "");
			params.put("orderType", "1");
			ConsoleApi.consoleProt(handler, context, 0, params, null, URLS.QIANG_GOODS_ORDER);
		}
	}

	public void showRecivDialog(final GoodsOrderBean order, String title, final int type)
	{
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// show() comes first because AlertDialog installs its own layout when shown, which would
		// replace a content view set earlier.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_delete_order);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		tv_title.setText(title);

		Button left = (Button) window.findViewById(R.id.btn_left);
		Button right = (Button) window.findViewById(R.id.btn_right);

		left.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Uses cancel, not dismiss, so the cancel listener re-enables btn_order.
				dlg.cancel();
			}
		});
		// Cancel, back or a touch outside: the button that the tap made unclickable works again.
		dlg.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				btn_order.setClickable(true);
			}
		});
		right.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Sends before dismissing. Dismiss does not fire the cancel listener, so btn_order
				// stays disabled until handleMsg gets the reply.
				deleteOrder(order, type);
				dlg.dismiss();
			}
		});
	}
}
