package com.cytanix.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 五边形雷达图的网格：五层同心五边形和五条从中心出发的连线，调用init()后绘制
 */
public class PentagonView extends View {
	private static final int COUNT = 5;// 边数
	private static final int LAYERS = 5;// 层数
	private Paint mLinePaint;

	public PentagonView(Context context) {
		super(context);
	}

	public PentagonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PentagonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init() {
		mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		mLinePaint.setColor(Color.GRAY);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mLinePaint == null) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy) * 0.9f;
		for (int layer = 1; layer <= LAYERS; layer++) {
			float r = radius * layer / LAYERS;
			Path path = new Path();
			for (int i = 0; i < COUNT; i++) {
				float x = cx + r * (float) Math.cos(angle(i));
				float y = cy + r * (float) Math.sin(angle(i));
				if (i == 0) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
			}
			path.close();
			canvas.drawPath(path, mLinePaint);
		}
		for (int i = 0; i < COUNT; i++) {
			canvas.drawLine(cx, cy, cx + radius * (float) Math.cos(angle(i)),
					cy + radius * (float) Math.sin(angle(i)), mLinePaint);
		}
	}

	/** 第i个顶点的角度，第一个顶点朝正上方 */
	private double angle(int i) {
		return -Math.PI / 2 + 2 * Math.PI * i / COUNT;
	}
}
