package com.cytanix.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * 每一行左滑露出菜单的ListView，菜单由SwipeMenuCreator创建，点击菜单项回调OnMenuItemClickListener
 */
public class SwipeMenuListView extends ListView {
	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private int mTouchSlop;
	private float mDownX, mDownY;
	private SwipeRow mTouchRow;// 按下的行
	private SwipeRow mOpenRow;// 菜单已展开的行
	private boolean mSwiping;
	private boolean mIgnore;// 本次触摸只用来收起菜单

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public SwipeMenuListView(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(new MenuAdapter(adapter));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			if (mOpenRow != null) {
				mOpenRow.smoothTo(0);
				mOpenRow = null;
				mIgnore = true;
				return true;
			}
			int position = pointToPosition((int) mDownX, (int) mDownY);
			View child = getChildAt(position - getFirstVisiblePosition());
			mTouchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mIgnore) {
				return true;
			}
			float dx = ev.getX() - mDownX;
			if (!mSwiping && mTouchRow != null && Math.abs(dx) > mTouchSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				mSwiping = true;
				getParent().requestDisallowInterceptTouchEvent(true);
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (mSwiping) {
				mTouchRow.setOffset((int) -dx);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIgnore) {
				mIgnore = false;
				return true;
			}
			if (mSwiping) {
				mSwiping = false;
				int menuWidth = mTouchRow.menuView.getMeasuredWidth();
				if (mTouchRow.offset > menuWidth / 2) {
					mTouchRow.smoothTo(menuWidth);
					mOpenRow = mTouchRow;
				} else {
					mTouchRow.smoothTo(0);
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** 一行：内容在左，菜单藏在右侧，左滑时一起移动 */
	private class SwipeRow extends ViewGroup {
		private View content;
		private LinearLayout menuView;
		private SwipeMenu menu;
		private int position;
		private int offset;

		SwipeRow(View content, SwipeMenu menu) {
			super(SwipeMenuListView.this.getContext());
			this.content = content;
			this.menu = menu;
			menuView = new LinearLayout(getContext());
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				final int index = i;
				SwipeMenuItem item = items.get(i);
				TextView view = new TextView(getContext());
				view.setGravity(Gravity.CENTER);
				view.setBackgroundDrawable(item.getBackground());
				view.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
				if (item.getTitle() != null) {
					view.setText(item.getTitle());
					view.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
					view.setTextColor(item.getTitleColor());
				}
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						smoothTo(0);
						mOpenRow = null;
						if (mOnMenuItemClickListener != null) {
							mOnMenuItemClickListener.onMenuItemClick(position,
									SwipeRow.this.menu, index);
						}
					}
				});
				menuView.addView(view, new LinearLayout.LayoutParams(
						item.getWidth(), LayoutParams.MATCH_PARENT));
			}
			addView(content);
			addView(menuView);
		}

		void setContent(View view) {
			if (view != content) {
				removeView(content);
				content = view;
				addView(content, 0);
			}
		}

		void setOffset(int value) {
			offset = Math.max(0, Math.min(value, menuView.getMeasuredWidth()));
			content.setTranslationX(-offset);
			menuView.setTranslationX(-offset);
		}

		void smoothTo(int target) {
			ValueAnimator animator = ValueAnimator.ofInt(offset, target);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					setOffset((Integer) animation.getAnimatedValue());
				}
			});
			animator.setDuration(200).start();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			LayoutParams lp = content.getLayoutParams();
			content.measure(widthMeasureSpec, lp != null && lp.height > 0
					? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int height = content.getMeasuredHeight();
			menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = getMeasuredWidth();
			int height = getMeasuredHeight();
			content.layout(0, 0, width, height);
			menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
		}
	}

	/** 把每一行包进SwipeRow，其余都交给原适配器 */
	private class MenuAdapter implements WrapperListAdapter {
		private ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeRow row;
			if (convertView instanceof SwipeRow) {
				row = (SwipeRow) convertView;
				row.setContent(mAdapter.getView(position, row.content, parent));
				row.setOffset(0);
				if (row == mOpenRow) {
					mOpenRow = null;
				}
			} else {
				SwipeMenu menu = new SwipeMenu();
				mMenuCreator.create(menu);
				row = new SwipeRow(mAdapter.getView(position, null, parent), menu);
			}
			row.position = position;
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
