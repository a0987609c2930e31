package com.cytanix.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cytanix.R;
import com.cytanix.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 标签页宿主：标签 tab_one、tab_two、tab_three 依次对应ViewPager中的页面，选中的标签用主题色
 */
public abstract class TabsActivity extends FragmentActivity implements View.OnClickListener {
	private static final int[] TABS = {R.id.tab_one, R.id.tab_two, R.id.tab_three};
	private ViewPager view_pager;
	private List<TextView> tabList = new ArrayList<>();

	protected void setTabs(int layout, Fragment... pages) {
		setContentView(layout);
		findViewById(R.id.img_back).setOnClickListener(this);
		for (int i = 0; i < pages.length; i++) {
			tabList.add((TextView) findViewById(TABS[i]));
			tabList.get(i).setOnClickListener(this);
		}
		view_pager = (ViewPager) findViewById(R.id.view_pager);
		view_pager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), Arrays.asList(pages)));
		view_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateTab(position);
			}
		});
		updateTab(0);
	}

	private void updateTab(int position) {
		for (int i = 0; i < tabList.size(); i++) {
			tabList.get(i).setTextColor(getResources().getColor(i == position ? R.color.main_app_color : R.color.text_color1));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {
			finish();
		} else if (tabList.contains(v)) {
			view_pager.setCurrentItem(tabList.indexOf(v));
		}
	}
}
