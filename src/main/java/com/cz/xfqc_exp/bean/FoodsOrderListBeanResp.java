/*
 * One page of takeaway orders with the total count and page count. data is null when the page has
 * no list.
 */
package com.cz.xfqc_exp.bean;

import java.util.List;

/**
 * 外卖订单分页
 */
public class FoodsOrderListBeanResp extends BaseBean {

	private static final long serialVersionUID = 8025L;
	private List<FoodsOrderListBean> data;
	private int total_count;
	private int total_page_count;

	public List<FoodsOrderListBean> getData() {
		return data;
	}
	public int getTotal_count() {
		return total_count;
	}
	public int getTotal_page_count() {
		return total_page_count;
	}
}
