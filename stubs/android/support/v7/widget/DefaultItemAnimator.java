/*
 * 代替 recyclerview-v7 的 android.support.v7.widget.DefaultItemAnimator：RecyclerView 默认的项动画（这里项视图直接换上，不做动画）。
 */
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
