/*
 * Serializable record for one goods item that holds every value as text except the int is_miao,
 * and exposes getters only, apart from setContent. GoodsAdapter reads fid, name, price,
 * market_price, stock, group_id, is_miao and default_image to build a row and act on it; the other
 * fields are not read by the adapter.
 */
package com.tortatix.gldjuser.entity;

import java.io.Serializable;

public class ShopGoods implements Serializable {
	/**
	 * Key the adapter uses to mark group header rows and to name the item sent to the cart
	 * callback.
	 */
	private String fid;
	private String content;//图文详情
	private String hide;
	private String endtime;

	public String getFoodorder() {
		return foodorder;
	}

	private String foodorder;
	private String cate_id;
	/**
	 * Compared with ShopGoodsGroup ids to choose the category label.
	 */
	private String group_id;
	private String sid;
	private String rid;
	/**
	 * Prices are text; the adapter parses them with Float.parseFloat only after rejecting null,
	 * empty and the literal "null".
	 */
	private String price;
	private String market_price;
	private String check_price;
	private String sales;
	/**
	 * Add-to-cart does nothing when this equals "0".
	 */
	private String stock;
	private String credit;
	private String add_time;
	private String name;
	private String default_image;
	private String big_image;
	private String tip;
	/**
	 * A value of 1 shows the tv_miaosha label and any other value hides it.
	 */
	private int is_miao;
	private String status;
	private String type;
	private String close;
	private String del;
	private String pinyin;
	private String is_best;
	private String limit_buy;
	private String bar_code;
	private String guarantee_period;
	private String startdate;
	private String enddate;

	public String getPingnum() {
		return pingnum;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getHide() {
		return hide;
	}

	private String pingnum;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getIs_miao() {
		return is_miao;
	}

	public String getFid() {
		return fid;
	}

	public String getCate_id() {
		return cate_id;
	}

	public String getGroup_id() {
		return group_id;
	}

	public String getRid() {
		return rid;
	}

	public String getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}

	public String getClose() {
		return close;
	}

	public String getDel() {
		return del;
	}

	public String getSid() {
		return sid;
	}

	public String getStock() {
		return stock;
	}

	public String getPrice() {
		return price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public String getCheck_price() {
		return check_price;
	}

	public String getCredit() {
		return credit;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getGuarantee_period() {
		return guarantee_period;
	}

	public String getSales() {
		return sales;
	}

	public String getName() {
		return name;
	}

	public String getDefault_image() {
		return default_image;
	}

	public String getBig_image() {
		return big_image;
	}

	public String getTip() {
		return tip;
	}

	public String getPinyin() {
		return pinyin;
	}

	public String getIs_best() {
		return is_best;
	}

	public String getLimit_buy() {
		return limit_buy;
	}

	public String getBar_code() {
		return bar_code;
	}

	public String getStartdate() {
		return startdate;
	}

	public String getEnddate() {
		return enddate;
	}

}
