/*
 * One text choice. TextListPopupWindow wraps the tapped text in it and sends it as what 4010.
 */
package com.cz.xfqc_exp.bean;

/**
 * 文字列表弹窗的一项（如交通工具）
 */
public class Category extends BaseBean {

	private static final long serialVersionUID = 4010L;
	private String name;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
