package com.cytanix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
	private View view;
	private boolean nested;

	/**
	 * 初始化变量
	 */
	public void initVariables() {
	}

	/**
	 * 初始化控件，返回根视图
	 */
	public abstract View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);

	/**
	 * 加载业务数据
	 */
	public abstract void loadData(View view);

	/**
	 * 初始化点击等事件监听
	 */
	public void initListener() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initVariables();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (nested) {// 内嵌页留在宿主的FragmentManager和原视图里：放回原视图，不再重建
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
			return view;
		}
		view = initViews(inflater, container, savedInstanceState);
		loadData(view);
		initListener();
		return view;
	}

	/**
	 * 内嵌的广告轮播页由宿主Activity的FragmentManager管理
	 */
	public FragmentManager getChildFragmentManager() {
		nested = true;
		return new NestedFragmentManager(getFragmentManager());
	}
}
