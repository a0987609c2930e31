/*
 * 代替腾讯地图 SDK 的 com.tencent.tencentmap.mapsdk.map.MapView：布局里放地图的视图（FrameLayout），
 * 持有一个 TencentMap，把点击交给它去找标记和信息窗。不绘制地图。
 */
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final TencentMap map = new TencentMap();
	private final int touchSlop;
	private float downX, downY;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setClickable(true);
	}

	public TencentMap getMap() {
		return map;
	}

	/** 地图不绘制，生命周期里没有要加载、暂停或恢复的东西 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	/** 释放地图：清掉标记和监听器 */
	public void onDestroy() {
		map.clear();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
				map.onTap(event.getX(), event.getY(), getWidth(), getHeight(),
						getResources().getDisplayMetrics().density);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
