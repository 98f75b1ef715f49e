/*
 * One balance entry: its creation time as text and the amount as a double.
 */
package com.cz.xfqc_exp.bean;

/**
 * 余额明细的一行
 */
public class MonyHistoryBean extends BaseBean {

	private static final long serialVersionUID = 2001L;
	private String create_time;
	private double money;

	public String getCreate_time() {
		return create_time;
	}
	public double getMoney() {
		return money;
	}
}
