/*
 * Login screen built on LoginRegeActivity. A name/password login runs only when both fields are
 * filled: it shows a loading dialog and runs LoginRegAsyncTask with "login". The login_qq and
 * login_wx buttons call the inherited login_Qq and login_Wx. Registration opens for a result, and
 * a RESULT_OK reply closes this screen too.
 */
package com.tortatix.gldjuser.myself;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Common;
import com.tortatix.gldjuser.common.Const;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 登录
 */
@EActivity(R.layout.login)
public class LoginActivity extends LoginRegeActivity {
	@ViewById
	ImageView top_back;
	@ViewById
	TextView title_name, findpwd, regeistid;
	@ViewById
	Button login_btn, login_qq, login_wx;
	@ViewById
	EditText log_username, log_passwd;

	@AfterViews
	void initViews() {
		title_name.setText("");
		// sp is inherited and is set here to the private "loginInfo" preferences.
		sp = this.getSharedPreferences("loginInfo", MODE_PRIVATE);
		regeistid.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		regeistid.getPaint().setAntiAlias(true);

		findpwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		findpwd.getPaint().setAntiAlias(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Click(R.id.top_back)
	void backClick() {
		finish();
	}

	@Click(R.id.regeistid)
	void toRegeist() {
		Intent intent = new Intent(this, RegeistActivity_.class);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK from the registration screen also closes this one.
		if (resultCode == RESULT_OK) {
			finish();
		}
	}

	@Click(R.id.login_btn)
	void loginClick() {
		final String uname = log_username.getText().toString();
		final String upwd = log_passwd.getText().toString();
		// An empty name or password shows a dialog and stops before any request is made.
		if ("".equals(upwd) || "".equals(uname)) {
			Common.createExitDialog(this, getResources().getString(R.string.title), "请输入用户名和密码!");
			return;
		}
		dialog = Common.getTipDialog(this, R.layout.loading, 0, 0);
		// Arguments are passed in the order action, user name, password; dialog is the inherited
		// field.
		new LoginRegAsyncTask().execute("login", uname, upwd);
	}

	@Click(R.id.login_qq)
	void loginQq() {
		login_Qq();
	}

	@Click(R.id.login_wx)
	void loginWx() {
		login_Wx();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reset on every key, not only back, before the default handling runs.
		Const.INTOSTART = 0;
		return super.onKeyDown(keyCode, event);
	}
}
