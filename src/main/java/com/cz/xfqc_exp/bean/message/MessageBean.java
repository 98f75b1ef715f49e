/*
 * One message with its text, time and push type, the order id it points to, and, for push type 9,
 * a web address. It has getters only.
 */
package com.cz.xfqc_exp.bean.message;

import com.cz.xfqc_exp.bean.BaseBean;

/**
 * 消息：push_type 1..10 决定标题和点击后打开的页面
 */
public class MessageBean extends BaseBean {

	private static final long serialVersionUID = 10061L;
	private String content;
	private String create_time;
	private int push_type;
	private int item_id; // 订单 id
	private String url; // push_type 9 的网页

	public String getContent() {
		return content;
	}
	public String getCreate_time() {
		return create_time;
	}
	public int getPush_type() {
		return push_type;
	}
	public int getItem_id() {
		return item_id;
	}
	public String getUrl() {
		return url;
	}
}
