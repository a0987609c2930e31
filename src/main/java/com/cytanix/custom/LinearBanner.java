/*
 * Rotates a list of strings through two stacked text panels. Each tick writes the next string into
 * the panel about to be shown, flips between rel1 and rel2 over 600 ms, and reposts itself on the
 * handler 4 seconds later. startScroll begins the loop and stopScroll removes the pending tick.
 */
package com.cytanix.custom;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytanix.R;

import java.util.ArrayList;
import java.util.List;

public class LinearBanner extends LinearLayout {

	private List<String> list = new ArrayList<String>();
	private RelativeLayout rel1;
	private RelativeLayout rel2;
	private TextView mBannerTV1, mBannerTV2;

	private int position = 0;
	private Handler handler;
	private Runnable runnable;
	private boolean isShow;// 记录翻转的状态
	private int flipCount;// 记录翻转执行的次数

	public LinearBanner(Context context) {
		super(context);
		init(context);
	}

	public LinearBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(final Context con) {
		flipCount = 0;
		View view = LayoutInflater.from(con).inflate(
				R.layout.view_linear_banner, this);
		rel1 = (RelativeLayout) view.findViewById(R.id.rel1);
		rel2 = (RelativeLayout) view.findViewById(R.id.rel2);
		mBannerTV1 = (TextView) view.findViewById(R.id.tv_banner1);
		mBannerTV2 = (TextView) view.findViewById(R.id.tv_banner2);
		handler = new Handler();
		runnable = new Runnable() {
			@Override
			public void run() {
				// isShow starts false, so the first tick writes into mBannerTV1, and later ticks
				// alternate between the two panels.
				isShow = !isShow;
				if (list != null && list.size() > 0) {
					// Wraps when the index reaches the end, so with three strings the ticks show
					// items 0, 1, 2, then 0 again.
					if (list != null && position == list.size())// 重新循环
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
				flipCount++;
				// Each run schedules the next, so calling startScroll twice without stopScroll
				// leaves two loops running.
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

	public void startScroll() {
		if (runnable != null)
			handler.post(runnable);
	}

	public void stopScroll() {
		handler.removeCallbacks(runnable);
	}

}
