/*
 * Shared parameters that are also an ORMLite table row, with each annotated field a column. There
 * are no setters, so values arrive only through field filling such as JSON parsing or a database
 * read.
 */
package com.cz.xfqc_exp.bean;

import com.j256.ormlite.field.DatabaseField;

/**
 * 公共参数（GET_PARAM），也存在本地数据库
 */
public class CommonParameterBean extends BaseBean {

	private static final long serialVersionUID = 2001L;
	/**
	 * Primary key column; it has no getter.
	 */
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private String kefu_number; // 客服电话
	@DatabaseField
	private String peisong_fee; // 配送费
	@DatabaseField
	private String sender_version; // 快递员端版本号
	@DatabaseField
	private String sender_version_desc;
	@DatabaseField
	private String sender_url; // 下载地址
	@DatabaseField
	private String sender_register_protocol; // 快递员协议 html

	public String getKefu_number() {
		return kefu_number;
	}
	public String getPeisong_fee() {
		return peisong_fee;
	}
	public String getSender_version() {
		return sender_version;
	}
	public String getSender_version_desc() {
		return sender_version_desc;
	}
	public String getSender_url() {
		return sender_url;
	}
	public String getSender_register_protocol() {
		return sender_register_protocol;
	}
}
