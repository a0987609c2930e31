/*
 * A ViewPager whose hover-intercept override runs the touch-intercept logic on hover events.
 */
package com.cytanix.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewpagerView extends ViewPager {
	public ViewpagerView(Context context) {
		super(context);
	}
	public ViewpagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptHoverEvent(MotionEvent event) {
		boolean isIntercept = super.onInterceptTouchEvent(event);
		double mStartDragX = 0.0;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			double downX = event.getX();
			double downY = event.getY();
		} else if (Math.abs(event.getX() - mStartDragX) > 0) {
			isIntercept = true;
		} else {
			double moveX = event.getX();
		}
		return isIntercept;
	}

}
