/*
 * Models one product specification: its name, a single value string, the list of values a buyer
 * can choose from, and the value chosen. Nothing here ties checkedValue to an element of
 * stand_values or to those elements' isCheched flags, so callers must keep the three in step.
 */
package com.cz.xfqc_exp.bean.good;

import com.cz.xfqc_exp.bean.BaseBean;

import java.util.List;

/**
 * 商品的规格
 * Class	GoodsStandard.java
 * Package	com.cz.xfqc_exp.bean.good
 *
 */
public class GoodsStandard extends BaseBean {
	private static final long serialVersionUID = 34531L;
	private String id;
	private String standard_name;
	/**
	 * standard_value is a plain string stored apart from stand_values; setting one does not affect
	 * the other.
	 */
	private String standard_value;

	//规格值（数组）
	private List<GoodsStandardValue> stand_values;
	//选中的某个规格值
	private GoodsStandardValue checkedValue;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getStandard_name() {
		return standard_name;
	}
	public void setStandard_name(String standard_name) {
		this.standard_name = standard_name;
	}
	/**
	 * Returns the stored list itself, not a copy, so a caller's changes act on this bean; it is
	 * null until setStand_values runs.
	 */
	public List<GoodsStandardValue> getStand_values() {
		return stand_values;
	}
	public void setStand_values(List<GoodsStandardValue> stand_values) {
		this.stand_values = stand_values;
	}
	public GoodsStandardValue getCheckedValue() {
		return checkedValue;
	}
	/**
	 * Accepts any GoodsStandardValue or null, including one that is not in stand_values.
	 */
	public void setCheckedValue(GoodsStandardValue checkedValue) {
		this.checkedValue = checkedValue;
	}
	public String getStandard_value() {
		return standard_value;
	}
	public void setStandard_value(String standard_value) {
		this.standard_value = standard_value;
	}
	/**
	 * Prints the nested list and the chosen value through GoodsStandardValue.toString, so the
	 * output also shows each value's checked flag.
	 */
	@Override
	public String toString() {
		return "GoodsStandard [id=" + id + ", standard_name=" + standard_name
				+ ", standard_value=" + standard_value + ", stand_values="
				+ stand_values + ", checkedValue=" + checkedValue + "]";
	}

}
