/*
 * One selectable value of a specification, such as a single colour or capacity, with a flag for
 * whether it is chosen; GoodsStandard holds lists of these.
 */
package com.cz.xfqc_exp.bean.good;

import com.cz.xfqc_exp.bean.BaseBean;

/**
 * 每个规格的值 
 * 比如：颜色（红色，蓝色，橘色），容量（30ml,40ml,50ml）
 * Class	GoodsStandardValue.java
 * Package	com.cz.xfqc_exp.bean.good
 *
 */
public class GoodsStandardValue extends BaseBean {

	private static final long serialVersionUID = 34531L;
	private String id;
	private String standard_value;
	/**
	 * Defaults to false, so a new value counts as unchosen until setCheched(true) is called.
	 */
	private boolean isCheched;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getStandard_value() {
		return standard_value;
	}
	public void setStandard_value(String standard_value) {
		this.standard_value = standard_value;
	}
	public boolean isCheched() {
		return isCheched;
	}
	public void setCheched(boolean isCheched) {
		this.isCheched = isCheched;
	}
	@Override
	public String toString() {
		return "GoodsStandardValue [id=" + id + ", standard_value="
				+ standard_value + ", isCheched=" + isCheched + "]";
	}
	
	
	
	
}
