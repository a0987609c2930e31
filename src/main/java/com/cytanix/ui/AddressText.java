package com.cytanix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 拨号盘的号码输入框，号码变化时通知监听者
 */
public class AddressText extends EditText implements AddressType {
	private String displayedName;
	private AddressTextListener listener;

	public interface AddressTextListener {
		void onTextChange(String str);
	}

	public AddressText(Context context) {
		super(context);
	}

	public AddressText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AddressText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setListener(AddressTextListener listener) {
		this.listener = listener;
	}

	@Override
	public String getDisplayedName() {
		return displayedName;
	}

	@Override
	public void setDisplayedName(String name) {
		this.displayedName = name;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		displayedName = null;
		if (listener != null) {
			listener.onTextChange(text.toString());
		}
	}
}
