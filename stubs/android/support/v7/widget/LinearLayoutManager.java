/*
 * 代替 recyclerview-v7 的 android.support.v7.widget.LinearLayoutManager：RecyclerView 的项按一个方向（竖或横）排成一列。
 */
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
	public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
	public static final int VERTICAL = LinearLayout.VERTICAL;

	private int mOrientation = VERTICAL;

	public LinearLayoutManager(Context context) {
	}

	public void setOrientation(int orientation) {
		mOrientation = orientation;
		if (mRecyclerView != null) {
			mRecyclerView.fillItems();
		}
	}

	@Override
	int getLayoutOrientation() {
		return mOrientation;
	}
}
