package com.cytanix.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的布局，在XML中包住一个内容View(最好实现Pullable)；
 * 刷新/加载结束后调用refreshFinish()/loadmoreFinish()
 */
public class PullToRefreshLayout extends FrameLayout {
	/** 刷新/加载成功 */
	public static final int SUCCEED = 0;
	/** 刷新/加载失败 */
	public static final int FAIL = 1;
	/** 已加载全部 */
	public static final int NO_MORE = 6;

	private static final int INIT = 0;// 初始状态
	private static final int RELEASE_TO_REFRESH = 1;// 释放刷新
	private static final int REFRESHING = 2;// 正在刷新
	private static final int RELEASE_TO_LOAD = 3;// 释放加载
	private static final int LOADING = 4;// 正在加载
	private static final int DONE = 5;// 操作完毕
	private static final float RATIO = 2;// 手指移动距离与拉动距离之比

	private int state = INIT;
	private OnRefreshListener mListener;
	private float lastY;
	private float pullDownY = 0;// 下拉的距离
	private float pullUpY = 0;// 上拉的距离，为负值
	private float refreshDist;// 释放刷新的距离
	private float loadmoreDist;// 释放加载的距离
	private boolean canPullUp = true;
	private ValueAnimator mAnimator;

	private View pullableView;
	private View refreshView;
	private View loadmoreView;
	private TextView refreshStateText;
	private TextView loadStateText;
	private ProgressBar refreshingView;
	private ProgressBar loadingView;

	public interface OnRefreshListener {
		/** 下拉刷新 */
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		/** 上拉加载更多 */
		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	public PullToRefreshLayout(Context context) {
		super(context);
		initView(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		refreshingView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		refreshStateText = new TextView(context);
		refreshView = stateView(context, refreshingView, refreshStateText);
		loadingView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		loadStateText = new TextView(context);
		loadmoreView = stateView(context, loadingView, loadStateText);
		changeState(INIT);
	}

	private View stateView(Context context, ProgressBar progress, TextView text) {
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);
		int pad = (int) (15 * getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		layout.addView(progress);
		text.setPadding(pad / 2, 0, 0, 0);
		layout.addView(text);
		return layout;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		pullableView = getChildAt(0);
		addView(refreshView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(loadmoreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/** 是否允许上拉加载 */
	public void setCanPullUp(boolean canPullUp) {
		this.canPullUp = canPullUp;
	}

	/**
	 * 刷新结束
	 * @param refreshResult SUCCEED成功，FAIL失败
	 */
	public void refreshFinish(int refreshResult) {
		refreshingView.setVisibility(View.GONE);
		refreshStateText.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
		finish();
	}

	/**
	 * 加载结束
	 * @param loadResult SUCCEED成功，FAIL失败，NO_MORE已加载全部
	 */
	public void loadmoreFinish(int loadResult) {
		loadingView.setVisibility(View.GONE);
		loadStateText.setText(loadResult == SUCCEED ? "加载成功"
				: loadResult == NO_MORE ? "已加载全部" : "加载失败");
		finish();
	}

	/** 显示结果一秒后收起 */
	private void finish() {
		state = DONE;
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (state == DONE) {
					changeState(INIT);
					moveTo(0, 0);
				}
			}
		}, 1000);
	}

	private void changeState(int to) {
		state = to;
		switch (state) {
		case INIT:
			refreshingView.setVisibility(View.GONE);
			refreshStateText.setText("下拉刷新");
			loadingView.setVisibility(View.GONE);
			loadStateText.setText("上拉加载更多");
			break;
		case RELEASE_TO_REFRESH:
			refreshStateText.setText("释放立即刷新");
			break;
		case REFRESHING:
			refreshingView.setVisibility(View.VISIBLE);
			refreshStateText.setText("正在刷新...");
			break;
		case RELEASE_TO_LOAD:
			loadStateText.setText("释放立即加载");
			break;
		case LOADING:
			loadingView.setVisibility(View.VISIBLE);
			loadStateText.setText("正在加载...");
			break;
		default:
			break;
		}
	}

	private boolean contentCanPullDown() {
		if (pullableView instanceof Pullable) {
			return ((Pullable) pullableView).canPullDown();
		}
		return !pullableView.canScrollVertically(-1);
	}

	private boolean contentCanPullUp() {
		if (pullableView instanceof Pullable) {
			return ((Pullable) pullableView).canPullUp();
		}
		return !pullableView.canScrollVertically(1);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			if (mAnimator != null) {
				mAnimator.cancel();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = (ev.getY() - lastY) / RATIO;
			lastY = ev.getY();
			if (pullDownY > 0 || (dy > 0 && pullUpY == 0 && state != LOADING
					&& contentCanPullDown())) {
				pullDownY = Math.max(0, pullDownY + dy);
				if (state != REFRESHING) {
					changeState(pullDownY >= refreshDist ? RELEASE_TO_REFRESH : INIT);
				}
			} else if (pullUpY < 0 || (dy < 0 && pullDownY == 0 && canPullUp
					&& state != REFRESHING && contentCanPullUp())) {
				pullUpY = Math.min(0, pullUpY + dy);
				if (state != LOADING) {
					changeState(-pullUpY >= loadmoreDist ? RELEASE_TO_LOAD : INIT);
				}
			}
			if (pullDownY > 0 || pullUpY < 0) {
				applyOffset();
				// 拉动时不让内容View滚动和响应点击
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
				if (mListener != null) {
					mListener.onLoadMore(this);
				}
			}
			moveTo(state == REFRESHING ? refreshDist : 0,
					state == LOADING ? -loadmoreDist : 0);
			break;
		default:
			break;
		}
		super.dispatchTouchEvent(ev);
		return true;
	}

	/** 动画移到指定的拉动距离 */
	private void moveTo(final float down, final float up) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		final float fromDown = pullDownY;
		final float fromUp = pullUpY;
		mAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float f = animation.getAnimatedFraction();
				pullDownY = fromDown + (down - fromDown) * f;
				pullUpY = fromUp + (up - fromUp) * f;
				applyOffset();
			}
		});
		mAnimator.start();
	}

	private void applyOffset() {
		float offset = pullDownY + pullUpY;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setTranslationY(offset);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int contentHeight = pullableView.getMeasuredHeight();
		refreshDist = refreshView.getMeasuredHeight();
		loadmoreDist = loadmoreView.getMeasuredHeight();
		refreshView.layout(0, -refreshView.getMeasuredHeight(), width, 0);
		pullableView.layout(0, 0, width, contentHeight);
		loadmoreView.layout(0, contentHeight, width,
				contentHeight + loadmoreView.getMeasuredHeight());
	}
}
