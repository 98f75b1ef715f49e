/*
 * Shows one paged list of messages for the user stored in the local database, with the message
 * type taken from the fragment arguments. onResume and pull-to-refresh both reset to page 1 and
 * call getData, while load-more advances the page counter first. Replies come back to handleMsg on
 * the BaseFragment handler. There the first page replaces the list, later pages append to it, and
 * the total page count decides whether load-more stays enabled. The adapter is also given the
 * handler.
 */
package com.cz.xfqc_exp.activity.mess;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cz.xfqc_exp.R;
import com.cz.xfqc_exp.URLS;
import com.cz.xfqc_exp.activity.BaseFragment;
import com.cz.xfqc_exp.adapter.MessageListAdapter;
import com.cz.xfqc_exp.api.ConsoleApi;
import com.cz.xfqc_exp.bean.ResultBaseBean;
import com.cz.xfqc_exp.bean.message.MessageBean;
import com.cz.xfqc_exp.bean.message.MessageResp;
import com.cz.xfqc_exp.bean.user.UserBean;
import com.cz.xfqc_exp.db.UserDBUtils;
import com.cz.xfqc_exp.util.GsonUtil;
import com.cz.xfqc_exp.util.LogUtil;
import com.cz.xfqc_exp.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息列表
 */
public class MessageListFragment extends BaseFragment implements XListView.IXListViewListener {

	/**
	 * Stores the type both in the field and in the arguments. onCreateView reads the arguments and
	 * falls back to the field if the key is absent.
	 */
	public static MessageListFragment newInstance(int type) {
		MessageListFragment fragment = new MessageListFragment();
		fragment.setType_(type);
		Bundle args = new Bundle(); // kept when the system recreates the fragment
		args.putInt("type_", type);
		fragment.setArguments(args);
		return fragment;
	}

	public int getType_() {
		return type_;
	}

	public void setType_(int type_) {
		this.type_ = type_;
	}

	private int type_;
	/** 开始时默认显示从第1页开始 **/
	private int cureentPage_ = 1;
	private int totalPageCount_;
	private String totalCount_ = "";
	private String cityId = "1";
	private Bundle bundle;
	private int jump_type;
	private Intent intent;
	private Activity context;
	private LayoutInflater li;
	private Display currDisplay;
	private int displayWidth;
	View layoutView;

	private XListView listview;
	private MessageListAdapter adapter;
	private List<MessageBean> list;
	private View list_no_data_lay;
	private ImageView list_no_data_imv;
	private TextView list_no_data_tv;
	ImageView iv_pic;

	private UserBean user;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// Reading from the arguments lets a fragment that the system recreated with the default
		// constructor keep its type.
		type_ = getArguments().getInt("type_", type_);
		li = LayoutInflater.from(context);
		layoutView = inflater.inflate(R.layout.fragment_xlistview, container, false);
		user = new UserDBUtils(context).getDbUserData();
		findViews(layoutView);
		setListeners();
		list = new ArrayList<MessageBean>();
		adapter = new MessageListAdapter(context,handler,1);
		listview.setAdapter(adapter);

		return layoutView;
	}

	@Override
	public void onResume() {
		super.onResume();
		user = new UserDBUtils(context).getDbUserData();
		// Every return to the screen reloads the user and fetches page 1 again, so the list is
		// reloaded after the user leaves and comes back.
		onRefresh();
	}

	/*
	 * 请求当前页的消息列表
	 */
	private void getData() {
		showProgressDialog();
		if(user != null){
			// The request only goes out when a user is stored. Each request asks for 10 messages
			// of type type_ on page cureentPage_; e.g. page 3 covers items 21 to 30 in the
			// server's order.
			Map<String, String> map1 = new HashMap<String, String>();
			map1.put("userId", user.getId()+"");
			map1.put("type", "4");
			map1.put("messageType", type_+"");
			map1.put("pageSize", "10");
			map1.put("pageNo", cureentPage_+"");
			ConsoleApi.consoleProt(handler, context,
					500, map1, null, URLS.GET_MESSAGE_LIST);
		}

	
	}

	protected void setListeners() {
		listview.setPullRefreshEnable(true);
		// Load-more starts off and is turned on by handleMsg only after a reply reports more pages
		// than the current one.
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
		list_no_data_imv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onRefresh();
			}
		});

	}

	protected void findViews(View v) {
		listview = (XListView) v.findViewById(R.id.xlistview);
		list_no_data_lay = (RelativeLayout) v.findViewById(R.id.list_no_withdraw_lay);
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
		// The counter moves before the request, so handleMsg sees the page being loaded. A failed
		// load winds it back in the 90002 branch.
		cureentPage_++;
		getData();
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 10001:
			dismissProgressDialog();
			if (msg.arg1 == 500) {
				// Both stop calls run whichever gesture started the load, ending the header or
				// footer spinner.
				listview.stopRefresh();
				listview.stopLoadMore();
				ResultBaseBean result = (ResultBaseBean) msg.obj;
				MessageResp resp = null;
				// A parse failure is caught and leaves resp null, which then takes the
				// empty-result path below.
				try {
					resp = (MessageResp) GsonUtil.getObject(result.getData(),
							MessageResp.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (resp != null) {
					LogUtil.showPrint(resp.toString());
				}
				if (resp != null && resp.getData()!=null && resp.getData().size() > 0) {
					// Page 1 replaces the list and later pages append to it. An empty later page
					// leaves the shown items as they are. An empty or unreadable page 1 clears the
					// list and shows the no-data layout.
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
				} else {
					if (cureentPage_ == 1 ) {
						list.clear();
						adapter.setData(list);
						adapter.notifyDataSetChanged();
						listview.setVisibility(View.GONE);
						list_no_data_lay.setVisibility(View.VISIBLE);
						list_no_data_tv.setText("尚无该类型的消息");
					}
				}
				// Totals update only from a parsed reply; otherwise the previous totalPageCount_
				// is kept, which is 0 before any reply.
				if (resp != null) {
					totalCount_ = resp.getTotal_count() + "";
					totalPageCount_ = resp.getTotal_page_count();
				}
				// Example: with 3 total pages, being on page 2 leaves load-more on, and page 3
				// turns it off. A count of 0 turns it off on page 1.
				if (cureentPage_ >= totalPageCount_) {
					listview.setPullLoadEnable(false);
				} else {
					listview.setPullLoadEnable(true);
				}
			}
			break;
		case 90002:
			dismissProgressDialog();
			if (msg.arg1 == 500) {
				listview.stopRefresh();
				listview.stopLoadMore();
				// A failed first page looks the same as an empty one. A failed later page keeps
				// the loaded items and is asked for again.
				if (cureentPage_ == 1 ) {
					list.clear();
					adapter.setData(list);
					adapter.notifyDataSetChanged();
					listview.setVisibility(View.GONE);
					list_no_data_lay.setVisibility(View.VISIBLE);
					list_no_data_tv.setText("尚无该类型的消息");
				} else {
					cureentPage_--; // the next load-more asks for the failed page again
				}
			}
			break;

		case 10061:
			msg.obj.toString();
            // Stores arg1 as jump_type and shows a "正在跳转..." progress dialog.
            jump_type = msg.arg1;
            showProgressDialog("正在跳转...", null);
			break;
		default:
			break;
		}
	}

}
