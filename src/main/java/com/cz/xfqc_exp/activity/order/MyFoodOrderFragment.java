/*
 * Shows orders as two swipeable pages, each a MyFoodOrderListFragment created with index 0 or 1,
 * with two TopView tabs above them. A tap on a tab and a swipe reported through the
 * TabPageIndicator both go through setOnPageSelect, which checks the matching tab, so tabs and
 * pager stay in step whichever way the page changes.
 */
package com.cz.xfqc_exp.activity.order;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cz.xfqc_exp.R;
import com.cz.xfqc_exp.activity.BaseFragment;
import com.cz.xfqc_exp.util.LogUtil;
import com.cz.xfqc_exp.widget.TopView;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * 我的外卖订单信息
 */
public class MyFoodOrderFragment extends BaseFragment implements View.OnClickListener
{
	/**
	 * 显示布局
	 */
	private View layoutView;
	/** 未完成订单 */
	private TopView ll_all;
	/** 已完成订单 */
	private TopView ll_daifukuan;

	ViewPager viewpager;
	TabPageIndicator indicator;
	/**
	 * Page fragments in pager order; indices 0 and 1 match the tab that setOnPageSelect checks.
	 */
	private ArrayList<Fragment> fragmentList;
	/** 未完成订单列表 */
	Fragment frag0;
	/** 已完成订单列表 */
	Fragment frag1;

	/**
	 * Starting page: onCreateView accepts 0 to 4 and otherwise opens page 0.
	 */
	private int position;

	private int type_;

	public static MyFoodOrderFragment newInstance()
	{
		MyFoodOrderFragment fragment = new MyFoodOrderFragment();
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	public int getType_()
	{
		return type_;
	}

	public void setType_(int type_)
	{
		this.type_ = type_;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		layoutView = inflater.inflate(R.layout.fragment_good_orderlist, container, false);
		findViews(layoutView);
		setListeners();

		fragmentList = new ArrayList<Fragment>();
		frag0 = MyFoodOrderListFragment.newInstance(0, null);
		frag1 = MyFoodOrderListFragment.newInstance(1, null);

		fragmentList.add(frag0);
		fragmentList.add(frag1);

		// getChildFragmentManager makes the pages nested fragments of this one, so they go away
		// with it.
		viewpager.setAdapter(
				new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList));
		// Keeping one page on each side means both pages stay created while either is shown.
		viewpager.setOffscreenPageLimit(1);
		indicator.setViewPager(viewpager);
		// The listener is set on the indicator, which takes over the pager's page-change callbacks
		// and passes them on here.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int arg0)
			{
				setOnPageSelect(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}
		});
		if (position <= 4 && position >= 0)
		{
			setOnPageSelect(position);
			viewpager.setCurrentItem(position);
		} else
		{
			setOnPageSelect(0);
			viewpager.setCurrentItem(0);
		}
		return layoutView;
	}

	/**
	 * Only 0 and 1 check a tab; 2 to 4 clear both, and other values leave the tabs unchanged.
	 */
	public void setOnPageSelect(int item)
	{
		switch (item)
		{
		case 0:
			ll_all.setChecked(true);
			ll_daifukuan.setChecked(false);
			break;

		case 1:
			ll_all.setChecked(false);
			ll_daifukuan.setChecked(true);
			break;

		case 2:
			ll_all.setChecked(false);
			ll_daifukuan.setChecked(false);
			break;
		case 3:
			ll_all.setChecked(false);
			ll_daifukuan.setChecked(false);
			break;
		case 4:
			ll_all.setChecked(false);
			ll_daifukuan.setChecked(false);

			break;

		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Tabs call setOnPageSelect themselves as well as moving the pager, so the checked state
		// updates even when the page does not change.
		case R.id.ll_all:
			setOnPageSelect(0);
			viewpager.setCurrentItem(0);
			break;
		case R.id.ll_daifukuan:
			setOnPageSelect(1);
			viewpager.setCurrentItem(1);
			break;
		}
	}

	protected void findViews(View view)
	{
		ll_all = (TopView) view.findViewById(R.id.ll_all);
		ll_daifukuan = ((TopView) view.findViewById(R.id.ll_daifukuan));

		ll_all.setText("未完成订单");
		ll_daifukuan.setText("已完成订单");

		viewpager = (ViewPager) view.findViewById(R.id.pvr_user_pager);
		indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
	}

	@Override
	protected void handleMsg(Message msg)
	{

	}

	protected void setListeners()
	{
		ll_all.setOnClickListener(this);
		ll_daifukuan.setOnClickListener(this);
	}

	class MyFragmentPagerAdapter extends FragmentPagerAdapter
	{
		ArrayList<Fragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list)
		{
			super(fm);
			this.list = list;
		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Fragment getItem(int index)
		{
			// FragmentPagerAdapter calls getItem only when the child manager has no fragment for
			// that index. After a restore, the stored fragments are reused instead of these list
			// entries.
			LogUtil.showPrint("getItem:" + index);
			return list.get(index);
		}
	}

}
