/*
 * Hosts two pages of orders to grab in a ViewPager: the goods list built with type 1 and
 * QiangFoodOrderListFragment built with type 2. Two TopView tabs above the pager stay in step with
 * the current page. Both tab taps and pager swipes, the latter through the indicator's listener,
 * go through setOnPageSelect to mark the checked tab. The start page comes from the intent's
 * "type" extra.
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
import com.cz.xfqc_exp.widget.MyTitleView;
import com.cz.xfqc_exp.widget.TopView;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class QiangsOrderActivity extends BaseActivity implements View.OnClickListener, MyTitleView.LeftBtnListener {

	// 切换的View 页卡
	private TopView ll_all, ll_daifukuan;

	// 页卡
	ViewPager viewpager;
	Context context;
	TabPageIndicator indicator;
	private ArrayList<Fragment> fragmentList;
	Fragment frag0;
	Fragment frag1;
	private int position;
	private MyTitleView mMyTitleView;
	private int status;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_goods_order);
		// The extra picks the start page: 0 for goods, 1 for food; it defaults to 0.
		position = getIntent().getIntExtra("type", 0);
		findViews();
		setListeners();
		context = QiangsOrderActivity.this;
		fragmentList = new ArrayList<Fragment>();
		frag0 = QiangGoodsOrderListFragment.newInstance(1, null);
		frag1 = QiangFoodOrderListFragment.newInstance(2, null);
		fragmentList.add(frag0);
		fragmentList.add(frag1);
		viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		// Keeps both fragments alive and resumed, so each one decides by its visibility hint
		// whether to load.
		viewpager.setOffscreenPageLimit(2);
		indicator.setViewPager(viewpager);
		// The indicator registers itself as the pager's listener and forwards changes, so the page
		// listener is set on the indicator.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int page) {
				setOnPageSelect(page);
			}

			@Override
			public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// A value outside 0 to 1 falls back to page 0; for example, type 5 opens the goods page.
		if (position <= 1 && position >= 0) {
			// The tabs are marked directly because setting the pager to the page it already shows
			// does not fire onPageSelected.
			setOnPageSelect(position);
			viewpager.setCurrentItem(position);
		} else {
			setOnPageSelect(0);
			viewpager.setCurrentItem(0);
		}

	}

	@Override
	protected void handleMsg(Message msg) {

	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_titles);

		mMyTitleView.setVisibility(View.VISIBLE);

		mMyTitleView.setTitle("抢单");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.back_left2);
		mMyTitleView.setLeftBtnListener(this);

		ll_all = (TopView) findViewById(R.id.ll_all);
		ll_daifukuan = (TopView) findViewById(R.id.ll_daifukuan);

		ll_all.setText("商品抢单");
		ll_daifukuan.setText("外卖抢单");

		viewpager = (ViewPager) findViewById(R.id.pvr_user_pager);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
	}

	@Override
	protected void setListeners() {
		ll_all.setOnClickListener(this);
		ll_daifukuan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_all:
			setOnPageSelect(0);
			viewpager.setCurrentItem(0);
			break;
		case R.id.ll_daifukuan:
			setOnPageSelect(1);
			viewpager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	/**
	 * Only updates the checked state of the two tabs; any item other than 0 or 1 changes nothing.
	 */
	public void setOnPageSelect(int item) {
		switch (item) {
		case 0:
			ll_all.setChecked(true);
			ll_daifukuan.setChecked(false);
			break;
		case 1:
			ll_all.setChecked(false);
			ll_daifukuan.setChecked(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the prebuilt fragments by index; FragmentPagerAdapter calls getItem only when the
	 * fragment manager holds no fragment for that position.
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		ArrayList<Fragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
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
			return list.get(position);
		}

	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}

}
