/*
 * A single shared instance sets text, images and click handlers on views of an Activity held in a
 * static field. Each getViewUtils call replaces that Activity, so chained calls act on the one
 * passed last.
 */
package com.cytanix.tools;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewUtils {
	private static Activity activity = null;
	private static final ViewUtils ViewUtils = new ViewUtils();

	public static ViewUtils getViewUtils(Activity activitys) {
		setActivity(activitys);
		return ViewUtils;
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T getView(int id) {
		View mview = activity.findViewById(id);
		return (T) mview;
	}

	public ViewUtils settext(int id, String str) {
		TextView textView = (TextView) getView(id);
		textView.setText(str);
		return this;
	}

	public ViewUtils setImg(int id, int idimg) {
		ImageView imgs = (ImageView) getView(id);
		imgs.setImageResource(idimg);
		return this;
	}

	public ViewUtils setOnclick(int id, final OnViewUtilsClick onclick) {
		View mview = activity.findViewById(id);
		// The wrapper forwards each click to the callback, so onclick must not be null.
		mview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onclick.onClick(v);
			}
		});
		return this;
	}

	private static void setActivity(Activity activity) {
		ViewUtils.activity = activity;
	}

	public interface OnViewUtilsClick {
		void onClick(View v);
	}

}
