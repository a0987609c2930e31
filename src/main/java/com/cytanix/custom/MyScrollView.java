package com.cytanix.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 带吸顶标签栏的ScrollView：setV1设置盖在本ScrollView顶部的标签栏，
 * 内容中带相同android:tag的标签栏滚到顶部时显示它，滚回来时隐藏
 */
public class MyScrollView extends ScrollView {
	private View v1;// 吸顶的标签栏
	private View v2;// 内容中与v1对应的标签栏

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setV1(View v1) {
		this.v1 = v1;
		this.v2 = getChildAt(0).findViewWithTag(v1.getTag());
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (v2 != null) {
			int top = 0;// v2在内容中的位置
			for (View v = v2; v != this; v = (View) v.getParent()) {
				top += v.getTop();
			}
			v1.setVisibility(t >= top ? View.VISIBLE : View.GONE);
		}
	}
}
