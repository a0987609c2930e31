package com.cytanix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cytanix.R;
import com.cytanix.adapter.FragmentAdapter;
import com.cytanix.fragment.Settle_Cash_Frag;
import com.cytanix.fragment.Settle_Account_Frag;
import com.cytanix.fragment.Settle_History_Frag;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现：申请提现 / 结算账户 / 提现记录
 */
public class Settle_Cash_activity extends FragmentActivity implements View.OnClickListener {
	private ViewPager view_pager;
	private List<TextView> tabList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_settle_cash);
		findViewById(R.id.img_back).setOnClickListener(this);
		tabList.add((TextView) findViewById(R.id.tab_one));
		tabList.add((TextView) findViewById(R.id.tab_two));
		tabList.add((TextView) findViewById(R.id.tab_three));
		for (TextView tab : tabList) {
			tab.setOnClickListener(this);
		}
		List<Fragment> fragList = new ArrayList<>();
		fragList.add(new Settle_Cash_Frag());
		fragList.add(new Settle_Account_Frag());
		fragList.add(new Settle_History_Frag());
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
		} else {
			view_pager.setCurrentItem(tabList.indexOf(v));
		}
	}
}
