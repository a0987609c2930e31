package com.cytanix.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不响应滑动手势的ViewPager，页面只随标签栏切换，手势全部留给页面里的下拉刷新和列表
 */
public class MotionViewPager extends ViewPager {

	public MotionViewPager(Context context) {
		super(context);
	}

	public MotionViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
