/*
 * Holds one entry of a settings list as plain fields, each with a getter and setter pair,
 * extending BaseBean; no method checks, converts or links any value.
 */
package com.cz.xfqc_exp.bean;

/**
 * 设置列表json
 * Class	SetListBean.java
 * Package	com.cz.xfqc_exp.bean
 *
 */
public class SetListBean extends BaseBean {

	/**
	 * Only Java serialization reads this value, and changing it stops instances written earlier
	 * from being read back.
	 */
	private static final long serialVersionUID  = 156546L;
	private int id;
	private int community_id;
	/**
	 * building_type is a number and building_type_name its text, but the setters are independent,
	 * so a caller must set both to keep them matching.
	 */
	private int building_type;
	private String building_type_name;
	private String addr;
	/**
	 * construct_str is kept as a raw string; no code here parses or splits it.
	 */
	private String construct_str;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getCommunity_id() {
		return community_id;
	}
	public void setCommunity_id(int community_id) {
		this.community_id = community_id;
	}
	public int getBuilding_type() {
		return building_type;
	}
	public void setBuilding_type(int building_type) {
		this.building_type = building_type;
	}
	public String getBuilding_type_name() {
		return building_type_name;
	}
	public void setBuilding_type_name(String building_type_name) {
		this.building_type_name = building_type_name;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getConstruct_str() {
		return construct_str;
	}
	public void setConstruct_str(String construct_str) {
		this.construct_str = construct_str;
	}
	
	

	
}
