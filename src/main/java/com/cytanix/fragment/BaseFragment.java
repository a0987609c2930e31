package com.cytanix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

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
		View view = initViews(inflater, container, savedInstanceState);
		loadData(view);
		initListener();
		return view;
	}

	/**
	 * 内嵌的广告轮播页由宿主Activity的FragmentManager管理
	 */
	public FragmentManager getChildFragmentManager() {
		return new NestedFragmentManager(getFragmentManager());
	}
}
