package com.zaltetro.lib.image;

import android.widget.TextView;

/**
 * One message row of the chat list: its text view.
 */
public class MessageView {

	public final TextView textView;

	public MessageView(TextView textView) {
		this.textView = textView;
		// The tag lets getView find this holder again from a recycled row.
		textView.setTag(this);
	}
}
