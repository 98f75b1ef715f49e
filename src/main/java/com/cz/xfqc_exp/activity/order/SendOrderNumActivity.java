/*
 * Shows a paged list of delivery counts for the stored sender, with a header showing overall and
 * today's goods and takeout order counts. Pulling to refresh and loading more set cureentPage_ and
 * call getData, which sends the request tagged 56 for that page. The reply arrives in handleMsg,
 * which replaces or extends list_peisong, updates the header and enables load-more only while
 * pages remain. cureentPage_ is changed before each request and read again when its reply arrives.
 */
package com.cz.xfqc_exp.activity.order;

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
import com.cz.xfqc_exp.adapter.PeiSongAdapter;
import com.cz.xfqc_exp.api.ConsoleApi;
import com.cz.xfqc_exp.bean.PeiSongBean;
import com.cz.xfqc_exp.bean.PeiSongBeanResp;
import com.cz.xfqc_exp.bean.ResultBaseBean;
import com.cz.xfqc_exp.bean.user.UserBean;
import com.cz.xfqc_exp.db.UserDBUtils;
import com.cz.xfqc_exp.util.DateUtil;
import com.cz.xfqc_exp.util.GsonUtil;
import com.cz.xfqc_exp.widget.MyTitleView;
import com.cz.xfqc_exp.widget.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendOrderNumActivity extends BaseActivity implements View.OnClickListener, MyTitleView.LeftBtnListener,XListView.IXListViewListener {

	private MyTitleView mMyTitleView;
	private Context mContext;
	DisplayImageOptions options;
	private XListView listview;
	private LayoutInflater li ;
	View headerView;
	/**
	 * 1-based page number sent as pageNo. onRefresh resets it to 1, onLoadMore increments it, and
	 * handleMsg steps it back when a later page's request comes back as 90002.
	 */
	private int cureentPage_ = 1;
	private View list_no_data_lay;
	private ImageView list_no_data_imv;
	private TextView list_no_data_tv;
	private String totalCount_ ="";
	/**
	 * Page count from the last reply; load-more stays enabled only while cureentPage_ is below it.
	 */
	private int totalPageCount_;
	private List<PeiSongBean> list_peisong;
	private PeiSongAdapter peisongadapter;
	private String type;
	UserBean user;
	private TextView tv_zong_good_danliang,tv_zong_takeout_danliang,
	tv_danliang,tv_takeout_danliang;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendnumber);
		li = LayoutInflater.from(this);
		mContext = this;
		// Read once here. If no user is stored, getData sends nothing, so the list and header keep
		// their layout defaults.
		user = new UserDBUtils(mContext).getDbUserData();
		type = getIntent().getStringExtra("type");
		findViews();
		setListeners();
		// Created after findViews and before onResume, which sends the first request.
		list_peisong  = new ArrayList<PeiSongBean>();
		peisongadapter = new PeiSongAdapter(mContext);
		listview.setAdapter(peisongadapter);
	}
	@Override
	protected void onResume() {
		
		super.onResume();
		// Runs on every return to the screen and reloads from page 1, so the header totals are
		// refreshed each time and no page is appended twice.
		onRefresh();
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// The request carries senderId, the page and a fixed page size of 10. 56 is the tag that
		// handleMsg checks in msg.arg1.
		if(user!=null){
			Map<String, String> map = new HashMap<String, String>();
			map.put("senderId", user.getId()+"");
			map.put("pageNo",  cureentPage_+"");
			map.put("pageSize",  "10");
			ConsoleApi.consoleProt(handler, mContext, 56, map, null, URLS.PEISONG_NUM);
			showProgressDialog();
		}
	}

	/**
	 * Fills today's counts from the first row only when its time is longer than ten characters and
	 * those first ten characters equal DateUtil.getCurrentDate(); otherwise the today fields keep
	 * their earlier text. It expects a non-empty list, and handleMsg calls it only after rows were
	 * added.
	 */
	public void setData(List<PeiSongBean> data){
		if(data!=null&&data.get(0)!=null&&data.get(0).getTime()!=null
				&&data.get(0).getTime().length()>10&&DateUtil.getCurrentDate().equals(
						data.get(0).getTime().substring(0,10))){
			tv_danliang.setText("商品:"+data.get(0).getGood_order_num()+"单");
		tv_takeout_danliang.setText("外卖:"+data.get(0).getFood_order_num()+"单");
		}
	}
	
	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 10001:
			dismissProgressDialog();
			if(msg.arg1==56){//配送量列表
				listview.stopRefresh();
				listview.stopLoadMore();
				ResultBaseBean result = (ResultBaseBean) msg.obj;
				// The desc field holds the overall counts and data holds the page, so the header
				// totals update on every reply, including one with an empty page.
				PeiSongBean peiSongBean = (PeiSongBean)GsonUtil.getObject( result.getDesc(), PeiSongBean.class);
				tv_zong_good_danliang.setText("商品:"+peiSongBean.getGood_order_num()+"单");
				tv_zong_takeout_danliang.setText("外卖:"+peiSongBean.getFood_order_num()+"单");
				PeiSongBeanResp resp_ = (PeiSongBeanResp)GsonUtil.getObject( result.getData(), PeiSongBeanResp.class);
				if(resp_.getData()==null||resp_.getData().size()==0){
					// An empty page after the first leaves the loaded rows and the list untouched; an
					// empty first page drops the rows shown before.
					if(cureentPage_==1){
						list_peisong.clear();
						peisongadapter.setData(list_peisong);
						peisongadapter.notifyDataSetChanged();
						list_no_data_lay.setVisibility(View.VISIBLE);
						list_no_data_tv.setText("尚无配送记录");
					}
				}else{
					// Page 1 replaces the rows and later pages append to them. For example, pages
					// 1 and 2 of 10 rows each leave 20 rows.
					if(cureentPage_==1&&resp_.getData().size()>0){
						list_peisong.clear();
						list_peisong.addAll(resp_.getData());
					}
					if(cureentPage_>1&&resp_.getData().size()>0){
						list_peisong.addAll(resp_.getData());
					}
					peisongadapter.setData(list_peisong);
					peisongadapter.notifyDataSetChanged();
					listview.setVisibility(View.VISIBLE);
					list_no_data_lay.setVisibility(View.GONE);
					setData(list_peisong);
				}
				totalCount_ = resp_.getTotal_count()+"";
				totalPageCount_ = resp_.getTotal_page_count();
				// For example, page 2 with 2 pages in total turns load-more off, and page 1 of 3
				// keeps it on. A reported total of 0 also turns it off.
				if (cureentPage_ >= totalPageCount_) {
					listview.setPullLoadEnable(false);
				}
				else
				{
					listview.setPullLoadEnable(true);
				}
			}
			break;
		case 90002:
			dismissProgressDialog();
			if(msg.arg1==56){//配送量列表
				listview.stopRefresh();
				listview.stopLoadMore();
				// Only a first-page request clears the list. A failed load-more keeps the rows
				// already shown, and the next load-more asks for that page again.
				if(cureentPage_==1){
					list_peisong.clear();
					peisongadapter.setData(list_peisong);
					peisongadapter.notifyDataSetChanged();
					list_no_data_lay.setVisibility(View.VISIBLE);
					list_no_data_tv.setText("尚无配送记录");
				}else{
					cureentPage_--;
				}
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
		mMyTitleView.setTitle("配送量统计");
		mMyTitleView.setLeftBackGround(R.drawable.back_left2);
		listview = (XListView) findViewById(R.id.lv_my_withdraw);
		list_no_data_lay = (RelativeLayout) findViewById(R.id.list_no_withdraw_lay);
		list_no_data_imv = (ImageView) list_no_data_lay.findViewById(R.id.list_no_data_imv);
		list_no_data_tv = (TextView) list_no_data_lay.findViewById(R.id.list_no_data_tv);
		headerView = li.inflate(R.layout.item_send_num, null); 
		// Added in findViews, before onCreate sets the adapter, which older ListView versions
		// require.
		listview.addHeaderView(headerView);
		mMyTitleView.setLeftBtnListener(this);
		tv_zong_good_danliang = (TextView) headerView.findViewById(R.id.tv_zong_good_danliang);
		tv_zong_takeout_danliang = (TextView) headerView.findViewById(R.id.tv_zong_takeout_danliang);
		tv_danliang = (TextView) headerView.findViewById(R.id.tv_good_danliang);
		tv_takeout_danliang = (TextView) headerView.findViewById(R.id.tv_takeout_danliang);
		
	}
	

	@Override
	protected void setListeners() {
		// Load-more starts off and is turned on by handleMsg once a reply reports more pages.
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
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
		// Resetting to page 1 makes the reply replace the list instead of appending to it.
		cureentPage_=1;
		getData();
	}

	@Override
	public void onLoadMore() {
		// Advanced before the request so that the reply is treated as an append; handleMsg undoes
		// it on 90002.
		cureentPage_++;
		getData();
	}




}
