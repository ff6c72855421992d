/*
 * Sets the JPush alias for this device. setAlias checks the alias and either shows an error toast
 * or posts message 1001 to aliasHandler. The handler makes the single setAliasAndTags call, with
 * no tags. mAliasCallback receives the result, and on code 6002 it reposts the same alias through
 * the handler while the device is connected.
 */
package com.tortatix.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.receiver.ExampleUtil;

import java.util.Set;

/**
 * Base of the home fragment: BaseActivity's push alias setter.
 */
public class MyBaseFragment extends Fragment {
	private Handler aliasHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The activity check drops any message that arrives once the fragment has no activity,
			// including a retry posted a minute earlier.
			if (msg.what == 1001 && getActivity() != null) { // 设置推送别名
				JPushInterface.setAliasAndTags(getActivity().getApplicationContext(),
						(String) msg.obj, null, mAliasCallback);
			}
		}
	};

	public void setAlias(String alias) {
		if (!ExampleUtil.isValidTagAndAlias(alias)) {
			Toast.makeText(getActivity(), R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show();
		} else {
			aliasHandler.sendMessage(aliasHandler.obtainMessage(1001, alias));
		}
	}

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// 超时，联网时60秒后重试
			if (code == 6002 && getActivity() != null
					&& ExampleUtil.isConnected(getActivity().getApplicationContext())) {
				// 1000 * 60 is 60000 ms. The retry goes back through the handler, so the activity
				// check applies to it again.
				aliasHandler.sendMessageDelayed(aliasHandler.obtainMessage(1001, alias), 1000 * 60);
			}
		}
	};
}
