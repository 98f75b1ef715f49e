/*
 * Describes one region with an id, name, pinyin and a flag for whether it is selected in a list;
 * getters and setters only move values, and toString prints every field for logging.
 */
package com.cz.xfqc_exp.bean.addr;

import com.cz.xfqc_exp.bean.BaseBean;

public class RegionBean extends BaseBean {

	private static final long serialVersionUID = 113416L;
	private String id;
	private String name;
	private String open;
	private String capital;
	private String m_id;
	/**
	 * pinyin is public, so code can read or write it directly as well as through getPinyi and
	 * setPinyi, which use this same field.
	 */
	public String pinyin;
	/**
	 * 是否选中
	 */
	private boolean isChecked_;

	public String getOpen() {
		return open;
	}
	public void setOpen(String open) {
		this.open = open;
	}
	public String getCapital() {
		return capital;
	}
	public void setCapital(String capital) {
		this.capital = capital;
	}
	public String getM_id() {
		return m_id;
	}
	public void setM_id(String m_id) {
		this.m_id = m_id;
	}
	/**
	 * The accessor names differ from the fields: getRegionID and setRegionID work on id, and
	 * getRegionName and setRegionName work on name.
	 */
	public String getRegionID() {
		return id;
	}
	public void setRegionID(String regionID) {
		this.id = regionID;
	}
	public String getRegionName() {
		return name;
	}
	public void setRegionName(String regionName) {
		this.name = regionName;
	}
	public String getPinyi() {
		return pinyin;
	}
	public void setPinyi(String pinyi) {
		this.pinyin = pinyi;
	}
	/**
	 * isChecked_ defaults to false, so a new region counts as unselected until setChecked_(true)
	 * is called.
	 */
	public boolean isChecked_() {
		return isChecked_;
	}
	public void setChecked_(boolean isChecked_) {
		this.isChecked_ = isChecked_;
	}
	@Override
	public String toString() {
		return "RegionBean [id=" + id + ", name=" + name + ", open=" + open
				+ ", capital=" + capital + ", m_id=" + m_id + ", pinyin="
				+ pinyin + ", isChecked_=" + isChecked_ + "]";
	}


}
