/*
 * Turns the points-shop replies fetched by WebHttpHelper into data objects for the caller. Every
 * method except Cuidan makes one request and checks that the reply is non-empty. It then parses
 * the reply with org.json, reads "status" and copies named string fields into setters. Failures
 * come back as null rather than as exceptions: an empty reply or a JSONException, which includes a
 * missing key, ends that way in every parsing method. A non-success status gives null in the first
 * three methods, but the two record-list methods instead return a one-item list holding the status
 * and the server's "fail" text. No state is kept between calls, so the methods can be called in
 * any order.
 */
package com.tortatix.frame;

import com.tortatix.gldjuser.data.JFShopDetailData;
import com.tortatix.gldjuser.data.JFShopListData;
import com.tortatix.gldjuser.data.JFShopstartData;
import com.tortatix.gldjuser.data.JFduihuanData;
import com.tortatix.gldjuser.integralshop.data.JfChangeData;
import com.tortatix.gldjuser.integralshop.data.JfCountData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JFJsonProcessHelper {

	/**
	 * 获取积分首页数据
	 * @param ince
	 * @param uid
	 * @param page
	 * @return
	 */
	public static ArrayList<JFShopstartData> jsonProcess_getjifenindex(String ince, String uid, String page){
		// shopList becomes a list only once the reply is non-empty, and every failure path below
		// sets it back to null, so callers must null-check rather than test for an empty list.
		ArrayList<JFShopstartData> shopList = null;
		JSONObject resultJSON;
		JSONArray jsonArray = null;
		String status;
		String result = WebHttpHelper.jfindex(ince, uid, page);
		// Testing "".equals first is harmless for a null reply, since equals returns false for a
		// null argument and the null check then sends it to the else branch.
		if (!"".equals(result) && result != null) {
			shopList = new ArrayList<JFShopstartData>();
			try {
				resultJSON = new JSONObject(result);
				// getString throws JSONException when "status" is missing, which lands in the
				// catch and yields null.
				status = resultJSON.getString("status");
				if ("1".equals(status) && !"".equals(status)) {
					//商品banner
					JFShopstartData JFshopdata = new JFShopstartData();
					JFshopdata.setCount(resultJSON.getString("count"));
					JFshopdata.setImg(resultJSON.getString("img"));
					JFshopdata.setJifen(resultJSON.getString("jifen"));
					JFshopdata.setNumber(resultJSON.getString("number"));
					JFshopdata.setRule(resultJSON.getString("rule"));
					JFshopdata.setTitle(resultJSON.getString("title"));
					JFshopdata.setStatus(status);
					//商品列表
					ArrayList<JFShopListData> jfList = new ArrayList<JFShopListData>();
					// Items sit under "list"; an empty array still gives a one-element result
					// whose item list is empty.
					jsonArray = resultJSON.getJSONArray("list");
					int iSize = jsonArray.length();
					for (int i = 0; i < iSize; i++) {
						// resultJSON is reused for each item, which is harmless because the
						// page-level fields were already copied.
						resultJSON = jsonArray.getJSONObject(i);
						// Each item needs all thirteen keys; one missing key in any item turns the
						// whole result into null, not just that item.
						JFShopListData shoplistdata = new JFShopListData();
						shoplistdata.setJid(resultJSON.getString("jid"));
						shoplistdata.setStatus(resultJSON.getString("status"));
						shoplistdata.setClose(resultJSON.getString("close"));
						shoplistdata.setStock(resultJSON.getString("stock"));
						shoplistdata.setJifen(resultJSON.getString("jifen"));
						shoplistdata.setName(resultJSON.getString("name"));
						shoplistdata.setDefault_image(resultJSON.getString("default_image"));
						shoplistdata.setTip(resultJSON.getString("tip"));
						shoplistdata.setKeywords(resultJSON.getString("keywords"));
						shoplistdata.setContent(resultJSON.getString("content"));
						shoplistdata.setAddtime(resultJSON.getString("addtime"));
						shoplistdata.setUptime(resultJSON.getString("uptime"));
						shoplistdata.setSales(resultJSON.getString("sales"));
						jfList.add(shoplistdata);
					}
					JFshopdata.setJfshoplist(jfList);
					// On success the list always holds exactly one JFShopstartData, with the items
					// nested inside it rather than as list elements.
					shopList.add(JFshopdata);
				} else {
					shopList = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				shopList = null;
			}
		} else {
			shopList = null;
		}
		return shopList;
	}
	
	/**
	 * 商品信息
	 * @param ince
	 * @param jid
	 * @return
	 */
	public static JFShopDetailData jsonProcess_getjifenfoodinfo(String ince, String jid){
		JFShopDetailData shopdata = null;
		JSONObject resultJSON;
		JSONObject resultJSON1;
		String status;
		String info;
		String result = WebHttpHelper.jffoodinfo(ince, jid);
		if (result != null && !"".equals(result)) {
			try {
				resultJSON = new JSONObject(result);
				status = resultJSON.getString("status");
				// "info" is read before the status test, so a failure reply without "info" also
				// ends in the catch and returns null.
				info = resultJSON.getString("info");
				if (status.equals("1") && !"".equals(info)) {
					shopdata = new JFShopDetailData();
					// The product is carried as JSON text inside "info" and parsed a second time;
					// its own "status" goes to setStatus01, while the outer reply status goes to
					// setStatus.
					resultJSON1 = new JSONObject(info);
					shopdata.setJid(resultJSON1.getString("jid"));
					shopdata.setStatus01(resultJSON1.getString("status"));
					shopdata.setCate(resultJSON1.getString("cate"));
					shopdata.setStock(resultJSON1.getString("stock"));
					shopdata.setJifen(resultJSON1.getString("jifen"));
					shopdata.setMarket_price(resultJSON1.getString("market_price"));
					shopdata.setName(resultJSON1.getString("name"));
					shopdata.setDefault_image(resultJSON1.getString("default_image"));
					shopdata.setContent(resultJSON1.getString("content"));
					shopdata.setSales(resultJSON1.getString("sales"));
					shopdata.setStatus(status);
				} else {
					shopdata = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				shopdata = null;
			}
		} else {
			shopdata = null;
		}
		return shopdata;
	}
	
	/**
	 * 兑换商品
	 * @param ince
	 * @param uid
	 * @param jid
	 * @return
	 */
	public static JFduihuanData jsonProcess_getduihuan(String ince, String uid, String jid){
		JFduihuanData duihuan = null;
		JSONObject resultJSON;
		String status;
		String info;
		String result = WebHttpHelper.jfduihuan(ince, uid, jid);
		if (result != null && !"".equals(result)) {
			try {
				resultJSON = new JSONObject(result);
				status = resultJSON.getString("status");
				// Only "1" and "0" build a result: "1" reads the "info" message and "0" reads
				// "fail", while any other status leaves duihuan null.
				if (status.equals("1")) {
					duihuan = new JFduihuanData();
					info = resultJSON.getString("info");
					duihuan.setInfo(info);
				} else if(status.equals("0")){
					duihuan = new JFduihuanData();
					info = resultJSON.getString("fail");
					duihuan.setFail(info);
				}
				// The guard records status only for the two recognised outcomes, so an unknown
				// status still returns null.
				if (duihuan != null)
					duihuan.setStatus(status);
			} catch (JSONException e) {
				e.printStackTrace();
				duihuan = null;
			}
		} else {
			duihuan = null;
		}
		return duihuan;
	}
	
	/**
	 * 兑换记录
	 * @param ince
	 * @param uid
	 * @param page
	 * @return
	 */
	public static ArrayList<JfChangeData> jsonProcess_getjfchangelist(String ince, String uid, String page) {
		// The list is created up front so that a non-success reply can still be returned as a
		// one-item list.
		ArrayList<JfChangeData> lists = new ArrayList<JfChangeData>();
		JSONObject resultJSON;
		JSONArray jsonArray;
		String status;
		String result = WebHttpHelper.jfchangelist(ince, uid, page);
		String count;
		String number;
		String message;
		if (!"".equals(result) && result != null) {
			try {
				resultJSON = new JSONObject(result);
				status = resultJSON.getString("status");
				// "info" is first read as a string only to test for empty; a reply whose info is
				// "" takes the else branch and must then have a "fail" key.
				if ("1".equals(status) && !"".equals(resultJSON.getString("info"))) {
					// count and number are page-level values copied onto every record, e.g. count
					// "25" and number "10" appear on each record of that page.
					count = resultJSON.getString("count");
					number = resultJSON.getString("number");
					jsonArray = resultJSON.getJSONArray("info");
					int iSize = jsonArray.length();
					for (int i = 0; i < iSize; i++) {
						resultJSON = jsonArray.getJSONObject(i);
						JfChangeData mydata = new JfChangeData();
						mydata.setId(resultJSON.getString("id"));
						mydata.setDefault_image(resultJSON.getString("default_image"));
						// The server key "jname" is stored through setFname, and the record's own
						// "status" goes to setShstatus so it stays apart from the reply status.
						mydata.setFname(resultJSON.getString("jname"));
						mydata.setAdd_time(resultJSON.getString("add_time"));
						mydata.setShstatus(resultJSON.getString("status"));
						mydata.setCount(count);
						mydata.setNumber(number);
						mydata.setStatus(status);
						lists.add(mydata);
					}
				} else {
					// The failure placeholder carries only status and message; callers tell it
					// apart from a real record by its status not being "1".
					JfChangeData mydata = new JfChangeData();
					mydata.setStatus(status);
					message = resultJSON.getString("fail");
					mydata.setMessage(message);
					lists.add(mydata);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A parse error discards the records already added and returns null, not a partial
				// list.
				lists = null;
			}
		} else {
			lists = null;
		}
		return lists;
	}

	/**
	 * 积分记录
	 * @param ince
	 * @param uid
	 * @param page
	 * @return
	 */
	public static ArrayList<JfCountData> jsonProcess_getjfcountlist(String ince, String uid, String page) {
		ArrayList<JfCountData> lists = new ArrayList<JfCountData>();
		JSONObject resultJSON;
		JSONArray jsonArray;
		String status;
		// Records are fetched through WebHttpHelper.jfchangelist and mapped onto typename, mark,
		// credit and addtime.
		String result = WebHttpHelper.jfchangelist(ince, uid, page);
		String count;
		String number;
		String message;
		if (!"".equals(result) && result != null) {
			try {
				resultJSON = new JSONObject(result);
				status = resultJSON.getString("status");
				if ("1".equals(status) && !"".equals(resultJSON.getString("info"))) {
					count = resultJSON.getString("count");
					number = resultJSON.getString("number");
					jsonArray = resultJSON.getJSONArray("info");
					int iSize = jsonArray.length();
					for (int i = 0; i < iSize; i++) {
						resultJSON = jsonArray.getJSONObject(i);
						JfCountData mydata = new JfCountData();
						mydata.setTypename(resultJSON.getString("typename"));
						mydata.setMark(resultJSON.getString("mark"));
						mydata.setCredit(resultJSON.getString("credit"));
						mydata.setAddtime(resultJSON.getString("addtime"));
						mydata.setCount(count);
						mydata.setNumber(number);
						mydata.setStatus(status);
						lists.add(mydata);
					}
				} else {
					// A non-success reply becomes one JfCountData holding the status and the
					// "fail" text, as in the change list.
					JfCountData mydata = new JfCountData();
					mydata.setStatus(status);
					message = resultJSON.getString("fail");
					mydata.setMessage(message);
					lists.add(mydata);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				lists = null;
			}
		} else {
			lists = null;
		}
		return lists;
	}
	
	/**
	 * 催单，返回原始响应字符串
	 * @param ince
	 * @param jid
	 * @return
	 */
	public static String Cuidan(String ince, String jid) {
		// The reply is handed back unparsed, so callers must check it for null or empty and read
		// its status themselves.
		return WebHttpHelper.jfCuidan(ince, jid);
	}
}
