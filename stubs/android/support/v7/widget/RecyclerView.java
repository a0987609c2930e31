/*
 * 代替 recyclerview-v7 的 android.support.v7.widget.RecyclerView（带 Adapter、ViewHolder、LayoutManager、ItemAnimator）：
 * 把适配器的每一项视图按布局管理器的方向排进一个可滚动的 LinearLayout，notifyDataSetChanged 时重新绑定。
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends FrameLayout {

	/** 列表项视图的持有者 */
	public static abstract class ViewHolder {
		public final View itemView;

		public ViewHolder(View itemView) {
			if (itemView == null) {
				throw new IllegalArgumentException("itemView may not be null");
			}
			this.itemView = itemView;
		}
	}

	/** 数据适配器：造项视图、绑定数据 */
	public static abstract class Adapter<VH extends ViewHolder> {
		private final List<RecyclerView> mObservers = new ArrayList<RecyclerView>();

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		public final void notifyDataSetChanged() {
			for (RecyclerView view : new ArrayList<RecyclerView>(mObservers)) {
				view.fillItems();
			}
		}
	}

	/** 决定项视图排列方向的布局管理器 */
	public static abstract class LayoutManager {
		RecyclerView mRecyclerView;

		abstract int getLayoutOrientation();
	}

	/** 项视图增删时的动画 */
	public static abstract class ItemAnimator {
	}

	private Adapter mAdapter;
	private LayoutManager mLayoutManager;
	private ItemAnimator mItemAnimator;
	private ViewGroup mScroller;
	private LinearLayout mItems;
	private final List<ViewHolder> mHolders = new ArrayList<ViewHolder>();

	public RecyclerView(Context context) {
		super(context);
	}

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLayoutManager(LayoutManager layout) {
		mLayoutManager = layout;
		if (layout != null) {
			layout.mRecyclerView = this;
		}
		fillItems();
	}

	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.mObservers.remove(this);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.mObservers.add(this);
		}
		mHolders.clear();
		fillItems();
	}

	public void setItemAnimator(ItemAnimator animator) {
		mItemAnimator = animator;
	}

	private int orientation() {
		return mLayoutManager == null ? LinearLayout.VERTICAL : mLayoutManager.getLayoutOrientation();
	}

	/** 按方向备好滚动容器 */
	private void ensureContainer() {
		int orientation = orientation();
		if (mItems != null && mItems.getOrientation() == orientation) {
			return;
		}
		removeAllViews();
		mHolders.clear();
		mItems = new LinearLayout(getContext());
		mItems.setOrientation(orientation);
		if (orientation == LinearLayout.HORIZONTAL) {
			HorizontalScrollView scroller = new HorizontalScrollView(getContext());
			scroller.addView(mItems, new HorizontalScrollView.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			mScroller = scroller;
		} else {
			ScrollView scroller = new ScrollView(getContext());
			scroller.addView(mItems, new ScrollView.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			mScroller = scroller;
		}
		addView(mScroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 按适配器的项数建项视图并重新绑定 */
	@SuppressWarnings("unchecked")
	void fillItems() {
		if (mLayoutManager == null || mAdapter == null) {
			return;
		}
		ensureContainer();
		int count = mAdapter.getItemCount();
		while (mHolders.size() > count) {
			mHolders.remove(mHolders.size() - 1);
			mItems.removeViewAt(mItems.getChildCount() - 1);
		}
		while (mHolders.size() < count) {
			ViewHolder holder = mAdapter.onCreateViewHolder(mItems, 0);
			mHolders.add(holder);
			mItems.addView(holder.itemView);
		}
		for (int i = 0; i < count; i++) {
			mAdapter.onBindViewHolder(mHolders.get(i), i);
		}
	}
}
