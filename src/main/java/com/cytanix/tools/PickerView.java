package com.cytanix.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下滚动的选择控件：中间一项为选中项，越远的项越小越淡，松手后回正并回调选中的文字
 */
public class PickerView extends View {

	/** 相邻两项的间距与最小字号之比 */
	public static final float MARGIN_ALPHA = 2.8f;
	/** 回正动画每帧最少移动的像素 */
	public static final float SPEED = 2;

	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected;
	private Paint mPaint;

	private float mMaxTextSize = 80;
	private float mMinTextSize = 40;
	private float mMaxTextAlpha = 255;
	private float mMinTextAlpha = 120;
	private int mColorText = 0x333333;

	private int mViewHeight;
	private int mViewWidth;
	private float mLastDownY;
	/** 滑动的距离 */
	private float mMoveLen = 0;
	private boolean isInit = false;
	private onSelectListener mSelectListener;

	/** 松手后逐帧回正 */
	private Runnable mBackTask = new Runnable() {
		@Override
		public void run() {
			float step = Math.max(SPEED, Math.abs(mMoveLen) / 4);
			if (Math.abs(mMoveLen) <= step) {
				mMoveLen = 0;
				invalidate();
				performSelect();
			} else {
				mMoveLen -= Math.signum(mMoveLen) * step;
				invalidate();
				postDelayed(this, 10);
			}
		}
	};

	public PickerView(Context context) {
		super(context);
		init();
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextAlign(Align.CENTER);
		mPaint.setColor(mColorText);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	private void performSelect() {
		if (mSelectListener != null && mCurrentSelected >= 0
				&& mCurrentSelected < mDataList.size()) {
			mSelectListener.onSelect(mDataList.get(mCurrentSelected));
		}
	}

	/**
	 * 设置选项，默认选中中间一项
	 */
	public void setData(List<String> datas) {
		mDataList = new ArrayList<String>(datas);
		mCurrentSelected = mDataList.size() / 2;
		mMoveLen = 0;
		invalidate();
	}

	/**
	 * 选中第 selected 项（超出范围时取最近的一项）并回调
	 */
	public void setSelected(int selected) {
		if (mDataList.isEmpty()) {
			return;
		}
		mCurrentSelected = Math.max(0, Math.min(selected, mDataList.size() - 1));
		mMoveLen = 0;
		invalidate();
		performSelect();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mViewHeight = getMeasuredHeight();
		mViewWidth = getMeasuredWidth();
		// 按控件高度计算字号
		mMaxTextSize = mViewHeight / 4.0f;
		mMinTextSize = mMaxTextSize / 2f;
		isInit = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInit && !mDataList.isEmpty()) {
			drawData(canvas);
		}
	}

	private void drawData(Canvas canvas) {
		// 先画选中项
		float scale = parabola(mViewHeight / 4.0f, mMoveLen);
		float size = (mMaxTextSize - mMinTextSize) * scale + mMinTextSize;
		mPaint.setTextSize(size);
		mPaint.setAlpha((int) ((mMaxTextAlpha - mMinTextAlpha) * scale + mMinTextAlpha));
		float x = mViewWidth / 2.0f;
		float y = mViewHeight / 2.0f + mMoveLen;
		FontMetricsInt fmi = mPaint.getFontMetricsInt();
		float baseline = y - (fmi.bottom / 2.0f + fmi.top / 2.0f);
		canvas.drawText(mDataList.get(mCurrentSelected), x, baseline, mPaint);
		// 上方各项
		for (int i = 1; (mCurrentSelected - i) >= 0; i++) {
			drawOtherText(canvas, i, -1);
		}
		// 下方各项
		for (int i = 1; (mCurrentSelected + i) < mDataList.size(); i++) {
			drawOtherText(canvas, i, 1);
		}
	}

	/**
	 * @param position 与选中项相隔几项
	 * @param type 1 下方，-1 上方
	 */
	private void drawOtherText(Canvas canvas, int position, int type) {
		float d = MARGIN_ALPHA * mMinTextSize * position + type * mMoveLen;
		float scale = parabola(mViewHeight / 4.0f, d);
		float size = (mMaxTextSize - mMinTextSize) * scale + mMinTextSize;
		mPaint.setTextSize(size);
		mPaint.setAlpha((int) ((mMaxTextAlpha - mMinTextAlpha) * scale + mMinTextAlpha));
		float y = mViewHeight / 2.0f + type * d;
		FontMetricsInt fmi = mPaint.getFontMetricsInt();
		float baseline = y - (fmi.bottom / 2.0f + fmi.top / 2.0f);
		canvas.drawText(mDataList.get(mCurrentSelected + type * position),
				mViewWidth / 2.0f, baseline, mPaint);
	}

	/**
	 * 抛物线，x 为0时取1，|x| 达到 zero 时取0
	 */
	private float parabola(float zero, float x) {
		float f = (float) (1 - Math.pow(x / zero, 2));
		return f < 0 ? 0 : f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				removeCallbacks(mBackTask);
				mLastDownY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				doMove(event.getY());
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				post(mBackTask);
				break;
		}
		return true;
	}

	private void doMove(float eventY) {
		if (mDataList.isEmpty()) {
			return;
		}
		float itemHeight = MARGIN_ALPHA * mMinTextSize;
		mMoveLen += eventY - mLastDownY;
		mLastDownY = eventY;
		// 向下滑过半项选上一项，向上滑过半项选下一项，到头不再移动
		while (mMoveLen > itemHeight / 2) {
			if (mCurrentSelected > 0) {
				mCurrentSelected--;
				mMoveLen -= itemHeight;
			} else {
				mMoveLen = itemHeight / 2;
				break;
			}
		}
		while (mMoveLen < -itemHeight / 2) {
			if (mCurrentSelected < mDataList.size() - 1) {
				mCurrentSelected++;
				mMoveLen += itemHeight;
			} else {
				mMoveLen = -itemHeight / 2;
				break;
			}
		}
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mBackTask);
		super.onDetachedFromWindow();
	}

	public interface onSelectListener {
		void onSelect(String text);
	}
}
