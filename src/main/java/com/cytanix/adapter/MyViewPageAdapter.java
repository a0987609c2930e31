/*
 * Pages through prepared ImageViews in a ViewPager, looping endlessly unless there is exactly one
 * entry.
 */
package com.cytanix.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cytanix.entity.AdBean;

import java.util.List;

public class MyViewPageAdapter extends PagerAdapter {
	private Context context;
	private List<ImageView> list;
	private List<AdBean> listStr;

	public MyViewPageAdapter(Context context,List<ImageView> l) {
		this.context=context;
		this.list=l;
	}
	public MyViewPageAdapter(Context context,List<ImageView> l,List<AdBean> listStr) {
		this.context=context;
		this.list=l;
		this.listStr=listStr;
	}
	
	@Override
	public int getCount() {
		// Counts the ad list when given, else the image list; three entries give Integer.MAX_VALUE
		// pages, one gives a single page.
		return (listStr != null ? listStr.size() : list.size()) != 1?Integer.MAX_VALUE:1;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	/**
	 * Views are never removed here, so instantiateItem detaches them itself.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = list.get(position % list.size());
		// Adding a view that still has a parent throws IllegalStateException, so it is detached
		// from its previous container first.
		ViewGroup vGroup = (ViewGroup) view.getParent();
		if (vGroup != null) {
			vGroup.removeView(view);
		}
		container.addView(view, 0);
		return view;
	}
}
