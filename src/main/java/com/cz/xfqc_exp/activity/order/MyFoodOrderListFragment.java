/*
 * Shows one page-by-page list of food orders for the logged-in sender, filtered by the order
 * status given to newInstance. onRefresh and onLoadMore set the page number, and getData posts a
 * request tagged 55 whose reply comes back through handleMsg. handleMsg then replaces or extends
 * the shared row list, switches between the list and the empty-state layout, and turns
 * pull-to-load on or off from the page count. Row actions that arrive as messages holding a
 * FoodsOrderListBean either send an order request through deleteOrder, which leads to a refresh,
 * or open a dialog that dials the shop's or the customer's phone.
 */
package com.cz.xfqc_exp.activity.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.cz.xfqc_exp.adapter.FoodOrderListNoAdapter;
import com.cz.xfqc_exp.api.ConsoleApi;
import com.cz.xfqc_exp.bean.FoodsOrderListBean;
import com.cz.xfqc_exp.bean.FoodsOrderListBeanResp;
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

public class MyFoodOrderListFragment extends BaseFragment implements
        XListView.IXListViewListener {
    private Context context;
    private View layoutView;
    /**
     * Rows shown in the adapter: page 1 replaces them and later pages append, so they build up
     * across load-more calls.
     */
    private List<FoodsOrderListBean> list;
    private XListView listview;
    private FoodOrderListNoAdapter adapter;
    /**
     * Page number, starting at 1, sent as pageNo; handleMsg reads it to decide between replacing
     * and appending.
     */
    private int cureentPage_ = 1;
    private View list_no_data_lay;
    private TextView list_no_data_tv;
    private ImageView list_no_data_imv;
    /**
     * Page count from the last successful reply; load-more stays enabled only while cureentPage_
     * is below it.
     */
    private int totalPageCount_;
    private UserBean user;
    private String totalCount_ = "";
    String shipfee;
   
    private int type_;// fragment的类型
    private int status;
    private List<FoodsOrderListBean> orders;
    
    /**
     * The data map is not read; only status is stored, and it becomes the orderStatus filter and
     * the adapter's status.
     */
    public static MyFoodOrderListFragment newInstance(int status,
            Map<String, String> data) {
        MyFoodOrderListFragment fragment = new MyFoodOrderListFragment();
        fragment.setStatus(status);
        return fragment;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public List<FoodsOrderListBean> getOrders() {
        return orders;
    }
    public void setOrders(List<FoodsOrderListBean> orders) {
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

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        context = getActivity();
        layoutView = inflater
                .inflate(R.layout.fragment_goodorder, container, false);
        user = new UserDBUtils(context).getDbUserData();
        findViews(layoutView);
        setListeners();

        list = new ArrayList<>();
        // The adapter gets this fragment's handler; the 8022, 8023 and 8027 cases in handleMsg
        // expect msg.obj to be the FoodsOrderListBean of a row.
        adapter = new FoodOrderListNoAdapter(context,status,handler );
        listview.setAdapter(adapter);

        return layoutView;
    }

    /**
     * Fragment变为可见时刷新列表
     * A pager marks its first page visible before the fragment is attached; that page loads in
     * onResume.
     * 
     * @param isVisibleToUser
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onRefresh();
        }
    }

    public void onResume() {
        super.onResume();
        // Only the visible page loads here, so hidden pager pages don't each send a request on
        // resume; the user is read again first, since a login may have happened since
        // onCreateView.
        if (getUserVisibleHint()) {
            user = new UserDBUtils(context).getDbUserData();
            if (!UserUtil.isLogin(getActivity())) {
                UserUtil.jumpToLogin(getActivity());
            } else {
              onRefresh();
            }
        }
    }

    /**
     * The request tag 55 is what handleMsg checks in msg.arg1 to tell a list reply from other
     * replies; the progress dialog shown here is dismissed in the 10001 and 90002 cases.
     */
    private void getData() {
        UserBean user = new UserDBUtils(getActivity()).getDbUserData();
        Map<String,String> map1 = new HashMap<String, String>();
        map1.put("senderId", user.getId()+"");
        map1.put("orderStatus", status+"");
        map1.put("pageNo", cureentPage_ + "");
        map1.put("pageSize", "10");
       ConsoleApi.consoleProt(handler, context, 55, map1, null, URLS.GET_ROB_FOODS_ORDER_LIST);
       showProgressDialog();
    }

    private void setListeners() {
        listview.setPullRefreshEnable(true);
        // Load-more starts off and is enabled only after a reply reports more pages than the
        // current one.
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
            }
        });

        list_no_data_imv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    protected void findViews(View view) {
        listview = (XListView) view.findViewById(R.id.lv_myposts);
        list_no_data_lay = (RelativeLayout) view
                .findViewById(R.id.list_no_data_lay);
        list_no_data_imv = (ImageView) list_no_data_lay
                .findViewById(R.id.list_no_data_imv);
        list_no_data_tv = (TextView) list_no_data_lay
                .findViewById(R.id.list_no_data_tv);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next successful reply clear the list instead of appending to
        // it.
        cureentPage_ = 1;
        getData();

    }

    @Override
    public void onLoadMore() {
        // The page is incremented before the request; a failed reply for a later page decrements
        // it again.
        cureentPage_++;
        getData();
    }

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		// Messages 1060 and 7117 refresh from page 1 whatever the payload, so the list shows the
		// server's state after the action.
		case 1060:
			if (msg.obj != null) {
				showToastMsg(msg.obj.toString());
			}
			onRefresh();
			break;
		case 1061:
			showToastMsg(msg.obj.toString());
			dismissProgressDialog();
			break;
		// 列表请求成功
		case 10001:
			dismissProgressDialog();
			if (msg.arg1 == 55) {
				listview.stopRefresh();
				listview.stopLoadMore();
				ResultBaseBean result = (ResultBaseBean) msg.obj;
				FoodsOrderListBeanResp resp = (FoodsOrderListBeanResp) GsonUtil.getObject(result.getData(),
						FoodsOrderListBeanResp.class);
				// An empty or missing data list on a later page leaves the shown rows and
				// visibility as they are; only page 1 switches to the empty-state layout.
				if (resp.getData() != null && resp.getData().size() != 0) {
					if (cureentPage_ == 1) {
						if (resp.getData().size() > 0) {
							list.clear();
							list.addAll(resp.getData());
							adapter.setData(list);
							adapter.notifyDataSetChanged();
						}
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
					if (cureentPage_ == 1) {
						listview.setVisibility(View.GONE);
						list_no_data_lay.setVisibility(View.VISIBLE);
						list_no_data_tv.setText("尚无该类型的订单");
					}
				}

				totalCount_ = resp.getTotal_count() + "";
				totalPageCount_ = resp.getTotal_page_count();

				// For example, with total_page_count 3, the reply for page 2 keeps load-more on,
				// and the reply for page 3 turns it off; a count of 0 turns it off at page 1.
				if (cureentPage_ >= totalPageCount_) {
					listview.setPullLoadEnable(false);
				} else {
					listview.setPullLoadEnable(true);
				}
			}
			break;
		// 列表请求失败
		case 90002:
			dismissProgressDialog();
			if (msg.arg1 == 55) {
				listview.stopRefresh();
				listview.stopLoadMore();
				// A failed later page keeps the rows already shown, and the next load-more asks
				// for it again.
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

		// 7117 and 7118 are the values deleteOrder puts under succ_code and fail_code for its
		// request.
		case 7117:
			if (msg.obj != null) {
				showToastMsg("订单操作成功");
			}
			onRefresh();
			break;
		case 7118:
			showToastMsg("订单操作失败");
			dismissProgressDialog();
			onRefresh();
			break;

		case 8027:
			// The non-empty check runs on the object's toString(); the same object is then cast to
			// FoodsOrderListBean.
			String orderok = msg.obj.toString();
			if (!StringUtil.isNullOrEmpty(orderok)) {
				tempOrder = (FoodsOrderListBean) msg.obj;
				// Type 2 sends the agree-or-refuse request with type 4.
				deleteOrder(tempOrder, 2);
			}
			break;
		// 联系客户
		case 8022:
			String kehuphone = msg.obj.toString();
			if (!StringUtil.isNullOrEmpty(kehuphone)) {
				tempOrder = (FoodsOrderListBean) msg.obj;
				showKeHuDialog(tempOrder.getPhone());
			}
			break;
		// 联系商家
		case 8023:
			String shopphone = msg.obj.toString();
			if (!StringUtil.isNullOrEmpty(shopphone)) {
				tempOrder = (FoodsOrderListBean) msg.obj;
				showShopDialog(tempOrder.getShop_phone());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * For type 2 the id is written again as a String, replacing the raw id put first; any other
	 * type sends orderType 1 to the rob-order URL. Both requests use tag 0, so the list branches
	 * that check arg1 == 55 ignore their replies.
	 */
	public void deleteOrder(FoodsOrderListBean order, int type) {
		UserBean user = new UserDBUtils(context).getDbUserData();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", order.getId());
		map.put("succ_code", 7117);
		map.put("fail_code", 7118);
		if (type == 2) {
			map.put("id", order.getId() + "");
			map.put("type", "4");
			map.put("senderId", user.getId() + "");
			ConsoleApi.consoleProt(handler, context,
					0, map, null,
					URLS.FOOD_SHOP_ORDER_AGREE_OR_REFUSE);
		} else {
			map.put("senderId", user.getId() + "");
			map.put("orderType", "1");
			ConsoleApi.consoleProt(handler, context,
					0, map, null,
					URLS.QIANG_GOODS_ORDER);
		}
	}
	/**
	 * The order from the last row action handled in handleMsg.
	 */
	FoodsOrderListBean tempOrder;
	
	//联系商家
		public void showShopDialog(final String phone) {
			final AlertDialog dlg = new AlertDialog.Builder(context).create();
			// The window's content is set after show(), so the dialog shows the custom layout
			// instead of the builder's default content.
			dlg.show();
			Window window = dlg.getWindow();
			window.setContentView(R.layout.dialog_delete_order);
			TextView tv_title = (TextView) window
					.findViewById(R.id.tv_title);
			tv_title.setText("亲，确定联系商家么？");

			Button left = (Button) window.findViewById(R.id.btn_left);// 左边按钮
			Button right = (Button) window.findViewById(R.id.btn_right);// 右边按钮
			left.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dlg.dismiss();
				}
			});
			// 拨打电话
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
		
		//联系客户
		public void showKeHuDialog(final String phone) {
			// Same as showShopDialog, with a customer-facing title; handleMsg passes the order's
			// getPhone() value.
			final AlertDialog dlg = new AlertDialog.Builder(context).create();
			dlg.show();
			Window window = dlg.getWindow();
			window.setContentView(R.layout.dialog_delete_order);
			TextView tv_title = (TextView) window
					.findViewById(R.id.tv_title);
			tv_title.setText("亲，确定联系客户么？");

			Button left = (Button) window.findViewById(R.id.btn_left);// 左边按钮
			Button right = (Button) window.findViewById(R.id.btn_right);// 右边按钮
			left.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dlg.dismiss();
				}
			});
			// 拨打电话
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
    
    /*
     * 取消订单 确认收货
     */
    public void showDialog(final String id, final String type) {
        final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_delete_order);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        // For any other type string the title keeps the text from the layout.
        if ("取消订单".equals(type)) {
            tv_title.setText("确定要取消该订单吗？");
        } else if ("确认收货".equals(type)) {
            tv_title.setText("确认收货？");
        }

        Button left = (Button) window.findViewById(R.id.btn_left);// 左边按钮
        Button right = (Button) window.findViewById(R.id.btn_right);// 右边按钮
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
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
