/*
 * One page of balance entries with the total count and page count. data is null when the page has
 * no list.
 */
package com.cz.xfqc_exp.bean;

import java.util.List;

/**
 * 余额明细分页
 */
public class MoneyHistoryBeanResp extends BaseBean {

	private static final long serialVersionUID = 2002L;
	private List<MonyHistoryBean> data;
	private int total_count;
	private int total_page_count;

	public List<MonyHistoryBean> getData() {
		return data;
	}
	public int getTotal_count() {
		return total_count;
	}
	public int getTotal_page_count() {
		return total_page_count;
	}
}
