/*
 * Shows the personal-center screen. onResume reads "uid" and "uname" from the "loginInfo"
 * preferences into Const.UID and the header, and for a logged-in user with network it starts
 * MyAsyncTask to fetch level and credit. onClick sends every tap to login while Const.UID is
 * empty; otherwise it opens the matching screen or submits the trimmed feedback through the same
 * task. The task's onPostExecute hands results to mHandler by code, and the handler updates the
 * views on the main thread. mHandler and the views are set in onCreateView, which the fragment
 * lifecycle runs before onResume.
 */
package com.tortatix.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tortatix.frame.JsonProcessHelper;
import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.common.Const;
import com.tortatix.gldjuser.data.PhpJsonBean;
import com.tortatix.gldjuser.data.UserInfo;
import com.tortatix.gldjuser.integralshop.ChangeRecordActivity;
import com.tortatix.gldjuser.integralshop.ShopStartActivity;
import com.tortatix.gldjuser.myself.LoginActivity_;
import com.tortatix.gldjuser.myself.UserAddrActivity_;
import com.tortatix.gldjuser.myself.UserBonusActivity_;
import com.tortatix.gldjuser.start.activity.MyTuanActivity;

/**
 * 个人中心: user info, login, addresses, bonuses, my group-buys, points shop and feedback.
 */
public class MyselfFragment extends Fragment implements OnClickListener {
	private TextView title_name, user_name, user_level, user_credit;
	private EditText feedback_edit;
	private SharedPreferences sp;
	private Handler mHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_myself, null);
		// This is the same preferences file that OrderFragment reads for the uid.
		sp = getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		title_name = (TextView) view.findViewById(R.id.title_name);
		title_name.setText("个人中心");
		user_name = (TextView) view.findViewById(R.id.user_name);
		user_level = (TextView) view.findViewById(R.id.user_level);
		user_credit = (TextView) view.findViewById(R.id.user_credit);
		feedback_edit = (EditText) view.findViewById(R.id.feedback_edit);
		// Every listed view gets this fragment as its click listener. user_name has no target in
		// onClick, so a logged-in user's tap on it does nothing, while a logged-out tap leads to
		// login like every other entry.
		int[] ids = { R.id.user_name, R.id.my_address, R.id.my_bonus, R.id.my_tuan,
				R.id.my_jifen, R.id.my_jfrecord, R.id.feedback_btn };
		for (int id : ids) {
			view.findViewById(id).setOnClickListener(this);
		}
		// 1 user info, 2 feedback reply, 8 no reply
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Each code matches a cast. Code 1 carries a UserInfo, code 2 a PhpJsonBean, and
				// code 8 carries nothing.
				switch (msg.what) {
				case 1:
					UserInfo info = (UserInfo) msg.obj;
					user_level.setText("等级：" + info.getLevel());
					user_credit.setText("积分：" + info.getCredit());
					break;
				case 2:
					PhpJsonBean result = (PhpJsonBean) msg.obj;
					// Only status "1" clears the box, so a rejected text stays for editing. The
					// server message is toasted either way.
					if ("1".equals(result.getStatus())) {
						feedback_edit.setText("");
					}
					Common.DisplayToast(getActivity(), result.getMessage(), Toast.LENGTH_LONG);
					break;
				case 8:
					Common.DisplayToast(getActivity(), "通信失败,请检查网络!", Toast.LENGTH_LONG);
					break;
				}
			}
		};
		return view;
	}

	/** Runs on first show and after returning from login or any other screen. */
	@Override
	public void onResume() {
		super.onResume();
		// Const.UID is a shared static that onClick and the shop adapters test. An empty string
		// means logged out, and it is also the default when no uid is stored.
		Const.UID = sp.getString("uid", "");
		if (Const.UID.equals("")) {
			user_name.setText("登录/注册");
			user_level.setText("");
			user_credit.setText("");
		} else {
			user_name.setText(sp.getString("uname", ""));
			// Without network, level and credit keep whatever they showed before.
			if (Common.isNetworkConnected(getActivity())) {
				new MyAsyncTask().execute("userinfo", Const.UID);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// target stays null for user_name and feedback_btn; the else-if chain below handles those.
		Class<?> target = null;
		switch (v.getId()) {
		case R.id.my_address:
			target = UserAddrActivity_.class;
			break;
		case R.id.my_bonus:
			target = UserBonusActivity_.class;
			break;
		case R.id.my_tuan:
			target = MyTuanActivity.class;
			break;
		case R.id.my_jifen:
			target = ShopStartActivity.class;
			break;
		case R.id.my_jfrecord:
			target = ChangeRecordActivity.class;
			break;
		}
		// The login check comes before everything else, so a logged-out user reaches login from
		// every entry, feedback included.
		if (Const.UID.equals("")) {
			startActivity(new Intent(getActivity(), LoginActivity_.class));
		} else if (target != null) {
			startActivity(new Intent(getActivity(), target));
		} else if (v.getId() == R.id.feedback_btn) {
			// trim() makes a text of only spaces count as empty. For example, "   " gives the
			// prompt toast and sends no request.
			String content = feedback_edit.getText().toString().trim();
			if (content.equals("")) {
				Common.DisplayToast(getActivity(), "请输入反馈内容!", Toast.LENGTH_LONG);
			} else if (Common.isNetworkConnected(getActivity())) {
				new MyAsyncTask().execute("feedback", Const.UID, content);
			} else {
				Common.DisplayToast(getActivity(), "通信失败,请检查网络!", Toast.LENGTH_LONG);
			}
		}
	}

	/**
	 * params are the request kind ("userinfo" or "feedback"), then the uid, then the content for
	 * feedback. type is kept so onPostExecute can choose the handler code.
	 */
	class MyAsyncTask extends AsyncTask<String, String, Object> {
		private String type;

		@Override
		protected Object doInBackground(String... params) {
			type = params[0];
			if (type.equals("userinfo")) {
				return JsonProcessHelper.jsonProcess_getuserinfo("get_user_info", params[1]);
			}
			// Any kind other than "userinfo" is treated as feedback and reads params[2].
			return JsonProcessHelper.jsonProcess_feedback("feedback", params[1], params[2]);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// a missing user info (failed status) leaves the fields as they are
			if (result != null) {
				// A userinfo result becomes message 1 and a feedback result becomes message 2,
				// which matches the casts in mHandler.
				mHandler.obtainMessage(type.equals("userinfo") ? 1 : 2, result).sendToTarget();
			} else if (type.equals("feedback")) {
				mHandler.sendEmptyMessage(8);
			}
		}
	}
}
