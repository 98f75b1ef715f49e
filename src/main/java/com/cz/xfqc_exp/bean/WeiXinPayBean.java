/*
 * Mutable bill set through its setters and carried as a Serializable extra. WeiXinPayActivity uses
 * order_number as the prepay id and joins price, sub, detail and type_ with "|" as extData.
 */
package com.cz.xfqc_exp.bean;

/**
 * 微信支付的订单（PaymentActivity 传给 WeiXinPayActivity）
 */
public class WeiXinPayBean extends BaseBean {

	private static final long serialVersionUID = 1111L;
	/**
	 * Stored as text, so 12.50 yuan travels as "1250".
	 */
	private String price; // 单位：分
	private String order_number;
	private String detail;
	private String sub;
	private int type_; // 账单类型

	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getOrder_number() {
		return order_number;
	}
	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getSub() {
		return sub;
	}
	public void setSub(String sub) {
		this.sub = sub;
	}
	public int getType_() {
		return type_;
	}
	public void setType_(int type_) {
		this.type_ = type_;
	}
}
