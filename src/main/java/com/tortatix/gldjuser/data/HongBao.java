/*
 * Holds one HongBao record as Strings: bonus_id, type and type_name, type_money, limit_money,
 * items, the usage dates, and the owning user_id. Every value stays null until set, and because
 * the values are text, amounts need parsing before use.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class HongBao implements Serializable {
	private String bonus_id;
	private String is_use;
	private String item_id;
	private String items;
	/**
	 * limit_money and type_money are strings. As text, "100" sorts before "50", so both must be
	 * parsed before any threshold check.
	 */
	private String limit_money;
	private String type;
	private String type_money;
	private String type_name;
	/**
	 * The usage dates keep whatever text the setter received. They have no getters here, and
	 * nothing parses them.
	 */
	private String use_end_date;
	private String use_start_date;
	private String user_id;

	public void setBonus_id(String bonus_id) { this.bonus_id = bonus_id; }
	public void setIs_use(String is_use) { this.is_use = is_use; }
	public void setItem_id(String item_id) { this.item_id = item_id; }
	public void setItems(String items) { this.items = items; }
	public String getItems() { return items; }
	public void setLimit_money(String limit_money) { this.limit_money = limit_money; }
	public String getLimit_money() { return limit_money; }
	public void setType(String type) { this.type = type; }
	public void setType_money(String type_money) { this.type_money = type_money; }
	public String getType_money() { return type_money; }
	public void setType_name(String type_name) { this.type_name = type_name; }
	public String getType_name() { return type_name; }
	public void setUse_end_date(String use_end_date) { this.use_end_date = use_end_date; }
	public void setUse_start_date(String use_start_date) { this.use_start_date = use_start_date; }
	public void setUser_id(String user_id) { this.user_id = user_id; }
	public String getUser_id() { return user_id; }
}
