/*
 * User record that ORMLite persists: each field marked @DatabaseField becomes a column of the user
 * table created in DBHelper, and id is the primary key. UserDBUtils changes at most one field on
 * the bean before each save and then writes the whole bean, so every field's current value
 * replaces the stored one. The getters and setters only read and assign, with no checks or
 * conversions, so any value, including null strings, reaches the database as given.
 */
package com.cz.xfqc_exp.bean.user;

import com.cz.xfqc_exp.bean.BaseBean;
import com.j256.ormlite.field.DatabaseField;

public class UserBean extends BaseBean {
	/**
	 * Only Java serialization reads this value; changing it stops instances written earlier from
	 * being read back.
	 */
	private static final long serialVersionUID = 1312L;
	/**
	 * Adding, removing or retyping a column here needs DATABASE_VERSION in DBHelper to be raised;
	 * otherwise existing installs keep the old table and the next read or write may fail on the
	 * column mismatch.
	 */
	@DatabaseField
	private String code;
	/**
	 * Primary key used by createOrUpdate to choose between insert and update; being a primitive
	 * int, an id that was never set is 0, so two beans both left at 0 map to the same row.
	 */
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private String name;
	@DatabaseField
	private String phone;
	/**
	 * userCreateUpdatePWD in UserDBUtils replaces this field just before saving.
	 */
	@DatabaseField
	private String password;
	/**
	 * userCreateUpdateImg in UserDBUtils replaces this field just before saving.
	 */
	@DatabaseField
	private String header;
	@DatabaseField
	private int pei_number;
	/**
	 * balance is a double while frozen_money is a String, so code combining the two amounts must
	 * parse frozen_money first.
	 */
	@DatabaseField
	private double balance;
	@DatabaseField
	private int today_order_count;

	@DatabaseField
	private float star;
	/**
	 * userCreateUpdate in UserDBUtils sets this from its isLogin argument on every save through
	 * that method, so the stored value reflects the last such call.
	 */
	@DatabaseField
	private boolean login_state;
	@DatabaseField
	private int area_id;
	@DatabaseField
	private String frozen_money;

	@DatabaseField
	private int type;
	@DatabaseField
	private int status;
	@DatabaseField
	private int shop_id;
	@DatabaseField
	private int city_id;
	@DatabaseField
	private String city_name;
	/**
	 * This open is an int, unlike the String open in RegionBean; the two classes are unrelated.
	 */
	@DatabaseField
	private int open;
	@DatabaseField
	private String id_card;  //身份证号
	@DatabaseField
	private String header_ban;   //公户信息
	@DatabaseField
	private String header_id_ban;  //开用户开户银行
	@DatabaseField
	private String id_zheng;   //身份证正面
	@DatabaseField
	private String id_fan;  //身份证背面

	@DatabaseField
	private String transfer_type;   //交通工具

	@DatabaseField
	private String jinji_person; //紧急联系人
	@DatabaseField
	private  String jinji_phone; //联系人电话

	/**
	 * total_star is kept separately from star, and no method here derives one from the other or
	 * from total_coment_num.
	 */
	@DatabaseField
	private float total_star;
	@DatabaseField
	private int total_coment_num; // 好评数
	@DatabaseField
	private String reason;
	@DatabaseField
	private String pay_password;

	@DatabaseField
	private String answer; // 安全问题的答案
	@DatabaseField
	private String security_question; // 安全问题

	public String getSecurity_question() {
		return security_question;
	}
	public void setSecurity_question(String security_question) {
		this.security_question = security_question;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public String getPay_password() {
		return pay_password;
	}
	public void setPay_password(String pay_password) {
		this.pay_password = pay_password;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getHeader() {
		return header;
	}
	public void setHeader(String header) {
		this.header = header;
	}
	public int getPei_number() {
		return pei_number;
	}
	public void setPei_number(int pei_number) {
		this.pei_number = pei_number;
	}
	public double getBalance() {
		return balance;
	}
	public void setBalance(double balance) {
		this.balance = balance;
	}
	public int getToday_order_count() {
		return today_order_count;
	}
	public void setToday_order_count(int today_order_count) {
		this.today_order_count = today_order_count;
	}
	public float getStar() {
		return star;
	}
	public void setStar(float star) {
		this.star = star;
	}
	public boolean isLogin_state() {
		return login_state;
	}
	public void setLogin_state(boolean login_state) {
		this.login_state = login_state;
	}
	public int getArea_id() {
		return area_id;
	}
	public void setArea_id(int area_id) {
		this.area_id = area_id;
	}
	public String getFrozen_money() {
		return frozen_money;
	}
	public void setFrozen_money(String frozen_money) {
		this.frozen_money = frozen_money;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getShop_id() {
		return shop_id;
	}
	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public int getCity_id() {
		return city_id;
	}
	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}
	public String getCity_name() {
		return city_name;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public int getOpen() {
		return open;
	}
	public void setOpen(int open) {
		this.open = open;
	}
	public String getId_card() {
		return id_card;
	}

	public void setId_card(String id_card) {
		this.id_card = id_card;
	}

	public String getHeader_ban() {
		return header_ban;
	}

	public void setHeader_ban(String header_ban) {
		this.header_ban = header_ban;
	}

	public String getHeader_id_ban() {
		return header_id_ban;
	}

	public void setHeader_id_ban(String header_id_ban) {
		this.header_id_ban = header_id_ban;
	}

	public String getId_zheng() {
		return id_zheng;
	}

	public void setId_zheng(String id_zheng) {
		this.id_zheng = id_zheng;
	}

	public String getId_fan() {
		return id_fan;
	}

	public void setId_fan(String id_fan) {
		this.id_fan = id_fan;
	}

	public String getTransfer_type() {
		return transfer_type;
	}

	public void setTransfer_type(String transfer_type) {
		this.transfer_type = transfer_type;
	}

	public String getJinji_person() {
		return jinji_person;
	}

	public void setJinji_person(String jinji_person) {
		this.jinji_person = jinji_person;
	}

	public String getJinji_phone() {
		return jinji_phone;
	}

	public void setJinji_phone(String jinji_phone) {
		this.jinji_phone = jinji_phone;
	}

	public float getTotal_star() {
		return total_star;
	}

	public void setTotal_star(float total_star) {
		this.total_star = total_star;
	}

	public int getTotal_coment_num() {
		return total_coment_num;
	}

	public void setTotal_coment_num(int total_coment_num) {
		this.total_coment_num = total_coment_num;
	}
}
