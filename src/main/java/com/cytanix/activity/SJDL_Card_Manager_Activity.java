package com.cytanix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cytanix.R;
import com.cytanix.adapter.FragmentAdapter;
import com.cytanix.fragment.SJDL_Card_ManagerFrag;
import com.cytanix.fragment.SJDL_WCZCard_ManagerFrag;
import com.cytanix.fragment.SJDL_YCZCard_ManagerFrag;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡密管理：全部卡密 / 未充值 / 已充值
 */
public class SJDL_Card_Manager_Activity extends FragmentActivity implements View.OnClickListener {
	private ViewPager view_pager;
	private List<TextView> tabList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_card_manager);
		findViewById(R.id.img_back).setOnClickListener(this);
		tabList.add((TextView) findViewById(R.id.tab_one));
		tabList.add((TextView) findViewById(R.id.tab_two));
		tabList.add((TextView) findViewById(R.id.tab_three));
		for (TextView tab : tabList) {
			tab.setOnClickListener(this);
		}
		List<Fragment> fragList = new ArrayList<>();
		fragList.add(new SJDL_Card_ManagerFrag());
		fragList.add(new SJDL_WCZCard_ManagerFrag());
		fragList.add(new SJDL_YCZCard_ManagerFrag());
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
