/*
 * Filled by ConsoleApi: desc is the reply text, and data is the JSON text of "data", or "null"
 * when it is absent.
 */
package com.cz.xfqc_exp.bean;

/**
 * 接口返回：code 1 为成功；data 为 "data" 的 JSON 文本，desc 为提示文字
 */
public class ResultBaseBean extends BaseBean {

	private static final long serialVersionUID = 10001L;
	private String desc;
	private String data;

	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
}
