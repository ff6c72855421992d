/*
 * Supplies images for HTML text shown in one TextView. getDrawable returns a URLDrawable
 * placeholder at once and fills it straight from MemoryCache when the source URL is cached.
 * Otherwise it starts an ImageAsync task that downloads and decodes the image, caches it under the
 * same URL and fills the placeholder on the UI thread. After filling, the TextView's text is set
 * again so layout picks up the placeholder's new bounds. URLDrawable scales its image to the
 * screen width less a margin computed once in the constructor; context must be an Activity,
 * because display metrics are read through a cast.
 */
package com.tortatix.gldjuser.start.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.TextView;

import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.imageload.MemoryCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 自定义一个ImageGetter
 */
public class MyImageGetter implements Html.ImageGetter {
	private Drawable drawable = null;
	private Context context;
	private TextView tv;
	private int simplesize = 1;
	private Bitmap bmp=null;
	private	int imgdelarea = 40;	//图片距边距
	/**
	 * Margin pixels for each 240 pixels of screen width, used by deletewidthpx.
	 */
	private int byimgarea = 15 ;	//每240像素屏宽对应的边距像素
	private MemoryCache memoryCache;

	public MyImageGetter(Context context, TextView tv , MemoryCache memoryCache) {
		super();
		this.context = context;
		this.tv = tv;
		this.memoryCache = memoryCache;
		imgdelarea = deletewidthpx();//获取删去的px
	}
	
	//根据屏幕宽度计算图片需留出的边距像素
	public int deletewidthpx()
	{ 
		DisplayMetrics dm = new DisplayMetrics();		
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// Integer division, so a 1080-pixel-wide screen gives 1080/240 = 4 and a margin of 15*4 =
		// 60 pixels, while a 720 screen gives 45. Screens narrower than 240 get no margin.
		int areaPx = dm.widthPixels/240;  //获取象素点
		return byimgarea*areaPx;
	}
	
	
	// 图文混排
	@Override
	public Drawable getDrawable(String source) 
	{
		context.getResources();
		// Starts with no inner drawable and a height of "0", so draw skips the centered
		// placeholder until an image is set.
		URLDrawable urlDrawable = new URLDrawable(null,"" + 0, ""+ 0);
		Bitmap bitmapnew = null;
		if(memoryCache !=null)
		{
			// The cache key is the source URL, the same key fetchDrawable stores under.
			bitmapnew = memoryCache.get(source);
		}		
		
		if (bitmapnew != null) 
		{
			Drawable drawablenew = new BitmapDrawable(bitmapnew);
			drawablenew.setBounds(0, 0, bitmapnew.getWidth(),bitmapnew.getHeight());
			if (drawablenew != null) 
			{
				urlDrawable.setDrawable(drawablenew);
				tv.setText(tv.getText()); // 重新设置文本以刷新显示
			}
		} 
		else if (source != null && !"".equals(source)) 
		{
			new ImageAsync(urlDrawable).execute(source);
		}
		return urlDrawable;
	}

	// 返回一个可以用的inputStream
	private InputStream fetchin(String urlString) throws MalformedURLException,
			IOException {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet request = new HttpGet(urlString);
		HttpResponse response = httpClient.execute(request);
		// The caller decodes and closes the returned content stream.
		return response.getEntity().getContent();
	}

	// 使用InputStream转换Bitmap并包装入Drawable中
	// 耗时耗内存处，需要异步线程处理
	public Drawable fetchDrawable(String urlString) 
	{
		Drawable drawable = null;
		Bitmap bitmap = null;
		int width = 0;
		int height = 0;
		try 
		{
			BitmapFactory.Options opt = new BitmapFactory.Options();//得到图片缩放比例
			opt.inSampleSize = simplesize;
			// RGB_565 uses two bytes per pixel instead of four, halving the memory of decoded
			// images at the cost of transparency.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;//不推荐使用ARGB_8888
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			InputStream in = fetchin(urlString);
			bitmap = BitmapFactory.decodeStream(in, null, opt);
			if (in != null) {
				in.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			// An out-of-memory decode returns null, which makes ImageAsync try once more.
			return null;
		}finally
		{
			// Runs whether or not decoding failed, but only a decoded bitmap is cached and
			// wrapped. width and height stay 0 in this method, so the first branch sets zero
			// bounds; URLDrawable.getDrawable later sizes the image from its intrinsic size.
			if(bitmap!=null)
			{
				memoryCache.put(urlString, bitmap);
				drawable = new BitmapDrawable(bitmap);
				DisplayMetrics dm = new DisplayMetrics();		
				((Activity) context).getWindowManager().getDefaultDisplay()
						.getMetrics(dm);
				if( width<=dm.widthPixels && height<=dm.heightPixels)
				{
				   drawable.setBounds(0, 0, width, height);
				}
				else
				{
					drawable.setBounds(0, 0, dm.widthPixels, dm.widthPixels*height/width);
				}
				
			}
		}
		return drawable;
	}

	// 包装的Drawable，需要处理Drawable大小,刷新之前的同样的Drawable显示错误
	public class URLDrawable extends BitmapDrawable {
		private String width;
		private String height;
		private Drawable drawable;

		public URLDrawable(Drawable defaultDraw, String height,String width) 
		{
			this.height = height;
			this.width = width;
			setDrawable(defaultDraw);
		}

		private void setDrawable(Drawable nDrawable) 
		{
			// Each new inner drawable is resized at once by getDrawable, before the TextView is
			// refreshed.
			drawable = nDrawable;
			getDrawable();
		}

		@Override
		public void draw(Canvas canvas) 
		{
			try 
			{
				// The centered placeholder is drawn only when a nonzero height string was
				// supplied.
				if(height!=null && !height.equals("") && !height.equals("0") )
				{
					try
					{
						bmp=BitmapFactory.decodeResource(context.getResources(), R.drawable.shopname1);			
						// Nothing is drawn behind the image when the target box is smaller than
						// the placeholder bitmap in either dimension, so the centering offsets
						// below never go negative.
						if(Integer.parseInt(width)<bmp.getWidth() || Integer.parseInt(height)<bmp.getHeight() )
						{
							
						}
						else 
						{
							//绘制居中的占位图
							DisplayMetrics dm = new DisplayMetrics();		
							((Activity) context).getWindowManager().getDefaultDisplay()
									.getMetrics(dm);
							int wid = Integer.parseInt(width);
							int hid = Integer.parseInt(height);
							int img_area = dm.widthPixels - imgdelarea;
							if(wid > img_area) //边距
							{		
								wid = img_area;
							}
							
							int draWidth = 0;
							int draHeight = 0; //计算方法见drawable
							// Same sizing rule as getDrawable. With img_area 1020 and a 400x200
							// box, wid is at least 300, so the box becomes 1020 wide and
							// 1020*200/400 = 510 high.
							if(wid>=300)
							{
							  draWidth = img_area;
							  draHeight = img_area*hid/wid;
							}
							else
							{
								draWidth = wid;
								draHeight = hid;
							}
								
							//获得开始绘制的点
							int startx = (draWidth-bmp.getWidth()) / 2;
							int starty = (draHeight - bmp.getHeight()) / 2;							
							canvas.drawBitmap(bmp, startx, starty, null);						
						}
						// The placeholder bitmap is decoded on every draw and recycled right
						// after.
						if(bmp!=null && !bmp.isRecycled())
						{
							bmp.recycle();
							bmp = null;						
						}
					}
					catch(OutOfMemoryError e)
					{
						
					}
				}

				// With no inner drawable yet this throws, and the outer catch swallows it, so
				// nothing is drawn.
				drawable.draw(canvas);
			} 
			catch (Exception e) 
			{

			}
		}

		private void getDrawable() {
			if (drawable != null) 
			{
				DisplayMetrics dm = new DisplayMetrics();		
				((Activity) context).getWindowManager().getDefaultDisplay()
						.getMetrics(dm);					
				// Intrinsic size is scaled by screen density. Example: a 500x300 image at density
				// 3 gives 1500x900; with img_area 1020 it is narrowed to 1020 wide and
				// 900*1020/1500 = 612 high.
				int wid = (int)(drawable.getIntrinsicWidth()*dm.density); //图片原始大小	
				int hid = (int)(drawable.getIntrinsicHeight()*dm.density);	
				
				int img_area = dm.widthPixels - imgdelarea;
				//获得最大显示宽度					
				if(wid > img_area) //判断图片应该为最大还是原图				
				{
					hid = hid*img_area/wid; // same ratio at the narrower width
					wid = img_area;
				}
				
				// Images at least 300 pixels wide (times simplesize) fill img_area; smaller ones
				// keep their own size. For example, 100x80 at density 2 stays 200x160.
				if(wid*simplesize >= 300)
				{
					int imgarea_height = img_area*hid/wid; //已知宽度计算高度
					drawable.setBounds(0, 0, img_area, imgarea_height);
					// The text layout reserves space by the wrapper's bounds, so the wrapper and
					// the inner drawable get the same size.
					setBounds(0, 0, img_area, imgarea_height);
				}
				else
				{
					drawable.setBounds(0, 0, wid, hid);
					setBounds(0, 0, wid, hid);
				}									
			}
		}
		

	}

	// ImageGetter异步处理，刷新textview的内容，连接的网址图片
	private class ImageAsync extends AsyncTask<String, Integer, Drawable> {
		private URLDrawable drawable;

		public ImageAsync(URLDrawable drawable) {
			this.drawable = drawable;
		}

		@Override
		protected Drawable doInBackground(String... params) {

			String source = params[0];			
			Drawable d = fetchDrawable(source);
			
			// One retry when the first fetch returned null, such as after an out-of-memory decode.
			if(d==null)
			{
				d = fetchDrawable(source);
			}		
			return d;
		}

		@Override
		protected void onPostExecute(Drawable result) {
			super.onPostExecute(result);
			// On failure the placeholder stays empty. On success the text is reassigned so the
			// TextView lays out the new bounds.
			if (result != null) 
			{
				drawable.setDrawable(result);			
				drawable.setGravity(Gravity.CENTER);
				tv.setText(tv.getText()); // 重新设置文本以刷新显示
			}
		}
	}

}
