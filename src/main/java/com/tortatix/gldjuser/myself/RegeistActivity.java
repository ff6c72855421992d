/*
 * Registration screen built on LoginRegeActivity: it underlines the two link texts, checks the
 * form, and hands registration or QQ/WeChat login to inherited members.
 */
package com.tortatix.gldjuser.myself;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.gldjuser.R;
import com.tortatix.gldjuser.common.Common;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.regeist)
public class RegeistActivity extends LoginRegeActivity{

	@ViewById
	TextView title_name;
	
	@ViewById
	TextView findpwd,regeistid;
	
	@ViewById
	EditText log_username,log_passwd,log_phone; 
	@ViewById
	ImageView top_back;
	@ViewById
	Button login_btn,login_qq,login_wx;
	@AfterViews
	void initViews(){
		title_name.setText("欢迎加入"+getResources().getString(R.string.title));
		regeistid.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下滑线
		regeistid.getPaint().setAntiAlias(true);//抗锯齿
		findpwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下滑线
		findpwd.getPaint().setAntiAlias(true);//抗锯齿
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 
	}
	
    
	
	@Click(R.id.top_back)
	void backClick(){
		finish();
	}
	
	@Click(R.id.regeistid)
	void toLogin(){
		Intent intent = new Intent(RegeistActivity.this, LoginActivity_.class);
		// closes this screen and the login screen under it, so only one login screen is left
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	@Click(R.id.login_btn)
	void loginClick(){
		String uname = log_username.getText().toString();
		String upwd = log_passwd.getText().toString();
		 String uphone = log_phone.getText().toString();
		// Name and password are checked first. Only then must the phone/email field be non-empty
		// and pass Common.isMobileNO or Common.isEmail; otherwise an error dialog appears.
		if(!"".equals(upwd) && !"".equals(uname)){
			if ("".equals(uphone)) {
				Common.createExitDialog(this, getResources().getString(R.string.title), "请输入手机号/邮箱!");
			}else if(Common.isMobileNO(uphone) ||Common.isEmail(uphone)){
				// The loading dialog is stored in the inherited dialog field. LoginRegAsyncTask
				// then receives the fixed action "regeist", followed by name, password and
				// phone/email.
				dialog = Common.getTipDialog(this, R.layout.loading, 0, 0);
				new LoginRegAsyncTask().execute("regeist",uname,upwd,uphone);
			}else{
				Common.createExitDialog(this, getResources().getString(R.string.title), "请输入正确的手机号/邮箱!");
			}
			 
		}else{
			Common.createExitDialog(this, getResources().getString(R.string.title), "请输入用户名和密码!");
		}
	}
	@Click(R.id.login_qq)
	void loginQq(){
		// Sets the inherited fromRegelogin flag before starting QQ login; loginWx does the same
		// before WeChat login.
		fromRegelogin = true;
		login_Qq();
		
	}
	@Click(R.id.login_wx)
	void loginWx(){
		fromRegelogin = true;
		login_Wx();
		
	}
	
	
}
