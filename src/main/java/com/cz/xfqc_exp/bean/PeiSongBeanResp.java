/*
 * One page of delivery counts with the total count and page count. data is null when absent.
 */
package com.cz.xfqc_exp.bean;

import java.util.List;

/**
 * 配送量分页
 */
public class PeiSongBeanResp extends BaseBean {

	private static final long serialVersionUID = 5602L;
	private List<PeiSongBean> data;
	private int total_count;
	private int total_page_count;

	public List<PeiSongBean> getData() {
		return data;
	}
	public int getTotal_count() {
		return total_count;
	}
	public int getTotal_page_count() {
		return total_page_count;
	}
}
