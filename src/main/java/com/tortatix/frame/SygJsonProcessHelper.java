/*
 * Turns the JSON replies of the SygWebHttpHelper requests into the app's beans and lists for the
 * buy-anything service: settings, shipping fees, addresses, coupons, orders, the home page and
 * nearby couriers. Each static method makes one request, checks that the reply text is neither
 * null nor empty, parses it with org.json, branches on whether ret equals the string "200", and
 * copies the named fields into a new result. The methods share no state and need no call order.
 * Every method returns null when parsing throws JSONException, and getString raises that for any
 * missing key, so one absent required field discards the whole result. Several methods copy ret
 * and msg into the result, so a caller can tell a server refusal apart from a failed or empty
 * reply.
 */
package com.tortatix.frame;

import com.tortatix.gldjuser.data.PhpJsonBean;
import com.tortatix.gldjuser.data.SYGBuy;
import com.tortatix.gldjuser.data.SYGCateData;
import com.tortatix.gldjuser.data.SYGDetailData;
import com.tortatix.gldjuser.data.SYGDetailList;
import com.tortatix.gldjuser.data.SYGSendToGet;
import com.tortatix.gldjuser.data.SYGStatus;
import com.tortatix.gldjuser.data.SYGType;
import com.tortatix.gldjuser.data.SYGUseData;
import com.tortatix.gldjuser.data.SuiYiGouData;
import com.tortatix.gldjuser.data.SygBuyaddr;
import com.tortatix.gldjuser.data.SygPricekind;
import com.tortatix.gldjuser.data.SygQsEmp;
import com.tortatix.gldjuser.data.SygSendtag;
import com.tortatix.gldjuser.data.SygUserOrder;
import com.tortatix.gldjuser.data.UserAddress;
import com.tortatix.gldjuser.data.UserBonus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Function:随意购json解析帮助类
 */
public class SygJsonProcessHelper {
	
	
	// 随意购加载配送费和重量限制
	public static PhpJsonBean jsonProcess_defualt(String ince) {
		// jsonProcess_sendtag reads this same get_helptype reply and takes item_type and
		// price_kind from it. Here only ship_fee and weight_limit are kept, both from the nested
		// data object.
		String content = SygWebHttpHelper.get_helptype(ince);
		PhpJsonBean result = null;
		// The empty-string test is evaluated first. A null reply passes it, because
		// "".equals(null) is false, and is then stopped by content != null. In either case parsing
		// is skipped and null is returned.
		if (!"".equals(content) && content != null) {
			try {
				result = new PhpJsonBean();
				JSONObject resultJSON = new JSONObject(content);
				// Fee and weight limit are filled only when ret is "200". Status and message are
				// copied for every parsed reply, so a caller should check the status before
				// reading the fee.
				if ("200".equals(resultJSON.getString("ret"))) {
					JSONObject dataobj = resultJSON.getJSONObject("data");
					result.setShipfee(dataobj.getString("ship_fee"));
					result.setData(dataobj.getString("weight_limit"));
				}
				result.setStatus(resultJSON.getString("ret"));
				result.setMessage(resultJSON.getString("msg"));
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	// 获取配送费
	public static PhpJsonBean jsonProcess_getshipfee(String ince, String lat1,
			String lng1, String lat2, String lng2) {
		String content = SygWebHttpHelper.getshipfee(ince, lat1, lng1, lat2,
				lng2);
		PhpJsonBean result = null;
		if (!"".equals(content) && content != null) {
			try {
				result = new PhpJsonBean();
				JSONObject resultJSON = new JSONObject(content);
				// Unlike the settings loader above, data and distance are read from the top level
				// of the reply, not from a nested object.
				if ("200".equals(resultJSON.getString("ret"))) {
					result.setData(resultJSON.getString("data"));
					result.setDistance(resultJSON.getString("distance"));
				}
				result.setStatus(resultJSON.getString("ret"));
				result.setMessage(resultJSON.getString("msg"));
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	// 获取用户地址
	public static ArrayList<UserAddress> jsonProcess_getuserAddr(
			String ince, String uid, String is_default) {
		String content = SygWebHttpHelper.get_user_addr(ince, uid, is_default);
		UserAddress mydata;
		// The list is created before the content check. A null or empty reply, a non-200 ret, or
		// an empty data field all return an empty list. Null comes back only when parsing throws.
		ArrayList<UserAddress> data = new ArrayList<UserAddress>();
		JSONObject detailItem;
		if (!"".equals(content) && content != null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				// The empty-string test on data keeps getJSONArray from running on a blank value,
				// where it would throw and turn "no addresses" into a null result.
				if ("200".equals(resultJSON.getString("ret"))
						&& !"".equals(resultJSON.getString("data"))) {
					JSONArray jsonArray = resultJSON.getJSONArray("data");
					int iSize = jsonArray.length();
					for (int i = 0; i < iSize; ++i) {
						detailItem = jsonArray.getJSONObject(i);
						mydata = new UserAddress();
						
						mydata.setItem_id(detailItem.getString("item_id"));
						mydata.setUname(detailItem.getString("uname"));
						mydata.setIs_default(detailItem.getString("is_default"));
						mydata.setPhone(detailItem.getString("phone"));
						mydata.setAddress(detailItem.getString("address"));
						mydata.setArea_name(detailItem.getString("area_name"));
						mydata.setZone_name(detailItem.getString("zone_name"));
						mydata.setMap_addr(detailItem.getString("map_addr"));
						mydata.setMap_number(detailItem.getString("map_number"));
						mydata.setLat(detailItem.getString("lat"));
						mydata.setLng(detailItem.getString("lng"));
						// map_location is optional. If reading it fails, the address is still
						// added without it. A missing key among the fields above instead makes the
						// whole method return null.
						try{
							mydata.setMap_location(detailItem.getString("map_location"));
						}catch(Exception ex){}
						
						data.add(mydata);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				data = null;
			}
		}
		return data;
	}
	
	// 获取可用优惠券
	public static ArrayList<UserBonus> jsonProcess_getuserbonus(String ince,
			String uid) {
		String content = SygWebHttpHelper.getuser_bonus(ince, uid);
		UserBonus mydata;
		// This method follows the same contract as jsonProcess_getuserAddr: an empty list for no
		// reply or a refusal, and null only on a parse failure.
		ArrayList<UserBonus> data = new ArrayList<UserBonus>();
		JSONObject detailItem;
		if (!"".equals(content) && content != null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				if ("200".equals(resultJSON.getString("ret"))
						&& !"".equals(resultJSON.getString("data"))) {
					JSONArray jsonArray = resultJSON.getJSONArray("data");
					int iSize = jsonArray.length();
					for (int i = 0; i < iSize; ++i) {
						detailItem = jsonArray.getJSONObject(i);
						mydata = new UserBonus();
						
						// The bean's item id is read from the key items, not item_id.
						mydata.setItem_id(detailItem.getString("items"));
						mydata.setType_name(detailItem.getString("type_name"));
						mydata.setType_money(detailItem.getString("type_money"));
						mydata.setType(detailItem.getString("type"));
						// A failure to read limit_money is swallowed, so a coupon without it is
						// still listed.
						try {
							mydata.setLimit_money(detailItem
									.getString("limit_money"));
						} catch (Exception e) {
						}
						mydata.setUse_start_date(detailItem
								.getString("use_start_date"));
						mydata.setUse_end_date(detailItem
								.getString("use_end_date"));
						
						data.add(mydata);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				data = null;
			}
		}
		return data;
	}
	
	// 加载下单页面信息
	public static SygSendtag jsonProcess_sendtag(String ince) {
		String content = SygWebHttpHelper.get_helptype(ince);
		// The result is created before the content check, so empty or null content returns an
		// empty SygSendtag rather than null. Only a parse failure returns null, and ret stays
		// unset only when the reply is 200 with empty data.
		SygSendtag result = new SygSendtag();
		SygPricekind pricekindItem;
		if (!"".equals(content) && content != null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				if (!"200".equals(resultJSON.getString("ret"))
						|| !"".equals(resultJSON.getString("data"))) {
					if ("200".equals(resultJSON.getString("ret"))) {
						result.setRet("200");
						result.setMsg(resultJSON.getString("msg"));
						// From here resultJSON points at the data object, so item_type and
						// price_kind are read from inside it.
						resultJSON = resultJSON.getJSONObject("data");

						ArrayList<String> itemtype = new ArrayList<String>();
						JSONArray jsonArray = resultJSON
								.getJSONArray("item_type");
						int iSize = jsonArray.length();
						for (int i = 0; i < iSize; ++i) {
							// Each element is turned into a string by concatenation, so the number
							// 5 becomes "5" and a string element is kept unchanged. The array may
							// therefore mix both kinds.
							itemtype.add(jsonArray.get(i) + "");
						}
						result.setItemtype(itemtype);

						ArrayList<SygPricekind> pricekind = new ArrayList<SygPricekind>();
						JSONArray jsonArrayp = resultJSON
								.getJSONArray("price_kind");
						int iSizep = jsonArrayp.length();
						for (int i = 0; i < iSizep; ++i) {
							pricekindItem = new SygPricekind();
							// resultJSON is rebound to each price_kind entry. The data object is
							// not read again after this loop, so losing the reference here affects
							// nothing.
							resultJSON = jsonArrayp.getJSONObject(i);
							pricekindItem.setSetting_id(resultJSON
									.getString("setting_id"));
							pricekindItem.setValue(resultJSON.getString("value"));
							pricekind.add(pricekindItem);
						}
						result.setPricekind(pricekind);
					} else {
						// A refusal fills only ret and msg, and the item type and price kind lists
						// stay unset.
						result.setRet(resultJSON.getString("ret"));
						result.setMsg(resultJSON.getString("msg"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}
	
	// 随意购-下单
	public static PhpJsonBean jsonProcess_getsaveorder(String ince,
			String uid, String get_addr_id, String send_addr_id,
			String xiao_fee, String type, String title, String weight,
			String price, String price_kind, String order_mark,
			String bonus_use, SygBuyaddr buy_addr) {
		// Every argument, including the SygBuyaddr bean, is passed straight to savesygorder. This
		// method only reads the reply.
		String content = SygWebHttpHelper.savesygorder(ince, uid, get_addr_id,
				send_addr_id, xiao_fee, type, title, weight, price, price_kind,
				order_mark, bonus_use, buy_addr);
		PhpJsonBean result;

		if (!"".equals(content) && content != null) {
			try {
				result = new PhpJsonBean();
				JSONObject resultJSON = new JSONObject(content);
				// On success the method keeps the status, ordersn as the main id and total_fee as
				// mainq, and leaves the message unset. A refusal gets status and message instead.
				if ("200".equals(resultJSON.getString("ret"))) {
					result.setStatus(resultJSON.getString("ret"));

					resultJSON = resultJSON.getJSONObject("data");
					result.setMain_id(resultJSON.getString("ordersn"));
					result.setMainq(resultJSON.getString("total_fee"));

				} else {
					result.setStatus(resultJSON.getString("ret"));
					result.setMessage(resultJSON.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
			}
		} else {
			result = null;
		}

		return result;
	}

	// 获取随意购订单列表
	public static ArrayList<SygUserOrder> jsonProcess_orderlist(String ince,
			String uid, String page) {
		String content = SygWebHttpHelper.getorder_list(ince, uid, page);
		SygUserOrder userorder;
		ArrayList<SygUserOrder> userorderlist;
		if (!"".equals(content) && content != null) {
			try {
				// The list is created inside the try. An empty or null reply yields null, while a
				// non-200 ret yields an empty list. An empty data array looks the same to the
				// caller as a refusal.
				userorderlist = new ArrayList<SygUserOrder>();
				JSONObject resultJSON = new JSONObject(content);
				if ("200".equals(resultJSON.getString("ret"))) {
					// count and number sit at the top level of the reply and are copied onto every
					// order, so any element of the list carries them.
					String count = resultJSON.getString("count");
					String number = resultJSON.getString("number");
					JSONArray jsonArray = resultJSON.getJSONArray("data");
					int iSize = jsonArray.length();
					for (int i = 0; i < iSize; i++) {
						// resultJSON is rebound to each array element. The top-level values it
						// held were already read above, so they are not lost.
						resultJSON = jsonArray.getJSONObject(i);
						userorder = new SygUserOrder();
						userorder.setOrder_id(resultJSON.getString("order_id"));
						userorder.setType(resultJSON.getString("type"));
						userorder.setTitle(resultJSON.getString("title"));
						userorder.setStatustext(resultJSON
								.getString("statustext"));
						userorder.setAdd_time(resultJSON.getString("add_time"));
						userorder.setStatus(resultJSON.getString("status"));
						userorder.setTotal_fee(resultJSON
								.getString("total_fee"));
						userorder.setCount(count);
						userorder.setNumber(number);
						userorder.setRet("200");
						userorderlist.add(userorder);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				userorderlist = null;
			}
		} else {
			userorderlist = null;
		}
		return userorderlist;
	}

	// 获取随意购订单详情
	public static SYGDetailData jsonProcess_getorderinfo(String ince,
			String uid, String order_id) {
		String content = SygWebHttpHelper.getorder_info(ince, uid, order_id);
		SYGDetailData userorder;
		if (!"".equals(content) && content != null) {
			try {
				userorder = new SYGDetailData();

				ArrayList<SYGDetailList> DetailList = new ArrayList<SYGDetailList>();
				JSONObject resultJSON = new JSONObject(content);
				if ("200".equals(resultJSON.getString("ret"))) {
					// msg is read before resultJSON is rebound to the data object, because msg
					// lives at the top level.
					userorder.setMsg(resultJSON.getString("msg"));
					resultJSON = resultJSON.getJSONObject("data");
					userorder.setRet("200");
					userorder.setOrder_id(resultJSON.getString("order_id"));
					userorder.setType(resultJSON.getString("type"));
					userorder.setUid(resultJSON.getString("uid"));
					userorder.setStatus(resultJSON.getString("status"));
					userorder.setTitle(resultJSON.getString("title"));
					userorder.setWeight(resultJSON.getString("weight"));
					userorder.setPrice(resultJSON.getString("price"));
					userorder.setPrice_kind(resultJSON
							.getString("price_kind"));
					userorder.setTime(resultJSON.getString("time"));
					userorder.setUname(resultJSON.getString("uname"));
					userorder.setPhone(resultJSON.getString("phone"));
					userorder.setAddress(resultJSON.getString("address"));
					userorder.setBuy_addr(resultJSON.getString("buy_addr"));
					userorder.setBuy_road(resultJSON.getString("buy_road"));
					userorder.setBuy_lat(resultJSON.getString("buy_lat"));
					userorder.setBuy_lng(resultJSON.getString("buy_lng"));
					userorder.setMap_location(resultJSON.getString("map_location"));
					userorder.setVoucher_fee(resultJSON.getString("voucher_fee"));
					userorder.setShipping_fee(resultJSON.getString("shipping_fee"));
					userorder.setFee(resultJSON.getString("fee"));
					userorder.setTotal_fee(resultJSON.getString("total_fee"));
					userorder.setAdd_time(resultJSON.getString("add_time"));
			
					JSONObject resultJSON1;
					// emp_info is fetched as a string and parsed as a separate JSON object, and
					// only realname is kept from it.
					JSONObject empinfo = new JSONObject(resultJSON.getString("emp_info"));
					userorder.setRealname(empinfo.getString("realname"));
					
					// A separate variable holds each status entry, so resultJSON keeps pointing at
					// the data object while the loop runs.
					JSONArray jsonArray = resultJSON.getJSONArray("status_list");
					int iSize = jsonArray.length();
					for (int i = 0; i < iSize; i++) {
						resultJSON1 = jsonArray.getJSONObject(i);
						SYGDetailList sygdetail = new SYGDetailList();
						sygdetail.setOrder_id(resultJSON1.getString("order_id"));
						sygdetail.setOrder_status(resultJSON1.getString("order_status"));
						sygdetail.setMark(resultJSON1.getString("mark"));
						sygdetail.setNote(resultJSON1.getString("note"));
						sygdetail.setAdd_time(resultJSON1.getString("add_time"));
						DetailList.add(sygdetail);
					}
					userorder.setStatus_list(DetailList);
				} else{
					userorder.setRet(resultJSON.getString("ret"));
					userorder.setMsg(resultJSON.getString("msg"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
				userorder = null;
			}
		} else {
			userorder = null;
		}
		return userorder;
	}
	
	// 提交随意购订单状态
	public static SYGStatus jsonProcess_getOrderstatus(String ince,
			String uid, String order_id, String status) {
		String content = SygWebHttpHelper.getOrderstatus(ince, uid, order_id, status);
		SYGStatus statusdata;
		if (!"".equals(content) && content != null) {
			try {
				statusdata = new SYGStatus();
				JSONObject resultJSON = new JSONObject(content);
				// Both branches copy the same two fields, so only the returned ret tells success
				// from refusal. A null result means there was no reply or it could not be parsed.
				if ("200".equals(resultJSON.getString("ret"))) {
					statusdata.setMsg(resultJSON.getString("msg"));
					statusdata.setRet(resultJSON.getString("ret"));
				} else{
					statusdata.setMsg(resultJSON.getString("msg"));
					statusdata.setRet(resultJSON.getString("ret"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
				statusdata = null;
			}
		} else {
			statusdata = null;
		}
		return statusdata;
	}
	
	
	// 随意购首页
	public static SuiYiGouData jsonProcess_getindex(String ince, String lat,
			String lng) {
		String content = SygWebHttpHelper.getindex_info(ince, lat, lng);
		SuiYiGouData sygdata;
		JSONObject resultJSON;
			if (!"".equals(content) && content != null) {
			try {
				// The bean is made before the ret check. A non-200 ret or empty data therefore
				// returns a bean with nothing set, ret included. Null means there was no reply or
				// a parse failure.
				sygdata = new SuiYiGouData();
				resultJSON = new JSONObject(content);
				if ("200".equals(resultJSON.getString("ret"))
						&& !"".equals(resultJSON.getString("data"))) {
					
					// 转化data数据
					JSONObject resultJSON1 = new JSONObject(resultJSON.getString("data"));
					// 取出其他数据
					String conf = resultJSON1.getString("conf");
					// conf, cate, ship_rules and banner are taken as strings and parsed again into
					// objects further down. empnum and buy_orders stay plain strings.
					String cate = resultJSON1.getString("cate");
					String Empnum = resultJSON1.getString("empnum");
					String shiprules = resultJSON1.getString("ship_rules");
					String Buy_orders = resultJSON1.getString("buy_orders");
					
					JSONObject shiprule;
					
					// 获取轮播条滚动列表
					String banner = resultJSON1.getString("banner");
					// banner is parsed as one object, so a single href and image pair is stored.
					JSONObject resultJSON_banner = new JSONObject(banner);
					sygdata.setHref(resultJSON_banner.getString("href"));
					sygdata.setImage(resultJSON_banner.getString("image"));
					
					// 取conf数据
					JSONObject resultJSON_conf = new JSONObject(conf);
					sygdata.setShip_fee(resultJSON_conf.getString("ship_fee"));
					sygdata.setWeight_limit(resultJSON_conf
							.getString("weight_limit"));
					sygdata.setTitle(resultJSON_conf.getString("title"));
					sygdata.setAdd_distance(resultJSON_conf
							.getString("add_distance"));
					
					// 取配送规则数据
					shiprule = new JSONObject(shiprules);
					sygdata.setDescription(shiprule.getString("description"));
					
					// 取type数据
					SYGType sygtype;
					JSONObject resultJSON_Type;
					JSONArray jsonArray = resultJSON1.getJSONArray("type");
					int iSize = jsonArray.length();
					ArrayList<SYGType> SYGTypeList = new ArrayList<SYGType>();
					for (int i = 0; i < iSize; i++) {
						resultJSON_Type = jsonArray.getJSONObject(i);
						sygtype = new SYGType();
						sygtype.setText(resultJSON_Type.getString("text"));
						sygtype.setKey(resultJSON_Type.getString("key"));
						sygtype.setImg(resultJSON_Type.getString("img"));
						// The entry's status key is stored as type_status.
						sygtype.setType_status(resultJSON_Type.getString("status"));
						SYGTypeList.add(sygtype);
					}
					
					
					SYGCateData cateList = new SYGCateData();
					// 取分类数据
					JSONObject resultJSON_cate = new JSONObject(cate);
					 //取购买分类数据
					SYGBuy buydata;
					JSONObject resultJSON_buy;
					// The buy, send and get arrays share one entry layout. Send and get entries
					// both become SYGSendToGet beans but are kept in separate lists.
					JSONArray jsonArray1 = resultJSON_cate.getJSONArray("buy");
					int iSize1 = jsonArray1.length();
					ArrayList<SYGBuy> buyList = new ArrayList<SYGBuy>();
					for (int i = 0; i < iSize1; i++) {
						resultJSON_buy = jsonArray1.getJSONObject(i);
						buydata = new SYGBuy();
						buydata.setTitle(resultJSON_buy.getString("title"));
						buydata.setSubtitle(resultJSON_buy.getString("subtitle"));
						buydata.setImage(resultJSON_buy.getString("image"));
						buydata.setHref(resultJSON_buy.getString("href"));
						buydata.setChildtag(resultJSON_buy.getString("childtag"));
						buyList.add(buydata);
					}
					 
					//取寄送分类数据
					SYGSendToGet sendtogetdata;
					JSONObject resultJSON_send;
					JSONArray jsonArray2 = resultJSON_cate.getJSONArray("send");
					int iSize2 = jsonArray2.length();
					ArrayList<SYGSendToGet> sendtogetList = new ArrayList<SYGSendToGet>();
					for (int i = 0; i < iSize2; i++) {
						resultJSON_send = jsonArray2.getJSONObject(i);
						sendtogetdata = new SYGSendToGet();
						sendtogetdata.setTitle(resultJSON_send.getString("title"));
						sendtogetdata.setSubtitle(resultJSON_send.getString("subtitle"));
						sendtogetdata.setImage(resultJSON_send.getString("image"));
						sendtogetdata.setHref(resultJSON_send.getString("href"));
						sendtogetdata.setChildtag(resultJSON_send.getString("childtag"));
						sendtogetList.add(sendtogetdata);
					}

					// 取获取分类数据
					JSONObject resultJSON_get;
					JSONArray jsonArray3 = resultJSON_cate.getJSONArray("get");
					int iSize3 = jsonArray3.length();
					ArrayList<SYGSendToGet> getList = new ArrayList<SYGSendToGet>();
					for (int i = 0; i < iSize3; i++) {
						resultJSON_get = jsonArray3.getJSONObject(i);
						sendtogetdata = new SYGSendToGet();
						sendtogetdata.setTitle(resultJSON_get.getString("title"));
						sendtogetdata.setSubtitle(resultJSON_get.getString("subtitle"));
						sendtogetdata.setImage(resultJSON_get.getString("image"));
						sendtogetdata.setHref(resultJSON_get.getString("href"));
						sendtogetdata.setChildtag(resultJSON_get.getString("childtag"));
						getList.add(sendtogetdata);
					}
					  
					cateList.setBuyData(buyList);
					cateList.setSendData(sendtogetList);
					cateList.setGetData(getList);
					
					
					
				
					sygdata.setSYGTypeList(SYGTypeList);
					sygdata.setCateData(cateList);
					
					sygdata.setEmpnum(Empnum);
					sygdata.setBuy_orders(Buy_orders);
					
					// ret and msg are set last, after every section has parsed. Any JSONException
					// above returns null rather than this partly built bean.
					sygdata.setRet(resultJSON.getString("ret"));
					sygdata.setMsg(resultJSON.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				sygdata = null;
			}
		} else {
			sygdata = null;
		}
		return sygdata;
	}
	
	// 获取随意购订单状态
	public static SygUserOrder jsonProcess_getorderstatus(String ince, String order_id) {
		String content = SygWebHttpHelper.getorder_status(ince, order_id);
		SygUserOrder userorder;
		if (!"".equals(content) && content != null) {
			try {
				userorder = new SygUserOrder();
				JSONObject resultJSON = new JSONObject(content);
				if ("200".equals(resultJSON.getString("ret"))) {
					
					// On ret "200", msg is not copied. Only ret, order id, type, title and status
					// are filled, the last four from data.
					resultJSON = resultJSON.getJSONObject("data");
					userorder.setRet("200");
					userorder.setOrder_id(resultJSON.getString("order_id"));
					userorder.setType(resultJSON.getString("type"));
					userorder.setTitle(resultJSON.getString("title"));
					userorder.setStatus(resultJSON.getString("status"));
				} else{
					userorder.setRet(resultJSON.getString("ret"));
					userorder.setMsg(resultJSON.getString("msg"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
				userorder = null;
			}
		} else {
			userorder = null;
		}
		return userorder;
	}
	
	// 获取全部订单列表
	public static ArrayList<SYGUseData> jsonProcess_getallorderlist(String ince) {
		String content = SygWebHttpHelper.getAllorderlist(ince);
		SYGUseData userorder;
		ArrayList<SYGUseData> list;
		if (!"".equals(content) && content != null) {
			try {
				userorder = new SYGUseData();
				JSONObject resultJSON = new JSONObject(content);
				// ret and msg are read before any branching, so they can be stamped onto each list
				// entry or onto the single refusal entry.
				String ret = resultJSON.getString("ret");
				String msg = resultJSON.getString("msg");
				String count = "0";
				// count is optional and falls back to "0". Any exception while reading it is
				// ignored.
				try{
					count = resultJSON.getString("count");
				}catch(Exception e){}
				if ("200".equals(resultJSON.getString("ret"))) {
					
					JSONArray jsonArray = resultJSON.getJSONArray("data");
					int iSize = jsonArray.length();
					ArrayList<SYGUseData> mUserList = new ArrayList<SYGUseData>();
					
					for (int i = 0; i < iSize; ++i) {
						resultJSON = jsonArray.getJSONObject(i);
						userorder = new SYGUseData();
						userorder.setAdd_time(resultJSON.getString("add_time"));
						userorder.setMap_location(resultJSON.getString("map_location"));
						userorder.setOrder_id(resultJSON.getString("order_id"));
						userorder.setSpendtime(resultJSON.getString("spendtime"));
						userorder.setTitle(resultJSON.getString("title"));
						userorder.setType(resultJSON.getString("type"));
						userorder.setUname(resultJSON.getString("uname"));
						userorder.setOutsrc(resultJSON.getString("outsrc"));
						// Every entry carries the reply's ret, msg and count, so a caller can read
						// them from the first element. An empty data array gives an empty list
						// that holds none of them.
						userorder.setRet(ret);
						userorder.setCount(count);
						userorder.setMsg(msg);
						mUserList.add(userorder);
					}
					
					list = mUserList;
				} else{
					// A non-200 reply returns a list of one entry that carries its ret and msg.
					list = new ArrayList<SYGUseData>();
					userorder = new SYGUseData();
					userorder.setRet(ret);
					userorder.setMsg(msg);
					list.add(userorder);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				list = null;
			}
		} else {
			list = null;
		}
		return list;
	}
	
	// 获取快递员列表 
	public static ArrayList<SygQsEmp> jsonProcess_emplist(String ince,String lat,String lng) {
		String content = SygWebHttpHelper.get_emp_list(ince, lat, lng);

		SygQsEmp emp;
		ArrayList<SygQsEmp> emplist;

		if (!"".equals(content) && content != null) {
			try {
				// The list is created inside the try. No reply gives null, a refusal gives a
				// one-entry list with ret and msg, and a 200 reply with an empty data array gives
				// an empty list.
				emplist = new ArrayList<SygQsEmp>();
				JSONObject resultJSON = new JSONObject(content);
				if ("200".equals(resultJSON.getString("ret"))) {
					
					JSONArray jsonArray = resultJSON.getJSONArray("data");
					int iSize = jsonArray.length();
					for (int i = 0; i < iSize; i++) {
						resultJSON = jsonArray.getJSONObject(i);
						emp = new SygQsEmp();
						emp.setRealname(resultJSON.getString("realname"));
						emp.setPhone(resultJSON.getString("phone"));
						emp.setLat(resultJSON.getString("lat"));
						emp.setLng(resultJSON.getString("lng"));
						emp.setDistance(resultJSON.getString("distance"));
						// Each courier is tagged with ret "200", which separates real entries from
						// the refusal entry built below.
						emp.setRet("200");
						emplist.add(emp);
					}
				} else{
					emp = new SygQsEmp();
					emp.setRet(resultJSON.getString("ret"));
					emp.setMsg(resultJSON.getString("msg"));
					emplist.add(emp);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				emplist = null;
			}
		} else {
			emplist = null;
		}
		return emplist;
	}
	

	
}
