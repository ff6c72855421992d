package com.tortatix.gldjuser.view;

import android.content.Context;

/** The new-version prompt: the same title/message/confirm dialog as ShowMsgDialog. */
public class ShowUpMsgDialog extends ShowMsgDialog {
	public ShowUpMsgDialog(Context context, String title, String msg) {
		super(context, title, msg);
	}
}
