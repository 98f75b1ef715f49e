/*
 * Hosts two order tabs, goods orders and food orders, in a ViewPager driven by a TabPageIndicator,
 * with two title texts in MyTitleViewTop acting as a second tab switcher. The intent extra "type"
 * picks the starting tab. Pager swipes and title taps both go through setOnPageSelect, which sets
 * the title text colors and the position field, so both switchers stay in step.
 */
package com.cz.xfqc_exp.activity.order;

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
import com.cz.xfqc_exp.widget.MyTitleViewTop;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class MyOrderMainActivity extends BaseActivity implements
		MyTitleViewTop.Top_leftListener, MyTitleViewTop.Top_view1Listener,
		MyTitleViewTop.Top_view2Listener {

	private MyTitleViewTop mMyTitleViewTop;
	/**
	 * Current tab: 0 for goods, 1 for food. It starts as the intent's "type" extra.
	 */
	private int position = 0;
	private int status;
	private ArrayList<Fragment> fragmentList;
	Context context;
	Fragment frag0, frag1;
	TabPageIndicator indicator;
	ViewPager viewpager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_foods_order);
		position = getIntent().getIntExtra("type", 0);
		// findViews must run before the pager and indicator are used below.
		findViews();
		setListeners();
		context = this;
		fragmentList = new ArrayList<Fragment>();
		frag0 = MyGoodsOrderFragment.newInstance();
		frag1 = MyFoodOrderFragment.newInstance();
		fragmentList.add(frag0);
		fragmentList.add(frag1);
		viewpager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		// Keeps both tab fragments alive off screen, so switching back does not recreate their
		// views.
		viewpager.setOffscreenPageLimit(2);
		indicator.setViewPager(viewpager);
		// Swipes and indicator taps report here; selecting a page updates the title colors and
		// position.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				setOnPageSelect(arg0);
			}
		});
		// Values outside 0 to 1, such as 2 or -1, fall back to the first tab.
		if (position > 1 || position < 0) {
			setOnPageSelect(0);
			viewpager.setCurrentItem(0);
		} else {
			setOnPageSelect(position);
			viewpager.setCurrentItem(position);
		}
	}

	/**
	 * 设置页卡
	 * 
	 * @param arg0
	 * 
	 */
	public void setOnPageSelect(int arg0) {
		// Any other index leaves the colors and position unchanged.
		switch (arg0) {
		case 0:// tab的颜色
			mMyTitleViewTop.setTop_view1TextColor(false);
			mMyTitleViewTop.setTop_view2TextColor(true);
			position = 0;
			break;
		case 1:// tab的颜色
			mMyTitleViewTop.setTop_view1TextColor(true);
			mMyTitleViewTop.setTop_view2TextColor(false);
			position = 1;
			break;
		}
	}

	@Override
	protected void findViews() {

		mMyTitleViewTop = (MyTitleViewTop) findViewById(R.id.top_titless);
		mMyTitleViewTop.setVisibility(View.VISIBLE);
		mMyTitleViewTop.setTop_leftBackGround(R.drawable.back_left2);
		mMyTitleViewTop.settop_leftListener(this);
		mMyTitleViewTop.setTop_view1Listener(this);
		mMyTitleViewTop.setTop_view2Listener(this);
		mMyTitleViewTop.setRight1Visibility(View.GONE);
		mMyTitleViewTop.setTop_view1Text("商品订单");
		mMyTitleViewTop.setTop_view2Text("外卖订单");
		viewpager = (ViewPager) findViewById(R.id.pvr_user_pager);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
	}

	@Override
	protected void setListeners() {
	}

	@Override
	protected void handleMsg(Message msg) {
	}

	@Override
	public void onTop_view2Click() {
		// A title tap sets the colors and moves the pager, which mirrors what a swipe does through
		// the listener.
		setOnPageSelect(1);
		viewpager.setCurrentItem(1);
	}

	@Override
	public void onTop_view1Click() {
		setOnPageSelect(0);
		viewpager.setCurrentItem(0);
	}

	@Override
	public void onTop_LeftClick() {
		finish();
	}

	/**
	 * 加载fragment类
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Fragments built once in onCreate; getItem returns them by index instead of creating new
		 * ones.
		 */
		ArrayList<Fragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int position) {
			LogUtil.showPrint("getItem:" + position);
			Fragment fragment = list.get(position);
			return fragment;
		}

	}

}
