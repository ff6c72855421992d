/*
 * Turns calls to a remote shop service into static methods, each returning the raw response body
 * as a string. Nearly every method builds a list of form fields, always starting with ince, and
 * hands it with a fixed address to getWebContentPost. That helper opens a fresh client with
 * 4-second connect and read timeouts, posts the fields as UTF-8 form data and returns the body
 * only on status 200. Most methods share one address, so the ince value and the set of field names
 * are what tell requests apart. Failures are printed and turned into null rather than thrown, so
 * callers must check for null before parsing.
 */
package com.tortatix.frame;

import com.tortatix.gldjuser.data.OrderView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, and each request builds and shuts down its own client, so calls made from
 * different threads share no connection state.
 */
public class WebHttpHelper {
	/**
	 * Fetches url with a GET and returns the body text, or null when the status is not 200 or any
	 * exception occurs; the request methods below all go through getWebContentPost instead.
	 */
	public static String getWebContentGet(String url){
		String content = null;
		HttpGet get = new HttpGet(url);
		// Timeouts go in a fresh parameter set handed to the client constructor: the connection
		// timeout bounds the connect, the socket timeout bounds each wait for data, so a slow but
		// steady response can take longer than 4 seconds overall.
		HttpParams httpParameters = new BasicHttpParams();  
		int timeoutConnection = 4000;  
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);  
        int timeoutSocket = 4000;  
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);  
        
        // A new client per call means connections are never reused across requests, and the
        // shutdown in finally cannot disturb any other request.
        HttpClient client = new DefaultHttpClient(httpParameters);
        try {
			HttpResponse resp = client.execute(get);
			// Only an exact 200 yields content; any other status, such as 404 or 500, leaves
			// content null, so callers cannot tell a rejected request from a network failure.
			if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// EntityUtils.toString reads the whole body into memory and decodes it with the
				// charset named in the response's Content-Type, falling back to the library
				// default when none is given.
				content = EntityUtils.toString(resp.getEntity());
			}
		} catch (Exception e) {
			// The exception is only printed; the method falls through and returns the null it
			// started with.
			e.printStackTrace();
		} finally {
			// Shutting the connection manager down closes the connection whether or not the body
			// was read; the client is not used afterwards.
			client.getConnectionManager().shutdown();
		}
		return content;
	}

	// 请求失败或状态码非200时返回null
	public static String getWebContentPost(String url, List<NameValuePair> nvps){
		String content = null;
		// Same 4000 ms connect and read timeouts as the GET helper, so each of the methods below
		// can block its calling thread for several seconds when the server is slow or unreachable.
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 4000);
		HttpConnectionParams.setSoTimeout(httpParameters, 4000);
		HttpClient client = new DefaultHttpClient(httpParameters);
		// Declared outside the try so the finally block can see whether a body was obtained; it is
		// only assigned after a 200 status.
		HttpEntity entity = null;
        try {
			HttpPost post = new HttpPost(url);
			// Fields are form-encoded as UTF-8 in list order, so the pairs ince=a and uid=5 become
			// the body ince=a&uid=5; an encoding error here lands in the generic catch and yields
			// null.
			post.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			
			// execute sends the body and waits for the status line and headers under the timeouts
			// set above.
			HttpResponse resp = client.execute(post);
			if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				entity = resp.getEntity();
				// The body is read only on status 200; for other statuses the entity is never
				// assigned and stays null for the cleanup below.
				content = EntityUtils.toString(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				// The null check skips the cleanup call for non-200 replies and for failures
				// before a body was read; shutdown still runs for them.
				if (entity != null) {
					entity.consumeContent();
				}
				// 关闭连接,释放资源
				client.getConnectionManager().shutdown();
			} catch (Exception e1) {
				// Cleanup failures are printed and swallowed, so a problem while releasing
				// resources never replaces a body that was already read.
				e1.printStackTrace();
			}
		}
		return content;
	}
	
	
	/**
	 * Sends only the ince field. getindexbanner, getshopcategory, get_index_banner, get_area_ince,
	 * getMessageSend and getcommoption send the same single-field body to the same address, so
	 * only the ince value the caller supplies separates them.
	 */
	public static String getNewVersion(String ince){
		String web = "http://www.shop-api.example/mobile/Re/index";
		
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		
		return getWebContentPost(web, nvps);
	}
	
	/**
	 * Builds the cart_list field from cart_list before posting it together with ince, addr_item_id
	 * and uid.
	 */
	public static String submit_checkout(String ince , String addr_item_id , String uid , List<OrderView> cart_list){
		
		JSONArray jsonArray = new JSONArray();
		
		// A null list skips the loop, and the field is still sent, as the text of an empty array
		// rather than being left out.
		if (cart_list != null) {
			int count = cart_list.size();
			// A JSONException aborts the whole loop. Items before the failing one stay in the
			// array and are still sent; the exception is only printed.
			try {
				for (int i = 0; i < count; i++) {
					OrderView cv = cart_list.get(i);
					JSONObject obj = new JSONObject();
					// Each entry becomes an object holding just fid and stock, so a two-entry cart
					// yields a two-element array of such objects in list order.
					obj.put("fid", cv.getFid());
					obj.put("stock", cv.getStock());
					jsonArray.put(obj);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Same address as nearly every other method; addr_item_id and uid are sent exactly as
		// passed.
		String web = "http://www.shop-api.example/mobile/Re/index";
		
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("addr_item_id", addr_item_id));
		nvps.add(new BasicNameValuePair("uid", uid));
		// The array is serialized to compact JSON text, which the form encoding then
		// percent-escapes inside the body like any other value.
		nvps.add(new BasicNameValuePair("cart_list", jsonArray.toString()));
		
		return getWebContentPost(web, nvps);
	}
	
	/**
	 * Sends the zone under zone_id with an underscore, while getindexbest and most list calls use
	 * zoneid. Copy the key from the matching method when adding a call, since the two spellings
	 * are different fields.
	 */
	public static String getindexfull(String ince , String zone_id ){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("zone_id", zone_id));
		return getWebContentPost(web, nvps);
	}
	
	
	/**
	 * Body identical in shape to get_index_banner: only ince.
	 */
	public static String getindexbanner(String ince ){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		
		return getWebContentPost(web, nvps);
	}
	
	/**
	 * Same two fields and the same zone_id spelling as getindexfull.
	 */
	public static String getindexzt(String ince ,String zone_id){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("zone_id",zone_id));
		return getWebContentPost(web, nvps);
	}
	
	
	/**
	 * Uses the zoneid spelling, unlike getindexfull and getindexzt.
	 */
	public static String getindexbest(String ince , String zoneid){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("zoneid",zoneid));
		
		return getWebContentPost(web, nvps);
	}
	
	/**
	 * Posts four fields in the order ince, zoneid, pcate, sid.
	 */
	public static String getcatepcate(String ince ,String zoneid ,String pcate ,String sid){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("zoneid",zoneid));
		nvps.add(new BasicNameValuePair("pcate",pcate));
		nvps.add(new BasicNameValuePair("sid",sid));
		
		return getWebContentPost(web, nvps);
	}
	
	/**
	 * Every filter and paging value, page included, travels as a string. Nothing is checked here,
	 * so empty or null values are handed to the form encoder as given.
	 */
	public static String getfoodlist(String ince , String zoneid , String pcate , String cate , String price ,String order , String page,
			String sid ){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("zoneid",zoneid));
		nvps.add(new BasicNameValuePair("pcate",pcate));
		nvps.add(new BasicNameValuePair("cate",cate));
		nvps.add(new BasicNameValuePair("price",price));
		nvps.add(new BasicNameValuePair("order",order));
		nvps.add(new BasicNameValuePair("page",page));
		nvps.add(new BasicNameValuePair("sid",sid));
		
		return getWebContentPost(web, nvps);
	}
	
	
	/**
	 * Sends the shop id under the key siteid, whereas getshopcomment and getshopinfo take a
	 * parameter named siteid but send it under sid.
	 */
	public static String getshopcate(String ince , String siteid ){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("siteid",siteid));
		
		return getWebContentPost(web, nvps);
	}
	
	public static String getshopcomment(String ince , String siteid ,String type ,String page){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		// The siteid argument is posted under the key sid here.
		nvps.add(new BasicNameValuePair("sid",siteid));
		nvps.add(new BasicNameValuePair("type",type));
		nvps.add(new BasicNameValuePair("page",page));
		
		return getWebContentPost(web, nvps);
	}
	
	public static String getshopinfo(String ince , String siteid ){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("sid",siteid));
		
		return getWebContentPost(web, nvps);
		
	}
		
	/**
	 * Single-field body, the same shape as getNewVersion.
	 */
	public static String getshopcategory(String ince){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		
		return getWebContentPost(web, nvps);
	}
	
	/**
	 * Overloaded with the keyword version below; Java picks this one when the fourth argument is
	 * an int. The int becomes text through order + "", so 2 is sent as "2".
	 */
	public static String getshopbycate(String ince , String zoneid ,String shopcategory ,int order){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("zoneid",zoneid));
		nvps.add(new BasicNameValuePair("shopcategory",shopcategory));
		nvps.add(new BasicNameValuePair("order",order + ""));
		
		return getWebContentPost(web, nvps);		
	}
	
	
	/**
	 * Two fields, ince and zoneid, the same shape as getindexbest; only ince separates them.
	 */
	public static String getshopAndcate(String ince , String zoneid){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("zoneid",zoneid));
		
		return getWebContentPost(web, nvps);  
	}
	
	
	/**
	 * Chosen for a String fourth argument. A literal null as that argument also resolves here,
	 * since null cannot be an int.
	 */
	public static String getshopbycate(String ince , String zoneid ,String shopcategory ,String keyword){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("zoneid",zoneid));
		nvps.add(new BasicNameValuePair("shopcategory",shopcategory));
		nvps.add(new BasicNameValuePair("keyword",keyword));
		
		return getWebContentPost(web, nvps);
	}
	
	/**
	 * Unlike getfoodlist, this takes a shop id under sid and sends no zoneid or pcate.
	 */
	public static String getshopfood(String ince , String sid ,String cate ,String price ,String order ,String page){
	String web = "http://www.shop-api.example/mobile/Re/index";
		
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("sid",sid));
		nvps.add(new BasicNameValuePair("cate",cate));
		nvps.add(new BasicNameValuePair("price",price));
		nvps.add(new BasicNameValuePair("order",order));
		nvps.add(new BasicNameValuePair("page",page));
		
		return getWebContentPost(web, nvps);	
	}
	
	/**
	 * Same fields as getshopfood with fid appended last.
	 */
	public static String getshopfoodmiao(String ince , String sid ,String cate ,String price ,String order ,String page ,String fid){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("sid",sid));
		nvps.add(new BasicNameValuePair("cate",cate));
		nvps.add(new BasicNameValuePair("price",price));
		nvps.add(new BasicNameValuePair("order",order));
		nvps.add(new BasicNameValuePair("page",page));
		nvps.add(new BasicNameValuePair("fid",fid));
		
		return getWebContentPost(web, nvps);		
	}
	
	/**
	 * Posts ince, zoneid, ztid and page, in that order.
	 */
	public static String getztfood(String ince , String zoneid ,String ztid ,String page){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("zoneid",zoneid));
		nvps.add(new BasicNameValuePair("ztid",ztid));
		nvps.add(new BasicNameValuePair("page",page));
		
		return getWebContentPost(web, nvps);	
	}
	
	
	/**
	 * ince plus fid, the same body shape as getmiaoshafoodinfo, getyushoufoodinfo and getpintinfo.
	 */
	public static String getfoodinfoince(String ince , String fid){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("fid",fid));
		
		return getWebContentPost(web, nvps);		
	}
	
	/**
	 * Adds zoneid between ince and fid, compared with getfoodinfoince.
	 */
	public static String getfoodinfotuijian(String ince , String zoneid ,String fid){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("zoneid",zoneid));
		nvps.add(new BasicNameValuePair("fid",fid));
		
		return getWebContentPost(web, nvps);		
	}
	
	
	/**
	 * num is sent as a string with no range check here, so zero or negative counts reach the
	 * server unchanged.
	 */
	public static String getaddcart(String ince , String uid ,String fid ,String num ){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("uid",uid));
		nvps.add(new BasicNameValuePair("fid",fid));
		nvps.add(new BasicNameValuePair("num",num));
		
		return getWebContentPost(web, nvps);		
	}
	
	
	/**
	 * Sends ince, uid and zoneid.
	 */
	public static String getcartfood(String ince , String uid ,String zoneid ){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("uid",uid));
		nvps.add(new BasicNameValuePair("zoneid",zoneid));
		
		return getWebContentPost(web, nvps);		
	}
	
	
	/**
	 * page and status are strings; the four fields go out in the order ince, page, uid, status.
	 */
	public static String getuserorder(String ince ,String page , String uid , String status){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("page", page));
		nvps.add(new BasicNameValuePair("uid", uid));
		nvps.add(new BasicNameValuePair("status", status));
		
		return getWebContentPost(web, nvps);
	}


	/**
	 * The orderid argument is posted under order_id. pay_order further down sends the same three
	 * keys, so only ince tells the two apart.
	 */
	public static String payuserorder(String ince ,String orderid , String type){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("order_id", orderid));
		nvps.add(new BasicNameValuePair("type", type));
		
		return getWebContentPost(web, nvps);
	}
	
	
	/**
	 * orderstatus is passed through unchanged; which values are accepted is up to the server.
	 */
	public static String updateuserorder(String ince ,String uid , String orderid , String orderstatus){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("uid", uid));
		nvps.add(new BasicNameValuePair("order_id", orderid));
		nvps.add(new BasicNameValuePair("orderstatus", orderstatus));
		
		return getWebContentPost(web, nvps);		
	}

	/**
	 * Sends ince, uid and order_id.
	 */
	public static String deluserorder(String ince ,String uid , String order_id){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("uid", uid));
		nvps.add(new BasicNameValuePair("order_id", order_id));
		
		return getWebContentPost(web, nvps);
	}
	
	
	
	/**
	 * Single-field body, identical in shape to getindexbanner.
	 */
	public static String get_index_banner(String ince){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		
		return getWebContentPost(web, nvps);
	}
	
	/**
	 * Single-field body: only ince.
	 */
	public static String get_area_ince(String ince){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		
		return getWebContentPost(web, nvps);
	}
	
	/**
	 * Adds areaid to ince.
	 */
	public static String get_zone_ince(String ince ,String areaid){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("areaid", areaid));
		
		return getWebContentPost(web, nvps);
	}
	
	/**
	 * is_default is forwarded as whatever string the caller supplies.
	 */
	public static String get_user_addr_ince(String ince , String uid ,String is_default){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("uid", uid));
		nvps.add(new BasicNameValuePair("is_default", is_default));
		
		return getWebContentPost(web, nvps);
	}
	
	
	/**
	 * Same body as get_user_bonus and get_user_info: ince plus uid.
	 */
	public static String get_user_addr_incelat(String ince , String uid){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("uid", uid));
		
		return getWebContentPost(web, nvps);
	}
	
	/**
	 * lat and lng arrive as strings, so their formatting, such as the number of decimal places, is
	 * whatever the caller produced.
	 */
	public static String select_user_addr(String ince ,String lat , String lng , String addr){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("lat", lat));
		nvps.add(new BasicNameValuePair("lng", lng));
		nvps.add(new BasicNameValuePair("addr", addr));
		
		return getWebContentPost(web, nvps);
	}
	
	
	/**
	 * Sends eight fields with itemid last; set_addr_ince and delete_addr_ince use the same itemid
	 * key alongside uid.
	 */
	public static String add_user_addr_ince(String ince , String uid ,String uname ,String address ,String phone,String areaid ,String zoneid ,String itemid){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("uid", uid));
		nvps.add(new BasicNameValuePair("uname", uname));
		nvps.add(new BasicNameValuePair("address", address));
		nvps.add(new BasicNameValuePair("phone", phone));
		nvps.add(new BasicNameValuePair("areaid", areaid));
		nvps.add(new BasicNameValuePair("zoneid", zoneid));
		nvps.add(new BasicNameValuePair("itemid", itemid));
		
		return getWebContentPost(web, nvps);
	}
	
	
	/**
	 * Fields are appended in a different order from the parameter list, with phone placed after
	 * map_number, which changes only their position in the body.
	 */
	public static String add_user_addr_map(String ince , String uid ,String uname ,String phone , String map_addr ,String map_number,String lat ,String lng ,String itemid,String map_location){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("uid", uid));
		nvps.add(new BasicNameValuePair("uname", uname));
		nvps.add(new BasicNameValuePair("map_addr", map_addr));
		nvps.add(new BasicNameValuePair("map_number", map_number));
		nvps.add(new BasicNameValuePair("phone", phone));
		nvps.add(new BasicNameValuePair("lat", lat));
		nvps.add(new BasicNameValuePair("lng", lng));
		nvps.add(new BasicNameValuePair("itemid", itemid));
		nvps.add(new BasicNameValuePair("map_location", map_location));
		
		return getWebContentPost(web, nvps);
	}
	
	
	/**
	 * Same body shape as delete_addr_ince: ince, uid and itemid. Only ince separates them.
	 */
	public static String set_addr_ince(String ince , String uid ,String itemid){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("uid", uid));
		nvps.add(new BasicNameValuePair("itemid", itemid));
		
		return getWebContentPost(web, nvps);
	}
	
	/**
	 * Mirrors set_addr_ince field for field.
	 */
	public static String delete_addr_ince(String ince , String uid ,String itemid){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("uid", uid));
		nvps.add(new BasicNameValuePair("itemid", itemid));
		
		return getWebContentPost(web, nvps);
	}
	
	
	/**
	 * uname and passwd go into the form body exactly as given, with no trimming or other change
	 * here.
	 */
	public static String user_login(String ince , String uname ,String passwd){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("uname", uname));
		nvps.add(new BasicNameValuePair("passwd", passwd));
		
		return getWebContentPost(web, nvps);
	}
	
	
	/**
	 * ince plus uid only.
	 */
	public static String get_user_bonus(String ince , String uid){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("uid", uid));
		
		
		return getWebContentPost(web, nvps);
	}
	
	
	/**
	 * The content parameter is unrelated to the local of the same name in getWebContentPost; it is
	 * sent as the content field.
	 */
	public static String feedback(String ince , String uid ,String content ){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("uid", uid));
		nvps.add(new BasicNameValuePair("content", content));

		
		
		return getWebContentPost(web, nvps);
	}
	
	
	/**
	 * Sends ince, uname, passwd and bind, in that order.
	 */
	public static String reg_user(String ince , String uname , String passwd,String bind){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("uname", uname));
		nvps.add(new BasicNameValuePair("passwd", passwd));
		nvps.add(new BasicNameValuePair("bind", bind));
		
		return getWebContentPost(web, nvps);
	}
	
	
	/**
	 * nickname, openid, face_pic and type are forwarded as given; nothing here checks that any of
	 * them is non-empty.
	 */
	public static String the_third_reg(String ince , String nickname , String openid,String face_pic,String type){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("nickname", nickname));
		nvps.add(new BasicNameValuePair("openid", openid));
		nvps.add(new BasicNameValuePair("face_pic", face_pic));
		nvps.add(new BasicNameValuePair("type", type));
		
		return getWebContentPost(web, nvps);
	}
	
	
	
	/**
	 * Builds cart_list the same way as submit_checkout and save_order_cer, but takes an ArrayList
	 * rather than any List.
	 */
	public static String getordersure(String ince , String uid ,ArrayList<OrderView> order,String cer_type){
		
		JSONArray jsonArray = new JSONArray();
		
		if (order != null) {
			int count = order.size();
			try {
				// One {fid, stock} object per entry in list order; a JSONException stops the loop
				// and the partial array is still sent.
				for (int i = 0; i < count; i++) {
					OrderView cv = order.get(i);
					JSONObject obj = new JSONObject();
					obj.put("fid", cv.getFid());
					obj.put("stock", cv.getStock());
					jsonArray.put(obj);
					
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("uid", uid));
		nvps.add(new BasicNameValuePair("cart_list", jsonArray.toString()));
		// cer_type follows cart_list; save_order_cer sends these same two fields plus address,
		// payment and bonus fields.
		nvps.add(new BasicNameValuePair("cer_type", cer_type));
		
		return getWebContentPost(web, nvps);
	}
	
	/**
	 * Sends ince, keyword and zoneid; the keyword is form-encoded as UTF-8 like every other value.
	 */
	public static String getsearchlist(String ince ,String keyword ,String zoneid){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("keyword", keyword));
		nvps.add(new BasicNameValuePair("zoneid", zoneid));
		
		return getWebContentPost(web, nvps);
	}
	
	
	/**
	 * A null order list still sends cart_list, as the text of an empty array.
	 */
	public static String save_order_cer(String ince ,String uid ,String addr_item_id , String pay_type , String order_mark ,String bonus_use,ArrayList<OrderView> order,String cer_type){
		
		JSONArray jsonArray = new JSONArray();
		
		if (order != null) {
			int count = order.size();
			// A JSONException here ends the loop early, leaving only the objects built so far in
			// cart_list.
			try {
				for (int i = 0; i < count; i++) {
					OrderView cv = order.get(i);
					JSONObject obj = new JSONObject();
					obj.put("fid", cv.getFid());
					obj.put("stock", cv.getStock());
					jsonArray.put(obj);
					
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		String web = "http://www.shop-api.example/mobile/Re/index";
		
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("uid", uid));
		nvps.add(new BasicNameValuePair("addr_item_id", addr_item_id));
		// pay_type, order_mark and bonus_use are passed as raw strings; order_mark may hold free
		// text, which the form encoding escapes.
		nvps.add(new BasicNameValuePair("pay_type", pay_type));
		nvps.add(new BasicNameValuePair("order_mark", order_mark));
		nvps.add(new BasicNameValuePair("bonus_use", bonus_use));
		nvps.add(new BasicNameValuePair("cart_list", jsonArray.toString()));
		nvps.add(new BasicNameValuePair("cer_type", cer_type));
		
		return getWebContentPost(web, nvps);
	}
	
	/**
	 * Same three keys as payuserorder: ince, order_id, type.
	 */
	public static String pay_order(String ince ,String order_id , String type){
		String web = "http://www.shop-api.example/mobile/Re/index";
		
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("order_id", order_id));
		nvps.add(new BasicNameValuePair("type", type));
		
		return getWebContentPost(web, nvps);
	}
	
	
	/**
	 * ince plus uid, matching get_user_bonus.
	 */
	public static String get_user_info(String ince ,String uid){
		String web = "http://www.shop-api.example/mobile/Re/index";
		
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("uid", uid));
		
		return getWebContentPost(web, nvps);
	}
	
	/**
	 * Same body as check_pay_order and getorderstatus: ince and order_id.
	 */
	public static String get_order_detail(String ince ,String order_id){
		String web = "http://www.shop-api.example/mobile/Re/index";
		
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("order_id", order_id));
		
		return getWebContentPost(web, nvps);
	}
	
	
	/**
	 * Identical body shape to get_order_detail; only ince tells them apart.
	 */
	public static String check_pay_order(String ince ,String order_id){
		String web = "http://www.shop-api.example/mobile/Re/index";
		
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("order_id", order_id));
		
		return getWebContentPost(web, nvps);
	}
	
	
	/**
	 * The three scores are strings, so a caller must format numbers itself, for example 5 as "5".
	 */
	public static String addcomment(String ince ,String order_id,String comment ,String score,String score1,String score2,String righttime){
		String web = "http://www.shop-api.example/mobile/Re/index";
		
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("order_id",order_id));
		nvps.add(new BasicNameValuePair("comment",comment));
		nvps.add(new BasicNameValuePair("score",score));
		nvps.add(new BasicNameValuePair("score1",score1));
		nvps.add(new BasicNameValuePair("score2",score2));
		nvps.add(new BasicNameValuePair("righttime",righttime));
		
		return getWebContentPost(web, nvps);
	}
	
	
	/**
	 * ince and order_id again; see get_order_detail.
	 */
	public static String getorderstatus(String ince ,String order_id){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("order_id", order_id));
		
		return getWebContentPost(web, nvps);
	}
	
	/**
	 * Single-field body: only ince.
	 */
	public static String getMessageSend(String ince){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		return getWebContentPost(web, nvps);
		
	}
	
	//秒杀接口 
	public static String getmiaoshalist(String ince , String zoneid , String page ){
		// Uses zone_id with an underscore, as do getyushoulist, getindexmiaotui and
		// getpintuanlist.
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("zone_id", zoneid));
		nvps.add(new BasicNameValuePair("page", page));
		return getWebContentPost(web, nvps);
	}
	
	
	
	/**
	 * ince plus fid, the same shape as getyushoufoodinfo.
	 */
	public static String getmiaoshafoodinfo(String ince ,String fid){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("fid", fid));
		return getWebContentPost(web, nvps);
	}
	
	
	//预售列表
	public static String getyushoulist(String ince , String zoneid , String page){
		// Same fields and key spelling as getmiaoshalist.
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("zone_id", zoneid));
		nvps.add(new BasicNameValuePair("page", page));
		return getWebContentPost(web, nvps);
	}
	
	//预售详情页面
	public static String getyushoufoodinfo(String ince , String fid){
		// ince plus fid only.
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("fid", fid));
		return getWebContentPost(web, nvps);
	}
	
	
	//秒杀页面栏目
	public static String getindexmiaotui(String ince,String zoneid){
		// Two fields, ince and zone_id.
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("zone_id", zoneid));
		return getWebContentPost(web, nvps);
		
		
	}
	
	//预售提交订单接口
	public static String getyushousure(String ince,String fid,String uid){
		// fid precedes uid here, the reverse of the field order in pintordsure.
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("fid", fid));
		nvps.add(new BasicNameValuePair("uid", uid));
		return getWebContentPost(web, nvps);
		
	}
	
	
	
	
	//拼团列表
	public static String getpintuanlist(String ince ,String zoneid ,String page ){
		// ince, zone_id and page, matching getmiaoshalist.
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("zone_id", zoneid));
		nvps.add(new BasicNameValuePair("page", page));
		return getWebContentPost(web, nvps);
		
	}
	
	
	//拼团详情页面
	public static String getpintinfo(String ince ,String fid ){
		// ince plus fid only.
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("fid", fid));
		return getWebContentPost(web, nvps);
		
	}
	
	
	/**
	 * Besides ince, looks up by tuanid alone.
	 */
	public static String gettuan(String ince ,String tuanid){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("tuanid", tuanid));
		return getWebContentPost(web, nvps);
		
	}
	
	
	/**
	 * Sends ince, uid, fid and tuanid, in that order.
	 */
	public static String pintordsure(String ince ,String uid , String fid,String tuanid ){
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("uid", uid));
		nvps.add(new BasicNameValuePair("fid", fid));
		nvps.add(new BasicNameValuePair("tuanid", tuanid));
		return getWebContentPost(web, nvps);
		
	}
	
	//保存拼团订单提交接口（带团号）
	public static String pintsaveord(String ince , String fid,String uid ,String tuanid, String addr_item_id , String cer_type,String pay_type){
		// Both pintsaveord overloads take only Strings, so Java tells them apart by argument
		// count. Seven arguments select this one, which adds tuanid between uid and addr_item_id.
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("fid", fid));
		nvps.add(new BasicNameValuePair("uid", uid));
		nvps.add(new BasicNameValuePair("tuanid", tuanid));
		nvps.add(new BasicNameValuePair("addr_item_id", addr_item_id));
		nvps.add(new BasicNameValuePair("cer_type", cer_type));
		nvps.add(new BasicNameValuePair("pay_type", pay_type));
		return getWebContentPost(web, nvps);
	}
	
	
	//保存拼团订单提交接口（不带团号）
	public static String pintsaveord(String ince , String fid,String uid  , String addr_item_id , String cer_type,String pay_type){
		// Six arguments select this overload, which leaves tuanid out of the body altogether
		// rather than sending it empty.
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("fid", fid));
		nvps.add(new BasicNameValuePair("uid", uid));
		nvps.add(new BasicNameValuePair("addr_item_id", addr_item_id));
		nvps.add(new BasicNameValuePair("cer_type", cer_type));
		nvps.add(new BasicNameValuePair("pay_type", pay_type));
		return getWebContentPost(web, nvps);
	}
	
	
	
	//我的拼团列表
	public static String getmytuanlist(String ince ,String uid ,String page ){
		// Sends ince, uid and page.
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("uid", uid));
		nvps.add(new BasicNameValuePair("page", page));
		return getWebContentPost(web, nvps);
		
	}
	
	//获取经常反馈的选项接口
	public static String getcommoption(String ince){
		// Single-field body: only ince.
		String web = "http://www.shop-api.example/mobile/Re/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		return getWebContentPost(web, nvps);
	}
	
	
	//积分历史记录
	public static String jfchangelist(String ince ,String uid ,String page){
		// Posts to a different address from most methods, shared with jfindex, jffoodinfo and
		// jfduihuan.
		String web = "http://www.shop-api.example/mobile/Jf/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("uid", uid));
		nvps.add(new BasicNameValuePair("page", page));
		return getWebContentPost(web, nvps);
		
		
	}
	
	
	//积分兑换主页面
	public static String jfindex(String ince ,String uid ,String page){
		// Same three fields and address as jfchangelist, so only ince tells the two apart.
		String web = "http://www.shop-api.example/mobile/Jf/index";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("ince", ince));
		nvps.add(new BasicNameValuePair("uid", uid));
		nvps.add(new BasicNameValuePair("page", page));
		return getWebContentPost(web, nvps);
		
		
	}
	
	
	//积分详情页面
		public static String jffoodinfo(String ince ,String jid){
			// ince plus jid, sent to the same address as jfchangelist.
			String web = "http://www.shop-api.example/mobile/Jf/index";
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("ince", ince));
			nvps.add(new BasicNameValuePair("jid", jid));
			return getWebContentPost(web, nvps);
			
			
		}
		
		
		
		//积分兑换单个菜品积分兑换菜品操作
		public static String jfduihuan(String ince ,String uid ,String jid){
			// Sends ince, uid and jid.
			String web = "http://www.shop-api.example/mobile/Jf/index";
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("ince", ince));
			nvps.add(new BasicNameValuePair("uid", uid));
			nvps.add(new BasicNameValuePair("jid", jid));
			return getWebContentPost(web, nvps);
			
			
		}
		
		
		//积分催单接口 
		public static String jfCuidan(String ince ,String jid){
			// Unlike the other jf methods, this posts to the common address used by the non-jf
			// calls, with ince and jid.
			String web = "http://www.shop-api.example/mobile/Re/index";
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("ince", ince));
			nvps.add(new BasicNameValuePair("jid", jid));
			return getWebContentPost(web, nvps);
			
			
		}
}
