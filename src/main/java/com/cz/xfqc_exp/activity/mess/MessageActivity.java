/*
 * Hosts two message lists in a ViewPager, one MessageListFragment built with type 1 and one with
 * type 2, with two TopView tabs above them. Swipes reach setOnPageSelect through the
 * TabPageIndicator listener. Tab taps call it and also move the pager, so the checked tab follows
 * the page shown. The title bar's back button finishes the activity through onLeftBtnClick.
 */
package com.cz.xfqc_exp.activity.mess;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cz.xfqc_exp.R;
import com.cz.xfqc_exp.activity.BaseActivity;
import com.cz.xfqc_exp.util.LogUtil;
import com.cz.xfqc_exp.widget.MyTitleView;
import com.cz.xfqc_exp.widget.TopView;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * 消息列表
 */
public class MessageActivity extends BaseActivity implements MyTitleView.LeftBtnListener,
		View.OnClickListener {
	private MyTitleView mMyTitleView;
	ViewPager viewpager;
	private ArrayList<Fragment> fragmentList;
	TabPageIndicator indicator;
	Fragment frag0;
	Fragment frag1;
	private TopView ll_no;
	private TopView ll_yes;
	private int item_type;
	Context context;
	private int position;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_my_wuye_repairs_list);
		context = MessageActivity.this;
		item_type = getIntent().getIntExtra("item_type", 1);
		// findViews must run before setListeners and before the pager setup, since both use the
		// views it looks up.
		findViews();
		setListeners();
		fragmentList = new ArrayList<Fragment>();
		frag0 = MessageListFragment.newInstance(1);
		frag1 = MessageListFragment.newInstance(2);
		fragmentList.add(frag0);
		fragmentList.add(frag1);
		viewpager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		// With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
		// rebuild either list.
		viewpager.setOffscreenPageLimit(2);
		indicator.setViewPager(viewpager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				setOnPageSelect(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Sets the initial tab state directly, because the page listener is only called on later
		// page changes.
		setOnPageSelect(0);
		viewpager.setCurrentItem(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returns the same fragment instances it was given, in list order, so page 0 is the type 1
	 * list and page 1 is the type 2 list.
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		ArrayList<Fragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> li) {
			super(fm);
			list = li;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int arg0) {
			LogUtil.showPrint("getItem:" + arg0);
			return list.get(arg0);
		}
	}

	/**
	 * Page 0 matches ll_no (labelled 平台消息) and page 1 matches ll_yes (系统消息). Any other index
	 * leaves both tabs unchanged.
	 */
	public void setOnPageSelect(int item) {
		switch (item) {
		case 0:
			ll_no.setChecked(true);
			ll_yes.setChecked(false);
			break;
		case 1:
			ll_no.setChecked(false);
			ll_yes.setChecked(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_no:
			setOnPageSelect(0);
			viewpager.setCurrentItem(0);
			break;
		case R.id.ll_yes:
			setOnPageSelect(1);
			viewpager.setCurrentItem(1);
			break;
		}
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {

		}
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_groupbuytitle);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("消息中心");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setLeftBackGround(R.drawable.back_left2);

		viewpager = (ViewPager) findViewById(R.id.pvr_groupbuy_user_pager);
		ll_no = (TopView) findViewById(R.id.ll_no);
		ll_yes = (TopView) findViewById(R.id.ll_yes);
		ll_yes.setText("系统消息");
		ll_no.setText("平台消息");
		indicator = (TabPageIndicator) findViewById(R.id.tb_groupindicator);
	}

	@Override
	protected void setListeners() {
		ll_no.setOnClickListener(this);
		ll_yes.setOnClickListener(this);
	}

	@Override
	public void onLeftBtnClick() {
		this.finish();
	}
}
