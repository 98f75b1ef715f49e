/*
 * One page of goods orders with the total count and page count. data is null when the page has no
 * list.
 */
package com.cz.xfqc_exp.bean;

import java.util.List;

/**
 * 商品订单分页
 */
public class GoodsOrderBeanResp extends BaseBean {

	private static final long serialVersionUID = 7110L;
	private List<GoodsOrderBean> data;
	private int total_count;
	private int total_page_count;

	public List<GoodsOrderBean> getData() {
		return data;
	}
	public int getTotal_count() {
		return total_count;
	}
	public int getTotal_page_count() {
		return total_page_count;
	}
}
