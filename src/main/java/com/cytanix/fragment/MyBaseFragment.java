package com.cytanix.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * 懒加载Fragment：对用户可见时才加载数据
 */
public abstract class MyBaseFragment extends Fragment {

	/** 是否对用户可见 **/
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	/**
	 * 可见时
	 */
	protected void onVisible() {
		lazyLoad();
	}

	/**
	 * 懒加载
	 */
	protected abstract void lazyLoad();

	/**
	 * 不可见时
	 */
	protected void onInvisible() {
	}

	/**
	 * 内嵌的广告轮播页由宿主Activity的FragmentManager管理
	 */
	public FragmentManager getChildFragmentManager() {
		return new NestedFragmentManager(getFragmentManager());
	}
}
