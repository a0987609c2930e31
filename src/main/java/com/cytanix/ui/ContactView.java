package com.cytanix.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Map;

/**
 * 通讯录右侧的字母索引条，有联系人的字母用深色显示
 */
public class ContactView extends View {
	/** 自上而下的索引字母，#表示回到顶部 */
	public String str = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private Map<String, Integer> data;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ContactView(Context context) {
		super(context);
	}

	public ContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContactView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setData(Map<String, Integer> data) {
		this.data = data;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = getHeight() / (float) str.length();
		paint.setTextSize(cell * 0.7f);
		paint.setTextAlign(Paint.Align.CENTER);
		float baseline = (cell - paint.ascent() - paint.descent()) / 2;
		for (int i = 0; i < str.length(); i++) {
			String key = str.substring(i, i + 1);
			boolean has = data != null && data.containsKey(key);
			paint.setColor(has ? 0xFF333333 : 0xFF999999);
			canvas.drawText(key, getWidth() / 2f, cell * i + baseline, paint);
		}
	}
}
