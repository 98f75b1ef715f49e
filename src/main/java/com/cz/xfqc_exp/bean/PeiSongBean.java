/*
 * Delivery counts for one day or for the total: the time text and the goods and takeaway order
 * counts as ints.
 */
package com.cz.xfqc_exp.bean;

/**
 * 配送量：某天（或合计）的商品单数和外卖单数
 */
public class PeiSongBean extends BaseBean {

	private static final long serialVersionUID = 5601L;
	private String time; // yyyy-MM-dd HH:mm:ss
	private int good_order_num;
	private int food_order_num;

	public String getTime() {
		return time;
	}
	public int getGood_order_num() {
		return good_order_num;
	}
	public int getFood_order_num() {
		return food_order_num;
	}
}
