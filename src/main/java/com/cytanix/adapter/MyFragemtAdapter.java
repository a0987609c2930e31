/*
 * Supplies fragments to a ViewPager, turning four or more into an endless loop by reporting
 * Integer.MAX_VALUE pages.
 */
package com.cytanix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class MyFragemtAdapter extends FragmentStatePagerAdapter {
	private List<Fragment> mFragments;//需要绑定的Fragment列表

	public MyFragemtAdapter(FragmentManager fm,List<Fragment> fragments) {
		super(fm);
		mFragments =fragments;
	}

	@Override
	public Fragment getItem(int position) {//获得指定位置的Fragment
		// Under four fragments positions index directly; with four, page 9 maps to 9 % 4 = 1.
		return mFragments.size()<4?mFragments.get(position):mFragments.get(position%mFragments.size());
	}

	@Override
	public int getCount() {//获得页面的总个数
		return mFragments.size()<4?mFragments.size():Integer.MAX_VALUE;
	}
}
