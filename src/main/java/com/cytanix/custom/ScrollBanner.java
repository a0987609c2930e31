/*
 * Rotates a list of strings through two stacked text panels on a 4-second handler loop. Each tick
 * toggles isShow, writes the next string into the panel about to be shown, and calls the 600 ms
 * flip between rel1 and rel2. startScroll posts the first tick, and stopScroll removes the pending
 * one.
 */
package com.cytanix.custom;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytanix.R;

import java.util.ArrayList;
import java.util.List;

public class ScrollBanner extends LinearLayout {

	private List<String> list = new ArrayList<String>();
	private RelativeLayout rel1;
	private RelativeLayout rel2;
	private TextView mBannerTV1, mBannerTV2;
	private int position = 0;
	private Handler handler;
	private Runnable runnable;
	private boolean isShow;// 记录翻转的状态
	private int offsetY = 100;
	private int scrollFlipCount;// 记录翻转执行的次数
	private int startY1, startY2, endY1, endY2;

	public ScrollBanner(Context context) {
		super(context);
		init(context);
	}

	public ScrollBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(final Context con) {
		scrollFlipCount = 0;
		View view = LayoutInflater.from(con).inflate(
				R.layout.view_scroll_banner, this);
		rel1 = (RelativeLayout) view.findViewById(R.id.rel1);
		rel2 = (RelativeLayout) view.findViewById(R.id.rel2);
		mBannerTV1 = (TextView) view.findViewById(R.id.tv_banner1);
		mBannerTV2 = (TextView) view.findViewById(R.id.tv_banner2);
		ImageView img1 = (ImageView) view.findViewById(R.id.img1);
		ImageView img2 = (ImageView) view.findViewById(R.id.img2);
		handler = new Handler();
		runnable = new Runnable() {
			@Override
			public void run() {
				// isShow starts false, so the first tick fills mBannerTV1, and later ticks
				// alternate between the two panels.
				isShow = !isShow;
				if (list != null && list.size() > 0) {
					// Using >= also resets when setList swaps in a shorter list while position is
					// past its end: position 5 with a new 3-item list restarts at 0.
					if (list != null && position >= list.size())// 重新循环
						position = 0;
					if (isShow)
						mBannerTV1.setText(list.get(position++));
					else
						mBannerTV2.setText(list.get(position++));
				}
				if (!isShow)
					AnimUtil.FlipAnimatorXViewShow(rel1, rel2, 600L);
				else if (isShow) {
					AnimUtil.FlipAnimatorXViewShow(rel2, rel1, 600L);
				}
				scrollFlipCount++;
				// Each run reposts itself, so the loop continues until stopScroll removes the
				// pending post.
				handler.postDelayed(runnable, 4000L);// 4秒
			}
		};
	}

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}

	private boolean isVisiber = false;

	public void isVisiber(boolean flag) {
		isVisiber = flag;
	}

	/**
	 * Posts the first tick at once; init always assigns runnable, so after construction the check
	 * passes.
	 */
	public void startScroll() {
		if (runnable != null)
			handler.post(runnable);
	}

	public void stopScroll() {
		handler.removeCallbacks(runnable);
	}

}
