package com.tortatix.gldjuser.data;

import java.io.Serializable;

/**
 * Holds one UserBonus entry: item id, type with its name and amount, a limit amount, order status,
 * and a use start and end date, all as text and unchecked.
 */
public class UserBonus implements Serializable {
	private String item_id;
	private String limit_money;
	private String order_status;
	private String type;
	private String type_money;
	private String type_name;
	/**
	 * The use dates stay unparsed strings with no range check, so testing whether the bonus
	 * applies today means parsing both.
	 */
	private String use_end_date;
	private String use_start_date;

	public void setItem_id(String item_id) { this.item_id = item_id; }
	public String getItem_id() { return item_id; }
	/**
	 * limit_money and type_money are text. Comparing an order total with limit_money needs both
	 * parsed, since as strings "100" sorts before "20".
	 */
	public void setLimit_money(String limit_money) { this.limit_money = limit_money; }
	public String getLimit_money() { return limit_money; }
	public void setOrder_status(String order_status) { this.order_status = order_status; }
	public String getOrder_status() { return order_status; }
	public void setType(String type) { this.type = type; }
	public String getType() { return type; }
	public void setType_money(String type_money) { this.type_money = type_money; }
	public String getType_money() { return type_money; }
	public void setType_name(String type_name) { this.type_name = type_name; }
	public String getType_name() { return type_name; }
	public void setUse_end_date(String use_end_date) { this.use_end_date = use_end_date; }
	public String getUse_end_date() { return use_end_date; }
	public void setUse_start_date(String use_start_date) { this.use_start_date = use_start_date; }
	public String getUse_start_date() { return use_start_date; }
}
