/*
 * Shared base for the login and register screens. It holds the loginInfo preferences, runs
 * third-party authorization, makes the server login or register call, and stores the result. In
 * thirdLogin a loading dialog is shown and the platform is asked for the user. Its listener posts
 * what 1 with the user values, 2 on error or 3 on cancel, and the handler turns 1 into a
 * LoginRegAsyncTask in "third" mode. The task picks the server call by its first parameter;
 * onPostExecute saves uid and uname, sets Const.UID and finishes.
 */
package com.tortatix.gldjuser.myself;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.BaseActivity;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.Userdata;

import java.util.HashMap;

/**
 * 登录、注册公用部分: 账号登录/注册及QQ、微信登录,成功后保存uid
 */
public class LoginRegeActivity extends BaseActivity {
	SharedPreferences sp;
	Dialog dialog;
	/** 从注册页发起的第三方登录,成功后连同下面的登录页一起关闭 */
	boolean fromRegelogin = false;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1: // 第三方授权成功: openid等交给服务器登录
					String[] user = (String[]) msg.obj;
					// The array order from onComplete (user name, user id, icon, platform name)
					// matches the "third" parameter order of nickname, openid, face_pic and type.
					new LoginRegAsyncTask().execute("third", user[0], user[1], user[2], user[3]);
					break;
				case 2: // 授权失败
					// Only failure and cancel close the dialog here; on success it stays up until
					// the server call returns in onPostExecute.
					closeDialog();
					Common.DisplayToast(LoginRegeActivity.this, "授权失败", Toast.LENGTH_LONG);
					break;
				case 3: // 取消授权
					closeDialog();
					Common.DisplayToast(LoginRegeActivity.this, "授权已取消", Toast.LENGTH_LONG);
					break;
				}
			}
		};
	}

	void login_Qq() {
		thirdLogin(QQ.NAME);
	}

	void login_Wx() {
		thirdLogin(Wechat.NAME);
	}

	private void thirdLogin(String name) {
		// Kept in a field so closeDialog can dismiss it from either the handler or the task.
		dialog = Common.getTipDialog(this, R.layout.loading, 0, 0);
		ShareSDK.initSDK(this);
		Platform plat = ShareSDK.getPlatform(this, name);
		// The callbacks come on a worker thread, so they only post to the handler.
		plat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				PlatformDb db = platform.getDb();
				mHandler.obtainMessage(1, new String[] { db.getUserName(), db.getUserId(),
						db.getUserIcon(), platform.getName() }).sendToTarget();
			}

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				mHandler.sendEmptyMessage(2);
			}

			@Override
			public void onCancel(Platform platform, int action) {
				mHandler.sendEmptyMessage(3);
			}
		});
		// Starts the platform request; its outcome arrives only through the listener set above.
		plat.showUser(null);
	}

	private void closeDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * params: ("login", uname, passwd), ("regeist", uname, passwd, phone/email) or
	 * ("third", nickname, openid, face_pic, type).
	 */
	class LoginRegAsyncTask extends AsyncTask<String, String, String> {
		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask runs these in that order.
		 */
		private Userdata user;

		@Override
		protected String doInBackground(String... params) {
			if (params[0].equals("login")) {
				user = JsonProcessHelper.jsonProcess_user_login("user_login", params[1], params[2]);
			} else if (params[0].equals("regeist")) {
				user = JsonProcessHelper.jsonProcess_reg_user("reg_user", params[1], params[2], params[3]);
			} else {
				user = JsonProcessHelper.jsonProcess_third_user("the_third_reg", params[1], params[2],
						params[3], params[4]);
			}
			// The mode is returned so onPostExecute can pick the toast text and decide on
			// RESULT_OK.
			return params[0];
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			closeDialog();
			// There are three outcomes: null means the call failed; a null or empty uid means the
			// server refused and fail holds its text; anything else is a success.
			if (user == null) {
				Common.DisplayToast(LoginRegeActivity.this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
			} else if (user.getUid() == null || user.getUid().equals("")) {
				Common.createExitDialog(LoginRegeActivity.this,
						getResources().getString(R.string.title), user.getFail());
			} else {
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("uid", user.getUid());
				editor.putString("uname", user.getUname());
				// a new user needs the push alias set again (StartFragments)
				editor.putBoolean("jpushid", false);
				// commit writes synchronously, so the new uid is stored before the screen
				// finishes.
				editor.commit();
				Const.UID = user.getUid();
				Common.DisplayToast(LoginRegeActivity.this,
						result.equals("regeist") ? "注册成功" : "登录成功", Toast.LENGTH_SHORT);
				// the login screen under the register screen closes on RESULT_OK
				if (result.equals("regeist") || fromRegelogin) {
					setResult(RESULT_OK);
				}
				finish();
			}
		}
	}
}
