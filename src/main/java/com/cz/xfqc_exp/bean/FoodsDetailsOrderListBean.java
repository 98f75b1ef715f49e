/*
 * Full takeaway order: fee and discount amounts as doubles, buyer and shop contacts, delivery
 * details and the dish lines. It has getters only, so fields are filled from parsed data. A field
 * absent from that data keeps its default: 0 for amounts, null for texts and the list.
 */
package com.cz.xfqc_exp.bean;

import java.util.List;

/**
 * 外卖订单详情
 */
public class FoodsDetailsOrderListBean extends BaseBean {

	private static final long serialVersionUID = 5702L;
	private double box_fee; // 餐盒费
	private double ship_fee; // 配送费
	private double cut_fee; // 新客优惠
	private double cut; // 折扣优惠
	private double card_price; // 优惠券
	/**
	 * sum and pay_money are stored as given; nothing here derives either one from the fees.
	 */
	private double sum;
	private double pay_money;
	private String name;
	private String phone;
	private String address;
	private String send_time;
	/**
	 * pay_type and is_piao are text codes, so they compare as Strings, for example
	 * "1".equals(getIs_piao()).
	 */
	private String pay_type; // "1"、"2"、"3"
	private String descr; // 备注
	private String is_piao; // "1" 要发票
	private String piao_title;
	private String shop_name;
	private String shop_phone;
	private String fetch_location;
	private String code;
	private String create_time;
	/**
	 * Null when the data has no dish list.
	 */
	private List<FoodsBean> food_order_food_beans;

	public double getBox_fee() {
		return box_fee;
	}
	public double getShip_fee() {
		return ship_fee;
	}
	public double getCut_fee() {
		return cut_fee;
	}
	public double getCut() {
		return cut;
	}
	public double getCard_price() {
		return card_price;
	}
	public double getSum() {
		return sum;
	}
	public double getPay_money() {
		return pay_money;
	}
	public String getName() {
		return name;
	}
	public String getPhone() {
		return phone;
	}
	public String getAddress() {
		return address;
	}
	public String getSend_time() {
		return send_time;
	}
	public String getPay_type() {
		return pay_type;
	}
	public String getDescr() {
		return descr;
	}
	public String getIs_piao() {
		return is_piao;
	}
	public String getPiao_title() {
		return piao_title;
	}
	public String getShop_name() {
		return shop_name;
	}
	public String getShop_phone() {
		return shop_phone;
	}
	public String getFetch_location() {
		return fetch_location;
	}
	public String getCode() {
		return code;
	}
	public String getCreate_time() {
		return create_time;
	}
	public List<FoodsBean> getFood_order_food_beans() {
		return food_order_food_beans;
	}
}
