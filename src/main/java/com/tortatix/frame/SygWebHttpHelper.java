/*
 * Builds form parameters for the shop's App/Freebuy endpoint and posts them through
 * WebHttpHelper.getWebContentPost, returning the raw reply string unparsed. Every method targets
 * the same URL, so requests differ only in the parameter names and values sent. Each method adds
 * "ince" first and then its own fields. savesygorder alone builds a nested value, encoding the
 * optional purchase address as JSON text inside a single form field. No state is shared between
 * calls.
 */
package com.tortatix.frame;

import com.tortatix.gldjuser.data.SygBuyaddr;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SygWebHttpHelper {

	/**
	 * Sends only ince, so the request has the same shape as getAllorderlist.
	 */
	public static String get_helptype(String ince){
		String url = "http://www.shop.example/App/Freebuy/index";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add ( new BasicNameValuePair("ince",ince));			
		return WebHttpHelper.getWebContentPost(url, params);
	}

	/**
	 * The two coordinate pairs are forwarded as the caller's strings with no format or range check
	 * here.
	 */
	public static String getshipfee(String ince,String lat1,String lng1,String lat2,String lng2){
		String url = "http://www.shop.example/App/Freebuy/index";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add ( new BasicNameValuePair("ince",ince));
		params.add ( new BasicNameValuePair("lat1",lat1));
		params.add ( new BasicNameValuePair("lng1",lng1));
		params.add ( new BasicNameValuePair("lat2",lat2));
		params.add ( new BasicNameValuePair("lng2",lng2));
		return WebHttpHelper.getWebContentPost(url, params);
	}
	
	/**
	 * is_default is forwarded unchanged alongside uid.
	 */
	public static String get_user_addr(String ince,String uid,String is_default){
		String url = "http://www.shop.example/App/Freebuy/index";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add ( new BasicNameValuePair("ince",ince));
		params.add ( new BasicNameValuePair("uid",uid));
		params.add ( new BasicNameValuePair("is_default",is_default));
		return WebHttpHelper.getWebContentPost(url, params);
	}
	
	public static String getuser_bonus(String ince,String uid){
		String url = "http://www.shop.example/App/Freebuy/index";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add ( new BasicNameValuePair("ince",ince));
		params.add ( new BasicNameValuePair("uid",uid));
		return WebHttpHelper.getWebContentPost(url, params);
	}
	
	/**
	 * The parameters match get_emp_list exactly: ince, lat and lng.
	 */
	public static String getindex_info(String ince,String lat,String lng){
		String url = "http://www.shop.example/App/Freebuy/index";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add ( new BasicNameValuePair("ince",ince));
		params.add ( new BasicNameValuePair("lat",lat));
		params.add ( new BasicNameValuePair("lng",lng));
		return WebHttpHelper.getWebContentPost(url, params);
	}
	
	public static String savesygorder(String ince,String uid,String get_addr_id,String send_addr_id,String xiao_fee,
			String type,String title,String weight,String price,String price_kind,String order_mark,String bonus_use,
			SygBuyaddr buy_addr){
		String url = "http://www.shop.example/App/Freebuy/index";
		// json is created even when buy_addr is null, so buy_addr is then sent as the empty object
		// "{}" rather than left out.
		JSONObject json = new JSONObject();
		if (buy_addr != null) {
			// Any exception from put is swallowed, so the fields added before the failure stay and
			// the order still goes out with a partial address.
			try {
				json.put("address", buy_addr.getAddress());
				json.put("road", buy_addr.getRoad());
				json.put("lat", buy_addr.getLat());
				json.put("lng", buy_addr.getLng());
			} catch (Exception e) {
			}
		}
		// All thirteen order fields, amounts included, travel as plain strings in the order
		// listed.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add ( new BasicNameValuePair("ince",ince));
		params.add ( new BasicNameValuePair("uid",uid));
		params.add ( new BasicNameValuePair("get_addr_id",get_addr_id));
		params.add ( new BasicNameValuePair("send_addr_id",send_addr_id));
		params.add ( new BasicNameValuePair("xiao_fee",xiao_fee));
		params.add ( new BasicNameValuePair("type",type));
		params.add ( new BasicNameValuePair("title",title));
		params.add ( new BasicNameValuePair("weight",weight));
		params.add ( new BasicNameValuePair("price",price));
		params.add ( new BasicNameValuePair("price_kind",price_kind));
		params.add ( new BasicNameValuePair("order_mark",order_mark));
		params.add ( new BasicNameValuePair("bonus_use",bonus_use));
		// The address object is serialised with toString so that it travels as one form value.
		params.add ( new BasicNameValuePair("buy_addr",json.toString()));
		return WebHttpHelper.getWebContentPost(url, params);
	}
	
	public static String getorder_list(String ince,String uid,String page){
		String url = "http://www.shop.example/App/Freebuy/index";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add ( new BasicNameValuePair("ince",ince));
		params.add ( new BasicNameValuePair("uid",uid));
		params.add ( new BasicNameValuePair("page",page));
		return WebHttpHelper.getWebContentPost(url, params);
	}
	
	public static String getorder_info(String ince,String uid,String order_id){
		String url = "http://www.shop.example/App/Freebuy/index";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add ( new BasicNameValuePair("ince",ince));
		params.add ( new BasicNameValuePair("uid",uid));
		params.add ( new BasicNameValuePair("order_id",order_id));
		return WebHttpHelper.getWebContentPost(url, params);
	}
	
	/**
	 * Only ince and order_id are sent here, with no uid, unlike getorder_info.
	 */
	public static String getorder_status(String ince,String order_id){
		String url = "http://www.shop.example/App/Freebuy/index";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add ( new BasicNameValuePair("ince",ince));			
		params.add ( new BasicNameValuePair("order_id",order_id));
		return WebHttpHelper.getWebContentPost(url, params);
	}
	
	/**
	 * The caller's status value is posted together with uid and order_id.
	 */
	public static String getOrderstatus(String ince,String uid,String order_id,String status){
		String url = "http://www.shop.example/App/Freebuy/index";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add ( new BasicNameValuePair("ince",ince));
		params.add ( new BasicNameValuePair("uid",uid));
		params.add ( new BasicNameValuePair("order_id",order_id));
		params.add ( new BasicNameValuePair("status",status));
		return WebHttpHelper.getWebContentPost(url, params);
	}
	
	public static String getAllorderlist(String ince){
		String url = "http://www.shop.example/App/Freebuy/index";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add ( new BasicNameValuePair("ince",ince));			
		return WebHttpHelper.getWebContentPost(url, params);
	}	
	
	/**
	 * The caller's position goes out as lat and lng, unchanged.
	 */
	public static String get_emp_list(String ince,String lat,String lng){
		String url = "http://www.shop.example/App/Freebuy/index";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add ( new BasicNameValuePair("ince",ince));
		params.add ( new BasicNameValuePair("lat",lat));
		params.add ( new BasicNameValuePair("lng",lng));
		return WebHttpHelper.getWebContentPost(url, params);
	}
}
