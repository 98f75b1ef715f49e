/*
 * One takeaway order in a list: id, status and arrival flag as ints, and the fee, addresses, order
 * number and phones as texts. It has getters only.
 */
package com.cz.xfqc_exp.bean;

/**
 * 外卖订单（列表）
 */
public class FoodsOrderListBean extends BaseBean {

	private static final long serialVersionUID = 8024L;
	private int id;
	private int status; // 4、5、6
	private int is_arrived; // 0 未送达
	/**
	 * The fee is text here, unlike the double fees in the detail bean.
	 */
	private String ship_fee; // 配送费
	private String fetch_location; // 取餐地址
	private String address; // 送餐地址
	private String code; // 订单号
	private String phone; // 客户电话
	private String shop_phone;

	public int getId() {
		return id;
	}
	public int getStatus() {
		return status;
	}
	public int getIs_arrived() {
		return is_arrived;
	}
	public String getShip_fee() {
		return ship_fee;
	}
	public String getFetch_location() {
		return fetch_location;
	}
	public String getAddress() {
		return address;
	}
	public String getCode() {
		return code;
	}
	public String getPhone() {
		return phone;
	}
	public String getShop_phone() {
		return shop_phone;
	}
}
