/*
 * Shows the stored user's balance in a list header and pages through that user's balance history
 * from the server, ten records per page. onRefresh and onLoadMore set cureentPage_ and call
 * getData, which sends the request with code 20 and shows a progress dialog. handleMsg then
 * replaces or extends list_moneyhistory depending on the page, and turns pull-to-load on or off
 * from the page count in the reply. onResume calls onRefresh, so the first page is fetched on each
 * return to the screen.
 */
package com.cz.xfqc_exp.activity.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cz.xfqc_exp.R;
import com.cz.xfqc_exp.URLS;
import com.cz.xfqc_exp.activity.BaseActivity;
import com.cz.xfqc_exp.adapter.MoneyHistoryAdapter;
import com.cz.xfqc_exp.api.ConsoleApi;
import com.cz.xfqc_exp.bean.MoneyHistoryBeanResp;
import com.cz.xfqc_exp.bean.MonyHistoryBean;
import com.cz.xfqc_exp.bean.ResultBaseBean;
import com.cz.xfqc_exp.bean.user.UserBean;
import com.cz.xfqc_exp.db.UserDBUtils;
import com.cz.xfqc_exp.util.GsonUtil;
import com.cz.xfqc_exp.widget.MyTitleView;
import com.cz.xfqc_exp.widget.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人余额
 */
public class AcountBalanceActivity extends BaseActivity implements
		View.OnClickListener, MyTitleView.LeftBtnListener, XListView.IXListViewListener {

	private MyTitleView mMyTitleView;
	private Context mContext;

	private TextView tv_balance;

	DisplayImageOptions options;
	/**
	 * The backing list handed to the adapter: page 1 replaces its contents and later pages append
	 * to it.
	 */
	private List<MonyHistoryBean> list_moneyhistory;
	private XListView listview;
	private MoneyHistoryAdapter moneyhistoryadapter;
	private LayoutInflater li;
	private View list_no_data_lay;
	private ImageView list_no_data_imv;
	private TextView list_no_data_tv;
	UserBean user;
	/**
	 * The 1-based page last requested. handleMsg reads its value when the reply arrives to decide
	 * between replacing and appending.
	 */
	private int cureentPage_ = 1;
	/**
	 * The page count from the last reply; pull-to-load stays on only while cureentPage_ is below
	 * it.
	 */
	private int totalPageCount_;
	private String totalCount_ = "";

	private String type;
	View headerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_new_balance);
		li = LayoutInflater.from(this);
		mContext = this;
		UserDBUtils userDBUtils = new UserDBUtils(mContext);
		// getData, first reached through onResume, reads user.getId(), so the user must be loaded
		// here.
		user = userDBUtils.getDbUserData();
		type = getIntent().getStringExtra("type");
		findViews();
		setListeners();
		// The list and adapter are created after findViews, so the header view is already added
		// when setAdapter runs.
		list_moneyhistory = new ArrayList<MonyHistoryBean>();
		moneyhistoryadapter = new MoneyHistoryAdapter(
				AcountBalanceActivity.this);
		listview.setAdapter(moneyhistoryadapter);
		setData();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Starts again from page 1, which replaces the list: a later page would be appended twice.
		onRefresh();
	}

	private void getData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", user.getId() + "");
		params.put("type", 3 + "");
		params.put("pageNo", cureentPage_ + "");
		// The page size is fixed at 10; when to stop loading depends on the page count the server
		// reports.
		params.put("pageSize", "10");
		ConsoleApi.consoleProt(handler, mContext, 20, params,
				null, URLS.MONEY_HISTORY);

		showProgressDialog();
	}

	/**
	 * Shows the balance from the stored user record; nothing here fetches it from the server.
	 */
	public void setData() {
		UserDBUtils userDBUtils = new UserDBUtils(this);
		user = userDBUtils.getDbUserData();
		if (user != null) {
			tv_balance.setText("￥" + user.getBalance());

		}
	}

	@Override
	protected void handleMsg(Message msg) {
		ResultBaseBean resultBase;
		switch (msg.what) {
		case 10001:
			// The dialog is dismissed for every reply in this branch, before the request code is
			// checked.
			dismissProgressDialog();
			switch (msg.arg1) {
			case 20:
				// Both spinners are stopped because the reply can answer either a pull-refresh or
				// a load-more.
				listview.stopRefresh();
				listview.stopLoadMore();
				resultBase = (ResultBaseBean) msg.obj;
				MoneyHistoryBeanResp resp_ = (MoneyHistoryBeanResp) GsonUtil.getObject(resultBase.getData(), MoneyHistoryBeanResp.class);
				// An empty result shows the no-data view only on page 1; an empty later page
				// leaves the list as it was.
				if (resp_.getData() == null || resp_.getData().size() == 0) {
					if (cureentPage_ == 1) {
						list_no_data_lay.setVisibility(View.VISIBLE);
						list_no_data_tv.setText("尚无余额记录");
					}
				} else {
					// Page 1 replaces the list and later pages append to it. For example, after
					// pages 1 and 2 with ten records each, the list holds 20 items.
					if (cureentPage_ == 1 && resp_.getData().size() > 0) {
						list_moneyhistory.clear();
						list_moneyhistory.addAll(resp_.getData());
						moneyhistoryadapter.setData(list_moneyhistory);
						moneyhistoryadapter.notifyDataSetChanged();
					}
					if (cureentPage_ > 1 && resp_.getData().size() > 0) {
						list_moneyhistory.addAll(resp_.getData());
						moneyhistoryadapter.setData(list_moneyhistory);
						moneyhistoryadapter.notifyDataSetChanged();
					}
					listview.setVisibility(View.VISIBLE);
					list_no_data_lay.setVisibility(View.GONE);
				}

				totalCount_ = resp_.getTotal_count()+"";
				totalPageCount_ = resp_.getTotal_page_count();
				// With 3 pages, pages 1 and 2 keep load-more on and page 3 turns it off. A page
				// count of 0 turns it off already on page 1.
				if (cureentPage_ >= totalPageCount_) {
					listview.setPullLoadEnable(false);
				} else {
					listview.setPullLoadEnable(true);
				}
				break;
			default:
				break;
			}
			break;
		case 90002:
			dismissProgressDialog();
			switch (msg.arg1) {
			case 20:
				listview.stopRefresh();
				listview.stopLoadMore();
				// In this branch a page-1 request empties the list and shows the no-data view.
				if (cureentPage_ == 1) {
					list_moneyhistory.clear();
					moneyhistoryadapter.setData(list_moneyhistory);
					moneyhistoryadapter.notifyDataSetChanged();
					list_no_data_lay.setVisibility(View.VISIBLE);
					list_no_data_tv.setText("尚无余额记录");
				} else {
					cureentPage_--; // the next load-more asks for the failed page again
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("账户余额");

		listview = (XListView) findViewById(R.id.lv_my_withdraw);
		list_no_data_lay = (RelativeLayout) findViewById(R.id.list_no_withdraw_lay);
		list_no_data_imv = (ImageView) list_no_data_lay
				.findViewById(R.id.list_no_data_imv);
		list_no_data_tv = (TextView) list_no_data_lay
				.findViewById(R.id.list_no_data_tv);

		// The header holds the balance TextView that setData fills, so setData depends on this
		// inflation having run.
		headerView = li.inflate(R.layout.item_account_balance_header, null);
		listview.addHeaderView(headerView);

		mMyTitleView.setLeftBackGround(R.drawable.back_left2);
		mMyTitleView.setLeftBtnListener(this);
		tv_balance = (TextView) headerView.findViewById(R.id.tv_balancel);

	}

	@Override
	protected void setListeners() {
		listview.setPullRefreshEnable(true);
		// Load-more starts off and is enabled only by a reply that reports more pages.
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}

	@Override
	public void onRefresh() {
		cureentPage_ = 1;
		getData();
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before getData, so the request asks for the next page; the 90002
		// branch in handleMsg steps it back.
		cureentPage_ = cureentPage_ + 1;
		getData();
	}

}
