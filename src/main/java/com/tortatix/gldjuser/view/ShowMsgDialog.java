package com.tortatix.gldjuser.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tortatix.gldjuser.R;

/**
 * Title + message dialog with 取消 / 确定. 取消 closes it; 确定 runs doConfirmUp(), which a caller
 * overrides (and then calls dismiss() itself).
 */
public class ShowMsgDialog extends Dialog implements View.OnClickListener {
	private final String title;
	private final String msg;

	public ShowMsgDialog(Context context, String title, String msg) {
		super(context);
		this.title = title;
		this.msg = msg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_msg_dialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		((TextView) findViewById(R.id.msg_dialog_title)).setText(title);
		((TextView) findViewById(R.id.msg_dialog_msg)).setText(msg);
		findViewById(R.id.msg_dialog_confirm).setOnClickListener(this);
		findViewById(R.id.msg_dialog_cancel).setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.msg_dialog_confirm) {
			doConfirmUp();
		} else {
			dismiss();
		}
	}

	/** Confirm hook; without an override it just closes the dialog. */
	public void doConfirmUp() {
		dismiss();
	}
}
