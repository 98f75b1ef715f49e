/*
 * One cart item: picture, title, current price, count and standards, plus a checked flag. checked
 * is the only field with a setter, so the cart can tick items while everything else stays as
 * parsed.
 */
package com.cz.xfqc_exp.bean.good;

import com.cz.xfqc_exp.bean.BaseBean;

/**
 * 购物车里的一件商品
 */
public class GoodsBean extends BaseBean {

	private static final long serialVersionUID = 8015L;
	private String icon;
	private String good_title;
	private double now_price;
	private int num;
	private String good_standards; // 规格
	private boolean checked;

	public String getIcon() {
		return icon;
	}
	public String getGood_title() {
		return good_title;
	}
	public double getNow_price() {
		return now_price;
	}
	public int getNum() {
		return num;
	}
	public String getGood_standards() {
		return good_standards;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	@Override
	public String toString() {
		// Leaves out icon, for example "GoodsBean [good_title=..., now_price=9.9, num=2, ...]".
		return "GoodsBean [good_title=" + good_title + ", now_price=" + now_price
				+ ", num=" + num + ", good_standards=" + good_standards
				+ ", checked=" + checked + "]";
	}
}
