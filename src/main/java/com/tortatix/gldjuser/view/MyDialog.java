/*
 * Dialog with three buttons from my_choose_dialog. The third button dismisses it; the first two
 * call doGoChoose_1 and doGoChoose_2, which are empty here and public, so subclasses can override
 * them. Those two buttons leave the dialog open.
 */
package com.tortatix.gldjuser.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.tortatix.gldjuser.R;

/**
 * 
 * 自定义的dialog
 * 
 */
public class MyDialog extends Dialog implements android.view.View.OnClickListener {
	private Button choose_1, choose_2, choose_3;
	private LayoutInflater factory;

	/**
	 * 
	 * @param context
	 * @param theme
	 *            主题文件
	 */
	public MyDialog(Context context, int theme) {
		super(context, theme);
		factory = LayoutInflater.from(context);
	}

	public MyDialog(Context context) {
		super(context);
		factory = LayoutInflater.from(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(factory.inflate(R.layout.my_choose_dialog, null));

		choose_1 = (Button) findViewById(R.id.choose_1);
		choose_2 = (Button) findViewById(R.id.choose_2);
		choose_3 = (Button) findViewById(R.id.choose_3);
		choose_1.setOnClickListener(this);
		choose_2.setOnClickListener(this);
		choose_3.setOnClickListener(this);
	}

	/**
	 * Routes by view id; a click from any other view does nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_1:
			doGoChoose_1();
			break;
		case R.id.choose_2:
			doGoChoose_2();
			break;
		case R.id.choose_3:
			dismiss();
			break;
		}
	}

	/**
	 * Runs for choose_1 with no effect unless overridden; dismissing is left to the override.
	 */
	public void doGoChoose_1() {
		
	}

	public void doGoChoose_2() {
		
	}
}
