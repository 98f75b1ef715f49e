/*
 * Shows one tab of orders that can be grabbed, loaded page by page from the server for the
 * logged-in user. It sends request 50 to load a page of the order list and request 52 to grab an
 * order. Both answers come back through handleMsg, where arg1 holds the request code. The same
 * handler is also given to the adapter, and it takes messages 8021, 8030 and 8031, whose obj is a
 * GoodsOrderBean, to grab an order or to dial its shop or customer after a confirm dialog. The
 * field cureentPage_ is shared state: onRefresh and onLoadMore set it before getData, and the
 * response branches read it to decide whether to replace the rows, append to them or show the
 * empty view.
 */
package com.cz.xfqc_exp.activity.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cz.xfqc_exp.R;
import com.cz.xfqc_exp.URLS;
import com.cz.xfqc_exp.activity.BaseFragment;
import com.cz.xfqc_exp.adapter.GoodsOrderListAdapter;
import com.cz.xfqc_exp.api.ConsoleApi;
import com.cz.xfqc_exp.bean.GoodsOrderBean;
import com.cz.xfqc_exp.bean.GoodsOrderBeanResp;
import com.cz.xfqc_exp.bean.ResultBaseBean;
import com.cz.xfqc_exp.bean.user.UserBean;
import com.cz.xfqc_exp.db.UserDBUtils;
import com.cz.xfqc_exp.util.GsonUtil;
import com.cz.xfqc_exp.util.StringUtil;
import com.cz.xfqc_exp.util.UserUtil;
import com.cz.xfqc_exp.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QiangGoodsOrderListFragment extends BaseFragment implements XListView.IXListViewListener {
	private Context context;
	private XListView listview;
	/**
	 * The 1-based page last requested. A successful answer for page 1 replaces the rows, and an
	 * answer for a later page appends to them.
	 */
	private int cureentPage_ = 1;
	private String totalCount_ = "";
	/**
	 * Taken from the last successful list response, and compared with cureentPage_ to decide
	 * whether pull-to-load-more stays enabled.
	 */
	private int totalPageCount_;

	/**
	 * Rows gathered across all loaded pages; this is the list handed to the adapter.
	 */
	private List<GoodsOrderBean> list;

	private GoodsOrderListAdapter adapter;
	/** 没数据的时候提示界面 **/
	private View list_no_data_lay;
	private ImageView list_no_data_imv;
	private TextView list_no_data_tv;
	private UserBean user;
	private View layoutView;
	private List<GoodsOrderBean> orders;
	private int status;
	/**
	 * Read by onCreateView when it builds the adapter, so it must be set before the view is
	 * created.
	 */
	private int type_;

	/**
	 * Only the type is stored on the new fragment.
	 */
	public static QiangGoodsOrderListFragment newInstance(int type, Map<String, String> data) {
		QiangGoodsOrderListFragment vf = new QiangGoodsOrderListFragment();
		vf.setType_(type);
		return vf;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public List<GoodsOrderBean> getOrders() {
		return orders;
	}

	public void setOrders(List<GoodsOrderBean> orders) {
		this.orders = orders;
	}

	public int getType_() {
		return type_;
	}

	public void setType_(int type_) {
		this.type_ = type_;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		context = getActivity();
		layoutView = inflater.inflate(R.layout.fragment_goodorder, container, false);

		// Kept for the grab request, which sends this user's id as senderId.
		user = new UserDBUtils(context).getDbUserData();

		findViews(layoutView);
		setListeners();
		// Must exist before any response arrives, because handleMsg clears it and appends to it.
		list = new ArrayList<GoodsOrderBean>();

		adapter = new GoodsOrderListAdapter(context, type_, handler);

		listview.setAdapter(adapter);

		Log.i("shipfee1", shipfee + "-----------------------");

		return layoutView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reloads page 1 each time this tab becomes the visible pager page. A pager marks its first
		// page visible before the fragment is attached; that page loads in onResume.
		if (isVisibleToUser && isResumed()) {
			onRefresh();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Only the visible page fetches here; with the pager's offscreen limit, a hidden page is
		// resumed as well but waits for setUserVisibleHint.
		if (getUserVisibleHint()) {
			user = new UserDBUtils(context).getDbUserData();

			// Without a login, the login screen opens instead of the request, since getData reads
			// the stored user's id.
			if (!UserUtil.isLogin(getActivity())) {
				UserUtil.jumpToLogin(getActivity());
			} else {
				onRefresh();
			}
		}

	}

	private void getData() {
		UserBean user = new UserDBUtils(getActivity()).getDbUserData();
		Map<String, String> map=new HashMap<String, String>();
		map.put("id", user.getId()+"");
		map.put("pageNo", cureentPage_ + "");
		// The page size is fixed at 10, so pageNo 3 asks for rows 21 to 30.
		map.put("pageSize", "10");

		// 50: 获取商品订单列表
		ConsoleApi.consoleProt(handler, context, 50, map, null,
				URLS.GET_GOODS_ORDER_LIST);

		// Both the 90002 and the 10001 branch dismiss this dialog, whichever request answers.
		showProgressDialog();
	}

	private void setListeners() {
		listview.setPullRefreshEnable(true);
		// Load-more stays off until a successful response reports more than one page.
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

		// Tapping the empty-state image retries from page 1.
		list_no_data_imv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRefresh();
			}
		});
	}

	protected void findViews(View view) {
		listview = (XListView) view.findViewById(R.id.lv_myposts);
		list_no_data_lay = (RelativeLayout) view.findViewById(R.id.list_no_data_lay);
		list_no_data_imv = (ImageView) list_no_data_lay.findViewById(R.id.list_no_data_imv);
		list_no_data_tv = (TextView) list_no_data_lay.findViewById(R.id.list_no_data_tv);

	}


	@Override
	public void onRefresh() {
		cureentPage_ = 1;
		getData();
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request; if a later page fails, the failure branch lowers
		// it again.
		cureentPage_++;
		getData();
	}

	GoodsOrderBean tempOrder;
	String shipfee;

	@Override
	protected void handleMsg(Message msg) {

		switch (msg.what) {

		// 请求失败
		case 90002:
			dismissProgressDialog();

			// arg1 carries the request code given to consoleProt: 50 for the list, 52 for a grab.
			if (msg.arg1 == 50) {
				listview.stopRefresh();
				listview.stopLoadMore();
				// A failure on page 1 empties the list and shows the empty-state view. A failure
				// on a later page keeps the rows already shown, and the next load-more asks for it
				// again.
				if (cureentPage_ == 1) {
					list.clear();
					adapter.setData(list);
					adapter.notifyDataSetChanged();

					listview.setVisibility(View.GONE);
					list_no_data_lay.setVisibility(View.VISIBLE);
					list_no_data_tv.setText("尚无该类型的订单");
				} else {
					cureentPage_--;
				}

			} else if (msg.arg1 == 52) {

				// A failed grab shows the message text, then reloads page 1 so the rows match the
				// server.
				showToastMsg(msg.obj.toString());
				onRefresh();
			}

			break;
		// 请求成功
		case 10001:

			dismissProgressDialog();
			if (msg.arg1 == 50) {
				listview.stopRefresh();
				listview.stopLoadMore();
				ResultBaseBean result = (ResultBaseBean) msg.obj;
				// Parses the data payload of the base result into the paged response.
				GoodsOrderBeanResp resp = (GoodsOrderBeanResp) GsonUtil.getObject(result.getData(),
						GoodsOrderBeanResp.class);
				// An empty later page leaves the rows already shown unchanged, and only page 1
				// switches to the empty view.
				if (resp.getData() == null || resp.getData().size() == 0) {

					if (cureentPage_ == 1) {

						listview.setVisibility(View.GONE);
						list_no_data_lay.setVisibility(View.VISIBLE);
						list_no_data_tv.setText("尚无该类型的订单");
					}
				} else {
					// Page 1 replaces every row, and a later page is appended to the rows already
					// held.
					if (cureentPage_ == 1 && resp.getData().size() > 0) {
						list.clear();
						list.addAll(resp.getData());
						adapter.setData(list);
						adapter.notifyDataSetChanged();
					}
					if (cureentPage_ > 1 && resp.getData().size() > 0) {
						list.addAll(resp.getData());
						adapter.setData(list);
						adapter.notifyDataSetChanged();
					}
					listview.setVisibility(View.VISIBLE);
					list_no_data_lay.setVisibility(View.GONE);
				}

				totalCount_ = resp.getTotal_count() + "";
				totalPageCount_ = resp.getTotal_page_count();

				// If total_page_count is 3, load-more stays on after pages 1 and 2 and turns off
				// at page 3; a count of 0 turns it off at page 1.
				if (cureentPage_ >= totalPageCount_) {
					listview.setPullLoadEnable(false);
				} else {
					listview.setPullLoadEnable(true);
				}

			} else if (msg.arg1 == 52) {
				showToastMsg("抢单成功！");
				onRefresh();

			}
			break;
		// 联系商家
		case 8030:
			// The string form of obj is only checked for being non-empty; the number dialled is
			// the bean's shop_phone field.
			String shopphone1 = msg.obj.toString();
			if (!StringUtil.isNullOrEmpty(shopphone1)) {
				tempOrder = (GoodsOrderBean) msg.obj;
				showShopDialog(tempOrder.getShop_phone());
				Log.i("tempOrder11.getShop_phone()1", tempOrder.getShop_phone() + "-----------------");
			}

			break;
		// 联系客户
		case 8031:
			String kehuphone1 = msg.obj.toString();
			if (!StringUtil.isNullOrEmpty(kehuphone1)) {
				tempOrder = (GoodsOrderBean) msg.obj;
				// Dials the order's reciver_phone field after the customer confirm dialog.
				showKeHuDialog(tempOrder.getReciver_phone());
			}
			break;
		// 抢单
		case 8021:
			// The grab request posts the current user's id as senderId along with this order's id;
			// its answer returns as arg1 52.
			GoodsOrderBean tempOrder = (GoodsOrderBean) msg.obj;
			if (tempOrder != null) {
				showProgressDialog();

				Map<String, String> params = new HashMap<String, String>();
				params.put("senderId", user.getId() + "");
				params.put("id", tempOrder.getId() + "");
				params.put("orderType", 1 + "");

				ConsoleApi.consoleProt(handler, context, 52, params, null,
						URLS.ROB_FOODS_ORDER_LIST);

			}
			break;

		}
	}

	/**
	 * show() runs before setContentView so the dialog's own content is installed first and then
	 * replaced by the custom layout; the buttons are looked up in that layout afterwards.
	 */
	public void showShopDialog(final String phone) {

		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		Window window = dlg.getWindow();
		Log.i("shopphone2", phone + "----------------------");
		window.setContentView(R.layout.dialog_delete_order);

		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);

		tv_title.setText("亲，确定联系商家么？");

		Button left = (Button) window.findViewById(R.id.btn_left);
		Button right = (Button) window.findViewById(R.id.btn_right);

		// 取消按钮事件监听
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		// 确认按钮事件监听
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Uri uri = Uri.parse("tel:" + phone);
				Log.i("shopphone2", phone + "----------------------");
				// ACTION_DIAL opens the dialer with the number filled in and places no call
				// itself.
				Intent intentPhone = new Intent(Intent.ACTION_DIAL, uri);
				dlg.dismiss();
				startActivity(intentPhone);
				dlg.dismiss();
			}
		});

	}

	/**
	 * Same flow as showShopDialog, but with the customer prompt.
	 */
	public void showKeHuDialog(final String phone) {

		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_delete_order);

		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);

		tv_title.setText("亲，确定联系客户么？");

		Button left = (Button) window.findViewById(R.id.btn_left);
		Button right = (Button) window.findViewById(R.id.btn_right);

		// 取消按钮事件监听
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		// 确认按钮事件监听
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Uri uri = Uri.parse("tel:" + phone);
				Intent intentPhone = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intentPhone);
				dlg.dismiss();
			}
		});

	}

	public void showDialog(final String id, final String type) {

		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_delete_order);

		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);

		// The title is chosen by matching the type label; any other label keeps the layout's own
		// title text.
		if ("取消订单".equals(type)) {
			tv_title.setText("确定要取消该订单吗？");
		} else if ("确认收货".equals(type)) {
			tv_title.setText("确认收货？");
		}
		Button left = (Button) window.findViewById(R.id.btn_left);
		Button right = (Button) window.findViewById(R.id.btn_right);

		// 取消按钮事件监听
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		// 确认按钮事件监听
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("取消订单".equals(type)) {

				} else if ("确认收货".equals(type)) {

				}

				dlg.dismiss();
			}
		});
	}

}
