package com.cytanix.ui;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 拨号键盘：数字键输入到绑定的号码框，长按0输入+，删除键退格（长按清空）
 */
public class Numpad extends LinearLayout implements AddressAware {
	private static final String[] KEYS = { "1", "2", "3", "4", "5", "6", "7",
			"8", "9", "*", "0", "#" };
	private AddressText mAddress;

	public Numpad(Context context) {
		super(context);
		init(context);
	}

	public Numpad(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public Numpad(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		LinearLayout row = null;
		for (int i = 0; i < KEYS.length; i++) {
			if (i % 3 == 0) {
				row = new LinearLayout(context);
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
			}
			final String key = KEYS[i];
			Button button = newKey(context, key);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					type(key);
				}
			});
			if ("0".equals(key)) {
				button.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						type("+");
						return true;
					}
				});
			}
			row.addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		Button erase = newKey(context, "删除");
		erase.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Editable text = mAddress.getEditableText();
				int end = cursor();
				if (end > 0) {
					text.delete(end - 1, end);
				}
			}
		});
		erase.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mAddress.setText("");
				return true;
			}
		});
		addView(erase, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	private Button newKey(Context context, String text) {
		Button button = new Button(context);
		button.setText(text);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		return button;
	}

	private int cursor() {
		int begin = mAddress.getSelectionStart();
		return begin < 0 ? mAddress.getEditableText().length() : begin;
	}

	private void type(String key) {
		mAddress.getEditableText().insert(cursor(), key);
	}

	@Override
	public void setAddressWidget(AddressText address) {
		mAddress = address;
	}
}
