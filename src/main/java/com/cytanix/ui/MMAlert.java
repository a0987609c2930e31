package com.cytanix.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytanix.R;

/**
 * 从底部弹出的选项列表，点击第几项就回调第几项（从0开始），最下面是取消
 */
public class MMAlert {

	public interface OnAlertSelectId {
		void onClick(int whichButton);
	}

	private MMAlert() {
	}

	/**
	 * @param title 标题，为空时不显示
	 * @param items 选项
	 * @param exit 取消按钮的文字，为null时显示“取消”
	 */
	public static Dialog showAlert(Context context, String title,
			String[] items, String exit, final OnAlertSelectId alertDo) {
		final Dialog dlg = new Dialog(context, R.style.Dialog);
		int line = (int) Math.max(1, context.getResources().getDisplayMetrics().density / 2);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.parseColor("#DDDDDD"));
		if (!TextUtils.isEmpty(title)) {
			TextView titleView = newItem(context, title, layout, 0);
			titleView.setTextColor(Color.GRAY);
		}
		for (int i = 0; i < items.length; i++) {
			final int which = i;
			newItem(context, items[i], layout, i == 0 && TextUtils.isEmpty(title) ? 0 : line)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dlg.dismiss();
							alertDo.onClick(which);
						}
					});
		}
		newItem(context, exit == null ? "取消" : exit, layout, line * 8)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.dismiss();
					}
				});
		dlg.setContentView(layout);
		Window w = dlg.getWindow();
		w.setGravity(Gravity.BOTTOM);
		w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		w.setWindowAnimations(R.style.DataSheetAnimation);
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
		return dlg;
	}

	private static TextView newItem(Context context, String text,
			LinearLayout layout, int topMargin) {
		TextView item = new TextView(context);
		item.setText(text);
		item.setGravity(Gravity.CENTER);
		item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		item.setTextColor(Color.BLACK);
		item.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (50 * context.getResources().getDisplayMetrics().density));
		lp.topMargin = topMargin;
		layout.addView(item, lp);
		return item;
	}
}
