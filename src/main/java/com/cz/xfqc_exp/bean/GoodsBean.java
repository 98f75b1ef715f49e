/*
 * One item of a goods order: picture address, name, count, unit price and the chosen standards
 * text, read through getters only.
 */
package com.cz.xfqc_exp.bean;

/**
 * 商品订单里的一件商品
 */
public class GoodsBean extends BaseBean {

	private static final long serialVersionUID = 7111L;
	private String icon;
	private String name;
	private int good_number;
	private double good_price;
	private String good_standards; // 规格

	public String getIcon() {
		return icon;
	}
	public String getName() {
		return name;
	}
	public int getGood_number() {
		return good_number;
	}
	public double getGood_price() {
		return good_price;
	}
	public String getGood_standards() {
		return good_standards;
	}
}
