/*
 * Shows a group-buy item's detail screen. onCreate starts getAsyncTask, which fetches the item for
 * the fid extra off the main thread and passes the result to mHandler as message 1 (data) or 0
 * (failure). Message 1 fills the views and both list adapters, sizes diffs, and calls setDiffss,
 * which starts a one-second countdown on handler. On each tick, runnable lowers every entry of
 * diffs, and getHmsecd rewrites each open group's remaining time and drops expired groups, keeping
 * diffs index-aligned with lists. onDestroy stops the countdown and recycles the bitmaps held in
 * memoryCache.
 */
package com.tortatix.gldjuser.myself;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.common.imageload.MemoryCache;
import com.tortatix.gldjuser.data.PintuanXq;
import com.tortatix.gldjuser.data.PintuserSucc;
import com.tortatix.gldjuser.data.Pintusering;
import com.tortatix.gldjuser.start.StartBannerWebViewActivity;
import com.tortatix.gldjuser.start.activity.PinTOrderActivity;
import com.tortatix.gldjuser.start.activity.adapter.MyImageGetter;
import com.tortatix.gldjuser.start.activity.adapter.PinTuXqUserAdapter;
import com.tortatix.gldjuser.start.activity.adapter.PinTuanXqAdapter;
import com.tortatix.gldjuser.view.MyListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 拼团详情
 */
@EActivity(R.layout.pintuanxqlay)
public class PinTuanXqActivity extends BaseActivity {
	
	@ViewById
	ImageView top_back;
	@ViewById
	TextView title_name;
	
	@ViewById
	ImageView food_img;
	@ViewById
	TextView spname;
	@ViewById
	TextView nowmoney;
	@ViewById
	TextView oldmoney;
	@ViewById
	TextView salecount;
	
	@ViewById
	TextView jxtuanlay;
	@ViewById
	TextView tuancount;
	@ViewById
	MyListView orderlist;
	@ViewById
	LinearLayout opentuan;
	
	@ViewById
	LinearLayout pintwflay;
	@ViewById
	TextView weblay;
	
	@ViewById
	TextView paycount;
	@ViewById
	MyListView paylist;
	
	@ViewById
	TextView pintu_lookmy;
	@ViewById
	TextView pintu_butmy;
	@ViewById
	TextView pintu_but;
	
	
	private PinTuXqUserAdapter listAdapter;
	private PinTuanXqAdapter  paylistAdpt;
	private PintuanXq xqdata;
	private ArrayList<Pintusering> lists;
	private ArrayList<PintuserSucc> succlist;
	/**
	 * Milliseconds left until each open group in lists expires, kept at the same index as its
	 * entry.
	 */
	private long[] diffs;
	/**
	 * Starts true, so a tap on opentuan before the data arrives still goes on to the login or
	 * order step.
	 */
	private boolean isOpentuan=true;
	private String fid="";
	private String pintwfurl="";
	private MemoryCache memoryCache;
	/**
	 * Receives the load result. The separate handler field only drives the countdown, so
	 * removeCallbacks in onDestroy touches only the timer.
	 */
	private Handler mHandler;
	Handler handler=new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fid=getIntent().getStringExtra("fid");
		boolean isfrlist=getIntent().getBooleanExtra("nofrlist", false);
		if(!isfrlist)
			isCleanimage=false;
		showProgressDialog("数据加载中....");
		// The task's onPostExecute runs on the main thread, so it cannot run until onCreate has
		// returned; by then mHandler, assigned below, is set.
		new getAsyncTask().execute("getinfo");
		mHandler=new Handler()
		{
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what)
				{
				case 0: //通信失败
					closeProgressDialog();
					Common.DisplayToast(PinTuanXqActivity.this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
					finish();
					break;
				case 1: //获取数据信息
					closeProgressDialog();
					xqdata=(PintuanXq)msg.obj;
					if(xqdata.getStatus()!=null&&xqdata.getStatus().equals("1"))
					{
						//数据请求成功
						String url=xqdata.getDefault_image();
						// Kept for toPintwanf; it stays empty if the load fails or has not
						// returned yet.
						pintwfurl=xqdata.getHelp_url();
						ViewGroup.LayoutParams ps=food_img.getLayoutParams();
						// The image height is set to Const.screenWidth, whatever width the layout
						// gives it.
						ps.height=Const.screenWidth;
						food_img.setLayoutParams(ps);
						if(imageLoader!=null)
							imageLoader.displayImage(url, food_img);
						spname.setText(xqdata.getName());
						nowmoney.setText("￥"+xqdata.getPrice());
						oldmoney.setText("￥"+xqdata.getMarket_price());
						salecount.setText("累计销量:"+xqdata.getSales()+"件");
						String pinum=xqdata.getPingnum();
						if(pinum!=null&&!pinum.equals(""))
							tuancount.setText(""+(Integer.parseInt(pinum)-1));
						paycount.setText(xqdata.getSales());
						pintu_lookmy.setText("￥"+xqdata.getMarket_price());
						pintu_butmy.setText("￥"+xqdata.getPrice());
						String stock=xqdata.getStock();
						// A missing or empty stock value leaves isOpentuan and the button as they
						// were.
						if(stock!=null&&!stock.equals(""))
						{
							int stockvalue=Integer.parseInt(stock);
							if(stockvalue>0)
							{
								isOpentuan=true;
								opentuan.setBackgroundDrawable(getResources().getDrawable(R.drawable.pintxq_tgj));
							}
							else
							{
								isOpentuan=false;
								pintu_but.setText("没货啦");
								opentuan.setBackgroundDrawable(getResources().getDrawable(R.drawable.pintxq_tgjnot));
							}
						}
						String html=xqdata.getContent();
						if(html!=null&&!html.equals(""))
						{
							html=html.replaceAll("\r", "");
							html=html.replaceAll("\n", "");
							html=html.replaceAll("\t", "");
							// Removes every tag whose text after '<' does not begin with "img",
							// closing tags included. For example, "<p><img src=a.jpg/></p>"
							// becomes "<img src=a.jpg/>", so only images and plain text reach
							// Html.fromHtml.
							String regexstr="<(?!img).*?>";
							html=html.replaceAll(regexstr, "");
						}
						Spanned spanned = Html.fromHtml(html,new MyImageGetter(PinTuanXqActivity.this,weblay,memoryCache), null);
						weblay.setText(spanned);
						lists=xqdata.getPinting();
						succlist=xqdata.getPintSucc();
						listAdapter=new PinTuXqUserAdapter(PinTuanXqActivity.this, lists, imageLoader);
						orderlist.setAdapter(listAdapter);
						int size=(lists!=null?lists.size():0);
						// Created before setDiffss, which indexes it in step with lists.
						diffs=new long[size];
						setDiffss();
						if(size>0)
							jxtuanlay.setVisibility(View.VISIBLE);
						else
							jxtuanlay.setVisibility(View.GONE);
						paylistAdpt=new PinTuanXqAdapter(PinTuanXqActivity.this, succlist, imageLoader);
						paylist.setAdapter(paylistAdpt);
					}
					else
					{
						Common.DisplayToast(PinTuanXqActivity.this, xqdata.getMessage(), Toast.LENGTH_LONG);
						finish();
					}
					break;
				}
			}
		};
	}
	
	@AfterViews
	void initView()
	{
		title_name.setText("拼团详情");
		oldmoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
		oldmoney.getPaint().setAntiAlias(true);
		if(memoryCache==null)
			memoryCache=new MemoryCache();
		food_img.setFocusable(true);
		food_img.setFocusableInTouchMode(true);
		food_img.requestFocus();
	}
	
	/**
	 * 设置时间
	 */
	public void setDiffss() {
		// Expiry strings must match this pattern. A parse failure skips the remaining entries and
		// the first display pass, but the one-second timer below is still started, unless the
		// screen was left before the load came back.
		DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		try {
			int count=(lists!=null?lists.size():0);
			for(int i=0;i<count;i++)
            {
                Date d1 =  df.parse(lists.get(i).getExpired());
                diffs[i] = d1.getTime()-System.currentTimeMillis();
            }
            getHmsecd();
		} catch (Exception ex) {
		}
		if(!isFinishing())
			handler.postDelayed(runnable, 1000);
	}
	
	/**
	 * Hours grow past 24 instead of showing days. For example, a diff of 90061000 ms gives days 1
	 * and hourstime 1, so the label is "25:01:01", with mm:ss taken from formatting the diff as a
	 * Date (01:01 under a whole-hour zone offset). Expired entries get "00:00:00" and isjin "0".
	 */
	private void getHmsecd()
	{
		SimpleDateFormat dftime=new SimpleDateFormat("mm:ss");
		int count=(lists!=null?lists.size():0);
		Pintusering ptobj;
		// Each expired tuan id is recorded once, however many entries share it.
		ArrayList<String> removetuan=new  ArrayList<String>();
		for(int i=0;i<count;i++)
        {
			ptobj=lists.get(i);
			if (diffs[i]>0) {
				long days = diffs[i] / (1000 * 60 * 60 * 24); 
                long hourstime=(diffs[i]-(days*(1000 * 60 * 60 * 24)))/(1000*60*60);
                Date diffdate=new Date(diffs[i]);
                String mmstr=dftime.format(diffdate);
                String djtime=(24*days+hourstime)+":"+mmstr;
                ptobj.setShuyutime(djtime);
                ptobj.setIsjin("1");
            }
            else
            {
            	if(!removetuan.contains(ptobj.getTuan_id()))
            		removetuan.add(ptobj.getTuan_id());
                ptobj.setShuyutime("00:00:00");
                ptobj.setIsjin("0");
            }
			lists.set(i, ptobj);
		}
		int removecount=(removetuan!=null?removetuan.size():0);
		// Each pass removes only the first entry matching each recorded id. Any further expired
		// entry with that id is found again on the next tick.
		for(int j=0;j<removecount;j++)
		{
			String tuanid=removetuan.get(j);
			for(int i=0;i<count;i++)
            {
				ptobj=lists.get(i);
				if(ptobj.getTuan_id()!=null&&ptobj.getTuan_id().equals(tuanid))
				{
					lists.remove(i);
					// Drops the same index from diffs, so later ticks still subtract from the
					// right group.
					removeItem(i);
					break;
				}
			}
		}
		listAdapter.notifyDataSetChanged();
	}
	
	private void removeItem(int position) {
        // Rebuilds diffs without one slot. For example, [a,b,c] with position 1 becomes [a,c]. It
        // needs a non-empty array and a position below its length.
        long[] ary = new long[diffs.length - 1];
        System.arraycopy(diffs, 0, ary, 0, position);
        System.arraycopy(diffs, position + 1, ary, position, ary.length - position);
        diffs = ary;
	}
	
	/**
	 * 点返回
	 */
	@Click(R.id.top_back)
	void backClick()
	{
		finish();
	}
	
	/**
	 * 去拼团玩法
	 */
	@Click(R.id.pintwflay)
	void toPintwanf()
	{
		 Intent intent=new Intent(PinTuanXqActivity.this, StartBannerWebViewActivity.class);
		 Bundle bundle =new Bundle();
		 bundle.putString("wapUrl", pintwfurl);
		 bundle.putString("wapTitle", "拼团玩法");
		 intent.putExtras(bundle);
		 startActivity(intent);
	}
	
	/**
	 * 点开团
	 */
	@Click(R.id.opentuan)
	void opentuanClick()
	{
		if(isOpentuan)
		{
			// A user counts as logged in when the "uid" in loginInfo is non-empty. Otherwise the
			// login screen opens instead of the order screen.
			SharedPreferences login = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
			String uid=login.getString("uid", "");
			if(uid==null||uid.equals(""))
			{
				LoginActivity_.intent(PinTuanXqActivity.this).start();
			}
	    	else
	    	{
	    		Intent intent=new Intent(PinTuanXqActivity.this, PinTOrderActivity.class);
	    		intent.putExtra("fid", fid);
	    		// Passes an empty tuanid together with the item's fid.
	    		intent.putExtra("tuanid","");
	    		startActivity(intent);
	    	}
		}
	}
	
	/**
	 * Takes one second off every remaining time, refreshes the labels, and reschedules itself. It
	 * stops only through removeCallbacks in onDestroy.
	 */
	Runnable runnable = new Runnable() {
        @Override 
        public void run() {
            int size=(lists!=null?lists.size():0);
            for(int i=0;i<size;i++)
            {
                diffs[i]-=1000;
            }
            getHmsecd();
            handler.postDelayed(this, 1000);
        }
    };

	@Override
	public void onDestroy() {
	    super.onDestroy();
	    handler.removeCallbacks(runnable);
	    // Each entry is removed from the map before its bitmap is recycled, and already-recycled
	    // bitmaps are skipped.
	    Iterator<Map.Entry<String, Bitmap>> itercontext = memoryCache.cache.entrySet().iterator();
        while (itercontext.hasNext()) { 
        	Map.Entry<String, Bitmap> entry=itercontext.next();
        	Bitmap bitmap=entry.getValue();
        	itercontext.remove();
        	if(bitmap!=null&&!bitmap.isRecycled())
        		bitmap.recycle(); 
        	}
        memoryCache.clear();
	}
	
	class getAsyncTask extends AsyncTask<String, String,String>
	{
	 private PintuanXq data;
	 protected String doInBackground(String... params) {
		 String res="";
		 // Any other command returns "", and onPostExecute then sends no message, leaving the
		 // progress dialog open.
		 if(params[0].equals("getinfo"))
		 {
			 // Returns null on failure, which becomes "error" and then message 0, which shows a
			 // toast and closes the screen.
			 data=JsonProcessHelper.jsonProcess_gettuaninfo("get_pintuan_foodinfo", fid);
			 if(data!=null)
				 res="ok";
			 else
				 res="error";
		 }
		 return res;
	 }
	 @Override
	 protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(result.equals("ok"))
		{
			 Message msg=Message.obtain();
			 msg.what=1;
			 msg.obj=data;
			 mHandler.sendMessage(msg);
			
		}
		else if(result.equals("error"))
		{
			 Message msg=Message.obtain();
			 msg.what=0;
			 mHandler.sendMessage(msg);
			
		 }
	 }
}

}
