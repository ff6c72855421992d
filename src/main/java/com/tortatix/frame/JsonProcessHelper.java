/*
 * Turns the JSON text returned by WebHttpHelper's request methods into the app's data objects,
 * with one static method per server call and no state shared between calls. Most methods follow
 * the same path: fetch the response string, skip parsing when it is null or empty, build a
 * JSONObject, branch on its "status" field, and copy fields one by one with getString into
 * setters. "1" marks success, and "0" or any other value usually comes with a "fail" message. A
 * JSONException in a required field usually turns the whole result into null. A few optional keys
 * sit in their own try blocks so that their absence is ignored.
 */
package com.tortatix.frame;

import android.util.Log;

import com.tortatix.gldjuser.data.AddressView;
import com.tortatix.gldjuser.data.Areadata;
import com.tortatix.gldjuser.data.CartView;
import com.tortatix.gldjuser.data.ClassView;
import com.tortatix.gldjuser.data.FoodshopToFoodData;
import com.tortatix.gldjuser.data.HongBao;
import com.tortatix.gldjuser.data.MiaoShaDetailData;
import com.tortatix.gldjuser.data.MiaoShaDetailListData;
import com.tortatix.gldjuser.data.MiaoShaShopView;
import com.tortatix.gldjuser.data.Mypintuan;
import com.tortatix.gldjuser.data.NewVersionData;
import com.tortatix.gldjuser.data.NoticeData;
import com.tortatix.gldjuser.data.OrdStateTu;
import com.tortatix.gldjuser.data.OrderCartView;
import com.tortatix.gldjuser.data.OrderDataListView;
import com.tortatix.gldjuser.data.OrderDetailsFoods;
import com.tortatix.gldjuser.data.OrderDetailsView;
import com.tortatix.gldjuser.data.OrderView;
import com.tortatix.gldjuser.data.PTuanData;
import com.tortatix.gldjuser.data.PhpJsonBean;
import com.tortatix.gldjuser.data.PintOrder;
import com.tortatix.gldjuser.data.Pintuan;
import com.tortatix.gldjuser.data.PintuanXq;
import com.tortatix.gldjuser.data.PintuserSucc;
import com.tortatix.gldjuser.data.Pintusering;
import com.tortatix.gldjuser.data.ResultView;
import com.tortatix.gldjuser.data.Shop;
import com.tortatix.gldjuser.data.ShopCart;
import com.tortatix.gldjuser.data.ShopToFoodView;
import com.tortatix.gldjuser.data.SpeedShopView;
import com.tortatix.gldjuser.data.Speeds;
import com.tortatix.gldjuser.data.SpeedsShoppingData;
import com.tortatix.gldjuser.data.SpikeAndTuanData;
import com.tortatix.gldjuser.data.SpikeData;
import com.tortatix.gldjuser.data.StartBannerView;
import com.tortatix.gldjuser.data.StartButtonData;
import com.tortatix.gldjuser.data.StartFragmentData;
import com.tortatix.gldjuser.data.SygSendtag;
import com.tortatix.gldjuser.data.TTManJianData;
import com.tortatix.gldjuser.data.UserAddress;
import com.tortatix.gldjuser.data.UserBonus;
import com.tortatix.gldjuser.data.UserInfo;
import com.tortatix.gldjuser.data.UserOrder;
import com.tortatix.gldjuser.data.Userdata;
import com.tortatix.gldjuser.data.ZhuanTiView;
import com.tortatix.gldjuser.data.Zonedata;
import com.tortatix.gldjuser.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holder of static parsers only. Callers should treat a null return as "no usable response" (an
 * empty or null body, or JSON that could not be read). They should still check the status field of
 * a non-null result, because several methods return a placeholder object or a one-element list
 * that carries only the server's status and failure text. Success messages are read from the key
 * "sucess" exactly as spelled there.
 */
public class JsonProcessHelper {
	/**
	 * Builds a NewVersionData from the flat response object without looking at any status field.
	 * The three keys version, down_url and note are all required, so a response lacking any of
	 * them is caught below and yields null, as does an empty or null body.
	 */
	public static NewVersionData jsonProcess_getnewverion(String ince){
		NewVersionData detaildata = null;
		String content = WebHttpHelper.getNewVersion(ince);
		// Comparing with "" first keeps the test null-tolerant: "".equals(null) is false, so a
		// null content reaches the content!=null check and parsing is skipped. The same guard
		// opens almost every method below.
		if (!"".equals(content)&&content!=null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				detaildata = new NewVersionData();
				detaildata.setVersion(resultJSON.getString("version"));
				detaildata.setDown_url(resultJSON.getString("down_url"));
				detaildata.setNote(resultJSON.getString("note"));
			} catch (JSONException e) {
				e.printStackTrace();
				detaildata = null;
			}
		}
		return detaildata;
		}
		
	/**
	 * Loads one page of the user's orders for a given status. A successful response has count and
	 * number at the top level and an info array of orders. Both values are copied into every
	 * UserOrder, so the paging totals can be read from any element of the list.
	 */
	public static ArrayList<UserOrder> jsonProcess_getorder(String ince,String page,String uid,String status){
	        ArrayList<UserOrder> mOrderList = null;
	        String content = WebHttpHelper.getuserorder(ince, page,uid, status);
	  		if (!"".equals(content)&&content!=null) {
				try {	
					// The list is created before the status check. A well-formed response whose
					// status is not "1" therefore returns an empty list, whereas an empty body or
					// a parse failure returns null.
					mOrderList = new ArrayList<UserOrder>();	
					JSONObject resultJSON = new JSONObject(content);
					String mStatus = resultJSON.getString("status");	
					// getString coerces a numeric status such as 1 to the text "1", so this
					// comparison works whether the server sends a number or a string.
					if("1".equals(mStatus)){
						String Count = resultJSON.getString("count");
						String number = resultJSON.getString("number");
					JSONArray jsonArray = resultJSON.getJSONArray("info");
					int iSize = jsonArray.length();
					for (int i = 0; i < iSize; i++) {
						// resultJSON is rebound to each array element. The top-level object is not
						// needed again once count, number and the array have been read.
						resultJSON = jsonArray.getJSONObject(i);
						UserOrder mOrder = new UserOrder();
						mOrder.setOrder_id(resultJSON.getString("order_id"));
						mOrder.setAdd_time(resultJSON.getString("add_time"));
						mOrder.setOrder_image(resultJSON.getString("order_image"));
						mOrder.setShopname(resultJSON.getString("shopname"));							
						mOrder.setFood_num(resultJSON.getString("food_num"));
						mOrder.setFood_amount(resultJSON.getString("food_amount"));	
						mOrder.setStatus(resultJSON.getString("status"));
						mOrder.setPaytype(resultJSON.getString("paytype"));
						mOrder.setScore_set(resultJSON.getString("score_set"));
						mOrder.setStatus_name(resultJSON.getString("status_name"));
						mOrder.setPaytype_name(resultJSON.getString("paytype_name"));
						mOrder.setOrdertype(resultJSON.getString("ordertype"));
						mOrder.setTuaninfo(resultJSON.getString("tuaninfo"));
						mOrder.setTuanstatus(resultJSON.getString("tuanstatus"));
						mOrder.setTuan_id(resultJSON.getString("tuan_id"));
						// show_del is optional. If the key is absent, the inner catch swallows the
						// exception and the order is still added with that field unset.
						try {
							mOrder.setShow_del(resultJSON.getString("show_del"));
						} catch (Exception e) {
						
						}
						mOrder.setCount(Count);
						mOrder.setNumber(number);
						mOrderList.add(mOrder);
					}		
				    }
		  	    	} catch (JSONException e) {
				    	e.printStackTrace();
			        	mOrderList = null;
		  	    	}
		  	}else{
		  		mOrderList = null;
		               }
			return mOrderList;
		    }

	/**
	 * Parses the combined home-page response. The top level must hold status, fail and data. data
	 * must hold all eight section keys (nav, banner, zt, msg, miao, tuan, best, ttmj), because
	 * each is read with getString before any section is parsed, so one missing key sends the whole
	 * call to the catch and returns null. A section may still be JSON null: getString renders it
	 * as the text "null", which the per-section checks skip, leaving that part of
	 * StartFragmentData unset.
	 */
	public static StartFragmentData jsonProcess_getindexfull(String ince,String zone_id){
		StartFragmentData mStartData = null;
		String content = WebHttpHelper.getindexfull(ince, zone_id);
		// Logs the raw response and both request arguments under the mLog tag before parsing.
		Log.e("mLog", "content" + content);
		Log.i("mLog", "ince" + ince);
		Log.i("mLog", "zone_id" + zone_id);
		if (!"".equals(content)&&content!=null) {
			// Created before parsing. A response with a status other than "1", or with an empty
			// data string, therefore still returns an object carrying only status and fail, and
			// callers must check getStatus before reading any section.
			mStartData = new StartFragmentData();
			try {
				JSONObject resultJSON = new JSONObject(content);
				String mstatus = resultJSON.getString("status");					
				// fail is read unconditionally, so the key must exist even when status is "1".
				String mfail = resultJSON.getString("fail");
				mStartData.setFail(mfail);
				mStartData.setStatus(mstatus);
				
				// data arrives as a nested object. getString renders it back to JSON text, which
				// is parsed again as resultJSONs below.
				String mDatastr = resultJSON.getString("data");
				// 参数判断
				if (!mDatastr.equals("") && mstatus.equals("1") && mDatastr != null) {
					JSONObject resultJSONs = new JSONObject(mDatastr);

					String mNavstr = resultJSONs.getString("nav");
					String mBannerstr = resultJSONs.getString("banner");
					String mZtstr = resultJSONs.getString("zt");
					String mMsgstr = resultJSONs.getString("msg");
					String mMiaostr = resultJSONs.getString("miao");
					String mTuanstr = resultJSONs.getString("tuan");
					String mBeststr = resultJSONs.getString("best");
					String mTTManJianstr = resultJSONs.getString("ttmj");
					
					// 数据解析
					// Nav
					if(!mNavstr.equals("")&&!mNavstr.equals("null")&&mNavstr!= null){
						// nav must be an array of entries with id, title and image. The text test
						// only filters empty and JSON null values; a value of any other type makes
						// getJSONArray throw, which discards the whole page.
						Log.i("mLog", "????nav = " + mNavstr);
						JSONArray jsonArray_nav = resultJSONs.getJSONArray("nav");
						int iSize_nav = jsonArray_nav.length();
						ArrayList<StartButtonData> mStartbuttonList = new ArrayList<StartButtonData>();// 获取Nav
						for (int i = 0; i < iSize_nav; i++) {
							JSONObject mNavresultJSON = jsonArray_nav.getJSONObject(i);
							StartButtonData mStartButton = new StartButtonData();
							mStartButton.setId(mNavresultJSON.getString("id"));
							mStartButton.setTitle(mNavresultJSON.getString("title"));
							mStartButton.setImage(mNavresultJSON.getString("image"));
							mStartbuttonList.add(mStartButton);
						}
						mStartData.setmStartbuttonList(mStartbuttonList);
					}					
					
					// Banner
					if(!mBannerstr.equals("")&&!mBannerstr.equals("null")&&mBannerstr!= null){
						// banner is a wrapper object with its own status and info. Only status "1"
						// with a non-empty info array produces banner entries; otherwise
						// mBannerList stays unset.
						JSONObject resultJSON_banner = new JSONObject(mBannerstr);									
						String banner_status = resultJSON_banner.getString("status");
						String banner_info = resultJSON_banner.getString("info");
						// info is compared as text before getJSONArray, because an empty-string
						// info would make getJSONArray throw.
						if (!banner_info.equals("") && banner_status.equals("1")) {							
							JSONArray jsonArraybanner = resultJSON_banner.getJSONArray("info");
							Log.i("mLog", "info" +jsonArraybanner);
							int iSize = jsonArraybanner.length();
							ArrayList<StartBannerView> startbannerlist = new ArrayList<StartBannerView>();
							for (int i = 0; i < iSize; i++) {
								JSONObject mBannerresultJSON = jsonArraybanner.getJSONObject(i);
								StartBannerView mStartBanner = new StartBannerView();
								mStartBanner.setName(mBannerresultJSON.getString("name"));
								mStartBanner.setUrl(mBannerresultJSON.getString("url"));
								mStartBanner.setZt_url(mBannerresultJSON.getString("zt_url"));
								mStartBanner.setTitle(mBannerresultJSON.getString("title"));
								Log.i("mLog", "mStartBanner" + mStartBanner.getName() + "\n" + mStartBanner.getUrl());
								startbannerlist.add(mStartBanner);
							}
							mStartData.setmBannerList(startbannerlist);
							Log.i("mLog", "startbannerlist.size()" + startbannerlist.size());
						}
					}					
					

					// ZT			    
					if(!mZtstr.equals("")&&!mZtstr.equals("null")&&mZtstr!= null){
						// The zt wrapper must contain a fail key even on success, since reading it
						// throws otherwise. A status of "0" skips the section, and only status "1"
						// with a non-empty info array fills the topic list.
						JSONObject resultJSON_zt = new JSONObject(mZtstr);									
						String status_zt = resultJSON_zt.getString("status");						
						String fail_zt = resultJSON_zt.getString("fail");
						if (fail_zt != null && !"0".equals(status_zt)) {
							String info_zt = resultJSON_zt.getString("info");
							if (!info_zt.equals("") && status_zt.equals("1")) {
								JSONArray jsonArrayzt = resultJSON_zt.getJSONArray("info");
								int iSize_zt = jsonArrayzt.length();
								ArrayList<ZhuanTiView> startztlist = new ArrayList<ZhuanTiView>();
								for (int i = 0; i < iSize_zt; i++) {
									JSONObject mZTresultJSON = jsonArrayzt.getJSONObject(i);
									ZhuanTiView mZTData = new ZhuanTiView();
									mZTData.setItemid(mZTresultJSON.getString("item_id"));
									mZTData.setTitle(mZTresultJSON.getString("title"));
									mZTData.setStartdate(mZTresultJSON.getString("startdate"));
									mZTData.setEnddate(mZTresultJSON.getString("enddate"));
									mZTData.setImage(mZTresultJSON.getString("image"));
									mZTData.setBigimage(mZTresultJSON.getString("bigimage"));
									startztlist.add(mZTData);
								}
								mStartData.setmZtList(startztlist);
							}
						}
					}
				
					// msg
					if(!mMsgstr.equals("")&&!mMsgstr.equals("null")&&mMsgstr!= null){
						
						// The notice section has three shapes. An info of "[]" (an empty JSON
						// array rendered as text) takes the wrapper's fail as the message.
						// Otherwise info must be an object: its content is used when status is
						// "1", and its own fail key supplies the message for any other status.
						// Both failure paths set content explicitly to an empty string.
						NoticeData mNoticedata = new NoticeData();
						JSONObject resultJSON_msg = new JSONObject(mMsgstr);
						String status = resultJSON_msg.getString("status");
						String info = resultJSON_msg.getString("info");
						if (!info.equals("[]")) {
							JSONObject JSONObject_info = new JSONObject(info);
							if ("1".equals(status) && !"".equals(info)) {
								mNoticedata.setContent(JSONObject_info.getString("content"));
								mNoticedata.setStatus(status);
							} else {
								mNoticedata.setStatus(status);
								mNoticedata.setMessage(JSONObject_info.getString("fail"));
								mNoticedata.setContent("");
							}
						} else {
							mNoticedata.setStatus(status);
							mNoticedata.setMessage(resultJSON_msg.getString("fail"));
							mNoticedata.setContent("");
						}
						mStartData.setmNoticedata(mNoticedata);
					}

					// 秒杀
					if(!mMiaostr.equals("")&&!mMiaostr.equals("null")&&mMiaostr!= null){
						// Once the miao section is present, a SpikeData is always stored. With
						// status "1" and a non-empty info object it carries the flash-sale item's
						// fields. Otherwise only mStatus is set, so an absent offer gives an
						// object while a parse error nulls the whole page.
						JSONObject resultJSON_msg = new JSONObject(mMiaostr);
						String status = resultJSON_msg.getString("status");
						String info = resultJSON_msg.getString("info");
						SpikeData mSpike;
						if (!info.equals("") && status.equals("1")) {
							JSONObject JSONObject_info = new JSONObject(info);
							
							mSpike = new SpikeData();
							// mStatus holds the section's status; setStatus on the next lines
							// receives the item's own status field from inside info.
							mSpike.setmStatus(status);
							mSpike.setFid(JSONObject_info.getString("fid"));
							mSpike.setCate_id(JSONObject_info.getString("cate_id"));
							mSpike.setStatus(JSONObject_info.getString("status"));
							mSpike.setSid(JSONObject_info.getString("sid"));
							mSpike.setStock(JSONObject_info.getString("stock"));
							mSpike.setPrice(JSONObject_info.getString("price"));
							mSpike.setMarket_price(JSONObject_info.getString("market_price"));
							mSpike.setCheck_price(JSONObject_info.getString("check_price"));
							mSpike.setAdd_time(JSONObject_info.getString("add_time"));
							mSpike.setGuarantee_period(JSONObject_info.getString("guarantee_period"));
							mSpike.setSales(JSONObject_info.getString("sales"));
							mSpike.setName(JSONObject_info.getString("name"));
							mSpike.setDefault_image(JSONObject_info.getString("default_image"));
							mSpike.setFoodorder(JSONObject_info.getString("foodorder"));
							mSpike.setStartdate(JSONObject_info.getString("startdate"));
							mSpike.setEnddate(JSONObject_info.getString("enddate"));
							mSpike.setHide(JSONObject_info.getString("hide"));
						} else {
							mSpike = new SpikeData();
							mSpike.setmStatus(status);
						}
						mStartData.setmSpike(mSpike);
					}
					
					// 特特满减
					if(!mTTManJianstr.equals("")&&!mTTManJianstr.equals("null")&&mTTManJianstr!= null){
						// Status and fail are recorded whatever the status, so fail must exist in
						// the ttmj wrapper. title, href, sub_title and thumb are read only when
						// status is "1" and info is non-empty, and info must then be an object.
						TTManJianData mTtmjdata = new TTManJianData();
						JSONObject resultJSON_TTMJ = new JSONObject(mTTManJianstr);
						String status = resultJSON_TTMJ.getString("status");
						String mFail = resultJSON_TTMJ.getString("fail");
						String info = resultJSON_TTMJ.getString("info");
						mTtmjdata.setStatus(status);
						mTtmjdata.setFail(mFail);
						
						if (!info.equals("") && status.equals("1")) {
							JSONObject JSONObject_info = new JSONObject(info);
							mTtmjdata.setTitle(JSONObject_info.getString("title"));
							mTtmjdata.setHref(JSONObject_info.getString("href"));
							mTtmjdata.setSub_title(JSONObject_info.getString("sub_title"));
							mTtmjdata.setThumb(JSONObject_info.getString("thumb"));
						} 
						mStartData.setmTtmjdata(mTtmjdata);
					}
					
					
					// 拼团
					PTuanData mPTuandata;					
					if(!mTuanstr.equals("")&&!mTuanstr.equals("null")&&mTuanstr!= null){
						// Mirrors the miao branch for the tuan item and adds pingnum. Again
						// mStatus is the section status and status is the item's own.
						JSONObject resultJSON_msg = new JSONObject(mTuanstr);
						String status = resultJSON_msg.getString("status");
						String info = resultJSON_msg.getString("info");
						if (!info.equals("") && status.equals("1")) {
							JSONObject JSONObject_info = new JSONObject(info);
							
							mPTuandata = new PTuanData();
							mPTuandata.setmStatus(status);
							mPTuandata.setFid(JSONObject_info.getString("fid"));
							mPTuandata.setCate_id(JSONObject_info.getString("cate_id"));
							mPTuandata.setStatus(JSONObject_info.getString("status"));
							mPTuandata.setSid(JSONObject_info.getString("sid"));
							mPTuandata.setStock(JSONObject_info.getString("stock"));
							mPTuandata.setPrice(JSONObject_info.getString("price"));
							mPTuandata.setMarket_price(JSONObject_info.getString("market_price"));
							mPTuandata.setCheck_price(JSONObject_info.getString("check_price"));
							mPTuandata.setAdd_time(JSONObject_info.getString("add_time"));
							mPTuandata.setGuarantee_period(JSONObject_info.getString("guarantee_period"));
							mPTuandata.setSales(JSONObject_info.getString("sales"));
							mPTuandata.setName(JSONObject_info.getString("name"));
							mPTuandata.setDefault_image(JSONObject_info.getString("default_image"));
							mPTuandata.setFoodorder(JSONObject_info.getString("foodorder"));
							mPTuandata.setStartdate(JSONObject_info.getString("startdate"));
							mPTuandata.setEnddate(JSONObject_info.getString("enddate"));
							mPTuandata.setHide(JSONObject_info.getString("hide"));
							mPTuandata.setPingnum(JSONObject_info.getString("pingnum"));
						} else {
							mPTuandata = new PTuanData();
							mPTuandata.setmStatus(status);
						}
						mStartData.setmPtuan(mPTuandata);
					}
					
					// 精选商家
					if(!mBeststr.equals("")&&!mBeststr.equals("null")&&mBeststr!= null){
						// On status "1" with a non-empty info array, each element becomes one
						// SpeedShopView. Any other status yields a one-element list whose only
						// entry carries that status. A failed best section therefore still gives a
						// non-empty list, while a successful one with an empty array gives an
						// empty list.
						JSONObject resultJSON_best = new JSONObject(mBeststr);									
						String status_best = resultJSON_best.getString("status");
						String info_best = resultJSON_best.getString("info");
						
						ArrayList<SpeedShopView> mShopList;
						
						if (status_best.equals("1") && !info_best.equals("") && info_best != null) {
							JSONArray jsonArrayType = resultJSON_best.getJSONArray("info");
							int iSize = jsonArrayType.length();
							 mShopList = new ArrayList<SpeedShopView>();
							for (int i = 0; i < iSize; i++) {
								JSONObject mBestresultJSON = jsonArrayType.getJSONObject(i);
								SpeedShopView ShoppingView = new SpeedShopView();
								ShoppingView.setmStatus(status_best);
								ShoppingView.setSiteid(mBestresultJSON.getString("site_id"));
								ShoppingView.setSitename(mBestresultJSON.getString("site_name"));
								// latitude and longitude are read with getDouble, so each must be
								// a number or a numeric string; anything else aborts the whole
								// page.
								ShoppingView.setLat(mBestresultJSON.getDouble("latitude"));
								ShoppingView.setLng(mBestresultJSON.getDouble("longitude"));
								ShoppingView.setScore(mBestresultJSON.getString("score"));
								ShoppingView.setTime(mBestresultJSON.getString("time"));
								ShoppingView.setImg(mBestresultJSON.getString("logo"));
								ShoppingView.setFull_discount(mBestresultJSON.getString("full_discount"));
								ShoppingView.setShop_sale(mBestresultJSON.getString("shop_sale"));
								ShoppingView.setSend(mBestresultJSON.getString("send"));

								JSONArray jsonArray = mBestresultJSON.getJSONArray("foods");

								ArrayList<ShopToFoodView> foodlist = new ArrayList<ShopToFoodView>();
								int iSize_food = jsonArray.length();
								// At most four foods are kept per shop. With seven foods in the
								// array, iSize_food becomes 4 and only indices 0 to 3 are parsed;
								// shorter arrays are taken whole.
								if (iSize_food >= 4) {
									iSize_food = 4;
								}

								for (int j = 0; j < iSize_food; j++) {
									JSONObject mBestresultJSON1 = jsonArray.getJSONObject(j);
									ShopToFoodView FoodView = new ShopToFoodView();
									FoodView.setFid(mBestresultJSON1.getString("fid"));
									FoodView.setCate_id(mBestresultJSON1.getString("cate_id"));
									FoodView.setRid(mBestresultJSON1.getString("rid"));
									FoodView.setType(mBestresultJSON1.getString("type"));
									FoodView.setClose(mBestresultJSON1.getString("close"));
									FoodView.setDel(mBestresultJSON1.getString("del"));
									FoodView.setSid(mBestresultJSON1.getString("sid"));
									FoodView.setStock(mBestresultJSON1.getString("stock"));
									FoodView.setPrice(mBestresultJSON1.getString("price"));
									FoodView.setMarket_price(mBestresultJSON1.getString("market_price"));
									FoodView.setCheck_price(mBestresultJSON1.getString("check_price"));
									FoodView.setCredit(mBestresultJSON1.getString("credit"));
									FoodView.setAdd_time(mBestresultJSON1.getString("add_time"));
									FoodView.setGuarantee_period(mBestresultJSON1.getString("guarantee_period"));
									FoodView.setSales(mBestresultJSON1.getString("sales"));
									FoodView.setName(mBestresultJSON1.getString("name"));
									FoodView.setDefault_image(mBestresultJSON1.getString("default_image"));
									FoodView.setTip(mBestresultJSON1.getString("tip"));
									FoodView.setPinyin(mBestresultJSON1.getString("pinyin"));
									FoodView.setIs_best(mBestresultJSON1.getString("is_best"));
									FoodView.setLimit_buy(mBestresultJSON1.getString("limit_buy"));
									FoodView.setBar_code(mBestresultJSON1.getString("bar_code"));
									foodlist.add(FoodView);
								}
								ShoppingView.setFoods(foodlist);
								mShopList.add(ShoppingView);
							}
						} else {		
							// Placeholder entry with only mStatus set, holding the section's
							// failure status.
							mShopList = new ArrayList<SpeedShopView>();
							SpeedShopView ShoppingView = new SpeedShopView();
							ShoppingView.setmStatus(status_best);
							mShopList.add(ShoppingView);
						}
						mStartData.setmShopList(mShopList);
					}
			   }
			} catch (JSONException e) {
				// Any JSONException in any section discards everything parsed so far, including
				// sections already filled.
				e.printStackTrace();
				mStartData = null;
			}
		} else {
			mStartData = null;
		}
		return mStartData;
	}
		
	/**
	 * Standalone banner request. Returns null for an empty body, a status other than "1", an empty
	 * info or a parse error. Only a successful response gives a list, which is empty if info is an
	 * empty array.
	 */
	public static ArrayList<StartBannerView> jsonProcess_getbanner(String ince) {
		ArrayList<StartBannerView> startbannerlist = null;
		String content = WebHttpHelper.getindexbanner(ince);
		if (!"".equals(content)&&content!=null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				// info is compared as text first because getJSONArray throws when the server sends
				// an empty string in place of the array. An empty array renders as "[]", passes
				// this test and simply yields an empty list. The same guard recurs in most list
				// parsers below.
				if("1".equals(resultJSON.getString("status"))&&!"".equals(resultJSON.getString("info"))){
					JSONArray jsonArray = resultJSON.getJSONArray("info");
					int iSize = jsonArray.length();
					startbannerlist = new ArrayList<StartBannerView>();
					for (int i = 0; i < iSize; i++) {
						resultJSON = jsonArray.getJSONObject(i);
						StartBannerView startbanner = new StartBannerView();
						startbanner.setId(resultJSON.getString("id"));
						startbanner.setTitle(resultJSON.getString("title"));
						startbanner.setName(resultJSON.getString("name"));
						startbanner.setSort(resultJSON.getString("sort"));
						startbanner.setType(resultJSON.getString("type"));
						startbanner.setUpdatetime(resultJSON.getString("updatetime"));
						startbanner.setUrl(resultJSON.getString("url"));
						startbanner.setZt_url(resultJSON.getString("zt_url"));
						startbannerlist.add(startbanner);
					}	
				}
			} catch (JSONException e) {
				e.printStackTrace();
				startbannerlist = null;
			}
		} 
		return startbannerlist;
	}
	
	/**
	 * Same contract as jsonProcess_getbanner, but for the topic entries of one zone. The result is
	 * null on any failure or non-success status; otherwise there is one ZhuanTiView per element of
	 * info, with item_id stored through setItemid.
	 */
	public static ArrayList<ZhuanTiView> jsonProcess_getzt(String ince,String zone_id){
		ArrayList<ZhuanTiView> startztlist = null;
		String content = WebHttpHelper.getindexzt(ince, zone_id);
		    	
		    	    if (!"".equals(content)&&content!=null) {
				try {
					JSONObject resultJSON = new JSONObject(content);
					if("1".equals(resultJSON.getString("status"))&&!"".equals(resultJSON.getString("info"))){
					JSONArray jsonArray = resultJSON.getJSONArray("info");
					int iSize = jsonArray.length();
					startztlist = new ArrayList<ZhuanTiView>();
					for (int i = 0; i < iSize; i++) {
						resultJSON = jsonArray.getJSONObject(i);
						ZhuanTiView startzt = new ZhuanTiView();
						startzt.setItemid(resultJSON.getString("item_id"));
						startzt.setTitle(resultJSON.getString("title"));
						startzt.setStartdate(resultJSON.getString("startdate"));
						startzt.setEnddate(resultJSON.getString("enddate"));
						startzt.setImage(resultJSON.getString("image"));
						startzt.setBigimage(resultJSON.getString("bigimage"));
						startztlist.add(startzt);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							startztlist = null;
						}
					}  
		    	    
		    	    
		return startztlist;
	    	}
	
	
	/**
	 * Parses the standalone featured-shop list. Unlike the best section of
	 * jsonProcess_getindexfull, it keeps every food of each shop rather than the first four and
	 * reads status and is_best per shop. It has no placeholder for a failure status, so a
	 * non-success response leaves the result null.
	 */
	public static ArrayList<SpeedShopView> jsonProcess_getindexbest(String ince, String zoneid) {
		ArrayList<SpeedShopView> bestlist = null;
		String content = WebHttpHelper.getindexbest(ince, zoneid);
		if (!"".equals(content) && content != null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				if("1".equals(resultJSON.getString("status"))&&!"".equals(resultJSON.getString("info"))){
				JSONArray jsonArray = resultJSON.getJSONArray("info");
				int iSize = jsonArray.length();
				bestlist = new ArrayList<SpeedShopView>();
				for (int i = 0; i < iSize; i++) {
					resultJSON = jsonArray.getJSONObject(i);
					SpeedShopView ShoppingView = new SpeedShopView();
					ShoppingView.setSiteid(resultJSON.getString("site_id"));
					ShoppingView.setSitename(resultJSON.getString("site_name"));
					ShoppingView.setStatus(resultJSON.getString("status"));
					ShoppingView.setIsbest(resultJSON.getString("is_best"));
					
					// foods must be an array for every shop. A shop whose foods value is missing
					// or of another type makes getJSONArray throw and nulls the whole list.
					JSONArray jsonArray_foods = resultJSON.getJSONArray("foods");					
					ArrayList<ShopToFoodView> foodlist = new ArrayList<ShopToFoodView>();
					for (int j = 0; j < jsonArray_foods.length(); j++) {
						JSONObject resultJSON1 = jsonArray_foods.getJSONObject(j);
						ShopToFoodView FoodView = new ShopToFoodView();
						FoodView.setFid(resultJSON1.getString("fid"));
						FoodView.setCate_id(resultJSON1.getString("cate_id"));
						FoodView.setRid(resultJSON1.getString("rid"));
						FoodView.setType(resultJSON1.getString("type"));
						FoodView.setClose(resultJSON1.getString("close"));
						FoodView.setDel(resultJSON1.getString("del"));
						FoodView.setSid(resultJSON1.getString("sid"));
						FoodView.setStock(resultJSON1.getString("stock"));
						FoodView.setPrice(resultJSON1.getString("price"));
						FoodView.setMarket_price(resultJSON1.getString("market_price"));
						FoodView.setCheck_price(resultJSON1.getString("check_price"));
						FoodView.setCredit(resultJSON1.getString("credit"));
						FoodView.setAdd_time(resultJSON1.getString("add_time"));
						FoodView.setGuarantee_period(resultJSON1.getString("guarantee_period"));
						FoodView.setSales(resultJSON1.getString("sales"));
						FoodView.setName(resultJSON1.getString("name"));
						FoodView.setDefault_image(resultJSON1.getString("default_image"));
						FoodView.setTip(resultJSON1.getString("tip"));
						FoodView.setPinyin(resultJSON1.getString("pinyin"));
						FoodView.setIs_best(resultJSON1.getString("is_best"));
						FoodView.setLimit_buy(resultJSON1.getString("limit_buy"));
						FoodView.setBar_code(resultJSON1.getString("bar_code"));
						foodlist.add(FoodView);
					}
					ShoppingView.setFoods(foodlist);
					bestlist.add(ShoppingView);
				}						
			}
			} catch (JSONException e) {
				e.printStackTrace();
				bestlist = null;
			}
		} else {
			bestlist = null;
		}
		return bestlist;
	}
	
	/**
	 * Category list for a zone and parent category, optionally narrowed by sid. Each entry keeps
	 * cate_id, cate_name and the num count in its number field. A non-success status or a parse
	 * error gives null.
	 */
	public static ArrayList<ClassView> jsonProcess_getcatepcate(String ince,
			String zoneid, String pcate, String sid) { 
		ArrayList<ClassView> mCatelist = null;
		String content = WebHttpHelper.getcatepcate(ince, zoneid, pcate, sid);
		if (!"".equals(content)&&content!=null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				if("1".equals(resultJSON.getString("status"))&&!"".equals(resultJSON.getString("info"))){
				JSONArray jsonArray = resultJSON.getJSONArray("info");
				int iSize = jsonArray.length();
				mCatelist = new ArrayList<ClassView>();
				for (int i = 0; i < iSize; i++) {
					resultJSON = jsonArray.getJSONObject(i);
					ClassView shopcate = new ClassView();
					shopcate.setCate_id(resultJSON.getString("cate_id"));
					shopcate.setCate_name(resultJSON.getString("cate_name"));
					shopcate.setNumber(resultJSON.getString("num"));
					mCatelist.add(shopcate);
				}	
			}
			} catch (JSONException e) {
				e.printStackTrace();
				mCatelist = null;
			}
		} else {
			mCatelist = null;
		}
		return mCatelist;
	}
	
	/**
	 * Uses the shop-category request. It fills the ClassView number field with the literal "food"
	 * instead of a count, so getNumber on these entries returns that marker rather than a
	 * quantity. The result stays null unless status is "1" with a non-empty info.
	 */
	public static ArrayList<ClassView> jsonProcess_getFoodcatepcate(String ince) {
		ArrayList<ClassView> mCatelist = null;
		String content = WebHttpHelper.getshopcategory(ince);
		if (!"".equals(content)&&content!=null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				if("1".equals(resultJSON.getString("status"))&&!"".equals(resultJSON.getString("info"))){
				JSONArray jsonArray = resultJSON.getJSONArray("info");
				int iSize = jsonArray.length();
				mCatelist = new ArrayList<ClassView>();
				for (int i = 0; i < iSize; i++) {
					resultJSON = jsonArray.getJSONObject(i);
					ClassView shopcate = new ClassView();
					shopcate.setCate_id(resultJSON.getString("cate_id"));
					shopcate.setCate_name(resultJSON.getString("cate_name"));
					shopcate.setNumber("food");
					mCatelist.add(shopcate);
				}	
			}
			} catch (JSONException e) {
				e.printStackTrace();
				mCatelist = null;
			}
		} 
		return mCatelist;
	}

	/**
	 * Shops of one category in a zone, with the order argument forwarded to the request. Every
	 * shop field is required except the two discount fields below. A non-success status, an empty
	 * body or a parse error returns null.
	 */
	public static ArrayList<Shop> jsonProcess_getshopcategory(String ince,
			String zoneid, String shopcategory, int order) {
		ArrayList<Shop> mCatelist = null;
		String content = WebHttpHelper.getshopbycate(ince, zoneid, shopcategory,order);
		// Logs the order argument and the raw response under mLog.
		Log.i("mLog", "order = " + order);
		Log.i("mLog", "content = " + content);
		if (!"".equals(content)&&content!=null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				if("1".equals(resultJSON.getString("status"))&&!"".equals(resultJSON.getString("info"))){
				JSONArray jsonArray = resultJSON.getJSONArray("info");
				int iSize = jsonArray.length();
				mCatelist = new ArrayList<Shop>();
				for (int i = 0; i < iSize; i++) {
					resultJSON = jsonArray.getJSONObject(i);
					Shop shopcate = new Shop();
					shopcate.setSite_id(resultJSON.getString("site_id"));
					shopcate.setSend(resultJSON.getString("send"));
					shopcate.setUid(resultJSON.getString("uid"));
					shopcate.setEmployee_id(resultJSON.getString("employee_id"));
					shopcate.setOwner_name(resultJSON.getString("owner_name"));
					shopcate.setOwner_bank(resultJSON.getString("owner_bank"));
					shopcate.setAddress(resultJSON.getString("address"));
					shopcate.setBalance(resultJSON.getString("balance"));
					shopcate.setFreeze_balance(resultJSON.getString("freeze_balance"));
					shopcate.setSite_name(resultJSON.getString("site_name"));
					shopcate.setShipfee(resultJSON.getString("shipfee"));
					String starttime = resultJSON.getString("service_time_start");
					String endtime = resultJSON.getString("service_time_end");
					shopcate.setService_time_start(starttime);
					shopcate.setService_time_end(endtime);
					// The shop's status code is replaced by a display label: "1" becomes the open
					// label, and any other value such as "0" or "" becomes the resting label.
					// getStatus on these Shop objects therefore returns text, not the code.
					String lstatus;
					if (resultJSON.getString("status").equals("1")) {
						lstatus = "营业中";
					} else {
						lstatus = "休息中";
					}
					shopcate.setStatus(lstatus);
					shopcate.setFreeship_amount(resultJSON.getString("freeship_amount"));
					shopcate.setShop_sale(resultJSON.getString("shop_sale"));
					shopcate.setIs_self(resultJSON.getString("is_self"));
					shopcate.setZone_id(resultJSON.getString("zone_id"));
					shopcate.setBalance(resultJSON.getString("balance"));
					shopcate.setIs_best(resultJSON.getString("is_best"));
					shopcate.setLogo(resultJSON.getString("logo"));
					shopcate.setShop_category(resultJSON.getString("shop_category"));
					// full_discount and first_discount share one try block. If full_discount is
					// missing, the exception also skips first_discount, and the shop is still
					// added with both unset.
					try {
					shopcate.setFull_discount(resultJSON.getString("full_discount"));
					shopcate.setFirst_discount(resultJSON.getString("first_discount"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					mCatelist.add(shopcate);
				}	
			}
			} catch (JSONException e) {
				e.printStackTrace();
				mCatelist = null;
			}
		} else {
			mCatelist = null;
		}
		return mCatelist;
	}
	
	/**
	 * Same field mapping, status labelling and optional-discount handling as
	 * jsonProcess_getshopcategory, for a request keyed only by zone.
	 */
	public static ArrayList<Shop> jsonProcess_getshopAndcate(String ince, String zoneid) {
		ArrayList<Shop> mCatelist = null;
		String content = WebHttpHelper.getshopAndcate(ince, zoneid);
		if (!"".equals(content)&&content!=null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				if("1".equals(resultJSON.getString("status"))&&!"".equals(resultJSON.getString("info"))){
				JSONArray jsonArray = resultJSON.getJSONArray("info");
				int iSize = jsonArray.length();
				mCatelist = new ArrayList<Shop>();
				for (int i = 0; i < iSize; i++) {
					resultJSON = jsonArray.getJSONObject(i);
					Shop shopcate = new Shop();
					shopcate.setSite_id(resultJSON.getString("site_id"));
					shopcate.setSend(resultJSON.getString("send"));
					shopcate.setUid(resultJSON.getString("uid"));
					shopcate.setEmployee_id(resultJSON.getString("employee_id"));
					shopcate.setOwner_name(resultJSON.getString("owner_name"));
					shopcate.setOwner_bank(resultJSON.getString("owner_bank"));
					shopcate.setAddress(resultJSON.getString("address"));
					shopcate.setBalance(resultJSON.getString("balance"));
					shopcate.setFreeze_balance(resultJSON.getString("freeze_balance"));
					shopcate.setSite_name(resultJSON.getString("site_name"));
					shopcate.setShipfee(resultJSON.getString("shipfee"));
					String starttime = resultJSON.getString("service_time_start");
					String endtime = resultJSON.getString("service_time_end");
					shopcate.setService_time_start(starttime);
					shopcate.setService_time_end(endtime);
					String status;
					if (resultJSON.getString("status").equals("1")) {
						status = "营业中";
					} else {
						status = "休息中";
					}
					shopcate.setStatus(status);
					shopcate.setFreeship_amount(resultJSON.getString("freeship_amount"));
					shopcate.setShop_sale(resultJSON.getString("shop_sale"));
					shopcate.setIs_self(resultJSON.getString("is_self"));
					shopcate.setZone_id(resultJSON.getString("zone_id"));
					shopcate.setBalance(resultJSON.getString("balance"));
					shopcate.setIs_best(resultJSON.getString("is_best"));
					shopcate.setLogo(resultJSON.getString("logo"));
					shopcate.setShop_category(resultJSON.getString("shop_category"));
					try {
					shopcate.setFull_discount(resultJSON.getString("full_discount"));
					shopcate.setFirst_discount(resultJSON.getString("first_discount"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					mCatelist.add(shopcate);
				}	
			}
			} catch (JSONException e) {
				e.printStackTrace();
				mCatelist = null;
			}
		} else {
			mCatelist = null;
		}
		return mCatelist;
	}
	
	/**
	 * Overload that sends a keyword instead of the int order. Parsing is identical to the int
	 * version, including the open/resting label and the shared optional-discount block.
	 */
	public static ArrayList<Shop> jsonProcess_getshopcategory(String ince, String zoneid, String shopcategory, String keyword) {
		ArrayList<Shop> mCatelist = null;
		String content = WebHttpHelper.getshopbycate(ince, zoneid, shopcategory,keyword);		
		if (!"".equals(content)&&content!=null) {
			try {			
			JSONObject resultJSON = new JSONObject(content);
				if("1".equals(resultJSON.getString("status"))&&!"".equals(resultJSON.getString("info"))){
				JSONArray jsonArray = resultJSON.getJSONArray("info");
				int iSize = jsonArray.length();
				mCatelist = new ArrayList<Shop>();
				for (int i = 0; i < iSize; i++) {
					resultJSON = jsonArray.getJSONObject(i);
					Shop shopcate = new Shop();
					shopcate.setSite_id(resultJSON.getString("site_id"));
					shopcate.setSend(resultJSON.getString("send"));
					shopcate.setUid(resultJSON.getString("uid"));
					shopcate.setEmployee_id(resultJSON.getString("employee_id"));
					shopcate.setOwner_name(resultJSON.getString("owner_name"));
					shopcate.setOwner_bank(resultJSON.getString("owner_bank"));
					shopcate.setAddress(resultJSON.getString("address"));
					shopcate.setBalance(resultJSON.getString("balance"));
					shopcate.setFreeze_balance(resultJSON.getString("freeze_balance"));
					shopcate.setSite_name(resultJSON.getString("site_name"));
					shopcate.setShipfee(resultJSON.getString("shipfee"));					
					String starttime = resultJSON.getString("service_time_start");
					String endtime = resultJSON.getString("service_time_end");
					shopcate.setService_time_start(starttime);
					shopcate.setService_time_end(endtime);
					
					String status;
					if (resultJSON.getString("status").equals("1")) {
						status = "营业中";
					} else {
						status = "休息中";
					}
					shopcate.setStatus(status);
					shopcate.setFreeship_amount(resultJSON.getString("freeship_amount"));
					shopcate.setShop_sale(resultJSON.getString("shop_sale"));
					shopcate.setIs_self(resultJSON.getString("is_self"));
					shopcate.setZone_id(resultJSON.getString("zone_id"));
					shopcate.setBalance(resultJSON.getString("balance"));
					shopcate.setIs_best(resultJSON.getString("is_best"));
					shopcate.setLogo(resultJSON.getString("logo"));
					shopcate.setShop_category(resultJSON.getString("shop_category"));
					try {
					
					shopcate.setFull_discount(resultJSON.getString("full_discount"));
					shopcate.setFirst_discount(resultJSON.getString("first_discount"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					mCatelist.add(shopcate);
				}	
			}
			} catch (JSONException e) {
				e.printStackTrace();
				mCatelist = null;
			}
		} else {
			mCatelist = null;
		}
		return mCatelist;
	}

	/**
	 * Paged food listing for the given zone, category, price, order, page and sid arguments. On
	 * status "1", info is an object holding count, total_page and a foods array. count, total_page
	 * and the top-level status are copied into every food as threadcount, pagenum and result.
	 * Status "0" instead yields a one-element list carrying status and fail. Any other status, or
	 * status "1" with an empty info, yields null.
	 */
	public static ArrayList<ShopToFoodView> jsonProcess_getfoodlist(String ince, String zoneid, String pcate, String cate, String price, String order, String page,
			String sid) {
		ArrayList<ShopToFoodView> mShopFoodcatelist = null;
		String content = WebHttpHelper.getfoodlist(ince, zoneid, pcate,cate,price,order,page,sid);
		if (!"".equals(content)&&content!=null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				String mResult = resultJSON.getString("status");
				if("1".equals(resultJSON.getString("status"))&&!"".equals(resultJSON.getString("info"))){
				// resultJSON is rebound to the info object here, which is why the "0" test further
				// down is only reached when the first condition was false and the original object
				// is still bound.
				resultJSON = resultJSON.getJSONObject("info");
				String Count = resultJSON.getString("count");
				String pagenum = resultJSON.getString("total_page");
				
				JSONArray jsonArray = resultJSON.getJSONArray("foods");
				int iSize = jsonArray.length();
				mShopFoodcatelist = new ArrayList<ShopToFoodView>();
				for (int i = 0; i < iSize; i++) {
					resultJSON = jsonArray.getJSONObject(i);
					ShopToFoodView mShopFood = new ShopToFoodView();
					mShopFood.setFid(resultJSON.getString("fid"));
					mShopFood.setCate_id(resultJSON.getString("cate_id"));
					mShopFood.setRid(resultJSON.getString("rid"));
					mShopFood.setStatus(resultJSON.getString("status"));
					mShopFood.setType(resultJSON.getString("type"));
					mShopFood.setClose(resultJSON.getString("close"));
					mShopFood.setSid(resultJSON.getString("sid"));			
					mShopFood.setStock(resultJSON.getString("stock"));
					mShopFood.setPrice(resultJSON.getString("price"));
					mShopFood.setMarket_price(resultJSON.getString("market_price"));	
					mShopFood.setGuarantee_period(resultJSON.getString("guarantee_period"));
					mShopFood.setSales(resultJSON.getString("sales"));
					mShopFood.setName(resultJSON.getString("name"));
					mShopFood.setTip(resultJSON.getString("tip"));
					// The first_image key is stored through setFrist_img, spelled as the setter
					// stands.
					mShopFood.setFrist_img(resultJSON.getString("first_image"));
					mShopFood.setDefault_image(resultJSON.getString("default_image"));
					mShopFood.setIs_best(resultJSON.getString("is_best"));
					mShopFood.setShopstatus(resultJSON.getString("shopstatus"));
					mShopFood.setResult(mResult);
					
					mShopFood.setThreadcount(Count);
					mShopFood.setPagenum(pagenum);
					
					mShopFoodcatelist.add(mShopFood);
				}	
			}else if("0".equals(resultJSON.getString("status"))){
				// Marker list for a failed query; its single element has no food fields, only the
				// status as result and the fail text.
				mShopFoodcatelist = new ArrayList<ShopToFoodView>();
				ShopToFoodView mShopFood = new ShopToFoodView();			
				mShopFood.setResult(resultJSON.getString("status"));
				mShopFood.setFail(resultJSON.getString("fail"));
				mShopFoodcatelist.add(mShopFood);
			}
			} catch (JSONException e) {
				e.printStackTrace();
				mShopFoodcatelist = null;
			}
		} else {
			mShopFoodcatelist = null;
		}
		return mShopFoodcatelist;
	}
	
	/**
	 * Category list of one shop (site). It has the same shape as jsonProcess_getcatepcate,
	 * including the num count, and returns null on any non-success.
	 */
	public static ArrayList<ClassView> jsonProcess_getshopcate(String ince, String siteid) { 
		ArrayList<ClassView> mCatelist = null;
		String content = WebHttpHelper.getshopcate(ince, siteid);
		if (!"".equals(content)&&content!=null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				if("1".equals(resultJSON.getString("status"))&&!"".equals(resultJSON.getString("info"))){
				JSONArray jsonArray = resultJSON.getJSONArray("info");
				int iSize = jsonArray.length();
				mCatelist = new ArrayList<ClassView>();
				for (int i = 0; i < iSize; i++) {
					resultJSON = jsonArray.getJSONObject(i);
					ClassView shopcate = new ClassView();
					shopcate.setCate_id(resultJSON.getString("cate_id"));
					shopcate.setCate_name(resultJSON.getString("cate_name"));
					shopcate.setNumber(resultJSON.getString("num"));
					mCatelist.add(shopcate);
				}	
			}
			} catch (JSONException e) {
				e.printStackTrace();
				mCatelist = null;
			}
		} 
		return mCatelist;
	}
	
	/**
	 * Parses one page of a shop's reviews. Status "1" fills the summary scores (score, score1,
	 * score2), the paging fields (number, count) and, when present, the review list and the
	 * per-rating counts. Status "0" returns an object with only status and fail. Any other status
	 * returns null.
	 */
	public static SpeedsShoppingData jsonProcess_getshopcomment(String ince,String siteid,String type,String page){
		SpeedsShoppingData Data = null;
		ArrayList<Speeds> SpeedsList = null;
		String content = WebHttpHelper.getshopcomment(ince, siteid, type, page);
		if (!"".equals(content)&&content!=null) {			
			try {
				JSONObject resultJSON = new JSONObject(content);
				if("1".equals(resultJSON.getString("status")))
				{
					Data = new SpeedsShoppingData();
					Data.setNumber(resultJSON.getString("number"));		
					Data.setCount(resultJSON.getString("count"));
					Data.setmScore(resultJSON.getString("score"));
					Data.setmScore1(resultJSON.getString("score1"));
					Data.setmScore2(resultJSON.getString("score2"));
					Data.setStatus(resultJSON.getString("status"));
						// list may be an empty string when there are no reviews; in that case
						// setSpeeds is never called.
						if(!"".equals(resultJSON.getString("list")))
						{
							JSONArray listarr = resultJSON.getJSONArray("list");
				    				int listsize = listarr.length();
				    				SpeedsList = new ArrayList<Speeds>();
	       							for ( int k = 0; k < listsize; k++ ) {
				    					JSONObject sjinfo = listarr.getJSONObject(k);
	       								Speeds speeds = new Speeds();
	       								speeds.setItemid(sjinfo.getString("itemid"));
				    					speeds.setSid(sjinfo.getString("sid"));
				    					speeds.setOrder_id(sjinfo.getString("order_id"));
				    					speeds.setUsername(sjinfo.getString("name"));
				    					speeds.setComment(sjinfo.getString("comment"));
				    					speeds.setAddtime(sjinfo.getString("addtime"));
				    					speeds.setScore(sjinfo.getString("score"));
				    					speeds.setScore1(sjinfo.getString("score1"));
				    					speeds.setScore2(sjinfo.getString("score2"));
				    					speeds.setRighttime(sjinfo.getString("righttime"));
				    					speeds.setRatingbar(sjinfo.getString("score"));
				    					speeds.setImg_url(sjinfo.getString("img_url"));
				    					// send_done_time is optional per review; its absence is
				    					// swallowed and the review is still added.
				    					try {
											speeds.setSend_done_time(sjinfo.getString("send_done_time"));
										} catch (Exception e) {
										}
				    					// An empty reply string means the review has no answer,
				    					// and the reply comment is set to "". Any other value must
				    					// be a JSON object with a comment key, otherwise
				    					// getJSONObject throws and the whole result becomes null.
				    					String replyobj =sjinfo.getString("reply");													
														
				    					if(replyobj != null  && !replyobj.equals(""))
				    					{
				    						JSONObject sjrepobj = sjinfo.getJSONObject("reply");
				    						speeds.setReplycomment(sjrepobj.getString("comment"));
				    					   }else{
				    						 speeds.setReplycomment("");
				    					   }
				    					SpeedsList.add(speeds);
	       							}
	       							Data.setSpeeds(SpeedsList);
						}	
						// num holds the counts per rating band (score_bad, score_best, score_good,
						// all). A JSON null renders as "null" and is skipped, while a missing num
						// key throws.
						if(resultJSON.getString("num") != null && !"null".equals(resultJSON.getString("num")))
						{
							JSONObject sjnum = new JSONObject(resultJSON.getString("num"));
	   						Data.setScore_bad(sjnum.getString("score_bad"));
	   						Data.setScore_best(sjnum.getString("score_best"));
	   						Data.setScore_good(sjnum.getString("score_good"));
	   						Data.setAll(sjnum.getString("all"));
						}
					}else if ("0".equals(resultJSON.getString("status"))) {
						Data = new SpeedsShoppingData();
						Data.setStatus(resultJSON.getString("status"));
						Data.setFail(resultJSON.getString("fail"));
					}			
			} catch (JSONException e) {
				e.printStackTrace();
				Data = null;
			}
		}else{
			Data = null;
		}
		return Data;
	}
	
	/**
	 * Header data for one shop. data is assigned only after parsing finishes. A JSONException,
	 * caught here without any reset, therefore still returns null, and a non-success status leaves
	 * fooddata, and thus data, null.
	 */
	public static FoodshopToFoodData jsonProcess_getshopinfo(String ince, String siteid) {
		FoodshopToFoodData fooddata = null;
		FoodshopToFoodData data = null;
		String content = WebHttpHelper.getshopinfo(ince, siteid);
		if (!"".equals(content)&&content!=null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				if("1".equals(resultJSON.getString("status"))&&!"".equals(resultJSON.getString("info"))){					
					String info = resultJSON.getString("info");
					JSONObject infoJSON = new JSONObject(info);					
					fooddata = new FoodshopToFoodData();
					fooddata.setLogo(infoJSON.getString("logo"));
					fooddata.setSitename(infoJSON.getString("site_name"));
					fooddata.setSiteid(infoJSON.getString("site_id"));
					fooddata.setAddress(infoJSON.getString("address"));
					fooddata.setService_time_start(infoJSON.getString("service_time_start"));
					fooddata.setService_time_end(infoJSON.getString("service_time_end"));
					fooddata.setPhone(infoJSON.getString("phone"));
					fooddata.setMobile(infoJSON.getString("mobile"));
					fooddata.setFreeship_amount(infoJSON.getString("freeship_amount"));	
					fooddata.setShipfee(infoJSON.getString("shipfee"));					
					fooddata.setNotice(infoJSON.getString("notice"));
					fooddata.setSend(infoJSON.getString("send"));
					// full_discount is optional; if it is missing the shop data is still returned.
					try {
					fooddata.setFull_discount(infoJSON.getString("full_discount"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					fooddata.setScore(infoJSON.getString("score"));
					fooddata.setShop_sale(infoJSON.getString("shop_sale"));
				}
				data = fooddata;		
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 
		return data;
	}

	
	
	/**
	 * One page of a shop's foods. Besides count and total_page, info carries the shop's shopstatus
	 * and shopname. All four values are copied into every food. A non-success status returns null.
	 */
	public static ArrayList<ShopToFoodView> jsonProcess_getshopfood(String ince,String sid, String cate, String price, String order, String page) {
		ArrayList<ShopToFoodView> mShopFoodcatelist = null;
		String content = WebHttpHelper.getshopfood(ince, sid,cate,price,order,page);
		if (!"".equals(content)&&content!=null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				if("1".equals(resultJSON.getString("status"))&&!"".equals(resultJSON.getString("info"))){
				resultJSON = resultJSON.getJSONObject("info");
				String Count = resultJSON.getString("count");
				String pagenum = resultJSON.getString("total_page");
				// shopstatus and shopname are read once from the info level rather than per food,
				// so every element shares the same shop values.
				String mShopstatus = resultJSON.getString("shopstatus");
				String mShopsname = resultJSON.getString("shopname");
				JSONArray jsonArray = resultJSON.getJSONArray("foods");
				int iSize = jsonArray.length();
				mShopFoodcatelist = new ArrayList<ShopToFoodView>();
				for (int i = 0; i < iSize; i++) {
					resultJSON = jsonArray.getJSONObject(i);
					ShopToFoodView mShopFood = new ShopToFoodView();
					mShopFood.setFid(resultJSON.getString("fid"));
					mShopFood.setCate_id(resultJSON.getString("cate_id"));
					mShopFood.setRid(resultJSON.getString("rid"));
					mShopFood.setStatus(resultJSON.getString("status"));
					mShopFood.setType(resultJSON.getString("type"));
					mShopFood.setClose(resultJSON.getString("close"));
					mShopFood.setSid(resultJSON.getString("sid"));			
					mShopFood.setStock(resultJSON.getString("stock"));
					mShopFood.setPrice(resultJSON.getString("price"));
					mShopFood.setMarket_price(resultJSON.getString("market_price"));	
					mShopFood.setGuarantee_period(resultJSON.getString("guarantee_period"));
					mShopFood.setSales(resultJSON.getString("sales"));
					mShopFood.setName(resultJSON.getString("name"));
					mShopFood.setDefault_image(resultJSON.getString("default_image"));
					mShopFood.setIs_best(resultJSON.getString("is_best"));
					mShopFood.setShopstatus(mShopstatus);
					mShopFood.setShopsname(mShopsname);
					
					mShopFood.setThreadcount(Count);
					mShopFood.setPagenum(pagenum);					
					mShopFoodcatelist.add(mShopFood);
				}	
			}
			} catch (JSONException e) {
				e.printStackTrace();
				mShopFoodcatelist = null;
			}
		} else {
			mShopFoodcatelist = null;
		}
		return mShopFoodcatelist;
	}
	

	/**
	 * Same as jsonProcess_getshopfood, plus a per-food is_miao flag and a hasmiaos flag that is
	 * only ever set on the first list element. fid is the extra request argument and also decides
	 * whether the second element may set the flag.
	 */
	public static ArrayList<ShopToFoodView> jsonProcess_getshopfoodmiao(String ince,String sid, String cate, String price, String order, String page,String fid) {
		ArrayList<ShopToFoodView> mShopFoodcatelist = null;
		String content = WebHttpHelper.getshopfoodmiao(ince, sid,cate,price,order,page,fid);
		// Logs the raw response through LogUtils.
		LogUtils.i("??????\u0431? = " + content);
		if (!"".equals(content)&&content!=null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				if("1".equals(resultJSON.getString("status"))&&!"".equals(resultJSON.getString("info"))){
				resultJSON = resultJSON.getJSONObject("info");
				String Count = resultJSON.getString("count");
				String pagenum = resultJSON.getString("total_page");
				String mShopstatus = resultJSON.getString("shopstatus");
				String mShopsname = resultJSON.getString("shopname");
				JSONArray jsonArray = resultJSON.getJSONArray("foods");
				int iSize = jsonArray.length();
				mShopFoodcatelist = new ArrayList<ShopToFoodView>();
				for (int i = 0; i < iSize; i++) {
					resultJSON = jsonArray.getJSONObject(i);
					ShopToFoodView mShopFood = new ShopToFoodView();
					mShopFood.setFid(resultJSON.getString("fid"));
					mShopFood.setCate_id(resultJSON.getString("cate_id"));
					mShopFood.setRid(resultJSON.getString("rid"));
					mShopFood.setStatus(resultJSON.getString("status"));
					mShopFood.setType(resultJSON.getString("type"));
					mShopFood.setClose(resultJSON.getString("close"));
					mShopFood.setSid(resultJSON.getString("sid"));			
					mShopFood.setStock(resultJSON.getString("stock"));
					mShopFood.setPrice(resultJSON.getString("price"));
					mShopFood.setMarket_price(resultJSON.getString("market_price"));	
					mShopFood.setGuarantee_period(resultJSON.getString("guarantee_period"));
					mShopFood.setSales(resultJSON.getString("sales"));
					mShopFood.setName(resultJSON.getString("name"));
					mShopFood.setDefault_image(resultJSON.getString("default_image"));
					mShopFood.setIs_best(resultJSON.getString("is_best"));
					// The is_miao logic sits inside a catch-all. A missing is_miao key, or a fid
					// that Integer.parseInt cannot read, is swallowed, and the food is still added
					// without the remaining flag work.
					try {
						mShopFood.setIs_miao(resultJSON.getString("is_miao"));
						// Element 0 takes hasmiaos from its own is_miao: "1" gives true, anything
						// else gives false.
						if(i== 0){
							String ismiao = mShopFood.getIs_miao();
							if(ismiao != null && ismiao.equals("1")){
								mShopFood.setHasmiaos(true);
							}else{
								mShopFood.setHasmiaos(false);
							}
						}
						
						// When a positive fid was requested, element 1 can also set the flag on
						// element 0. If element 0 is not flagged and element 1 has is_miao "1",
						// element 0's hasmiaos becomes true. For example, with is_miao values
						// "0","1" and fid "12", element 0 ends with hasmiaos true; with fid "0" it
						// stays false.
						if(fid != null && Integer.parseInt(fid) > 0){
							if(i== 1){
								// get(0) is valid here because element 0 was appended at the end
								// of the previous iteration.
								ShopToFoodView tempFood = mShopFoodcatelist.get(0);
								if(!tempFood.isHasmiaos()){
									String ismiao = mShopFood.getIs_miao();
									if(ismiao != null && ismiao.equals("1")){
										tempFood.setHasmiaos(true);
									}else{
										tempFood.setHasmiaos(false);
									}
									mShopFoodcatelist.set(0, tempFood);
								}
								
							}
						}						
					} catch (Exception e) {
						
					}
					mShopFood.setShopstatus(mShopstatus);
					mShopFood.setShopsname(mShopsname);
					
					mShopFood.setThreadcount(Count);
					mShopFood.setPagenum(pagenum);					
					mShopFoodcatelist.add(mShopFood);
				}	
			}
			} catch (JSONException e) {
				e.printStackTrace();
				mShopFoodcatelist = null;
			}
		} else {
			mShopFoodcatelist = null;
		}
		return mShopFoodcatelist;
	}

	/**
	 * Foods of one topic (ztid) in a zone. The topic's title and bigimage from info are copied
	 * into every food, together with count and total_page. shopstatus is fixed to "1" rather than
	 * read from the response.
	 */
	public static ArrayList<ShopToFoodView> jsonProcess_getztfood(String ince, String zoneid, String ztid, String page) {
		ArrayList<ShopToFoodView> mShopFoodcatelist = null;
		String content = WebHttpHelper.getztfood(ince, zoneid,ztid,page);
		if (!"".equals(content)&&content!=null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				if("1".equals(resultJSON.getString("status"))&&!"".equals(resultJSON.getString("info"))){
				resultJSON = resultJSON.getJSONObject("info");
				String Count = resultJSON.getString("count");
				String pagenum = resultJSON.getString("total_page");
				String Titlename = resultJSON.getString("title");
				String BigImage = resultJSON.getString("bigimage");				
				JSONArray jsonArray = resultJSON.getJSONArray("foods");
				int iSize = jsonArray.length();
				mShopFoodcatelist = new ArrayList<ShopToFoodView>();
				for (int i = 0; i < iSize; i++) {
					resultJSON = jsonArray.getJSONObject(i);
					ShopToFoodView mShopFood = new ShopToFoodView();
					mShopFood.setFid(resultJSON.getString("fid"));
					mShopFood.setCate_id(resultJSON.getString("cate_id"));
					mShopFood.setRid(resultJSON.getString("rid"));
					mShopFood.setStatus(resultJSON.getString("status"));
					mShopFood.setType(resultJSON.getString("type"));
					mShopFood.setClose(resultJSON.getString("close"));
					mShopFood.setSid(resultJSON.getString("sid"));			
					mShopFood.setStock(resultJSON.getString("stock"));
					mShopFood.setPrice(resultJSON.getString("price"));
					mShopFood.setMarket_price(resultJSON.getString("market_price"));	
					mShopFood.setGuarantee_period(resultJSON.getString("guarantee_period"));
					mShopFood.setSales(resultJSON.getString("sales"));
					mShopFood.setName(resultJSON.getString("name"));
					mShopFood.setDefault_image(resultJSON.getString("default_image"));
					mShopFood.setIs_best(resultJSON.getString("is_best"));
					mShopFood.setThreadcount(Count);
					mShopFood.setPagenum(pagenum);					
					mShopFood.setShopstatus("1");
					mShopFood.setTitlename(Titlename);
					mShopFood.setBig_image(BigImage);
					mShopFoodcatelist.add(mShopFood);
				}	
			}
			} catch (JSONException e) {
				e.printStackTrace();
				mShopFoodcatelist = null;
			}
		} else {
			mShopFoodcatelist = null;
		}
		return mShopFoodcatelist;
	}
	
	/**
	 * Detail of a single food. info is read as text and parsed again as an object. Its image key
	 * fills big_image, and the shop name and shopstatus come from the same object. A non-success
	 * status returns null.
	 */
	public static ShopToFoodView jsonProcess_getfoodinfoince(String ince, String fid){
		ShopToFoodView mShopFood = null;
		String content = WebHttpHelper.getfoodinfoince(ince, fid);
		if (!"".equals(content)&&content!=null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				if("1".equals(resultJSON.getString("status"))&&!"".equals(resultJSON.getString("info"))){
					mShopFood = new ShopToFoodView();
					String info = resultJSON.getString("info");
					JSONObject infoJSON = new JSONObject(info);
					mShopFood.setFid(infoJSON.getString("fid"));
					mShopFood.setCate_id(infoJSON.getString("cate_id"));
					mShopFood.setRid(infoJSON.getString("rid"));
					mShopFood.setStatus(infoJSON.getString("status"));
					mShopFood.setType(infoJSON.getString("type"));
					mShopFood.setClose(infoJSON.getString("close"));
					mShopFood.setSid(infoJSON.getString("sid"));			
					mShopFood.setStock(infoJSON.getString("stock"));
					mShopFood.setPrice(infoJSON.getString("price"));
					mShopFood.setMarket_price(infoJSON.getString("market_price"));	
					mShopFood.setGuarantee_period(infoJSON.getString("guarantee_period"));
					mShopFood.setSales(infoJSON.getString("sales"));
					mShopFood.setName(infoJSON.getString("name"));
					mShopFood.setDefault_image(infoJSON.getString("default_image"));
					mShopFood.setIs_best(infoJSON.getString("is_best"));
					
					mShopFood.setBig_image(infoJSON.getString("image"));
					mShopFood.setContent(infoJSON.getString("content"));
					mShopFood.setSite_name(infoJSON.getString("site_name"));
					mShopFood.setDesc(infoJSON.getString("desc"));
					mShopFood.setShopstatus(infoJSON.getString("shopstatus"));				
				}
			}catch (JSONException e) {
				e.printStackTrace();
				mShopFood = null;
			}
		}
		return mShopFood;
	}
	
	/**
	 * Foods recommended in a zone for the given fid, taken from a flat info array. shopstatus is
	 * fixed to "1" for every entry, and a non-success status returns null.
	 */
	public static ArrayList<ShopToFoodView> jsonProcess_getfoodinfotuijian(String ince, String zoneid, String fid){
		ArrayList<ShopToFoodView> mShopFoodcatelist = null;
		String content = WebHttpHelper.getfoodinfotuijian(ince, zoneid,fid);
		if (!"".equals(content)&&content!=null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				if("1".equals(resultJSON.getString("status"))&&!"".equals(resultJSON.getString("info"))){
				
				JSONArray jsonArray = resultJSON.getJSONArray("info");
				int iSize = jsonArray.length();
				mShopFoodcatelist = new ArrayList<ShopToFoodView>();
				for (int i = 0; i < iSize; i++) {
					resultJSON = jsonArray.getJSONObject(i);
					ShopToFoodView mShopFood = new ShopToFoodView();
					mShopFood.setFid(resultJSON.getString("fid"));
					mShopFood.setCate_id(resultJSON.getString("cate_id"));
					mShopFood.setRid(resultJSON.getString("rid"));
					mShopFood.setStatus(resultJSON.getString("status"));
					mShopFood.setType(resultJSON.getString("type"));
					mShopFood.setClose(resultJSON.getString("close"));
					mShopFood.setSid(resultJSON.getString("sid"));			
					mShopFood.setStock(resultJSON.getString("stock"));
					mShopFood.setPrice(resultJSON.getString("price"));
					mShopFood.setMarket_price(resultJSON.getString("market_price"));	
					mShopFood.setGuarantee_period(resultJSON.getString("guarantee_period"));
					mShopFood.setSales(resultJSON.getString("sales"));
					mShopFood.setName(resultJSON.getString("name"));
					mShopFood.setDefault_image(resultJSON.getString("default_image"));
					mShopFood.setIs_best(resultJSON.getString("is_best"));				
					mShopFood.setShopstatus("1");
					mShopFoodcatelist.add(mShopFood);
				}	
			}
			} catch (JSONException e) {
				e.printStackTrace();
				mShopFoodcatelist = null;
			}
		} 
		return mShopFoodcatelist;
	}

	/**
	 * Sends num of food fid for the user's cart and reports the outcome. On status "1" the message
	 * comes from the key "sucess", otherwise from "fail". The ResultView is created before parsing
	 * and the catch does not reset it, so malformed JSON returns a ResultView with nothing set.
	 * Only an empty or null body returns null.
	 */
	public static ResultView jsonProcess_getaddcart(String ince,String uid,String fid, String num) {
		ResultView mResult = null;
		String content = WebHttpHelper.getaddcart(ince,uid,fid,num);
		if (!"".equals(content)&&content!=null) {
			try {
				
				mResult = new ResultView();
				JSONObject resultJSON = new JSONObject(content);
				if("1".equals(resultJSON.getString("status"))){
				mResult.setStatus(resultJSON.getString("status"));
				mResult.setSucess(resultJSON.getString("sucess"));
				}else {
					mResult.setStatus(resultJSON.getString("status"));
					mResult.setFail(resultJSON.getString("fail"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 
		return mResult;
	}

	/**
	 * Parses the cart, grouped by shop. Each entry of info is a shop with its own foods array.
	 * Status "0" returns a one-element list carrying only a ResultView with status and fail; any
	 * other status returns null.
	 */
	public static ArrayList<ShopCart> jsonProcess_getcartfood(String ince,String uid,String zoneid) {
		ArrayList<ShopCart> mShopFoodcatelist = null;
		String content = WebHttpHelper.getcartfood(ince,uid,zoneid);
		LogUtils.i("??????" + content);
		if (!"".equals(content)&&content!=null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				if("1".equals(resultJSON.getString("status"))){
						ResultView mResult = new ResultView();
						// The totals, the address and the ResultView are built once and the same
						// instances are attached to every ShopCart below. A change made through
						// one shop's address or result object is therefore seen through all of
						// them.
						String Allnum = resultJSON.getString("allnum");
						String Allmoney = resultJSON.getString("allmoney");
						String AllMarketmoney = resultJSON.getString("allmarketmoney");
						String Mresult = resultJSON.getString("status");
						mResult.setStatus(Mresult);

				    int i = 0;
				    mShopFoodcatelist = new ArrayList<ShopCart>();
				    ShopCart mShopFood = null;
				    CartView mArteryCatalogView = null;
				    ArrayList<CartView> artilist = null;
				    AddressView mAddress = new AddressView();
				    JSONObject sjaddr;
				    String jsonArray_addr = resultJSON.getString("addr");
				    // Values of length 2 or less cover the empty object "{}" and the empty array
				    // "[]" as well as "". In those cases every address field is set to an empty
				    // string instead of being parsed.
				    if(jsonArray_addr!= null && !"".equals(jsonArray_addr) && jsonArray_addr.length() > 2)
				    {
				    		sjaddr = new JSONObject(jsonArray_addr);
				    		mAddress.setItem_id(sjaddr.getString("item_id"));
				    		mAddress.setUid(sjaddr.getString("uid"));
				    		mAddress.setUname(sjaddr.getString("uname"));
				    		mAddress.setArea_id(sjaddr.getString("area_id"));
				    		mAddress.setZone_id(sjaddr.getString("zone_id"));
				    		mAddress.setIs_default(sjaddr.getString("is_default"));
				    		mAddress.setPhone(sjaddr.getString("phone"));
				    		mAddress.setAddress(sjaddr.getString("address"));
				    		mAddress.setAddress2(sjaddr.getString("address2"));
				 	}else{
				 		mAddress.setPhone("");
				 		mAddress.setItem_id("");
				 		mAddress.setUid("");
				 		mAddress.setUname("");
				 		mAddress.setArea_id("");
				 		mAddress.setZone_id("");
				 		mAddress.setIs_default("");
				 		mAddress.setAddress("");
				 		mAddress.setAddress2("");
				 	}
				    JSONObject object = null;
				    // info must be an array of shops; unlike most list parsers here, it is not
				    // compared with "" first.
				    JSONArray jsonArray_info = resultJSON.getJSONArray("info");
				    for(i= 0; i < jsonArray_info.length(); i++){
				    	object = jsonArray_info.getJSONObject(i);
				    	
				    	mShopFood = new ShopCart();
				    	String Sitename = object.getString("site_name");
				    	String Siteid = object.getString("site_id");
				    	String Servicetimestart = object.getString("service_time_start");
				    	String Servicetimeend = object.getString("service_time_end");
				    	String mShopstatus = object.getString("shopstatus");
				    	
				    	mShopFood.setSiteid(Siteid);
				    	mShopFood.setSitename(Sitename);
				    	mShopFood.setService_time_start(Servicetimestart);
				    	mShopFood.setService_time_end(Servicetimeend);
				    	mShopFood.setShopstatus(mShopstatus);
				    	
				    	mShopFood.setAllnum(Allnum);
				    	mShopFood.setAllmoney(Allmoney);
				    	mShopFood.setAllmarketmoney(AllMarketmoney);
				    	mShopFood.setmAddress(mAddress);
				    	mShopFood.setmResultView(mResult);	

				    	JSONArray jsonArray = object.getJSONArray("foods");
				    	artilist = new ArrayList<CartView>();
				    	int iSize = jsonArray.length();
				    	for(int j= 0; j <  iSize; j++){
				    		// resultJSON now points at each food. The top-level object is not read
				    		// again after this point.
				    		resultJSON = jsonArray.getJSONObject(j);
				    		
				    		mArteryCatalogView = new CartView();
				    		mArteryCatalogView.setFid(resultJSON.getString("fid"));
				    		mArteryCatalogView.setCate_id(resultJSON.getString("cate_id"));
				    		mArteryCatalogView.setRid(resultJSON.getString("rid"));
				    		mArteryCatalogView.setStatus(resultJSON.getString("status"));
				    		mArteryCatalogView.setType(resultJSON.getString("type"));
				    		mArteryCatalogView.setClose(resultJSON.getString("close"));
				    		mArteryCatalogView.setDel(resultJSON.getString("del"));
				    		mArteryCatalogView.setSid(resultJSON.getString("sid"));
				    		mArteryCatalogView.setStock(resultJSON.getString("stock"));
				    		mArteryCatalogView.setPrice(resultJSON.getString("price"));
				    		mArteryCatalogView.setMarket_price(resultJSON.getString("market_price"));
				    		mArteryCatalogView.setCheck_price(resultJSON.getString("check_price"));
				    		mArteryCatalogView.setCredit(resultJSON.getString("credit"));
				    		mArteryCatalogView.setAdd_time(resultJSON.getString("add_time"));
				    		mArteryCatalogView.setGuarantee_period(resultJSON.getString("guarantee_period"));
				    		mArteryCatalogView.setSales(resultJSON.getString("sales"));
				    		mArteryCatalogView.setName(resultJSON.getString("name"));
				    		mArteryCatalogView.setDefault_image(resultJSON.getString("default_image"));
				    		mArteryCatalogView.setTip(resultJSON.getString("tip"));
				    		mArteryCatalogView.setIs_best(resultJSON.getString("is_best"));
				    		mArteryCatalogView.setLimit_buy(resultJSON.getString("limit_buy"));
				       		mArteryCatalogView.setBar_code(resultJSON.getString("bar_code"));
				    		mArteryCatalogView.setAmount(resultJSON.getString("amount"));
				    		mArteryCatalogView.setMarket_amount(resultJSON.getString("market_amount"));
				    		mArteryCatalogView.setQuantity(resultJSON.getString("quantity"));
				    		
				    		mArteryCatalogView.setStartdate(resultJSON.getString("startdate"));
				    		mArteryCatalogView.setEnddate(resultJSON.getString("enddate"));
				    		mArteryCatalogView.setIs_miao(resultJSON.getString("is_miao"));
				    		// Each cart food takes its shop's shopstatus, so a food row carries
				    		// the same value as the ShopCart it belongs to.
				    		mArteryCatalogView.setShopstatus(mShopstatus);
				    		artilist.add(mArteryCatalogView);
				    	}
				    	mShopFood.setmCartView(artilist);		    	
				    	mShopFoodcatelist.add(mShopFood);
				    } 
				}else if("0".equals(resultJSON.getString("status"))){
					// Failure marker: the single ShopCart has no shop or food data, only the
					// ResultView with status and fail.
					mShopFoodcatelist = new ArrayList<ShopCart>();
					ShopCart mShopFood = new ShopCart();
					ResultView mResult = new ResultView();
					mResult.setStatus(resultJSON.getString("status"));
					mResult.setFail(resultJSON.getString("fail"));
					mShopFood.setmResultView(mResult);
					mShopFoodcatelist.add(mShopFood);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mShopFoodcatelist = null;
			}
		} else {
			mShopFoodcatelist = null;
		}
		return mShopFoodcatelist;
	}

	/**
	 * Sends a new order status for orderid. Status "1" stores the "sucess" text as the message,
	 * and any other status stores "fail". Each branch needs its key present, else the result is
	 * null.
	 */
	public static PhpJsonBean jsonProcess_updateorder(String ince, String uid,
			String orderid, String orderstatus) {
		PhpJsonBean mjson = null;
		String content = WebHttpHelper.updateuserorder(ince, uid, orderid, orderstatus);
		if (!"".equals(content)&&content!=null) {
			try {
				mjson = new PhpJsonBean();
				JSONObject json = new JSONObject(content);
				if("1".equals(json.getString("status"))){
					mjson.setStatus(json.getString("status"));
					mjson.setMessage(json.getString("sucess"));
				}else {
					mjson.setStatus(json.getString("status"));
					mjson.setMessage(json.getString("fail"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mjson = null;
			} 
		} else{
			mjson =null;
		}
		return mjson;
	}
	
	/**
	 * Requests deletion of orderid. Both branches read the message from "fail", so that key must
	 * exist even on success for a non-null result.
	 */
	public static PhpJsonBean jsonProcess_delorder(String ince, String uid,
			String orderid) {
		PhpJsonBean mjson = null;
		String content = WebHttpHelper.deluserorder(ince, uid, orderid);
		if (!"".equals(content)&&content!=null) {
			try {
				mjson = new PhpJsonBean();
				JSONObject json = new JSONObject(content);
				if("1".equals(json.getString("status"))){
					mjson.setStatus(json.getString("status"));
					mjson.setMessage(json.getString("fail"));
				}else {
					mjson.setStatus(json.getString("status"));
					mjson.setMessage(json.getString("fail"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mjson = null;
			} 
		} else{
			mjson =null;
		}
		return mjson;
	}
	
	
	/**
	 * List of areas (area_id and name). The result is null for a non-success status, an empty info
	 * or a parse error.
	 */
	public static ArrayList<Areadata> jsonProcess_getarea(String ince){
		ArrayList<Areadata> arealist = null;
		String content = WebHttpHelper.get_area_ince(ince);
		if (!"".equals(content)&&content!=null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				if("1".equals(resultJSON.getString("status"))&&!"".equals(resultJSON.getString("info"))){
				JSONArray jsonArray = resultJSON.getJSONArray("info");
				int iSize = jsonArray.length();
				arealist = new ArrayList<Areadata>();
				for (int i = 0; i < iSize; i++) {
					resultJSON = jsonArray.getJSONObject(i);
					Areadata area = new Areadata();
					area.setArea_id(resultJSON.getString("area_id"));
					area.setName(resultJSON.getString("name"));
					arealist.add(area);
				}	
			}
			} catch (JSONException e) {
				e.printStackTrace();
				arealist = null;
			}
		} 
		return arealist;
	}
	
	
	/**
	 * Zones of one area. Each keeps its coordinates as strings (lati, longi), its status and the
	 * owning area's id and name. The result is null unless status is "1" with non-empty info.
	 */
	public static ArrayList<Zonedata> jsonProcess_getzone(String ince, String areaid){
		ArrayList<Zonedata> zonelist = null;
		String content = WebHttpHelper.get_zone_ince(ince, areaid);
		if (!"".equals(content)&&content!=null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				if("1".equals(resultJSON.getString("status"))&&!"".equals(resultJSON.getString("info"))){
				JSONArray jsonArray = resultJSON.getJSONArray("info");
				int iSize = jsonArray.length();
				zonelist = new ArrayList<Zonedata>();
				for (int i = 0; i < iSize; i++) {
					resultJSON = jsonArray.getJSONObject(i);
					Zonedata zone = new Zonedata();
					zone.setZone_id(resultJSON.getString("zone_id"));
					zone.setName(resultJSON.getString("name"));
					zone.setLati(resultJSON.getString("lati"));
					zone.setLongi(resultJSON.getString("longi"));
					zone.setStatus(resultJSON.getString("status"));
					zone.setArea_id(resultJSON.getString("area_id"));
					zone.setArea_name(resultJSON.getString("area_name"));
					zonelist.add(zone);
				}	
			}
			} catch (JSONException e) {
				e.printStackTrace();
				zonelist = null;
			}
		}
		return zonelist;
	}

	/**
	 * The user's saved addresses, with is_default passed to the request. The list starts non-null,
	 * so a non-success status returns an empty list, while an empty body or a parse error returns
	 * null.
	 */
	public static ArrayList<UserAddress> jsonProcess_getuserAddr(String ince, String uid,String is_default){
		ArrayList<UserAddress> lists = new ArrayList<UserAddress>();
		String content = WebHttpHelper.get_user_addr_ince(ince, uid, is_default);
		if (!"".equals(content)&&content!=null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				if("1".equals(resultJSON.getString("status"))&&!"".equals(resultJSON.getString("info"))){
				JSONArray jsonArray = resultJSON.getJSONArray("info");
				int iSize = jsonArray.length();
			
				for (int i = 0; i < iSize; i++) {
					resultJSON = jsonArray.getJSONObject(i);
					UserAddress mydata = new UserAddress();
					mydata.setItem_id(resultJSON.getString("item_id"));
					mydata.setUname(resultJSON.getString("uname"));
					mydata.setIs_default(resultJSON.getString("is_default"));
					mydata.setPhone(resultJSON.getString("phone"));
					mydata.setAddress(resultJSON.getString("address"));
					mydata.setArea_name(resultJSON.getString("area_name"));
					mydata.setZone_name(resultJSON.getString("zone_name"));
					mydata.setMap_addr(resultJSON.getString("map_addr"));
					mydata.setMap_number(resultJSON.getString("map_number"));
					mydata.setLat(resultJSON.getString("lat"));
					mydata.setLng(resultJSON.getString("lng"));
					// map_location is optional per address; without it the address is still added.
					try {
						mydata.setMap_location(resultJSON.getString("map_location"));
					} catch (Exception e) {
						
					}
					lists.add(mydata);
				}
			}
			}catch (JSONException e) {
				e.printStackTrace();
				lists = null;
			} 
		} else{
			lists = null;
		}
		return lists;
	}

	/**
	 * Variant that keeps area_id and zone_id instead of area and zone names and has no
	 * map_location. It follows the same null-versus-empty contract as jsonProcess_getuserAddr.
	 */
	public static ArrayList<UserAddress> jsonProcess_getuserAddrlat(String ince, String uid){
		ArrayList<UserAddress> lists = new ArrayList<UserAddress>();
		String content = WebHttpHelper.get_user_addr_incelat(ince, uid);
		if (!"".equals(content)&&content!=null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				if("1".equals(resultJSON.getString("status"))&&!"".equals(resultJSON.getString("info"))){
				JSONArray jsonArray = resultJSON.getJSONArray("info");
				int iSize = jsonArray.length();
			
				for (int i = 0; i < iSize; i++) {
					resultJSON = jsonArray.getJSONObject(i);
					UserAddress mydata = new UserAddress();
					mydata.setItem_id(resultJSON.getString("item_id"));
					mydata.setUname(resultJSON.getString("uname"));
					mydata.setIs_default(resultJSON.getString("is_default"));
					mydata.setPhone(resultJSON.getString("phone"));
					mydata.setAddress(resultJSON.getString("address"));
					mydata.setArea_id(resultJSON.getString("area_id"));
					mydata.setZone_id(resultJSON.getString("zone_id"));
					mydata.setMap_addr(resultJSON.getString("map_addr"));
					mydata.setMap_number(resultJSON.getString("map_number"));
					mydata.setLat(resultJSON.getString("lat"));
					mydata.setLng(resultJSON.getString("lng"));
					lists.add(mydata);
				}
			}
			}catch (JSONException e) {
				e.printStackTrace();
				lists = null;
			} 
		} else{
			lists = null;
		}
		return lists;
	}
	
	/**
	 * Sends a coordinate and address text and reads back the zone_id and area_id the server
	 * assigns. On success, the lat and lng stored are the arguments passed in, not values from the
	 * response. On failure only status and fail are kept.
	 */
	public static PhpJsonBean jsonProcess_select_addr(String ince,String lat,String lng, String addr ) {
		PhpJsonBean mjson = null;
		String content = WebHttpHelper.select_user_addr(ince, lat, lng, addr);
		if (!"".equals(content)&&content!=null) {
			try {
				mjson = new PhpJsonBean();
				JSONObject json = new JSONObject(content);
				if("1".equals(json.getString("status"))){
					mjson.setStatus(json.getString("status"));
					mjson.setZone_id(json.getString("zone_id"));
					mjson.setArea_id(json.getString("area_id"));
					mjson.setLat(lat);
					mjson.setLng(lng);
				}else {
					mjson.setStatus(json.getString("status"));
					mjson.setMessage(json.getString("fail"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mjson = null;
			} 
		} else{
			mjson =null;
		}
		return mjson;
	}
	
	
	/**
	 * Sends an address with area and zone ids plus itemid. It returns the server's message from
	 * "sucess" on status "1", or from "fail" otherwise.
	 */
	public static PhpJsonBean jsonProcess_adduserAddr(String ince,String uid,String uname,String address,String phone,String areaid,String zoneid, String itemid ) {
		PhpJsonBean mjson = null;
		String content = WebHttpHelper.add_user_addr_ince(ince, uid, uname, address, phone, areaid, zoneid, itemid);
		if (!"".equals(content)&&content!=null) {
			try {
				mjson = new PhpJsonBean();
				JSONObject json = new JSONObject(content);
				if("1".equals(json.getString("status"))){
					mjson.setStatus(json.getString("status"));
					mjson.setMessage(json.getString("sucess"));
				}else {
					mjson.setStatus(json.getString("status"));
					mjson.setMessage(json.getString("fail"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mjson = null;
			} 
		} else{
			mjson =null;
		}
		return mjson;
	}
	//地图
	public static PhpJsonBean jsonProcess_adduserAddrmap(String ince,String uid,String uname,String map_addr,String map_number,String phone,String lat,String lng, String itemid,String map_location ) {
		PhpJsonBean mjson = null;
		// The arguments are forwarded in a different order from this method's own parameters:
		// phone moves ahead of map_addr and map_number, and map_location goes last. The reply is
		// read in the same sucess/fail pattern as jsonProcess_adduserAddr.
		String content = WebHttpHelper.add_user_addr_map(ince, uid, uname, phone, map_addr, map_number, lat, lng, itemid,map_location);
		if (!"".equals(content)&&content!=null) {
			try {
				mjson = new PhpJsonBean();
				JSONObject json = new JSONObject(content);
				if("1".equals(json.getString("status"))){
					mjson.setStatus(json.getString("status"));
					mjson.setMessage(json.getString("sucess"));
				}else {
					mjson.setStatus(json.getString("status"));
					mjson.setMessage(json.getString("fail"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mjson = null;
			} 
		} else{
			mjson =null;
		}
		return mjson;
	}
	
	/**
	 * Sends itemid for the user through set_addr_ince and returns the server's message in the
	 * sucess/fail pattern. The result is null on an empty body or a parse error.
	 */
	public static PhpJsonBean jsonProcess_setuserAddr(String ince,String uid,String itemid) {
		PhpJsonBean mjson = null;
		String content = WebHttpHelper.set_addr_ince(ince, uid, itemid);
		if (!"".equals(content)&&content!=null) {
			try {
				mjson = new PhpJsonBean();
				JSONObject json = new JSONObject(content);
				if("1".equals(json.getString("status"))){
					mjson.setStatus(json.getString("status"));
					mjson.setMessage(json.getString("sucess"));
				}else {
					mjson.setStatus(json.getString("status"));
					mjson.setMessage(json.getString("fail"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mjson = null;
			} 
		} else{
			mjson =null;
		}
		return mjson;
	}
	
	/**
	 * Sends itemid for the user through delete_addr_ince. The reply is read like the other address
	 * calls: "sucess" on status "1", "fail" otherwise.
	 */
	public static PhpJsonBean jsonProcess_deleteuserAddr(String ince,String uid, String itemid) {
		PhpJsonBean mjson = null;
		String content = WebHttpHelper.delete_addr_ince(ince, uid, itemid);
		if (!"".equals(content)&&content!=null) {
			try {
				mjson = new PhpJsonBean();
				JSONObject json = new JSONObject(content);
				if("1".equals(json.getString("status"))){
					mjson.setStatus(json.getString("status"));
					mjson.setMessage(json.getString("sucess"));
				}else {
					mjson.setStatus(json.getString("status"));
					mjson.setMessage(json.getString("fail"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mjson = null;
			} 
		} else{
			mjson =null;
		}
		return mjson;
	}
	
	
	/**
	 * Log-in request with uname and passwd. On status "1" the info object supplies uid, uname,
	 * passwd and outsrc. Status "0" returns a Userdata holding only fail. Any other status, an
	 * empty info or a parse error returns null.
	 */
	public static Userdata jsonProcess_user_login(String ince,String uname,String passwd){
		Userdata detaildata = null;
		String content = WebHttpHelper.user_login(ince,uname,passwd);
		if (!"".equals(content)&&content!=null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				if("1".equals(resultJSON.getString("status"))&&!"".equals(resultJSON.getString("info"))){
					detaildata = new Userdata();
					// resultJSON is rebound to the nested info object, so the user fields are read
					// from info, not from the top level.
					resultJSON = resultJSON.getJSONObject("info");
					detaildata.setUid(resultJSON.getString("uid"));
					detaildata.setUname(resultJSON.getString("uname"));
					detaildata.setPasswd(resultJSON.getString("passwd"));
					detaildata.setOutsrc(resultJSON.getString("outsrc"));
				}else if ("0".equals(resultJSON.getString("status"))) {
					detaildata = new Userdata();
					detaildata.setFail(resultJSON.getString("fail"));
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				detaildata = null;
			}
		}
		return detaildata;
	}
	
	/**
	 * The user's bonus entries. They follow the same null-versus-empty-list contract as the
	 * address lists: an empty list for a non-success status, null for an empty body or a parse
	 * error.
	 */
	public static ArrayList<UserBonus> jsonProcess_getuserbonus(String ince,String uid){
		ArrayList<UserBonus> lists = new ArrayList<UserBonus>();
		String content = WebHttpHelper.get_user_bonus(ince, uid);
		if (!"".equals(content)&&content!=null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				if("1".equals(resultJSON.getString("status"))&&!"".equals(resultJSON.getString("info"))){
				JSONArray jsonArray = resultJSON.getJSONArray("info");
				int iSize = jsonArray.length();			
				for (int i = 0; i < iSize; i++) {
					resultJSON = jsonArray.getJSONObject(i);
					UserBonus mydata = new UserBonus();
				
					mydata.setItem_id(resultJSON.getString("item_id"));
					mydata.setType_name(resultJSON.getString("type_name"));
					mydata.setType_money(resultJSON.getString("type_money"));
					mydata.setType(resultJSON.getString("type"));
					mydata.setOrder_status(resultJSON.getString("order_status"));
					mydata.setUse_start_date(resultJSON.getString("use_start_date"));
					mydata.setUse_end_date(resultJSON.getString("use_end_date"));
					lists.add(mydata);
				}
			}
			}catch (JSONException e) {
				e.printStackTrace();
				lists = null;
			} 
		} else{
			lists = null;
		}
		return lists;
	}

	/**
	 * Sends the feedback text for uid. The reply is "sucess" on status "1", otherwise "fail", and
	 * null on an empty body or a parse error.
	 */
	public static PhpJsonBean jsonProcess_feedback(String ince, String uid,
			String contentzh) {
		PhpJsonBean mjson = null;
		String content = WebHttpHelper.feedback(ince, uid, contentzh);
		if (!"".equals(content)&&content!=null) {
			try {
				mjson = new PhpJsonBean();
				JSONObject json = new JSONObject(content);
				if("1".equals(json.getString("status"))){
					mjson.setStatus(json.getString("status"));
					mjson.setMessage(json.getString("sucess"));
				}else {
					mjson.setStatus(json.getString("status"));
					mjson.setMessage(json.getString("fail"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mjson = null;
			} 
		} else{
			mjson =null;
		}
		return mjson;
	}
	
	
	/**
	 * Registration request. Parsing matches jsonProcess_user_login, including the fail-only object
	 * on status "0" and null for other statuses.
	 */
	public static Userdata jsonProcess_reg_user(String ince,String uname,String passwd,String bind){
		Userdata detaildata = null;
		String content = WebHttpHelper.reg_user(ince,uname,passwd,bind);
		if (!"".equals(content)&&content!=null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				if("1".equals(resultJSON.getString("status"))&&!"".equals(resultJSON.getString("info"))){
					detaildata = new Userdata();
					resultJSON = resultJSON.getJSONObject("info");
					detaildata.setUid(resultJSON.getString("uid"));
					detaildata.setUname(resultJSON.getString("uname"));
					detaildata.setPasswd(resultJSON.getString("passwd"));
					detaildata.setOutsrc(resultJSON.getString("outsrc"));
				}else if ("0".equals(resultJSON.getString("status"))) {
					detaildata = new Userdata();
					detaildata.setFail(resultJSON.getString("fail"));
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				detaildata = null;
			}
		}
		return detaildata;
	}
	
	//第三方登陆注册
	public static Userdata jsonProcess_third_user(String ince,String nickname,String openid,String face_pic,String type) {
		Userdata detaildata = null;
		// Third-party sign-in or registration with nickname, openid, face_pic and type. The
		// response is parsed exactly like jsonProcess_user_login.
		String content = WebHttpHelper.the_third_reg(ince,nickname,openid,face_pic,type);
		if (!"".equals(content)&&content!=null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				if("1".equals(resultJSON.getString("status"))&&!"".equals(resultJSON.getString("info"))){
					detaildata = new Userdata();
					resultJSON = resultJSON.getJSONObject("info");
					detaildata.setUid(resultJSON.getString("uid"));
					detaildata.setUname(resultJSON.getString("uname"));
					detaildata.setPasswd(resultJSON.getString("passwd"));
					detaildata.setOutsrc(resultJSON.getString("outsrc"));
				}else if ("0".equals(resultJSON.getString("status"))) {
					detaildata = new Userdata();
					detaildata.setFail(resultJSON.getString("fail"));
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				detaildata = null;
			}
		}
		return detaildata;
	}
	
	
	/**
	 * Submits the cart lines with an address id. On status "1" the ResultView holds "sucess",
	 * otherwise "fail". Unlike jsonProcess_getaddcart, a parse error here returns null.
	 */
	public static ResultView jsonProcess_getsubmitcheckout(String ince,String addr_item_id,String uid,ArrayList<OrderView> cart_list){
		ResultView mResult = null;
		String content = WebHttpHelper.submit_checkout(ince,addr_item_id,uid,cart_list);
		// Logs the raw response under mLog.
		Log.i("mLog", "????? = " + content);
		if (!"".equals(content)&&content!=null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				mResult = new ResultView();
				if("1".equals(resultJSON.getString("status"))){
				mResult.setStatus(resultJSON.getString("status"));
				mResult.setSucess(resultJSON.getString("sucess"));
				}else {
					mResult.setStatus(resultJSON.getString("status"));
					mResult.setFail(resultJSON.getString("fail"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mResult = null;
			} 
		} else {
			mResult = null;
		}
		return mResult;
	}
	
	/**
	 * Price preview for the given order lines and cer_type. Status "1" fills the totals
	 * (total_market_price goes to market_price), an optional full_discount, bonus entries from
	 * hongbao and priced lines from info. Status "0" gives status and fail, and any other status
	 * returns null.
	 */
	public static OrderDataListView jsonProcess_getordersure(String ince,String uid,ArrayList<OrderView> order,String cer_type) {
		OrderDataListView mOrderData = null;
		
		String content = WebHttpHelper.getordersure(ince,uid,order,cer_type);
		Log.i("mLog", "???????? = " + content);
		if (!"".equals(content)&&content!=null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				if("1".equals(resultJSON.getString("status")))
				{
					mOrderData = new OrderDataListView();
					String Time = resultJSON.getString("expect_time");
					mOrderData.setExpect_time(Time);
					mOrderData.setStatus(resultJSON.getString("status"));
					mOrderData.setTotal_price(resultJSON.getString("total_price"));
					mOrderData.setMarket_price(resultJSON.getString("total_market_price"));
					mOrderData.setShip_fee(resultJSON.getString("ship_fee"));
					mOrderData.setPacking_fee(resultJSON.getString("packing_fee"));
					mOrderData.setFood_total_price(resultJSON.getString("food_total_price"));
					mOrderData.setFood_total_market_price(resultJSON.getString("food_total_market_price"));
					// full_discount is optional; its absence is logged and parsing continues.
					try {
						mOrderData.setFull_discount(resultJSON.getString("full_discount"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					String hbao = resultJSON.getString("hongbao");
					// hongbao and info are tested as text before being fetched as arrays, so an
					// empty string skips them. A value that is neither empty nor an array makes
					// getJSONArray throw and turns the whole preview into null.
					if(hbao != null && !"".equals(hbao))
					{
						JSONArray jsonArray_hb = resultJSON.getJSONArray("hongbao");
				    						    		 ArrayList<HongBao> mHbList = new ArrayList<HongBao>();
				    						    		 for(int j = 0; j < jsonArray_hb.length(); j++){
				    						    				JSONObject sjhb = jsonArray_hb.getJSONObject(j);
				    						    				HongBao hongbao = new HongBao();
				    						    				hongbao.setBonus_id(sjhb.getString("bonus_id"));
				    						    				hongbao.setIs_use(sjhb.getString("is_use"));
				    						    				hongbao.setItem_id(sjhb.getString("item_id"));
				    						    				hongbao.setItems(sjhb.getString("items"));
				    						    				hongbao.setLimit_money(sjhb.getString("limit_money"));
				    						    				hongbao.setType(sjhb.getString("type"));
				    						    				hongbao.setType_money(sjhb.getString("type_money"));
				    						    				hongbao.setType_name(sjhb.getString("type_name"));
				    						    				hongbao.setUse_end_date(sjhb.getString("use_end_date"));
				    						    				hongbao.setUse_start_date(sjhb.getString("use_start_date"));
				    						    				hongbao.setUser_id(sjhb.getString("user_id"));
				    						    				mHbList.add(hongbao);
				    						    		 }
				    		mOrderData.setmHongBao(mHbList);
					}
					
					String info = resultJSON.getString("info");
					if(info != null && !"".equals(info))
					{
							JSONArray jsonArray_info = resultJSON.getJSONArray("info");
							int iSize = jsonArray_info.length();
							ArrayList<OrderCartView> mCartList = new ArrayList<OrderCartView>();
							for (int i = 0; i < iSize; i++) {
								JSONObject mcartObject = jsonArray_info.getJSONObject(i);
							OrderCartView cartfood = new OrderCartView();
							cartfood.setFid(mcartObject.getString("fid"));
							cartfood.setFname(mcartObject.getString("fname"));
							cartfood.setStock(mcartObject.getString("stock"));
							cartfood.setAttr(mcartObject.getString("attr"));
							cartfood.setCheck_price(mcartObject.getString("check_price"));
							cartfood.setPrice(mcartObject.getString("price"));
							cartfood.setMarket_price(mcartObject.getString("market_price"));
							cartfood.setPrices(mcartObject.getString("prices"));
							mCartList.add(cartfood);
						}	
						mOrderData.setmOrderCart(mCartList);
					}
				}else if ("0".equals(resultJSON.getString("status"))) {
					mOrderData = new OrderDataListView();
					mOrderData.setStatus(resultJSON.getString("status"));
					mOrderData.setFail(resultJSON.getString("fail"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mOrderData = null;
			} 
		} else {
			mOrderData =null;
		}
		return mOrderData;
	}
	
	/**
	 * Food search by keyword in a zone. Status "1" with non-empty info gives one ShopToFoodView
	 * per hit, each with result set to the status and shopstatus fixed to "1".
	 */
	public static ArrayList<ShopToFoodView> jsonProcess_getsearchlist(String ince,String keyword,String zoneid) {
		ArrayList<ShopToFoodView> mShopFoodcatelist = null;
		String content = WebHttpHelper.getsearchlist(ince,keyword,zoneid);
		if (!"".equals(content)&&content!=null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				if("1".equals(resultJSON.getString("status"))&&!"".equals(resultJSON.getString("info"))){
				ResultView mResult = new ResultView();
				String Mresult = resultJSON.getString("status");
				JSONArray jsonArray = resultJSON.getJSONArray("info");
				int iSize = jsonArray.length();
				mShopFoodcatelist = new ArrayList<ShopToFoodView>();
				for (int i = 0; i < iSize; i++) {
					resultJSON = jsonArray.getJSONObject(i);
					ShopToFoodView mShopFood = new ShopToFoodView();
					mShopFood.setFid(resultJSON.getString("fid"));
					mShopFood.setCate_id(resultJSON.getString("cate_id"));
					mShopFood.setRid(resultJSON.getString("rid"));
					mShopFood.setStatus(resultJSON.getString("status"));
					mShopFood.setType(resultJSON.getString("type"));
					mShopFood.setClose(resultJSON.getString("close"));
					mShopFood.setSid(resultJSON.getString("sid"));			
					mShopFood.setStock(resultJSON.getString("stock"));
					mShopFood.setPrice(resultJSON.getString("price"));
					mShopFood.setMarket_price(resultJSON.getString("market_price"));	
					mShopFood.setGuarantee_period(resultJSON.getString("guarantee_period"));
					mShopFood.setSales(resultJSON.getString("sales"));
					mShopFood.setName(resultJSON.getString("name"));
					mShopFood.setDefault_image(resultJSON.getString("default_image"));
					mShopFood.setIs_best(resultJSON.getString("is_best"));					
					mShopFood.setShopstatus("1");
					mShopFood.setResult(Mresult);
					
					mShopFoodcatelist.add(mShopFood);
				}	
			}else{
				// Any other case, including status "1" with an empty info, gives a one-element
				// list holding status and fail, so fail must be present then or the call returns
				// null.
				mShopFoodcatelist = new ArrayList<ShopToFoodView>();
				ShopToFoodView mShopFood = new ShopToFoodView();
				String Mresult = resultJSON.getString("status");
				String Mfail = resultJSON.getString("fail");	
				mShopFood.setResult(Mresult);
				mShopFood.setFail(Mfail);
				mShopFoodcatelist.add(mShopFood);				
			}
			} catch (JSONException e) {
				e.printStackTrace();
				mShopFoodcatelist = null;
			}
		} else {
			mShopFoodcatelist = null;
		}
		return mShopFoodcatelist;
	}
	
	
	/**
	 * Places the order with address, pay type, remark, bonus choice, lines and cer_type. On status
	 * "1" the server's pay_type and main_id are stored; otherwise the fail text becomes the
	 * message.
	 */
	public static PhpJsonBean jsonProcess_getsaveorder(String ince,String uid, String addr_item_id,String pay_type,String order_mark ,String bonus_use ,ArrayList<OrderView> order,String cer_type) {
		PhpJsonBean mjson = null;
		String content = WebHttpHelper.save_order_cer(ince,uid,addr_item_id,pay_type,order_mark,bonus_use,order,cer_type);
		// Logs the raw response under mLog.
		Log.i("mLog", "?????????? = " + content);
		if (!"".equals(content)&&content!=null) {
			try {
				mjson = new PhpJsonBean();
				JSONObject json = new JSONObject(content);
				if("1".equals(json.getString("status"))){
					mjson.setStatus(json.getString("status"));
					mjson.setPay_type(json.getString("pay_type"));
					mjson.setMain_id(json.getString("main_id"));
				}else{
					mjson.setStatus(json.getString("status"));
					mjson.setMessage(json.getString("fail"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mjson = null;
			} 
		}else{
			mjson = null;
		}
		return mjson;
	}
	
	/**
	 * Full detail of one order. A non-success status keeps only status and fail. A parse error or
	 * an empty body returns null.
	 */
	public static OrderDetailsView jsonProcess_getorderdetail(String ince, String order_id) {
		OrderDetailsView mOrderDetail = null;
		String content = WebHttpHelper.get_order_detail(ince, order_id);
	
		if (!"".equals(content)&&content!=null) {
			try {
				// Created before parsing, so status "1" with an empty order string still returns
				// this object with its header fields unset.
				mOrderDetail = new OrderDetailsView();				
				JSONObject json = new JSONObject(content);
				if("1".equals(json.getString("status"))){	
					// An empty order value skips the header fields, but the food lines below are
					// still read.
					if (json.getString("order") == null || "".equals(json.getString("order"))) {
						
					}else{
						JSONObject sjorder = new JSONObject(json.getString("order"));
						mOrderDetail.setOrder_id(sjorder.getString("order_id"));
						mOrderDetail.setType(sjorder.getString("type"));
						mOrderDetail.setStatus(sjorder.getString("status"));
						mOrderDetail.setPaytype(sjorder.getString("paytype"));
						mOrderDetail.setSource(sjorder.getString("source"));
						mOrderDetail.setZone_id(sjorder.getString("zone_id"));
						mOrderDetail.setSite_id(sjorder.getString("site_id"));
						mOrderDetail.setPay_trade_no(sjorder.getString("pay_trade_no"));
						mOrderDetail.setUid(sjorder.getString("uid"));
						mOrderDetail.setFood_num(sjorder.getString("food_num"));
						mOrderDetail.setFood_amount(sjorder.getString("food_amount"));
						mOrderDetail.setFood_check_amount(sjorder.getString("food_check_amount"));
						mOrderDetail.setShip_fee(sjorder.getString("ship_fee"));
						mOrderDetail.setPacking_fee(sjorder.getString("packing_fee"));
						mOrderDetail.setPromotion_discount(sjorder.getString("promotion_discount"));
						mOrderDetail.setCoupon_discount(sjorder.getString("coupon_discount"));
						mOrderDetail.setDiscount(sjorder.getString("discount"));
						mOrderDetail.setOrder_amount(sjorder.getString("order_amount"));
						mOrderDetail.setDelivery_id(sjorder.getString("delivery_id"));
						mOrderDetail.setDelivery_name(sjorder.getString("delivery_name"));
						mOrderDetail.setAdd_time(sjorder.getString("add_time"));
						mOrderDetail.setConfirm_time(sjorder.getString("confirm_time"));
						mOrderDetail.setSend_time(sjorder.getString("send_time"));
						mOrderDetail.setDelivery_type(sjorder.getString("delivery_type"));
						mOrderDetail.setExpect_time(sjorder.getString("expect_time"));		
						mOrderDetail.setOrder_mark(sjorder.getString("order_mark"));
						mOrderDetail.setUname(sjorder.getString("uname"));
						mOrderDetail.setPortrait(sjorder.getString("portrait"));
						mOrderDetail.setPhone(sjorder.getString("phone"));
						mOrderDetail.setPhone_addr(sjorder.getString("phone_addr"));
						mOrderDetail.setBuy_times(sjorder.getString("buy_times"));
						mOrderDetail.setAddress1(sjorder.getString("address1"));
						mOrderDetail.setAddress2(sjorder.getString("address2"));
						mOrderDetail.setTime_deliver(sjorder.getString("time_deliver"));
						mOrderDetail.setCredit(sjorder.getString("credit"));
						mOrderDetail.setCoupon_code(sjorder.getString("coupon_code"));
						mOrderDetail.setFeature(sjorder.getString("feature"));
						mOrderDetail.setRemark(sjorder.getString("remark"));
						mOrderDetail.setEvaluation(sjorder.getString("evaluation"));
						mOrderDetail.setSending(sjorder.getString("sending"));
						mOrderDetail.setPrint_status(sjorder.getString("print_status"));	
						mOrderDetail.setPayname(sjorder.getString("payname"));
						mOrderDetail.setStatusname(sjorder.getString("statusname"));
						mOrderDetail.setPaymodel(sjorder.getString("paymodel"));
						mOrderDetail.setTel(sjorder.getString("tel"));
						mOrderDetail.setEmpname(sjorder.getString("empname"));
						mOrderDetail.setSite_name(sjorder.getString("site_name"));
					}
				
					// food, when not an empty string, must be an array of lines with fname, price
					// and quantity.
					if (!"".equals(json.getString("food"))) {
						JSONArray listarr = json.getJSONArray("food");
						int listsize = listarr.length();
						 List<OrderDetailsFoods> mOrderFoodLists = new ArrayList<OrderDetailsFoods>();
						for ( int k = 0; k < listsize; k++ ) {
							JSONObject sjlist = listarr.getJSONObject(k);
							OrderDetailsFoods mOrderFood = new OrderDetailsFoods();
							mOrderFood.setFname(sjlist.getString("fname"));
							mOrderFood.setPrice(sjlist.getString("price"));
							mOrderFood.setQuantity(sjlist.getString("quantity"));
							mOrderFoodLists.add(mOrderFood);
						}				
						mOrderDetail.setmOrderFoods(mOrderFoodLists);
					}						
									
				}else {
					mOrderDetail.setStatus(json.getString("status"));
					mOrderDetail.setMessage(json.getString("fail"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mOrderDetail = null;
			} 
		}else{
			mOrderDetail = null;
		}
		return mOrderDetail;
	}
	
	/**
	 * Reads only level and credit from info. The result is null unless status is "1" with
	 * non-empty info.
	 */
	public static UserInfo jsonProcess_getuserinfo(String ince, String uid){
		UserInfo userdata = null;
		String content = WebHttpHelper.get_user_info(ince, uid);
		if (!"".equals(content)&&content!=null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				if("1".equals(resultJSON.getString("status"))&&!"".equals(resultJSON.getString("info"))){
					userdata = new UserInfo();
					resultJSON = resultJSON.getJSONObject("info");	
					userdata.setLevel(resultJSON.getString("level"));
					userdata.setCredit(resultJSON.getString("credit"));						
			}
			} catch (JSONException e) {
				e.printStackTrace();
				userdata = null;
			}
		}
		return userdata;
	}
	
	/**
	 * Asks whether order_id can still be paid. The status string is stored as iscanPay in both
	 * branches. On "1", the order id and food_amount stored are the arguments passed in; any other
	 * status adds the server's fail text.
	 */
	public static UserOrder JsonProcess_checkorder(String ince,String order_id,String food_amount){
		UserOrder orderdata = null;
		String content = WebHttpHelper.check_pay_order(ince, order_id);
		if (!"".equals(content)&&content!=null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				String result = resultJSON.getString("status");
				if("1".equals(result)){
					orderdata = new UserOrder();
					orderdata.setIscanPay(result);
					orderdata.setOrder_id(order_id);
					orderdata.setFood_amount(food_amount);
					}else {
					orderdata = new UserOrder();
					orderdata.setIscanPay(result);
					orderdata.setMessage(resultJSON.getString("fail"));
					}
			} catch (JSONException e) {
				e.printStackTrace();
				orderdata = null;
			}
		}
		return orderdata;
	}
		
		/**
		 * Submits a review for order_id with three scores and righttime. The reply follows the
		 * same sucess/fail message pattern as the other write calls.
		 */
		public static PhpJsonBean jsonProcess_addcomment(String ince, String order_id, String comment, String score, String score1, String score2, String righttime) {
			PhpJsonBean mjson = null;
			String content = WebHttpHelper.addcomment(ince, order_id, comment, score, score1, score2, righttime);
			if (!"".equals(content)&&content!=null) {
				try {
					mjson = new PhpJsonBean();
					JSONObject json = new JSONObject(content);
					if("1".equals(json.getString("status"))){
						mjson.setStatus(json.getString("status"));
						mjson.setMessage(json.getString("sucess"));
					}else {
						mjson.setStatus(json.getString("status"));
						mjson.setMessage(json.getString("fail"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mjson = null;
				} 
			} else{
				mjson =null;
			}
			return mjson;
		}
	
	/**
	 * Progress steps of one order. The top-level lng and lat are copied into every step. The list
	 * starts non-null, so a non-success status yields an empty list, while an empty body or a
	 * parse error yields null.
	 */
	public static ArrayList<OrdStateTu> jsonProcess_getorderstat(String ince,String order_id){
		ArrayList<OrdStateTu> lists = new ArrayList<OrdStateTu>();
		String content = WebHttpHelper.getorderstatus(ince, order_id);
		if (!"".equals(content)&&content!=null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				if("1".equals(resultJSON.getString("status"))&&!"".equals(resultJSON.getString("info"))){
					String Lng = resultJSON.getString("lng");
					String Lat = resultJSON.getString("lat");					
					JSONArray jsonArray = resultJSON.getJSONArray("info");
					int iSize = jsonArray.length();
					
					for (int i = 0; i < iSize; i++) {
						resultJSON = jsonArray.getJSONObject(i);
						OrdStateTu mydata = new OrdStateTu();
						mydata.setName(resultJSON.getString("name"));
						mydata.setDate(resultJSON.getString("date"));
						mydata.setMark(resultJSON.getString("mark"));
						mydata.setStatus(resultJSON.getString("status"));

						mydata.setLng(Lng);
						mydata.setLat(Lat);
						lists.add(mydata);
					}
				}
			}catch (JSONException e) {
				e.printStackTrace();
				lists = null;
			} 
		} else{
			lists = null;
		}
		return lists;
	}
	
	/**
	 * Notice text. Status "1" with non-empty info parses info as an object and takes its content.
	 * Otherwise the top-level fail becomes the message and content is set to "". The object is
	 * created before parsing and replaced by null on error.
	 */
	public static NoticeData jsonProcess_getmessagesend(String ince){		
		NoticeData notice = null;
		String content = WebHttpHelper.getMessageSend(ince);
		if (!"".equals(content)&&content!=null) {
			notice = new NoticeData();
			try {
				JSONObject resultJSON = new JSONObject(content);
				String status = resultJSON.getString("status");
				String info = resultJSON.getString("info");
				if ("1".equals(status)&&!"".equals(info)) {
					JSONObject JSONObject_info = new JSONObject(info);
					notice.setContent(JSONObject_info.getString("content"));
					notice.setStatus(status);
				}else{
					notice.setStatus(status);
					notice.setMessage(resultJSON.getString("fail"));
					notice.setContent("");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				notice = null;
			}
		} 
		return notice;
	}


	
	/**
	 * One page of group-buy items in a zone. count, number and the top-level status are copied
	 * into every Pintuan. A non-success status returns an empty list; an empty body or a parse
	 * error returns null.
	 */
	public static ArrayList<Pintuan> jsonProcess_getpintuanlist(String ince, String zoneid,
			String page) {
		ArrayList<Pintuan> lists = new ArrayList<Pintuan>();
		String content = WebHttpHelper.getpintuanlist(ince,zoneid,page);
		if (!"".equals(content)&&content!=null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				String status = resultJSON.getString("status");
				if("1".equals(status)&&!"".equals(resultJSON.getString("info"))){
					String Count = resultJSON.getString("count");
					String number = resultJSON.getString("number");	
					JSONArray jsonArray = resultJSON.getJSONArray("info");
					int iSize = jsonArray.length();			
					for (int i = 0; i < iSize; i++) {
						resultJSON = jsonArray.getJSONObject(i);
						Pintuan mydata = new Pintuan();
						mydata.setFid(resultJSON.getString("fid"));
						mydata.setDefault_image(resultJSON.getString("default_image"));
						mydata.setName(resultJSON.getString("name"));
						mydata.setPingnum(resultJSON.getString("pingnum"));
						mydata.setPrice(resultJSON.getString("price"));
						mydata.setMarket_price(resultJSON.getString("market_price"));			
						mydata.setCount(Count);
						mydata.setNumber(number);
						mydata.setStatus(status);
						lists.add(mydata);
					}
				}
			}catch (JSONException e) {
				e.printStackTrace();
				lists = null;
			} 
		} else{
			lists = null;
		}
		return lists;
	}
	
	/**
	 * Detail of one group-buy item. On success, status is stored as "1" and pinwan and help_url
	 * are kept. Both tuans and orders must be present as arrays. Any other status stores "0" and
	 * the fail text.
	 */
	public static PintuanXq jsonProcess_gettuaninfo(String ince,String fid){
		PintuanXq data = null;
		String content = WebHttpHelper.getpintinfo(ince, fid);
		if (!"".equals(content)&&content!=null) {
			data = new PintuanXq();
			try {
				JSONObject resultJSON = new JSONObject(content);
				String status = resultJSON.getString("status");
				String info = resultJSON.getString("info");
				if ("1".equals(status)&&!"".equals(info)) {
			
					data.setStatus("1");
					
					data.setPinwan(resultJSON.getString("pinwan"));
					data.setHelp_url(resultJSON.getString("help_url"));	
					JSONArray jsonArray_tuan = resultJSON.getJSONArray("tuans");
					int iSize = jsonArray_tuan.length();	
					// The open groups are attached only when tuans has entries, so for zero groups
					// setPinting is never called.
					if(iSize > 0)
					{
						ArrayList<Pintusering> tuans = new ArrayList<Pintusering>();
						for(int i = 0; i < iSize; i ++){
							JSONObject resultJSONtuan = jsonArray_tuan.getJSONObject(i);
							Pintusering ptuser = new Pintusering();
							ptuser.setTuan_id(resultJSONtuan.getString("tuan_id"));
							ptuser.setUname(resultJSONtuan.getString("uname"));
							ptuser.setHead(resultJSONtuan.getString("head"));
							ptuser.setSuccessnum(resultJSONtuan.getString("successnum"));
							ptuser.setLastnum(resultJSONtuan.getString("lastnum"));
							ptuser.setExpired(resultJSONtuan.getString("expired"));
							tuans.add(ptuser);
							}
						 data.setPinting(tuans);
					   }
					
					// The item fields come from the info object; its own status goes to dpstatus,
					// because status already holds the response outcome.
					JSONObject infoJSON = resultJSON.getJSONObject("info");
					data.setFid(infoJSON.getString("fid"));
					data.setDefault_image(infoJSON.getString("default_image"));
					data.setName(infoJSON.getString("name"));
					data.setPingnum(infoJSON.getString("pingnum"));
					data.setPrice(infoJSON.getString("price"));
					data.setMarket_price(infoJSON.getString("market_price"));
					data.setSales(infoJSON.getString("sales"));
					data.setContent(infoJSON.getString("content"));
					data.setDpstatus(infoJSON.getString("status"));
					data.setStock(infoJSON.getString("stock"));	
					
					JSONArray jsonArray_order = resultJSON.getJSONArray("orders");
					int isizeord = jsonArray_order.length();	
					// Completed orders are attached under the same rule as the groups above: an
					// empty orders array leaves setPintSucc uncalled.
					if(isizeord > 0)
					{
						ArrayList<PintuserSucc> ptord = new ArrayList<PintuserSucc>();
						for(int i = 0; i < isizeord; i ++){
							JSONObject resultJSONord = jsonArray_order.getJSONObject(i);
							PintuserSucc ptuser = new PintuserSucc();
							ptuser.setUname(resultJSONord.getString("uname"));
							ptuser.setHead(resultJSONord.getString("head"));
							ptuser.setAdd_time(resultJSONord.getString("add_time"));
							ptord.add(ptuser);
							}
					  data.setPintSucc(ptord);
					}						
				}
				else{
					data.setStatus("0");
					data.setMessage(resultJSON.getString("fail"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				data = null;
			}
		}else{
			data = null;
		}
		return data;
	}
	
	/**
	 * Detail of one group (tuanid). status and an optional help_url are stored before the branch,
	 * so a non-success response returns an object with only the status. On success the product
	 * comes from info, and the group's title, counts and expiry come from tuan, with the title
	 * stored as the name.
	 */
	public static PintuanXq jsonProcess_gettuan(String ince,String tuanid){
		PintuanXq data = null;
		String content = WebHttpHelper.gettuan(ince, tuanid);
		if (!"".equals(content)&&content!=null) {
			data = new PintuanXq();
			try {
				JSONObject resultJSON = new JSONObject(content);
				String status = resultJSON.getString("status");
				data.setStatus(status);
				try {
					data.setHelp_url(resultJSON.getString("help_url"));
				} catch (Exception e) {
				
				}
				
				String info = resultJSON.getString("info");
				if ("1".equals(status)&&!"".equals(info)) {					
					JSONObject infoJSON = resultJSON.getJSONObject("info");
					data.setFid(infoJSON.getString("fid"));
					data.setDefault_image(infoJSON.getString("default_image"));
					data.setPingnum(infoJSON.getString("pingnum"));
					data.setPrice(infoJSON.getString("price"));
					data.setMarket_price(infoJSON.getString("market_price"));
					data.setSales(infoJSON.getString("sales"));
					data.setStock(infoJSON.getString("stock"));
					data.setDpstatus(infoJSON.getString("status"));		
					
					JSONObject resultJSONtuan = resultJSON.getJSONObject("tuan");
					data.setName(resultJSONtuan.getString("title"));
					data.setSuccessnum(resultJSONtuan.getString("successnum"));
					data.setLastnum(resultJSONtuan.getString("lastnum"));
					data.setExpired(resultJSONtuan.getString("expired"));
					// The group's uid is optional and, when present, is stored as tzuid.
					try {
						data.setTzuid(resultJSONtuan.getString("uid"));
					} catch (Exception e) {
					
					}
					

					JSONArray jsonArray_order = resultJSON.getJSONArray("orders");
					int isize_order = jsonArray_order.length();	
					// Completed orders are attached only when orders has entries. Each entry has
					// an optional leader that defaults to "" when the key is missing.
					if(isize_order > 0)
					{
						ArrayList<PintuserSucc> ptord = new ArrayList<PintuserSucc>();
						for(int i = 0; i < isize_order; i ++){
							JSONObject resultJSONord = jsonArray_order.getJSONObject(i);
							PintuserSucc ptuser = new PintuserSucc();
							ptuser.setUname(resultJSONord.getString("uname"));
							ptuser.setHead(resultJSONord.getString("head"));
							ptuser.setAdd_time(resultJSONord.getString("add_time"));
							try {
								ptuser.setLeader(resultJSONord.getString("leader"));
							} catch (Exception e) {
								ptuser.setLeader("");
							}
							
							ptord.add(ptuser);
							}
						
					  data.setPintSucc(ptord);
					}					
				}
			} catch (JSONException e) {
				e.printStackTrace();
				data = null;
				}
		}else{
			data = null;
			}
		return data;
	}
	
	/**
	 * Confirmation data before paying for a group buy. The object is created before parsing and
	 * replaced by null on error. A non-success status stores fail as the message.
	 */
	public static PintOrder jsonProcess_pintordsure(String ince,String uid,String fid,String tuanid){
		PintOrder result = null;
		String content = WebHttpHelper.pintordsure(ince, uid, fid, tuanid);
		if (!"".equals(content)&&content!=null) {
			result = new PintOrder();
			try {
				JSONObject resultJSON = new JSONObject(content);
				String status = resultJSON.getString("status");
				result.setStatus(status);
				if ("1".equals(status) && !"".equals(resultJSON.getString("info"))) {
				
					JSONObject infoJSON = resultJSON.getJSONObject("info");			
					result.setFid(infoJSON.getString("fid"));
					result.setName(infoJSON.getString("name"));
					result.setPrice(infoJSON.getString("price"));
					result.setMarket_price(infoJSON.getString("market_price"));
					String addrinfo = resultJSON.getString("addr");
					// The default address is read only when addr is neither empty nor the "null"
					// text produced by a JSON null; otherwise the address fields stay unset.
					if(addrinfo != null && !addrinfo.equals("") && !addrinfo.equals("null"))
					{
						JSONObject addrJSON = resultJSON.getJSONObject("addr");	
						result.setAddritemid(addrJSON.getString("item_id"));
						result.setUname(addrJSON.getString("uname"));
						result.setPhone(addrJSON.getString("phone"));
						result.setAddress(addrJSON.getString("address"));
					}
				
					// ship_fee is optional and is skipped silently when missing.
					try {
						result.setShip_fee(resultJSON.getString("ship_fee"));
					} catch (Exception e) {
					
					}
				}else{
					result.setMessage(resultJSON.getString("fail"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
			}
		}else{
			result = null;
			}
		
		return result;
	}
	
	/**
	 * Saves a group-buy order that joins tuanid. On success it stores pay_type, main_id and, if
	 * present, tuan_id; otherwise status and fail.
	 */
	public static PhpJsonBean jsonProcess_pintsaveord(String ince,String fid,String uid,String tuanid,String addr_item_id,String cer_type,String pay_type ){
		PhpJsonBean result = null;
		String content = WebHttpHelper.pintsaveord(ince, fid, uid, tuanid, addr_item_id, cer_type, pay_type);
		if (!"".equals(content)&&content!=null) {
			result = new PhpJsonBean();
			try {
				JSONObject resultJSON = new JSONObject(content);
				String status = resultJSON.getString("status");
				if("1".equals(status)){
					result.setStatus(status);
					result.setPay_type(resultJSON.getString("pay_type"));
					result.setMain_id(resultJSON.getString("main_id"));
					try {
						result.setTuan_id(resultJSON.getString("tuan_id"));
					} catch (Exception e) {

					}	
				}else{
					result.setStatus(resultJSON.getString("status"));
					result.setMessage(resultJSON.getString("fail"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
			}
		}else{
			result = null;
			}
		return result;
	}
	
	/**
	 * Overload without a group id. Here the server's order_id key fills main_id, so getMain_id
	 * returns the new order's id from either overload.
	 */
	public static PhpJsonBean jsonProcess_pintsaveord(String ince,String fid,String uid,String addr_item_id,String cer_type,String pay_type ){
		PhpJsonBean result = null;
		String content = WebHttpHelper.pintsaveord(ince, fid, uid, addr_item_id, cer_type, pay_type);
		if (!"".equals(content)&&content!=null) {
			result = new PhpJsonBean();
			try {
				JSONObject resultJSON = new JSONObject(content);
				String status = resultJSON.getString("status");
				if("1".equals(status)){
					result.setStatus(status);
					result.setPay_type(resultJSON.getString("pay_type"));
					result.setMain_id(resultJSON.getString("order_id"));
				}else{
					result.setStatus(resultJSON.getString("status"));
					result.setMessage(resultJSON.getString("fail"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
			}
		}else{
			result = null;
			}
		return result;
	}
	
	/**
	 * Flash-sale page. Each element of info is a flat record holding both shop and food fields, so
	 * every SpeedShopView gets exactly one ShopToFoodView built from that same record. The
	 * top-level image_url becomes every shop's image. number and count are stored on each food as
	 * pagenum and threadcount.
	 */
	public static ArrayList<SpeedShopView> jsonProcess_getMiaoshaList(String ince, String zoneid,String page) {
		ArrayList<SpeedShopView> miaoshalist = null;
		String content = WebHttpHelper.getmiaoshalist(ince, zoneid, page);
		if (!"".equals(content)&&content!=null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				String mStatus = resultJSON.getString("status");
				// Created before the status check, so a status other than "1" or "0", or status
				// "1" with an empty info, returns an empty list.
				miaoshalist = new ArrayList<SpeedShopView>();
				if("1".equals(mStatus)&&!"".equals(resultJSON.getString("info"))){
				String imageurl = resultJSON.getString("image_url");
				String number = resultJSON.getString("number");
				String Count = resultJSON.getString("count");
				JSONArray jsonArray = resultJSON.getJSONArray("info");
				int iSize = jsonArray.length();
				for (int i = 0; i < iSize; i++) {
					resultJSON = jsonArray.getJSONObject(i);						
					SpeedShopView ShoppingView = new SpeedShopView();
					ShoppingView.setmStatus(mStatus);
					ShoppingView.setSitename(resultJSON.getString("site_name"));
					ShoppingView.setStatus(resultJSON.getString("shop_status"));
					ShoppingView.setIsbest(resultJSON.getString("is_best"));
					ShoppingView.setSiteid(resultJSON.getString("sid"));
					ShoppingView.setImg(imageurl);
					ArrayList<ShopToFoodView> foodlist = new ArrayList<ShopToFoodView>();

					ShopToFoodView FoodView = new ShopToFoodView();
					FoodView.setFid(resultJSON.getString("fid"));
					FoodView.setCate_id(resultJSON.getString("cate_id"));
					FoodView.setRid(resultJSON.getString("rid"));
					FoodView.setType(resultJSON.getString("type"));
					FoodView.setClose(resultJSON.getString("close"));
					FoodView.setDel(resultJSON.getString("del"));
					FoodView.setShopstatus(resultJSON.getString("shop_status"));
					FoodView.setStock(resultJSON.getString("stock"));
					FoodView.setPrice(resultJSON.getString("price"));
					FoodView.setStatus(resultJSON.getString("status"));
					FoodView.setMarket_price(resultJSON.getString("market_price"));
					FoodView.setCheck_price(resultJSON.getString("check_price"));
					FoodView.setCredit(resultJSON.getString("credit"));
					FoodView.setAdd_time(resultJSON.getString("add_time"));
					FoodView.setGuarantee_period(resultJSON.getString("guarantee_period"));
					FoodView.setSales(resultJSON.getString("sales"));
					FoodView.setName(resultJSON.getString("name"));
					FoodView.setDefault_image(resultJSON.getString("default_image"));
					FoodView.setTip(resultJSON.getString("tip"));
					FoodView.setFoodorder(resultJSON.getString("foodorder"));
					FoodView.setStartdate(resultJSON.getString("startdate"));
					FoodView.setEnddate(resultJSON.getString("enddate"));
					FoodView.setPingnum(resultJSON.getString("pingnum"));
					FoodView.setEndtime(resultJSON.getString("endtime"));
					FoodView.setPagenum(number);
					FoodView.setThreadcount(Count);
					foodlist.add(FoodView);
					
					ShoppingView.setFoods(foodlist);
					miaoshalist.add(ShoppingView);
				}
			}else if (mStatus.equals("0")) {
				// Status "0" gives a single entry carrying mStatus and the fail text.
				SpeedShopView ShoppingView = new SpeedShopView();
				ShoppingView.setmStatus(mStatus);
				ShoppingView.setFail(resultJSON.getString("fail"));
				miaoshalist.add(ShoppingView);
			}
				
			} catch (JSONException e) {
				e.printStackTrace();
				miaoshalist = null;
			}
		}else{
			miaoshalist = null;
			}
		return miaoshalist;
	}
	
	/**
	 * Flash-sale item detail. The item fields come from info (text parsed again as an object), the
	 * selling shop from shopinfo, and buyer records from the orders array, which must be present.
	 * A non-success status leaves the result null.
	 */
	public static MiaoShaDetailData jsonProcess_getmiaoshafoodinfo(String ince,String fid){
		MiaoShaDetailData detail = null;
		String content = WebHttpHelper.getmiaoshafoodinfo(ince, fid);
		if (!"".equals(content)&&content!=null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				String status = resultJSON.getString("status");
				String info = resultJSON.getString("info");
				if ("1".equals(status)&&!"".equals(info)) {
				JSONObject JSONObject_info = new JSONObject(info);
					detail = new MiaoShaDetailData();
					detail.setFid(JSONObject_info.getString("fid"));
					detail.setCate_id(JSONObject_info.getString("cate_id"));
					detail.setSid(JSONObject_info.getString("sid"));
					detail.setStock(JSONObject_info.getString("stock"));
					detail.setPrice(JSONObject_info.getString("price"));
					detail.setMarket_price(JSONObject_info.getString("market_price"));
					detail.setCheck_price(JSONObject_info.getString("check_price"));
					detail.setCredit(JSONObject_info.getString("credit"));
					detail.setAdd_time(JSONObject_info.getString("add_time"));
					detail.setGuarantee_period(JSONObject_info.getString("guarantee_period"));
					detail.setSales(JSONObject_info.getString("sales"));
					detail.setName(JSONObject_info.getString("name"));
					detail.setDefault_image(JSONObject_info.getString("default_image"));
					detail.setStartdate(JSONObject_info.getString("startdate"));
					detail.setEnddate(JSONObject_info.getString("enddate"));
					detail.setEndtime(JSONObject_info.getString("endtime"));
					detail.setFoodorder(JSONObject_info.getString("foodorder"));
					detail.setStatus(JSONObject_info.getString("status"));
					detail.setContent(JSONObject_info.getString("content"));
					
					JSONObject JSONObject_shop = new JSONObject(resultJSON.getString("shopinfo"));
					MiaoShaShopView shopview = new MiaoShaShopView();
					shopview.setSite_id(JSONObject_shop.getString("site_id"));
					shopview.setSite_name(JSONObject_shop.getString("site_name"));
					shopview.setUid(JSONObject_shop.getString("uid"));
					detail.setShopmeview(shopview);
					
					JSONArray jsonArray_orders = resultJSON.getJSONArray("orders");
					int iSize = jsonArray_orders.length();
					ArrayList<MiaoShaDetailListData> Listdata = new ArrayList<MiaoShaDetailListData>();
					MiaoShaDetailListData data;
					for(int i = 0; i < iSize ; i++){
						JSONObject JSONObject_orders = jsonArray_orders.getJSONObject(i);
						data = new MiaoShaDetailListData();
						data.setUid(JSONObject_orders.getString("uid"));
						data.setUname(JSONObject_orders.getString("uname"));
						data.setOrder_id(JSONObject_orders.getString("order_id"));
						data.setHead(JSONObject_orders.getString("head"));
						data.setAdd_time(JSONObject_orders.getString("add_time"));
						Listdata.add(data);
					}
					detail.setDetaildata(Listdata);				
				}
			} catch (JSONException e) {
				e.printStackTrace();
				detail = null;
			}
		} else{
			detail = null;
		}
		return detail;
	}
	
	/**
	 * Presale list. The top-level number, count, status and image_url are copied onto every food.
	 */
	public static ArrayList<ShopToFoodView> jsonProcess_getyushoulist(String ince, String zoneid,String page) {
		ArrayList<ShopToFoodView> list = null;
		String content = WebHttpHelper.getyushoulist(ince, zoneid, page);
		if (!"".equals(content)&&content!=null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				String status = resultJSON.getString("status");
				if ("1".equals(status)&&!"".equals(resultJSON.getString("info"))) {				
					String number = resultJSON.getString("number");
					String Count = resultJSON.getString("count");
					String result = resultJSON.getString("status");
					String imageurl = resultJSON.getString("image_url");
					JSONArray jsonArray = resultJSON.getJSONArray("info");			
					int iSize = jsonArray.length();
					list = new ArrayList<ShopToFoodView>();
					ShopToFoodView FoodView;
					for(int i = 0; i < iSize; i++){
						JSONObject info_object = jsonArray.getJSONObject(i);	
						FoodView = new ShopToFoodView();
						FoodView.setImageurl(imageurl);
						FoodView.setFid(info_object.getString("fid"));
						FoodView.setCate_id(info_object.getString("cate_id"));
						FoodView.setRid(info_object.getString("rid"));
						FoodView.setType(info_object.getString("type"));
						FoodView.setClose(info_object.getString("close"));
						FoodView.setDel(info_object.getString("del"));
						FoodView.setShopstatus(info_object.getString("shop_status"));
						FoodView.setStock(info_object.getString("stock"));
						FoodView.setPrice(info_object.getString("price"));
						FoodView.setStatus(info_object.getString("status"));
						FoodView.setMarket_price(info_object.getString("market_price"));
						FoodView.setCheck_price(info_object.getString("check_price"));
						FoodView.setCredit(info_object.getString("credit"));
						FoodView.setAdd_time(info_object.getString("add_time"));
						FoodView.setGuarantee_period(info_object.getString("guarantee_period"));
						FoodView.setSales(info_object.getString("sales"));
						FoodView.setName(info_object.getString("name"));
						FoodView.setDefault_image(info_object.getString("default_image"));
						FoodView.setTip(info_object.getString("tip"));
						FoodView.setFoodorder(info_object.getString("foodorder"));
						FoodView.setStartdate(info_object.getString("startdate"));
						FoodView.setEnddate(info_object.getString("enddate"));
						FoodView.setPingnum(info_object.getString("pingnum"));
						FoodView.setEndtime(info_object.getString("endtime"));
						FoodView.setPagenum(number);
						FoodView.setThreadcount(Count);
						FoodView.setResult(result);
						
						list.add(FoodView);
					}
				}else{
					// On any other outcome a one-element list carries status, fail and image_url,
					// so all three keys must be present or the call returns null.
					list = new ArrayList<ShopToFoodView>();
					ShopToFoodView FoodView = new ShopToFoodView();
					String Mresult = resultJSON.getString("status");
					String Mfail = resultJSON.getString("fail");
					String imageurl = resultJSON.getString("image_url");
					FoodView.setImageurl(imageurl);
					FoodView.setResult(Mresult);
					FoodView.setFail(Mfail);
					list.add(FoodView);					
				}
			} catch (JSONException e) {
				e.printStackTrace();
				list = null;
			}
		}else{
			list= null;
		}
		return list;
	}
	
	/**
	 * Flash-sale and group-buy items for the home page. Any status other than "1" returns an
	 * object with only the status set.
	 */
	public static SpikeAndTuanData jsonProcess_getindexmiaotui(String ince, String zoneid){
		SpikeAndTuanData spikeAndTuan = null;
		String content = WebHttpHelper.getindexmiaotui(ince, zoneid);
		if (!"".equals(content)&&content!=null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				String status = resultJSON.getString("status");
				String spikestr = resultJSON.getString("miaosha");
				String tuanstr = resultJSON.getString("tuan");
				if ("1".equals(status)) {					
					// With status "1" both parts are always set, either as a parsed item or as a
					// placeholder whose fields are all "".
					spikeAndTuan = new SpikeAndTuanData();
					// The miaosha part uses the placeholder only for an empty string; any other
					// value must parse as an object, or the whole call yields null.
					if(!"".equals(spikestr)){
						JSONObject resultJSON_spike = new JSONObject(spikestr);
						SpikeData spike = new SpikeData();
						spike.setFid(resultJSON_spike.getString("fid"));
						spike.setCate_id(resultJSON_spike.getString("cate_id"));
						spike.setStatus(resultJSON_spike.getString("status"));
						spike.setSid(resultJSON_spike.getString("sid"));
						spike.setStock(resultJSON_spike.getString("stock"));
						spike.setPrice(resultJSON_spike.getString("price"));
						spike.setMarket_price(resultJSON_spike.getString("market_price"));
						spike.setCheck_price(resultJSON_spike.getString("check_price"));
						spike.setAdd_time(resultJSON_spike.getString("add_time"));
						spike.setGuarantee_period(resultJSON_spike.getString("guarantee_period"));
						spike.setSales(resultJSON_spike.getString("sales"));
						spike.setName(resultJSON_spike.getString("name"));
						spike.setDefault_image(resultJSON_spike.getString("default_image"));
						spike.setFoodorder(resultJSON_spike.getString("foodorder"));
						spike.setStartdate(resultJSON_spike.getString("startdate"));
						spike.setEnddate(resultJSON_spike.getString("enddate"));
						spike.setHide(resultJSON_spike.getString("hide"));
						spikeAndTuan.setSpike(spike);
					}else{
						SpikeData spike = new SpikeData();
						spike.setFid("");
						spike.setCate_id("");
						spike.setStatus("");
						spike.setSid("");
						spike.setStock("");
						spike.setPrice("");
						spike.setMarket_price("");
						spike.setCheck_price("");
						spike.setAdd_time("");
						spike.setGuarantee_period("");
						spike.setSales("");
						spike.setName("");
						spike.setDefault_image("");
						spike.setFoodorder("");
						spike.setStartdate("");
						spike.setEnddate("");
						spike.setHide("");
						spikeAndTuan.setSpike(spike);
					}
					
				    // The tuan part also falls back to the placeholder for values of two
				    // characters or fewer, such as "{}" or "[]".
				    if (!"".equals(tuanstr) && tuanstr != null && tuanstr.length() > 2) {	
				    	JSONObject resultJSON_tuan = new JSONObject(tuanstr);
				    	PTuanData ptuan = new PTuanData();
				    	ptuan.setFid(resultJSON_tuan.getString("fid"));
				    	ptuan.setCate_id(resultJSON_tuan.getString("cate_id"));
				    	ptuan.setStatus(resultJSON_tuan.getString("status"));
				    	ptuan.setSid(resultJSON_tuan.getString("sid"));
				    	ptuan.setStock(resultJSON_tuan.getString("stock"));
				    	ptuan.setPrice(resultJSON_tuan.getString("price"));
				    	ptuan.setMarket_price(resultJSON_tuan.getString("market_price"));
				    	ptuan.setCheck_price(resultJSON_tuan.getString("check_price"));
				    	ptuan.setAdd_time(resultJSON_tuan.getString("add_time"));
				    	ptuan.setGuarantee_period(resultJSON_tuan.getString("guarantee_period"));
				    	ptuan.setSales(resultJSON_tuan.getString("sales"));
				    	ptuan.setName(resultJSON_tuan.getString("name"));
				    	ptuan.setDefault_image(resultJSON_tuan.getString("default_image"));
				    	ptuan.setFoodorder(resultJSON_tuan.getString("foodorder"));
				    	ptuan.setStartdate(resultJSON_tuan.getString("startdate"));
				    	ptuan.setEnddate(resultJSON_tuan.getString("enddate"));
				    	ptuan.setHide(resultJSON_tuan.getString("hide"));
				    	ptuan.setPingnum(resultJSON_tuan.getString("pingnum"));
						spikeAndTuan.setPtuan(ptuan);
					}else{
						PTuanData ptuan = new PTuanData();
						ptuan.setFid("");
						ptuan.setCate_id("");
						ptuan.setStatus("");
						ptuan.setSid("");
						ptuan.setStock("");
						ptuan.setPrice("");
						ptuan.setMarket_price("");
						ptuan.setCheck_price("");
						ptuan.setAdd_time("");
						ptuan.setGuarantee_period("");
						ptuan.setSales("");
						ptuan.setName("");
						ptuan.setDefault_image("");
						ptuan.setFoodorder("");
						ptuan.setStartdate("");
						ptuan.setEnddate("");
						ptuan.setHide("");
						ptuan.setPingnum("");
						spikeAndTuan.setPtuan(ptuan);
					}
					spikeAndTuan.setStatus(status);
				}else{
					spikeAndTuan = new SpikeAndTuanData();
					spikeAndTuan.setStatus(status);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				spikeAndTuan = null;
			}
		} else{
			spikeAndTuan = null;
		}
		return spikeAndTuan;
	}
	
	public static PintOrder jsonProcess_getyushousure(String ince,String fid,String uid){
		PintOrder result = null;
		String content = WebHttpHelper.getyushousure(ince, fid, uid);
		if (!"".equals(content)&&content!=null) {
			result = new PintOrder();
			try {
				JSONObject resultJSON = new JSONObject(content);
				String status = resultJSON.getString("status");
				result.setStatus(status);
				if ("1".equals(status) && !"".equals(resultJSON.getString("info"))) {
				
					JSONObject infoJSON = resultJSON.getJSONObject("info");			
					result.setFid(infoJSON.getString("fid"));
					result.setName(infoJSON.getString("name"));
					result.setPrice(infoJSON.getString("price"));
					result.setMarket_price(infoJSON.getString("market_price"));
					String addrinfo = resultJSON.getString("addr");
					if(addrinfo != null && !addrinfo.equals("") && !addrinfo.equals("null"))
					{
						JSONObject addrJSON = resultJSON.getJSONObject("addr");	
						result.setAddritemid(addrJSON.getString("item_id"));
						result.setUname(addrJSON.getString("uname"));
						result.setPhone(addrJSON.getString("phone"));
						result.setAddress(addrJSON.getString("address"));
					}
				}else{
					result.setMessage(resultJSON.getString("fail"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
			}
		}else{
			result = null;
		}
		
		return result;
	}
	
	/**
	 * The user's groups, one page, taken from the tuans array. Each group's status is stored as
	 * ptstatus and its title as foodname, while status holds the response outcome.
	 */
	public static ArrayList<Mypintuan> jsonProcess_getmytuanlist(String ince, String uid, String page) {
		ArrayList<Mypintuan> lists = new ArrayList<Mypintuan>();
		String content = WebHttpHelper.getmytuanlist(ince, uid, page);
		if (!"".equals(content)&&content!=null) {
			try {
				JSONObject resultJSON = new JSONObject(content);
				String status = resultJSON.getString("status");
				if ("1".equals(status)&&!"".equals(resultJSON.getString("tuans"))) {			
					String count = resultJSON.getString("count");
					String number = resultJSON.getString("number");			
					JSONArray jsonArray = resultJSON.getJSONArray("tuans");
					int iSize = jsonArray.length();	
					for (int i = 0; i < iSize; i++) {
						resultJSON = jsonArray.getJSONObject(i);
						Mypintuan mydata = new Mypintuan();
						mydata.setTuan_id(resultJSON.getString("tuan_id"));
						mydata.setDefault_image(resultJSON.getString("default_image"));
						mydata.setFoodname(resultJSON.getString("title"));
						mydata.setSuccessnum(resultJSON.getString("successnum"));
						mydata.setPrice(resultJSON.getString("price"));
						mydata.setPtstatus(resultJSON.getString("status"));	
						mydata.setOrder_id(resultJSON.getString("order_id"));
						mydata.setCount(count);
						mydata.setNumber(number);
						mydata.setStatus(status);
						lists.add(mydata);
					}
				}else {
					// Any non-success status, or an empty tuans, gives one entry with the status
					// and the fail text, so fail must then exist.
					Mypintuan mydata = new Mypintuan();
					mydata.setStatus(status);
					mydata.setMessage(resultJSON.getString("fail"));
					lists.add(mydata);
				}
			}catch (JSONException e) {
				e.printStackTrace();
				lists = null;
			} 
		} else{
			lists = null;
		}
		return lists;
	}
	
	/**
	 * Reads data as an array of strings into itemtype. An empty data string leaves itemtype unset
	 * but still returns the object. A missing data key or a value that is not an array returns
	 * null.
	 */
	public static SygSendtag jsonProcess_getcommoption(String ince){
		SygSendtag result = null;
		String content = WebHttpHelper.getcommoption(ince);
		if (!"".equals(content)&&content!=null) {
			result = new SygSendtag();
			try {
				JSONObject resultJSON = new JSONObject(content);
				String jsondata = resultJSON.getString("data");
				if(jsondata != null && !jsondata.equals("")){
					ArrayList<String> datalist = new ArrayList<String>();
					JSONArray jsonarry = resultJSON.getJSONArray("data");
					int size = jsonarry.length();
					String value;
					for(int i = 0; i < size ; i++){
						// getString coerces each array element, so numbers in data are stored as
						// their text form.
						value = jsonarry.getString(i);
						datalist.add(value);
					}
					result.setItemtype(datalist);
				}
			}catch (JSONException e) {
				e.printStackTrace();
				result = null;
			} 
		}else{
			result = null;
		}
		return result;
	}
	
	/**
	 * Passes ince and id straight to WebHttpHelper.jfCuidan and returns its response text without
	 * parsing it.
	 */
	public static String cuidan(String ince, String id){
		return WebHttpHelper.jfCuidan(ince, id);
	}
	
}
