/*
 * Shows the logged-in sender's goods orders for one order status as a paged list with
 * pull-to-refresh and load-more. Each load calls getData, which posts request code 54 through
 * ConsoleApi with the current page. The reply comes back to handleMsg, which replaces the rows on
 * page 1, appends them on later pages, and turns load-more on or off from the total page count.
 * The list adapter receives this fragment's handler, so row actions reach handleMsg as messages
 * carrying an order, which lead to a dial prompt or a delete request. A delete reply, success or
 * failure, reloads page 1.
 */
package com.cz.xfqc_exp.activity.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.cz.xfqc_exp.adapter.GoodsOrderListNoAdapter;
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

public class MyGoodsOrderListFragment extends BaseFragment implements
		XListView.IXListViewListener {

	private XListView listview;
	private Context context;
	private View layoutView;
	private View list_no_data_lay;
	/**
	 * Rows shown so far, shared with the adapter through setData; a page-1 reply clears and
	 * refills it, later pages append to it.
	 */
	private List<GoodsOrderBean> list;
	private GoodsOrderListNoAdapter adapter;
	/**
	 * 1-based page number sent as pageNo; onRefresh resets it to 1, onLoadMore raises it, and a
	 * failed later page lowers it again.
	 */
	private int cureentPage_ = 1;
	/**
	 * Page count from the last successful reply; compared with cureentPage_ to decide whether
	 * load-more stays on.
	 */
	private int totalPageCount_;
	private String totalCount_ = "";
	private UserBean user;
	private ImageView list_no_data_imv;
	private TextView list_no_data_tv;
	private List<GoodsOrderBean> orders;
	private int type_;
	private Handler handler_;
	/**
	 * Order status sent as orderStatus and handed to the adapter; it must be set before
	 * onCreateView runs.
	 */
	private int status;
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
	
	/**
	 * Sets status and type on a new fragment; the status must be in place before the view is
	 * created because onCreateView passes it to the adapter.
	 */
	public static MyGoodsOrderListFragment  newInstance(int status, int type,Map<String,String> data) {
		MyGoodsOrderListFragment fragment = new MyGoodsOrderListFragment();
		fragment.setStatus(status);
		fragment.setType_(type);
		return fragment;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// 加载布局
		layoutView = inflater.inflate(R.layout.fragment_goodorder, container,
				false);
		// 设置控件
		user = new UserDBUtils(context).getDbUserData();
		// Views are found before setListeners and setAdapter, which both use listview and the
		// empty-state views.
		findViews(layoutView);
		// 设置监听
		setListeners();
		list = new ArrayList<GoodsOrderBean>();
		// The adapter gets this fragment's handler so actions from rows can reach handleMsg, whose
		// 8022, 8023 and 8025 cases read an order from msg.obj.
		adapter = new GoodsOrderListNoAdapter(context, status,handler);
		listview.setAdapter(adapter);
		return layoutView;
	}
	
	/**
	 * Reloads from page 1 every time this fragment becomes the visible page, so a tab always shows
	 * fresh data after switching. A pager marks its first page visible before the fragment is
	 * attached; that page loads in onResume.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	    super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && isResumed()) {
			onRefresh();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
			// Only the visible tab loads on resume, so an off-screen tab kept alive by the pager
			// waits until it is selected; a logged-out user is sent to login instead of loading.
			if (getUserVisibleHint()) {
			user = new UserDBUtils(context).getDbUserData();
			if (UserUtil.isLogin(getActivity())) {
				onRefresh();
			}else {
				UserUtil.jumpToLogin(getActivity());
			}
		}
	}

	/**
	 * 获取网络数据
	 */
	private void getData() {
		// Each request opens the progress dialog; the 10001 and 90002 branches close it.
		showProgressDialog();
		UserBean user = new UserDBUtils(getActivity()).getDbUserData();
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("senderId", "" + user.getId());
		map1.put("orderStatus", "" + status);
		map1.put("pageNo", "" + cureentPage_);
		// Fixed page size of 10, so page 2 asks for rows 11 to 20.
		map1.put("pageSize", "" + 10);
		// handleMsg treats a 10001 or 90002 reply as list data only when msg.arg1 is 54, the code
		// passed here.
		ConsoleApi.consoleProt(handler, context, 54, map1, null,
				URLS.GET_ROB_GOODS_ORDER_LIST);
	}

	private void setListeners() {
		listview.setPullRefreshEnable(true);
		// Load-more starts off and is turned on only after a reply reports more pages than the
		// current one.
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
		// Tapping the empty-state image retries from page 1.
		list_no_data_imv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onRefresh();
			}
		});
	}
	/**
	 * 查找控件
	 */
	protected void findViews(View view) {
		listview = (XListView) view.findViewById(R.id.lv_myposts);
		// 空数据
		list_no_data_lay = (RelativeLayout) view
				.findViewById(R.id.list_no_data_lay);
		list_no_data_imv = (ImageView) list_no_data_lay
				.findViewById(R.id.list_no_data_imv);
		list_no_data_tv = (TextView) list_no_data_lay
				.findViewById(R.id.list_no_data_tv);
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 makes the next successful reply replace the rows instead of appending to
		// them.
		cureentPage_ = 1;
		getData();
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request; if that request fails, the 90002 branch lowers it
		// again.
		cureentPage_++;
		getData();
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 7117:
			// Delete succeeded: show the server's description if there is one, then reload page 1
			// so the list reflects the change.
			dismissProgressDialog();
			ResultBaseBean resul = (ResultBaseBean) msg.obj;
			if (resul!=null) {
				showToastMsg(resul.getDesc());
			}
			onRefresh();
			break;

		case 7118:
			// Delete failed: show msg.obj's text and still reload page 1.
			showToastMsg(msg.obj.toString());
			dismissProgressDialog();
			onRefresh();
			break;
			case 8022://联系客户
				// msg.obj carries the order; its string form must be non-empty before the order is
				// kept in tempOrder and its receiver phone is offered for dialing.
				String kehuphone = msg.obj.toString();
				if (!StringUtil.isNullOrEmpty(kehuphone)) {
					tempOrder = (GoodsOrderBean) msg.obj;
					showKeHuDialog(tempOrder.getReciver_phone());
				}
			break;
			case 8023://联系商家
				// Same as 8022, but offers the order's shop phone.
				if (!StringUtil.isNullOrEmpty(msg.obj.toString())) {
					tempOrder = (GoodsOrderBean) msg.obj;
					showShopDialog(tempOrder.getShop_phone());
				}
			break;
		case 8025:// 删除
			// Deletes at once with type 2, the my-orders path, with no confirm dialog.
			String orderok = msg.obj.toString();
			if (!StringUtil.isNullOrEmpty(orderok)) {
				tempOrder = (GoodsOrderBean) msg.obj;
				deleteOrder(tempOrder,2);
			}
			break;
			
			
		case 10001:
			dismissProgressDialog();
			if (msg.arg1 == 54) {
				// Both loaders are stopped, whichever gesture started the request.
				listview.stopRefresh();
				listview.stopLoadMore();
				ResultBaseBean result = (ResultBaseBean) msg.obj;
				GoodsOrderBeanResp resp = (GoodsOrderBeanResp) GsonUtil
						.getObject(result.getData(), GoodsOrderBeanResp.class);
				// Only a non-empty page changes the rows. Page 1 replaces them and later pages
				// append; for example, 10 rows on page 2 after a full page 1 leaves 20 rows.
				if (resp.getData() != null && resp.getData().size() != 0) {
					if (cureentPage_ == 1 && resp.getData().size() > 0) {
						list.clear();
						list.addAll(resp.getData());
						adapter.setData(list);
						adapter.notifyDataSetChanged();
					}
					if (cureentPage_ > 1) {
						if (resp.getData().size() > 0) {
							list.addAll(resp.getData());
							adapter.setData(list);
							adapter.notifyDataSetChanged();
						}
					}
					listview.setVisibility(View.VISIBLE);
					list_no_data_lay.setVisibility(View.GONE);
				} else {
					// 没有数据
					if (cureentPage_ == 1) {
						listview.setVisibility(View.GONE);
						list_no_data_lay.setVisibility(View.VISIBLE);
						list_no_data_tv.setText("尚无该类型的订单");
					}
				}
				totalCount_ = resp.getTotal_count() + "";
				totalPageCount_ = resp.getTotal_page_count();
				// Example: with total_page_count 3, load-more stays on at pages 1 and 2 and turns
				// off at page 3; a count of 0 turns it off at page 1.
				if (cureentPage_ >= totalPageCount_) {
					listview.setPullLoadEnable(false);
				} else {
					listview.setPullLoadEnable(true);
				}
			}
			break;
		// Failed reply. Only a failure on page 1 clears the list; a failed later page keeps the
		// rows already shown, and the next load-more asks for it again.
		case 90002:
			dismissProgressDialog();
			if (msg.arg1 == 54) {
				listview.stopRefresh();
				listview.stopLoadMore();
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
			}
			break;
		}
	}
	/**
	 * 删除订单
	 * @param order
	 * @param type 来自是哪里删除（1：抢单页面 2：我的订单）
	 */
	public void deleteOrder(GoodsOrderBean order,int type) {
		UserBean user = new UserDBUtils(context).getDbUserData();
		Map map = new HashMap();
		map.put("id", order.getId());
		map.put("succ_code", 7117);
		map.put("fail_code", 7118);
		if (type==2) {
			map.put("type", 4+"");
			map.put("senderId", "" + user.getId());
			// Request code 0, not 54, so a 10001 or 90002 reply to this call is not read as list
			// data.
			ConsoleApi.consoleProt(handler, context, 0, map, null,
					URLS.ORDER_OPR);
			
		}else {
			map.put("senderId", "" + user.getId());
			map.put("orderType", 1+"");
			ConsoleApi.consoleProt(handler, context, 0, map, null,
					URLS.QIANG_GOODS_ORDER);
			
		}
	}
	/**
	 * 点击确定弹出的dialog
	 * 
	 * @param order
	 *            确定后要删除的订单
	 * @param title
	 *            对话框标题
	 * @param type
	 *            传给deleteOrder的类型
	 */
	public void showRecivDialog(GoodsOrderBean order, String title, int type) {
		// The dialog is shown first and its window content is then replaced with the delete
		// layout. The right button runs deleteOrder with the given order and type; the left button
		// only dismisses.
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_delete_order);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		tv_title.setText(title);
		Button left = (Button) window.findViewById(R.id.btn_left);
		Button right = (Button) window.findViewById(R.id.btn_right);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteOrder(order,type);
				dlg.dismiss();
			}
		});
	}
	/**
	 * Order taken from the latest 8022, 8023 or 8025 message.
	 */
	GoodsOrderBean tempOrder;
	public void  showShopDialog(final String phone){
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_delete_order);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		tv_title.setText("亲，确定联系商家么？");
		Button left = (Button) window.findViewById(R.id.btn_left);
		Button right = (Button) window.findViewById(R.id.btn_right);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in, and the user still has
				// to place the call.
				Uri uri = Uri.parse("tel:" + phone);
				Intent intentPhone = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intentPhone);
				dlg.dismiss();
			}
		});
	}
	public void  showKeHuDialog(final String phone){
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_delete_order);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		tv_title.setText("亲，确定联系客户么？");
		Button left = (Button) window.findViewById(R.id.btn_left);
		Button right = (Button) window.findViewById(R.id.btn_right);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same dialer hand-off as showShopDialog, used for the receiver's phone.
				Uri uri = Uri.parse("tel:" + phone);
				Intent intentPhone = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intentPhone);
				dlg.dismiss();
			}
		});
	}
	String shipfee;
	/**
	 * 点击确定弹出的dialog
	 * 
	 * @param type
	 *            按type显示对应的标题
	 */
	public void showDialog(String id, String type) {
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_delete_order);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		// Only these two type strings set a title; any other value keeps the layout's own title
		// text.
		if ("取消订单".equals(type)) {
			tv_title.setText("确定要取消该订单吗？");
		}else if ("确认收货".equals(type)) {
			tv_title.setText("确认收货？");
		}
		Button left = (Button) window.findViewById(R.id.btn_left);
		Button right = (Button) window.findViewById(R.id.btn_right);
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
	}
}
