/*
 * Carries one food item's listing data as a serializable bean: identifiers, names, images, prices,
 * stock, sales, date and time strings, and one boolean flag. Setters store values unchanged and
 * getters return them, with no validation, conversion or derived value. mStartdate sits beside
 * startdate but is written through its own setter, so setting one never changes the other.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;

public class ShopToFoodView implements Serializable {
	private String add_time;
	private String bar_code;
	private String big_image;
	private String cate_id;
	private String check_price;
	/**
	 * Every field except hasmiaos is a String, so serialization writes each one as text or null,
	 * and a never-set field reads back as null.
	 */
	private String close;
	private String content;
	private String credit;
	private String default_image;
	private String del;
	private String desc;
	/**
	 * enddate and endtime are separate strings. Nothing here combines them into one moment or
	 * checks them against startdate.
	 */
	private String enddate;
	private String endtime;
	private String fail;
	/**
	 * fid and sid are kept as text, so a numeric-looking id keeps leading zeros and any formatting
	 * exactly as received. For example, "007" and "7" stay distinct values.
	 */
	private String fid;
	private String foodorder;
	private String frist_img;
	private String guarantee_period;
	private String imageurl;
	private String is_best;
	private String is_miao;
	/**
	 * limit_buy is text. Comparing it with a chosen quantity needs parsing, and parsing throws on
	 * null or blank.
	 */
	private String limit_buy;
	/**
	 * market_price and price are separate strings. A discount such as "12.00" against "9.90" has
	 * to be parsed before it can be subtracted, and concatenation would give "12.009.90" instead
	 * of a difference.
	 */
	private String market_price;
	private String name;
	private String pagenum;
	private String pingnum;
	private String pinyin;
	private String price;
	/**
	 * result and fail are plain strings, independent of status. None of them is set from another.
	 */
	private String result;
	private String rid;
	private String sales;
	private String shopsname;
	private String shopstatus;
	private String sid;
	private String site_name;
	private String startdate;
	/** Time left before the flash sale starts, "HH:mm:ss" ("00:00:00" once started); set by the sale list. */
	private String mStartdate;
	private String status;
	/**
	 * stock is text. A stock of "0" is a non-empty string, so only parsing, not a null or empty
	 * check, shows that nothing is left.
	 */
	private String stock;
	private String threadcount;
	private String tip;
	private String titlename;
	private String type;
	/**
	 * hasmiaos is the only primitive field, so it is false rather than null when never set, while
	 * is_miao stays null. The two have separate setters, and nothing keeps them in agreement.
	 */
	private boolean hasmiaos;

	public void setAdd_time(String add_time) { this.add_time = add_time; }
	public void setBar_code(String bar_code) { this.bar_code = bar_code; }
	public void setBig_image(String big_image) { this.big_image = big_image; }
	public String getBig_image() { return big_image; }
	public void setCate_id(String cate_id) { this.cate_id = cate_id; }
	public void setCheck_price(String check_price) { this.check_price = check_price; }
	public void setClose(String close) { this.close = close; }
	public void setContent(String content) { this.content = content; }
	public String getContent() { return content; }
	public void setCredit(String credit) { this.credit = credit; }
	public void setDefault_image(String default_image) { this.default_image = default_image; }
	public String getDefault_image() { return default_image; }
	public void setDel(String del) { this.del = del; }
	public void setDesc(String desc) { this.desc = desc; }
	public String getDesc() { return desc; }
	public void setEnddate(String enddate) { this.enddate = enddate; }
	public void setEndtime(String endtime) { this.endtime = endtime; }
	public void setFail(String fail) { this.fail = fail; }
	public String getFail() { return fail; }
	public void setFid(String fid) { this.fid = fid; }
	public String getFid() { return fid; }
	public void setFoodorder(String foodorder) { this.foodorder = foodorder; }
	public void setFrist_img(String frist_img) { this.frist_img = frist_img; }
	public void setGuarantee_period(String guarantee_period) { this.guarantee_period = guarantee_period; }
	public void setImageurl(String imageurl) { this.imageurl = imageurl; }
	public void setIs_best(String is_best) { this.is_best = is_best; }
	public void setIs_miao(String is_miao) { this.is_miao = is_miao; }
	public String getIs_miao() { return is_miao; }
	public void setLimit_buy(String limit_buy) { this.limit_buy = limit_buy; }
	public void setMarket_price(String market_price) { this.market_price = market_price; }
	public String getMarket_price() { return market_price; }
	/**
	 * getmStartdate returns null until setmStartdate has been called, whatever startdate holds.
	 */
	public String getmStartdate() { return mStartdate; }
	public void setmStartdate(String mStartdate) { this.mStartdate = mStartdate; }
	public void setName(String name) { this.name = name; }
	public String getName() { return name; }
	public void setPagenum(String pagenum) { this.pagenum = pagenum; }
	public String getPagenum() { return pagenum; }
	public void setPingnum(String pingnum) { this.pingnum = pingnum; }
	public void setPinyin(String pinyin) { this.pinyin = pinyin; }
	public void setPrice(String price) { this.price = price; }
	public String getPrice() { return price; }
	public void setResult(String result) { this.result = result; }
	public String getResult() { return result; }
	public void setRid(String rid) { this.rid = rid; }
	public void setSales(String sales) { this.sales = sales; }
	public void setShopsname(String shopsname) { this.shopsname = shopsname; }
	public String getShopsname() { return shopsname; }
	public void setShopstatus(String shopstatus) { this.shopstatus = shopstatus; }
	public String getShopstatus() { return shopstatus; }
	public void setSid(String sid) { this.sid = sid; }
	public String getSid() { return sid; }
	public void setSite_name(String site_name) { this.site_name = site_name; }
	public void setStartdate(String startdate) { this.startdate = startdate; }
	public String getStartdate() { return startdate; }
	public void setStatus(String status) { this.status = status; }
	public void setStock(String stock) { this.stock = stock; }
	public String getStock() { return stock; }
	public void setThreadcount(String threadcount) { this.threadcount = threadcount; }
	public String getThreadcount() { return threadcount; }
	public void setTip(String tip) { this.tip = tip; }
	public void setTitlename(String titlename) { this.titlename = titlename; }
	public void setType(String type) { this.type = type; }
	public void setHasmiaos(boolean hasmiaos) { this.hasmiaos = hasmiaos; }
	/**
	 * The is-prefixed boolean getter makes bean-style mappers see this property as hasmiaos.
	 */
	public boolean isHasmiaos() { return hasmiaos; }
}
