/*
 * A goods order with its status and type codes, fees, addresses, contacts and item list. Values
 * come from parsed data and are read through getters only. Absent numbers stay 0, and absent texts
 * and the list stay null.
 */
package com.cz.xfqc_exp.bean;

import java.util.List;

/**
 * 商品订单
 */
public class GoodsOrderBean extends BaseBean {

	private static final long serialVersionUID = 7109L;
	private int id;
	private int status; // 订单状态 1..7
	private int is_arrived; // 0 未送达
	private int type; // 2、3 订单类型
	/**
	 * sender_fee is text, while sum and wuliu_fee are floats, so amounts are read in two forms.
	 */
	private String sender_fee; // 配送费
	private String fetch_location; // 取货地址
	private String reciver_addr;
	private String order_number;
	private String create_time;
	private String descr; // 备注
	/**
	 * good_num is stored separately from goods; nothing here keeps it equal to the list size.
	 */
	private int good_num;
	private List<GoodsBean> goods;
	private float sum;
	private float wuliu_fee; // 物流费
	/**
	 * The sender and the receiver each have a name and a phone; the shop has only a phone.
	 */
	private String sender_phone;
	private String sender_name;
	private String reciver_name;
	private String reciver_phone;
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
	public int getType() {
		return type;
	}
	public String getSender_fee() {
		return sender_fee;
	}
	public String getFetch_location() {
		return fetch_location;
	}
	public String getReciver_addr() {
		return reciver_addr;
	}
	public String getOrder_number() {
		return order_number;
	}
	public String getCreate_time() {
		return create_time;
	}
	public String getDescr() {
		return descr;
	}
	public int getGood_num() {
		return good_num;
	}
	public List<GoodsBean> getGoods() {
		return goods;
	}
	public float getSum() {
		return sum;
	}
	public float getWuliu_fee() {
		return wuliu_fee;
	}
	public String getSender_phone() {
		return sender_phone;
	}
	public String getSender_name() {
		return sender_name;
	}
	public String getReciver_name() {
		return reciver_name;
	}
	public String getReciver_phone() {
		return reciver_phone;
	}
	public String getShop_phone() {
		return shop_phone;
	}
}
