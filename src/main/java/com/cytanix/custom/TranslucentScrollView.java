package com.cytanix.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 把滚动位置的变化通知监听者的ScrollView，详情页据此显示或隐藏标题栏上的内容
 */
public class TranslucentScrollView extends ScrollView {
	private OnScrollChangedListener mListener;

	public interface OnScrollChangedListener {
		void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
	}

	public TranslucentScrollView(Context context) {
		super(context);
	}

	public TranslucentScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TranslucentScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mListener != null) {
			mListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
}
