/*
 * Pages a fixed list of prebuilt views, with the page count taken from num rather than from the
 * list, so the list must hold at least num + 1 views.
 */
package com.cytanix.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPage_Meua_Adapter extends PagerAdapter {

	private int num;

	private Context context;
	private List<View> list;

	public ViewPage_Meua_Adapter(Context context, List<View> list, int num) {
		this.context = context;
		this.list = list;
		this.num = num;
	}

	@Override
	public int getCount() {
		return num + 1;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	/**
	 * 页面不在此移除，由 instantiateItem 重新挂载
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	/**
	 * 创建一个页面
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// destroyItem never detaches pages, so a view may still sit in a parent; it is removed
		// first because addView throws for a view that already has one.
		View v = list.get(position);
		ViewGroup vGroup = (ViewGroup) v.getParent();
		if (vGroup != null) {
			vGroup.removeView(v);
		}
		container.addView(v);
		return v; // 返回一个和该页面有关系的对象
	}
}
