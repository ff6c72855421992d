package com.tortatix.gldjuser.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/** Glide transformation: centre-crops the image to the view and rounds its corners (radius in dp). */
public class GlideRoundTransform extends BitmapTransformation {
	private final float radius;

	public GlideRoundTransform(Context context, int dp) {
		super(context);
		radius = Resources.getSystem().getDisplayMetrics().density * dp;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		Bitmap source = toTransform;
		if (outWidth > 0 && outHeight > 0) {
			Bitmap toReuse = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
			source = TransformationUtils.centerCrop(toReuse, toTransform, outWidth, outHeight);
			if (toReuse != null && toReuse != source && !pool.put(toReuse)) {
				toReuse.recycle();
			}
		}
		if (source == null) {
			return null;
		}
		Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
					Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP,
				BitmapShader.TileMode.CLAMP));
		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(0f, 0f, source.getWidth(), source.getHeight()), radius,
				radius, paint);
		if (source != toTransform && !pool.put(source)) {
			source.recycle();
		}
		return result;
	}

	@Override
	public String getId() {
		return getClass().getName() + Math.round(radius);
	}
}
