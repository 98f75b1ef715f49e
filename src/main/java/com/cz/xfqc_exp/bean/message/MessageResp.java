/*
 * One page of messages with the total count and page count.
 */
package com.cz.xfqc_exp.bean.message;

import com.cz.xfqc_exp.bean.BaseBean;

import java.util.List;

/**
 * 消息分页
 */
public class MessageResp extends BaseBean {

	private static final long serialVersionUID = 500L;
	private List<MessageBean> data;
	private int total_count;
	private int total_page_count;

	public List<MessageBean> getData() {
		return data;
	}
	public int getTotal_count() {
		return total_count;
	}
	public int getTotal_page_count() {
		return total_page_count;
	}
	@Override
	public String toString() {
		// Logs the list size rather than the messages, and 0 when data is null.
		return "MessageResp [total_count=" + total_count + ", total_page_count="
				+ total_page_count + ", data=" + (data != null ? data.size() : 0) + "]";
	}
}
