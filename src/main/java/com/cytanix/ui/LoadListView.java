package com.cytanix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 滑到底部时通知监听者加载下一页的ListView，加载完成后调用loadComplete()
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {
	private View footer;// 底部“正在加载”布局
	private int totalItemCount;
	private int lastVisibleItem;
	private boolean isLoading;
	private ILoadListener iLoadListener;

	public interface ILoadListener {
		void onLoad();
	}

	public LoadListView(Context context) {
		super(context);
		initView(context);
	}

	public LoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LoadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		LinearLayout wrap = new LinearLayout(context);
		LinearLayout load = new LinearLayout(context);
		load.setGravity(Gravity.CENTER);
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		load.setPadding(pad, pad, pad, pad);
		load.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
		TextView text = new TextView(context);
		text.setText("正在加载...");
		text.setPadding(pad, 0, 0, 0);
		load.addView(text);
		wrap.addView(load, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		footer = load;
		footer.setVisibility(View.GONE);
		addFooterView(wrap, null, false);
		setOnScrollListener(this);
	}

	public void setInterface(ILoadListener iLoadListener) {
		this.iLoadListener = iLoadListener;
	}

	/** 加载完毕，隐藏底部布局 */
	public void loadComplete() {
		isLoading = false;
		footer.setVisibility(View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (totalItemCount == lastVisibleItem
				&& scrollState == SCROLL_STATE_IDLE && !isLoading) {
			isLoading = true;
			footer.setVisibility(View.VISIBLE);
			if (iLoadListener != null) {
				iLoadListener.onLoad();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}
}
