/*
 * 代替 support-v4 的 android.support.v4.widget.SwipeRefreshLayout（带 OnRefreshListener）：
 * 装一个子视图的下拉刷新容器。子视图已在顶端（不能再向上滚）时下拉超过触发距离，就调用监听器；
 * setRefreshing 显示或隐藏顶部的小进度圈。
 */
package android.support.v4.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends ViewGroup {

	/** 下拉到触发距离松手时回调 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final float DRAG_RATE = 0.5f;
	private static final int INDICATOR_SIZE_DP = 40;
	private static final int DEFAULT_TRIGGER_DP = 64;
	private static final int REFRESHING_OFFSET_DP = 16;

	private OnRefreshListener mListener;
	private final ProgressBar mProgress;
	private View mTarget;
	private boolean mRefreshing = false;
	private boolean mBeingDragged = false;
	private float mInitialDownY;
	private float mDragDistance;
	private float mTotalDragDistance;
	private final int mTouchSlop;
	private final int mIndicatorSize;
	private final int mRefreshingOffset;

	public SwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mIndicatorSize = (int) (INDICATOR_SIZE_DP * density);
		mRefreshingOffset = (int) (REFRESHING_OFFSET_DP * density);
		mTotalDragDistance = DEFAULT_TRIGGER_DP * density;
		mProgress = new ProgressBar(context);
		mProgress.setIndeterminate(true);
		mProgress.setVisibility(View.GONE);
		addView(mProgress);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/** 进度圈的颜色（用第一个颜色） */
	public void setColorSchemeColors(int... colors) {
		if (colors != null && colors.length > 0 && mProgress.getIndeterminateDrawable() != null) {
			mProgress.getIndeterminateDrawable().setColorFilter(colors[0], PorterDuff.Mode.SRC_IN);
		}
	}

	/** 手指下拉多少像素触发刷新 */
	public void setDistanceToTriggerSync(int distance) {
		mTotalDragDistance = distance;
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	/** 显示或隐藏刷新进度，不调用监听器 */
	public void setRefreshing(boolean refreshing) {
		mRefreshing = refreshing;
		mDragDistance = 0;
		mProgress.setTranslationY(0);
		mProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
		requestLayout();
	}

	private View getTarget() {
		if (mTarget == null) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child != mProgress) {
					mTarget = child;
					break;
				}
			}
		}
		return mTarget;
	}

	/** 子视图是否还能向上滚动 */
	public boolean canChildScrollUp() {
		View target = getTarget();
		return target != null && target.canScrollVertically(-1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		View target = getTarget();
		if (target != null) {
			int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
			int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
			target.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY));
		}
		mProgress.measure(MeasureSpec.makeMeasureSpec(mIndicatorSize, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mIndicatorSize, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = getMeasuredWidth();
		View target = getTarget();
		if (target != null) {
			int left = getPaddingLeft();
			int top = getPaddingTop();
			target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
		}
		int left = (width - mIndicatorSize) / 2;
		int top = getPaddingTop() + mRefreshingOffset;
		mProgress.layout(left, top, left + mIndicatorSize, top + mIndicatorSize);
		mProgress.bringToFront();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isEnabled() || mRefreshing || canChildScrollUp()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialDownY = ev.getY();
			mBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (ev.getY() - mInitialDownY > mTouchSlop) {
				mBeingDragged = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mBeingDragged = false;
			break;
		}
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled() || mRefreshing || canChildScrollUp()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialDownY = ev.getY();
			mBeingDragged = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mInitialDownY;
			if (!mBeingDragged && dy > mTouchSlop) {
				mBeingDragged = true;
			}
			if (mBeingDragged) {
				mDragDistance = Math.max(0, (dy - mTouchSlop) * DRAG_RATE);
				mProgress.setVisibility(mDragDistance > 0 ? View.VISIBLE : View.GONE);
				mProgress.setTranslationY(Math.min(mDragDistance, mTotalDragDistance) - mIndicatorSize - mRefreshingOffset);
			}
			return true;
		case MotionEvent.ACTION_UP:
			boolean trigger = mBeingDragged && mDragDistance > mTotalDragDistance;
			mBeingDragged = false;
			if (trigger) {
				setRefreshing(true);
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else {
				setRefreshing(false);
			}
			return false;
		case MotionEvent.ACTION_CANCEL:
			mBeingDragged = false;
			setRefreshing(false);
			return false;
		}
		return false;
	}
}
