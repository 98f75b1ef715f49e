/*
 * Shows the logged-in user's food orders in a paged pull-to-refresh list and lets the user grab an
 * order or dial a shop or customer. onRefresh and onLoadMore set cureentPage_ and call getData,
 * which sends a request tagged 51 with the fragment's handler as callback. handleMsg reads that
 * reply and either replaces the rows (page 1) or appends them (later pages), then enables
 * load-more only while pages remain. Messages 8024, 8028 and 8029 on the same handler start a grab
 * request tagged 53 or open a confirmation dialog, and any grab reply reloads from page 1.
 * cureentPage_ is shared between request and reply, so its value when the reply arrives decides
 * how rows are merged.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cz.xfqc_exp.R;
import com.cz.xfqc_exp.URLS;
import com.cz.xfqc_exp.activity.BaseFragment;
import com.cz.xfqc_exp.adapter.FoodOrderListAdapter;
import com.cz.xfqc_exp.api.ConsoleApi;
import com.cz.xfqc_exp.bean.FoodsOrderListBean;
import com.cz.xfqc_exp.bean.FoodsOrderListBeanResp;
import com.cz.xfqc_exp.bean.GoodsOrderListBean;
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

public class QiangFoodOrderListFragment extends BaseFragment implements XListView.IXListViewListener {

    private Context context;
    private View layoutView;
    private FoodOrderListAdapter adapter;
    /**
     * Every row loaded so far across all pages. It is created in onCreateView, which is why
     * onResume also checks it for null.
     */
    private List<FoodsOrderListBean> list;

    private XListView listview;

    private View list_no_data_lay;
    private ImageView list_no_data_imv;
    private TextView list_no_data_tv;
    /**
     * Only read and written through getOrders and setOrders; the list display uses list instead.
     */
    private List<GoodsOrderListBean> orders;

    /**
     * Loaded in onCreateView and reloaded in onResume; its id is sent as senderId when an order is
     * grabbed.
     */
    private UserBean user;

    // 请求的当前页面
    private int cureentPage_ = 1;

    /**
     * String form of the total count from the latest list reply.
     */
    private String totalCount_ = "";

    //分页总页数
    private int totalPageCount_;

    /**
     * Handed to the adapter in onCreateView, so it must be set before the view is created, as
     * newInstance does.
     */
    private int type_;

    String shipfee;

    /**
     * Order whose shop or customer phone dialog was opened most recently; case 8024 uses a local
     * of the same name that shadows it.
     */
    FoodsOrderListBean tempOrder;

    /**
     * Sets type_ before the fragment is attached, so onCreateView can pass it to the adapter.
     */
    public static QiangFoodOrderListFragment newInstance(int type, Map<String, String> map) {
        QiangFoodOrderListFragment fragment = new QiangFoodOrderListFragment();
        fragment.setType_(type);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public List<GoodsOrderListBean> getOrders() {
        return orders;
    }

    public void setOrders(List<GoodsOrderListBean> orders) {
        this.orders = orders;
    }

    public int getType_() {
        return type_;
    }

    public void setType_(int type_) {
        this.type_ = type_;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // list and adapter are built here, so handleMsg and onResume rely on this having run
        // first. The adapter receives the same handler that handleMsg serves.
        context = getActivity();
        layoutView = inflater.inflate(R.layout.fragment_goodorder, container, false);
        user = new UserDBUtils(context).getDbUserData();
        findViews(layoutView);
        setListeners();
        list = new ArrayList<FoodsOrderListBean>();
        adapter = new FoodOrderListAdapter(context, type_, handler);
        listview.setAdapter(adapter);
        return layoutView;
    }

    /**
     * Each time the fragment becomes visible, paging restarts at page 1. A pager marks its first
     * page visible before the fragment is attached; that page loads in onResume.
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
        // Loads only when visible and nothing is loaded yet, so returning from another screen
        // keeps the current rows and page. When the user is not logged in, the login screen opens
        // instead; on the next resume the list is still empty and the load runs.
        if (getUserVisibleHint()) {
            if (list == null || list.size() == 0) {
                user = new UserDBUtils(context).getDbUserData();
                if (!UserUtil.isLogin(getActivity())) {
                    UserUtil.jumpToLogin(getActivity());
                } else {
                    onRefresh();
                }
            }
        }

    }

    private void getData() {
        // The user is read again from the database on every request; this local shadows the field.
        // The page size is fixed at 10, and request id 51 routes the reply to case 51 of
        // handleMsg.
        UserBean user = new UserDBUtils(getActivity()).getDbUserData();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", user.getId() + "");
        map.put("pageNo", cureentPage_ + "");
        map.put("pageSize", "10");
        ConsoleApi.consoleProt(handler, context, 51, map, null, URLS.GET_FOODS_ORDER_LIST);

        // The progress dialog is dismissed by the 10001 or 90002 branch of handleMsg.
        showProgressDialog();
    }

    private void setListeners() {
        // Load-more starts disabled; handleMsg turns it on once a reply reports more pages.
        listview.setPullRefreshEnable(true);
        listview.setPullLoadEnable(false);

        listview.setXListViewListener(this);

        // 刷新数据
        list_no_data_imv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the empty-state image reloads from page 1.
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
        // Resetting to page 1 makes the reply replace the rows instead of appending to them.
        cureentPage_ = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request is sent, so the reply handler sees the new page
        // number and appends.
        cureentPage_++;
        getData();
    }

    @Override
    protected void handleMsg(Message msg) {
        // Outer code 10001 carries a successful reply and 90002 a failed one; arg1 holds the
        // request id, 51 for the list and 53 for a grab.
        switch (msg.what) {
            case 10001:

                dismissProgressDialog();

                switch (msg.arg1) {
                    case 51:
                        // Both are stopped because the reply may answer either a pull-down refresh
                        // or a load-more.
                        listview.stopRefresh();
                        listview.stopLoadMore();
                        final ResultBaseBean result = (ResultBaseBean) msg.obj;
                        FoodsOrderListBeanResp resp = (FoodsOrderListBeanResp) GsonUtil.getObject(result.getData
                                (), FoodsOrderListBeanResp.class);

                        // An empty later page leaves the loaded rows as they are; an empty first
                        // page hides the list and shows the empty-state view.
                        if (resp.getData() == null || resp.getData().size() == 0) {
                            if (cureentPage_ == 1) {
                                listview.setVisibility(View.GONE);
                                list_no_data_lay.setVisibility(View.VISIBLE);
                                list_no_data_tv.setText("尚无该类型的订单");
                            }
                        } else {
                            // Page 1 replaces the contents and later pages append, so two full
                            // pages of 10 give 20 rows.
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
                        // With total_page_count 3, pages 1 and 2 enable load-more and page 3
                        // disables it. A total of 0 also disables it, since 1 >= 0.
                        if (cureentPage_ >= totalPageCount_) {
                            listview.setPullLoadEnable(false);
                        } else {
                            listview.setPullLoadEnable(true);
                        }
                        break;

                    // After a successful grab the list reloads from page 1, so it reflects the
                    // server's state.
                    case 53:
                        showToastMsg("抢单成功！");
                        onRefresh();
                        break;
                }
                break;
            case 90002:
                dismissProgressDialog();
                if (msg.arg1 == 51) {
                    listview.stopRefresh();
                    listview.stopLoadMore();
                    // A failed first page clears the rows and shows the empty state. A failed
                    // later page keeps the rows already loaded, and the next load-more asks for it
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
                } else if (msg.arg1 == 53) {
                    // A failed grab shows the message carried in msg.obj, then also reloads from
                    // page 1.
                    showToastMsg(msg.obj.toString());
                    onRefresh();
                }
                break;
            // Shows a message if one came with it and reloads; 10051 below only shows its message
            // and closes the progress dialog, without reloading.
            case 10050:
                if (msg.obj != null) {
                    showToastMsg(msg.obj.toString());
                }
                onRefresh();
                break;
            case 10051:
                showToastMsg(msg.obj.toString());
                dismissProgressDialog();
                break;
            // Builds a grab request with the current user as senderId and orderType "2". Tag 53
            // sends its reply to the 53 branches above.
            case 8024://抢单
                FoodsOrderListBean tempOrder = (FoodsOrderListBean) msg.obj;

                if (tempOrder != null) {
                    showProgressDialog();
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("senderId", user.getId() + "");
                    map.put("id", tempOrder.getId() + "");
                    map.put("orderType", "2");
                    ConsoleApi.consoleProt(handler, context, 53, map, null, URLS.ROB_FOODS_ORDER_LIST);
                }

                break;
            case 8028:
                // The string form of msg.obj must be non-empty before the order is kept in
                // tempOrder and the shop's phone confirmation opens.
                String shopphone = msg.obj.toString();
                if (!StringUtil.isNullOrEmpty(shopphone)) {
                    this.tempOrder = (FoodsOrderListBean) msg.obj;
                    showShopDialog(this.tempOrder.getShop_phone());
                }
                break;
            case 8029:
                // Same check as 8028, but the dialog offers the customer's phone.
                String kehuphone = msg.obj.toString();
                if (!StringUtil.isNullOrEmpty(kehuphone)) {
                    this.tempOrder = (FoodsOrderListBean) msg.obj;
                    showKeHuDialog(this.tempOrder.getPhone());
                }
                break;
        }
    }

    /**
     * The dialog is shown before its window content is replaced, so the buttons are looked up
     * afterwards. The left button only closes it; the right one opens the dialer with the number
     * filled in through ACTION_DIAL, which does not place the call itself.
     */
    public void showShopDialog(final String phone) {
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
                Uri uri = Uri.parse("tel:" + phone);
                Intent intentPhone = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intentPhone);
                dlg.dismiss();
            }
        });
    }

    /**
     * Works the same as showShopDialog, with a different title for calling the customer.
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
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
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

    /**
     * Picks the title from the type string; any other string leaves the layout's own title text.
     * Both buttons close the dialog.
     */
    public void showDialog(final String id, final String type) {
        final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_delete_order);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        if ("取消订单".equals(type)) {
            tv_title.setText("确定要取消该订单吗？");
        } else if ("确认收货".equals(type)) {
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
                if ("取消订单".equals(type)) {

                } else if ("确认收货".equals(type)) {

                }
                dlg.dismiss();
            }
        });
    }
}
