package com.cytanix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytanix.R;
import com.cytanix.adapter.ViewPageAdapter;
import com.cytanix.tools.ViewUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看图片，可删除时返回要删除的第几张（从1开始）
 */
public class MyImage_showActivity extends BaseActivity {
	private ViewPager viewpager;
	private TextView tx_num;
	private ArrayList<String> imgList;
	private int position;

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.my_image_show);
		imgList = getIntent().getStringArrayListExtra("imgList");
		position = getIntent().getIntExtra("position", 0);
		viewpager = (ViewPager) getView(R.id.viewpager);
		tx_num = (TextView) getView(R.id.tx_num);
		if (!getIntent().getBooleanExtra("isDeleter", true)) {
			getView(R.id.tx_delete).setVisibility(View.GONE);
		}
	}

	@Override
	public void loadData() {
		List<View> views = new ArrayList<View>();
		for (String str : imgList) {
			ImageView img = new ImageView(this);
			Picasso.with(this).load(str.contains("http") ? str : "file://" + str)
					.config(Bitmap.Config.RGB_565).into(img);
			views.add(img);
		}
		viewpager.setAdapter(new ViewPageAdapter(views));
		viewpager.setCurrentItem(position);
		tx_num.setText((position + 1) + "/" + imgList.size());
	}

	@Override
	public void initListener() {
		viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				position = arg0;
				tx_num.setText((position + 1) + "/" + imgList.size());
			}
		});
		ViewUtils.getViewUtils(this).setOnclick(R.id.back, new ViewUtils.OnViewUtilsClick() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}).setOnclick(R.id.tx_delete, new ViewUtils.OnViewUtilsClick() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("data", position + 1));
				finish();
			}
		});
	}
}
