package com.cytanix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cytanix.R;
import com.cytanix.adapter.FragmentAdapter;
import com.cytanix.fragment.Coupon_get_Fragment;
import com.cytanix.fragment.Coupon_heX_Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券管理：已领取 / 已核销
 */
public class MyCoupon_ManagerActivity extends FragmentActivity implements View.OnClickListener {
	private ViewPager view_pager;
	private List<TextView> tabList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_coupon_manager);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.tx_set).setOnClickListener(this);
		tabList.add((TextView) findViewById(R.id.tab_one));
		tabList.add((TextView) findViewById(R.id.tab_two));
		for (TextView tab : tabList) {
			tab.setOnClickListener(this);
		}
		List<Fragment> fragList = new ArrayList<>();
		fragList.add(new Coupon_get_Fragment());
		fragList.add(new Coupon_heX_Fragment());
		view_pager = (ViewPager) findViewById(R.id.view_pager);
		view_pager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragList));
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
		} else if (v.getId() == R.id.tx_set) {//优惠券设置
			startActivity(new Intent(this, Coupon_Srtting_activity.class));
		} else {
			view_pager.setCurrentItem(tabList.indexOf(v));
		}
	}
}
