package com.cytanix.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 横幅翻转动画
 */
public class AnimUtil {

	/**
	 * 绕X轴翻转：oldView翻转消失后，newView翻转出现，共用时time毫秒
	 */
	public static void FlipAnimatorXViewShow(final View oldView,
			final View newView, final long time) {
		ObjectAnimator hide = ObjectAnimator.ofFloat(oldView, "rotationX", 0, 90);
		final ObjectAnimator show = ObjectAnimator.ofFloat(newView, "rotationX", -90, 0);
		hide.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				oldView.setVisibility(View.GONE);
				newView.setVisibility(View.VISIBLE);
				show.setDuration(time / 2).start();
			}
		});
		hide.setDuration(time / 2).start();
	}
}
