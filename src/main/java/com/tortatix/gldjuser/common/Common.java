package com.tortatix.gldjuser.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.regex.Pattern;

public class Common {

	/** Shows a toast; duration is Toast.LENGTH_SHORT (0) or LENGTH_LONG (any other value). */
	public static void DisplayToast(Context context, String str, int duration) {
		if (context == null) {
			return;
		}
		Toast.makeText(context, str, duration == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT
				: Toast.LENGTH_LONG).show();
	}

	public static boolean isNetworkConnected(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** A message box with one "确定" button that just closes it. */
	public static void createExitDialog(Context context, String title, String msg) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Shows a borderless dialog holding the given layout (e.g. a loading spinner) and returns it.
	 * width/height in pixels; 0 keeps the layout's own size.
	 */
	public static Dialog getTipDialog(Context context, int layoutId, int width, int height) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layoutId);
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setBackgroundDrawableResource(android.R.color.transparent);
			if (width > 0 || height > 0) {
				WindowManager.LayoutParams lp = window.getAttributes();
				if (width > 0) {
					lp.width = width;
				}
				if (height > 0) {
					lp.height = height;
				}
				window.setAttributes(lp);
			}
		}
		dialog.show();
		return dialog;
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** Mainland mobile number: 11 digits starting with 1[3-9]. */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
	}

	public static boolean isEmail(String email) {
		return email != null
				&& Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}
}
