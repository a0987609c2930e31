package com.cytanix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 注册协议的勾选框
 */
public class smothbox extends CheckBox {

	public smothbox(Context context) {
		super(context);
	}

	public smothbox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public smothbox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
