/*
 * Plain holder for one Alipay bill: the merchant order number, the order data map and the bill
 * type. It stores exactly what its setters are given and does no checks.
 */
package com.cz.xfqc_exp.alipay;

import java.util.HashMap;

/**
 * 支付宝订单：商户订单号、订单数据（sub、body、price）和账单类型
 */
public class AliaPayBean {
	private String out_tra_no;
	private HashMap<String, String> alipayData_;
	private String type;

	public String getOut_tra_no() {
		return out_tra_no;
	}
	public void setOut_tra_no(String out_tra_no) {
		this.out_tra_no = out_tra_no;
	}
	public HashMap<String, String> getAlipayData_() {
		return alipayData_;
	}
	public void setAlipayData_(HashMap<String, String> alipayData_) {
		this.alipayData_ = alipayData_;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
