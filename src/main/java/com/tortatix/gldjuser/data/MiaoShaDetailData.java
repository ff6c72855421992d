/*
 * Holds one item's full detail: price, stock and sales, content, image, start and end dates, a
 * list of MiaoShaDetailListData entries, and one MiaoShaShopView. All scalar values are Strings.
 * The nested list and view are stored by reference, so they stay null until set and share state
 * with the caller's objects. Every nested type is Serializable, so the whole graph serializes
 * together.
 */
package com.tortatix.gldjuser.data;

import java.io.Serializable;
import java.util.ArrayList;

public class MiaoShaDetailData implements Serializable {
	private String add_time;
	private String cate_id;
	private String check_price;
	private String content;
	private String credit;
	private String default_image;
	/**
	 * enddate and endtime are separate strings. Only enddate, along with startdate, has a getter,
	 * so endtime is carried but cannot be read back here.
	 */
	private String enddate;
	private String endtime;
	private String fid;
	private String foodorder;
	private String guarantee_period;
	private String market_price;
	private String name;
	/**
	 * price and market_price are text. A saving such as "99" minus "59" gives 40 only after
	 * parsing, and a string comparison would rank "59" above "199".
	 */
	private String price;
	private String sales;
	private String sid;
	private String startdate;
	private String status;
	private String stock;
	/**
	 * detaildata is the caller's own ArrayList, so changes made to it after setDetaildata show in
	 * getDetaildata. It stays null if never set, so callers must check it before iterating.
	 */
	private ArrayList<MiaoShaDetailListData> detaildata;
	private MiaoShaShopView shopmeview;

	public void setAdd_time(String add_time) { this.add_time = add_time; }
	public void setCate_id(String cate_id) { this.cate_id = cate_id; }
	public void setCheck_price(String check_price) { this.check_price = check_price; }
	public void setContent(String content) { this.content = content; }
	public void setCredit(String credit) { this.credit = credit; }
	public void setDefault_image(String default_image) { this.default_image = default_image; }
	public void setEnddate(String enddate) { this.enddate = enddate; }
	public void setEndtime(String endtime) { this.endtime = endtime; }
	public void setFid(String fid) { this.fid = fid; }
	public void setFoodorder(String foodorder) { this.foodorder = foodorder; }
	public void setGuarantee_period(String guarantee_period) { this.guarantee_period = guarantee_period; }
	public void setMarket_price(String market_price) { this.market_price = market_price; }
	public void setName(String name) { this.name = name; }
	public void setPrice(String price) { this.price = price; }
	public void setSales(String sales) { this.sales = sales; }
	public void setSid(String sid) { this.sid = sid; }
	public void setStartdate(String startdate) { this.startdate = startdate; }
	public void setStatus(String status) { this.status = status; }
	public String getStatus() { return status; }
	public void setStock(String stock) { this.stock = stock; }
	public void setDetaildata(ArrayList<MiaoShaDetailListData> detaildata) { this.detaildata = detaildata; }
	public void setShopmeview(MiaoShaShopView shopmeview) { this.shopmeview = shopmeview; }
	/**
	 * The getters return the stored values unchanged, including the nested list and shop view
	 * references.
	 */
	public String getContent() { return content; }
	public String getDefault_image() { return default_image; }
	public ArrayList<MiaoShaDetailListData> getDetaildata() { return detaildata; }
	public String getEnddate() { return enddate; }
	public String getMarket_price() { return market_price; }
	public String getName() { return name; }
	public String getPrice() { return price; }
	public String getSales() { return sales; }
	public MiaoShaShopView getShopmeview() { return shopmeview; }
	public String getStartdate() { return startdate; }
	public String getStock() { return stock; }
}
