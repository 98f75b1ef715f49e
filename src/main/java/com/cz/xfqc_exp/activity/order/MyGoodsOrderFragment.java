/*
 * Hosts a two-page ViewPager of MyGoodsOrderListFragment instances, built with status 0 and status
 * 1, under two TopView tabs labelled unfinished orders and finished orders. The tabs and the pager
 * are kept in step both ways: a tab click calls setOnPageSelect and moves the pager, and a swipe
 * reported through the indicator calls setOnPageSelect. The starting page comes from position, and
 * the tab highlight is set before the pager is moved to it.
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
 * 我的订单主界面
 * 
 */
public class MyGoodsOrderFragment extends BaseFragment implements
        View.OnClickListener {
    /**
     * Both page fragments are created up front and handed to the pager adapter in this order:
     * index 0 is status 0, index 1 is status 1.
     */
    private ArrayList<Fragment> fragmentList;
    Fragment frag0;
    Fragment frag1;

    
    private View layoutView;
    ViewPager viewpager;
    private TopView ll_all;
    private TopView ll_daifukuan;
    private int position;
    private int type_;
    TabPageIndicator indicator;

    public static MyGoodsOrderFragment newInstance() {
        MyGoodsOrderFragment fragment = new MyGoodsOrderFragment();
        return fragment;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public int getType_() {
        return type_;
    }
    public void setType_(int type_) {
        this.type_ = type_;
    }
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.fragment_good_order_list,
                container, false);

        findViews(layoutView);
        setListeners();
        
        fragmentList = new ArrayList<Fragment>();
        frag0 = MyGoodsOrderListFragment.newInstance( 0,0,null);
        frag1 =  MyGoodsOrderListFragment.newInstance( 1,0, null);

        fragmentList.add(frag0);
        fragmentList.add(frag1);
        viewpager.setAdapter(new MyFragmentPagerAdapter(
                getChildFragmentManager(), fragmentList));
        // A limit of 2 is more than the one other page, so the pager keeps both list fragments
        // alive instead of destroying the one off screen.
        viewpager.setOffscreenPageLimit(2);
        indicator.setViewPager(viewpager);
        // The listener is set on the indicator, not the pager, because setViewPager makes the
        // indicator the pager's page-change listener and it passes the events on to this one.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
              setOnPageSelect(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Positions 0 to 2 are used as they are, and anything else falls back to 0; only 0 and 1
        // have pages and tab states.
        if (position <= 2 && position >= 0) {
            setOnPageSelect(position);
            viewpager.setCurrentItem(position);
        }else {
            setOnPageSelect(0);
            viewpager.setCurrentItem(0);
        }

        return layoutView;
    }

    /**
     * Returns the fragments built in onCreateView; FragmentPagerAdapter calls getItem only when
     * the child fragment manager holds no fragment for that position.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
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
            return list.get(position);
        }

    }

    /**
     * Checks exactly one of the two tabs; any other value leaves both tabs as they were.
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

    @Override
    public void onClick(View v) {
        // Each tab sets its own highlight and then moves the pager, whose page-change event sets
        // the same state again.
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

    protected void findViews(View view) {
        ll_all = (TopView) view.findViewById(R.id.ll_all);
        ll_daifukuan = (TopView) view.findViewById(R.id.ll_daifukuan);
        ll_all.setText("未完成订单");
        ll_daifukuan.setText("已完成订单");

        viewpager = (ViewPager) view.findViewById(R.id.pvr_user_pager);
    
        indicator = (TabPageIndicator) view.findViewById(R.id.indicator);

    }

    @Override
    protected void handleMsg(Message msg) {

    }

    protected void setListeners() {
        ll_all.setOnClickListener(this);
        ll_daifukuan.setOnClickListener(this);
    }

}
