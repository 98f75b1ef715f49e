/*
 * One dish line of a takeaway order: name, chosen standard, unit price as a double and count. It
 * has getters only.
 */
package com.cz.xfqc_exp.bean;

/**
 * 外卖订单里的一份菜品
 */
public class FoodsBean extends BaseBean {

	private static final long serialVersionUID = 5701L;
	private String name;
	private String standard; // 规格
	private double price;
	private int number;

	public String getName() {
		return name;
	}
	public String getStandard() {
		return standard;
	}
	public double getPrice() {
		return price;
	}
	public int getNumber() {
		return number;
	}
}
