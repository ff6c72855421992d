/*
 * Base activity for the app's screens. onCreate hides the title bar, tints the status bar and
 * stores the screen size in static fields. It also builds the shared image display options,
 * initializes the global ImageLoader and creates mHandler. The push alias flows from setAlias to
 * mHandler, then to JPushInterface.setAliasAndTags, then to mAliasCallback, which can post it back
 * to mHandler for a retry. Because of this, setAlias only works after onCreate has run. The
 * progress-dialog helpers all share one baseProgressDialog field. onResume and onPause forward to
 * the push and analytics SDKs, so subclasses that override them must call super.
 */
package com.tortatix.gldjuser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.tortatix.gldjuser.common.BaseControl;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.receiver.ExampleUtil;
import com.tortatix.gldjuser.start.SelDistrictAmap;
import com.tortatix.gldjuser.util.StatusBarUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Set;

public class BaseActivity extends Activity {
	
	private String Tag = "BaseActivity";
	
	/** 销毁时是否清除图片缓存 */
	public boolean isCleanimage = true;
	
	/**
	 * 是否加入activity
	 */
	protected boolean isAddActivity = true;
	
	/**
	 * Static and shared by every instance. Each onCreate sets it to the ImageLoader singleton, and
	 * onDestroy only clears caches when it is non-null.
	 */
	public static ImageLoader imageLoader = null;
	Intent intent;
	protected DisplayImageOptions options;
	
	private ProgressDialog baseProgressDialog = null;
	
	/**
	 * These defaults hold until the first onCreate overwrites both with the real display pixels.
	 * Being static, they always hold the values from the most recently created activity.
	 */
	public static int pwidth=480;
	public static int pheigth=854;
	
	/**
	 * Assigned at the end of onCreate. Both setAlias and mAliasCallback post to it, so calling
	 * them before onCreate would dereference null.
	 */
	public Handler mHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content is set, so subclasses have to call
		// setContentView after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		StatusBarUtils.setWindowStatusBarColor(this, R.color.top_color);
		DisplayMetrics dm=new DisplayMetrics();    //获取屏幕尺寸
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		pwidth=dm.widthPixels;
		pheigth=dm.heightPixels;
		// 使用DisplayImageOption.Builder()创建DisplayImageOptions  
		options = new DisplayImageOptions.Builder()  
						// 设置图片下载期间显示的图片  
						.showImageOnLoading(R.drawable.shopname1)  
						// 设置图片Uri为空或是错误的时候显示的图片  
						.showImageForEmptyUri(R.drawable.shopname1)  
						// 设置图片加载/解码过程中错误时候显示的图片  
						.showImageOnFail(R.drawable.shopname1)  
						// 设置下载的图片是否缓存在内存中  
						.cacheInMemory(true)  
						// 设置下载的图片是否缓存在SD卡中  
						.cacheOnDisc(true)  
						// 设置图片以如何的编码方式显示  
						.bitmapConfig(Bitmap.Config.RGB_565)  
						.build();//构建完成  
		// init runs before mHandler exists, so nothing in it may post push messages.
		init();
		
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// obj carries the alias string, posted either by setAlias or by the 6002 retry in
				// mAliasCallback.
				case 1001: // 设置推送别名
					JPushInterface.setAliasAndTags(getApplicationContext(),
							(String) msg.obj, null, mAliasCallback);
					break;
				}
			}
		};
	}
	
	/**
	 * 初始化 获取屏幕宽高
	 */
	private void init() {
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// 判断横屏或者竖屏
		BaseControl.windowsWidth = display.getWidth();
		BaseControl.windowsHight = display.getHeight();
		
		if (BaseControl.windowsHight >= 1280) {
			BaseControl.windowsWidth = display.getHeight();
			BaseControl.windowsHight = display.getWidth();
		}
		
		// Create global configuration and initialize ImageLoader with this
		// configuration
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// 获取手机分辨率信息
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Const receives the same pixel size as pwidth and pheigth, for code that reads it from
		// there.
		Const.screenWidth = dm.widthPixels;
		Const.screenHeight = dm.heightPixels;
	}
	
	/**
	 * 判断是否选择了区域
	 */
	public void isSelZone() {
		// The user goes to the district picker only when both zoneid and seladdr are empty. If
		// either is set, the user goes to the main menu. finish() in both branches takes this
		// activity off the back stack.
		SharedPreferences sp = getSharedPreferences("loginInfo",
				Context.MODE_PRIVATE);
		String zoneid = sp.getString("zoneid", ""); // 商圈的id
		String seladdr = sp.getString("seladdr", ""); // 当前选择区的地址
		if (zoneid.equals("") && seladdr.equals("")) {
			intent = new Intent(this, SelDistrictAmap.class);
			startActivity(intent);
			finish();
		} else {
			intent = new Intent(this, MenuFragmentActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * activity销毁时调用
	 */
	protected void onDestroy() {
		super.onDestroy();
		// Subclasses set isCleanimage to false to keep caches. Clearing empties the memory and
		// disc caches of the shared singleton, which every activity uses.
		if (imageLoader != null && isCleanimage) {
			// 清除图片缓存
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
			imageLoader.clearMemoryCache();
			imageLoader.clearDiscCache();
		}
	}
	
	public void ExitDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("您确认退出吗？");
		alert.setTitle("确定退出");
		
		alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		
		alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			
			}
		});
		
		alert.create().show();
	}
	
	/**
	 * 显示请稍后提示
	 * 
	 * @param str
	 */
	public void showProgressDialog(String str) {
		// Only the most recently shown dialog is tracked, so closeProgressDialog and
		// setProgressDialogMessage act on that one.
		baseProgressDialog = new ProgressDialog(this);
		baseProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		baseProgressDialog.setIndeterminate(false);
		baseProgressDialog.setMessage(str);
		// The user can cancel it with the back key. The field stays non-null after a cancel until
		// closeProgressDialog is called.
		baseProgressDialog.setCancelable(true);
		baseProgressDialog.show();
	}
	
	/**
	 * 显示不可取消的请稍后提示
	 * 
	 */
	public void showProgressDiaNo(String str) {
		baseProgressDialog = new ProgressDialog(this);
		baseProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		baseProgressDialog.setIndeterminate(false);
		baseProgressDialog.setMessage(str);
		// The only difference from showProgressDialog is that back cannot cancel this one.
		baseProgressDialog.setCancelable(false);
		baseProgressDialog.show();
	}
	
	/**
	 * 设置progress Dialog Message
	 */
	public void setProgressDialogMessage(String str) {
		// Does nothing when no dialog has been shown or after closeProgressDialog.
		if (baseProgressDialog != null) {
			baseProgressDialog.setMessage(str);
		}
	}
	
	/**
	 * 关闭Progress Dialog
	 */
	public void closeProgressDialog() {
		if (baseProgressDialog != null) {
			baseProgressDialog.dismiss();
			// Resetting the field to null makes repeated close calls harmless no-ops.
			baseProgressDialog = null;
		}
	}
	
	/**
	 * 分享电影
	 */
	protected void showShare_film(boolean silent, String platform,
			String content, String imageurl, String urlpath) {
		final OnekeyShare oks = new OnekeyShare();
		// title标题
		oks.setTitle(getString(R.string.share));
		// titleUrl是标题的网络链接
		oks.setTitleUrl(urlpath);
		// text是分享文本
		oks.setText(content);
		// imageUrl是图片的网络路径
		oks.setImageUrl(imageurl);
		// urlpath serves as the title link, the shared URL and the site URL.
		oks.setUrl(urlpath);
		
		// comment是我对这条分享的评论
		oks.setComment(getString(R.string.share));
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(urlpath);
		
		oks.setVenueName("Southeast in China");
		oks.setVenueDescription("This is a beautiful place!");
		oks.setSilent(silent);
		// A platform is only set when one is given; null leaves the OnekeyShare default.
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.show(this);
		
	}
	
	/**
	 * 毫秒转化时分秒
	 * 
	 * @param t
	 * @return
	 */
	public String time2time(long t) {
		// Example: t=3725000 gives 3725 s, so miao=5, min=62%60=2 and h=1, producing "01:02:05".
		// Hours are not wrapped, so 90000000 ms gives "25:00:00".
		long miao = t / 1000 % 60;
		long min = t / 1000 / 60 % 60;
		long h = t / 1000 / 60 / 60;
		String s;
		
		// A zero or negative duration always formats as "00:00:00".
		if (t <= 0) {
			s = "00:00:00";
		} else {
			
			String sh = String.format("%02d", h);
			String smi = String.format("%02d", min);
			String smia = String.format("%02d", miao);
			
			s = sh + ":" + smi + ":" + smia;
		}
		return s;
	}
	
	public long time2millionSeconds(String str) throws ParseException {
		// Expects a 14-digit year-to-second string, parsed in the device's default time zone. An
		// unparsable string throws ParseException.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		
		return sdf.parse(str).getTime();// 毫秒
	}
	
	/**
	 * Reads the URL synchronously, so it must not run on the main thread. It returns null on a
	 * malformed URL, on an IO error or when decoding fails.
	 */
	public Bitmap getimg(String urlstring) {
		Bitmap bitmap = null;
		try {
			URL url = new URL(urlstring);
			url.openConnection();
			InputStream is;
			is = url.openStream();
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 1 decodes the image at full resolution.
			options.inSampleSize = 1;
			bitmap = BitmapFactory.decodeStream(is, null, options);
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return bitmap;
	}
	
	public void setAlias(String alias) {
		// An invalid alias only shows a toast. A valid one is posted to mHandler, which calls
		// setAliasAndTags on the main thread.
		if (!ExampleUtil.isValidTagAndAlias(alias)) {
			Toast.makeText(this, R.string.error_tag_gs_empty,
					Toast.LENGTH_SHORT).show();
		} else {
			mHandler.sendMessage(mHandler
					.obtainMessage(1001, alias));
		}
	}
	
	/**
	 * Code 0 means success. Code 6002 re-posts the same alias for a retry when the device is
	 * online and only logs when it is offline. Any other code just builds a failure string.
	 */
	public final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			Log.i("mLog", code + "=code");
			switch (code) {
			case 0:
				logs = "Set tag and alias success:" + alias;
				
				break;
			case 6002:
				// 超时，联网时60秒后重试
				if (ExampleUtil.isConnected(getApplicationContext())) {
					// 1000*60 = 60000 ms. The retry re-enters case 1001, so retries repeat until a
					// code other than 6002 arrives or the network drops.
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(1001, alias),
							1000 * 60);
				} else {
					Log.v("sd", "No network");
				}
				break;
			default:
				logs = "Failed with errorCode = " + code;
				
			}
			
		}
		
	};
	
	public void onPause() {
		super.onPause();
		// Subclasses overriding onPause must call super, or push and analytics pause tracking is
		// lost.
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}
	
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	};
}
