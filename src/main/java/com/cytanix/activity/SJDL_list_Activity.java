/*
 * Hosts a three-tab record screen: a ViewPager holds the all, normal and error list fragments, and
 * each tab has an underline view. Tapping a tab or swiping the pager both go through updateView,
 * which shows only the matching underline. The positions in viewList and fragList must stay in the
 * same order. On KitKat and later the status bar is made translucent and tinted with the app color
 * before the layout is set.
 */
package com.cytanix.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.entity.UserConfig;
import com.cytanix.fragment.SJAllListFragment;
import com.cytanix.fragment.SJErrListFragment;
import com.cytanix.fragment.SJListFragment;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.SystemBarTintManager;
import com.cytanix.ui.LoadListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机代理/贴息卡 记录
 */

public class SJDL_list_Activity extends FragmentActivity implements View.OnClickListener {
	private ImageView img_back;
	private LoadListView loadView;
	private LoadViewAdapter adapter;
	private TextView tx_card_search;
	private SJDL_list_Activity instance;
	private Gson gson;
	private AppActionImpl app;
	private UserConfig userConfig;
	private LinearLayout lin_sel_one;
	private LinearLayout lin_sel_two;
	private LinearLayout lin_sel_three;
	private View view_1;
	private View view_2;
	private View view_3;
	/**
	 * Underline views in pager order, so position n in the pager matches element n here.
	 */
	private List<View> viewList = new ArrayList<>();
	private ViewPager view_pager;
	/**
	 * Pages in display order: all records, normal records, error records.
	 */
	private List<Fragment> fragList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSystemBar();
		instance = this;
		setContentView(R.layout.lay_dlsj_list);
		app = new AppActionImpl(instance);
		gson = new Gson();
		userConfig = UserConfig.instance();
		loadData();
	}

	/**
	 * On KitKat and later the status bar is made translucent and tinted with main_app_color; older
	 * versions keep the default bar.
	 */
	private void initSystemBar() {  // 初始化状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.main_app_color);
		}
	}

	/**
	 * Sets or clears only the translucent-status flag bit and leaves the other window flags as
	 * they were.
	 */
	private void setTranslucentStatus(boolean b) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (b) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	public void loadData() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		lin_sel_one = (LinearLayout) findViewById(R.id.lin_sel_one);
		lin_sel_two = (LinearLayout) findViewById(R.id.lin_sel_two);
		lin_sel_three = (LinearLayout) findViewById(R.id.lin_sel_three);
		lin_sel_one.setOnClickListener(this);
		lin_sel_two.setOnClickListener(this);
		lin_sel_three.setOnClickListener(this);
		view_1 = findViewById(R.id.view_1);
		view_2 = findViewById(R.id.view_2);
		view_3 = findViewById(R.id.view_3);
		viewList.add(view_1);
		viewList.add(view_2);
		viewList.add(view_3);
		// viewpager
		view_pager = (ViewPager) findViewById(R.id.view_pager);
		// Keeps the underline in step when the user swipes instead of tapping a tab.
		view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				updateView(viewList.get(position));
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		initFragment();
		// The adapter is attached only after initFragment has filled fragList.
		if (fragList.size() > 0) {
			GetRecordsPagerAdapter adapter = new GetRecordsPagerAdapter(getSupportFragmentManager(), fragList);
			view_pager.setAdapter(adapter);
			// ViewPager treats a limit below 1 as 1, so the pages next to the current one are
			// still kept.
			view_pager.setOffscreenPageLimit(0);
		}

	}

	/**
	 * Compares by reference, so exactly the passed underline is shown and the other two are
	 * hidden.
	 */
	private void updateView(View view) {
		for (View v : viewList) {
			if (view == v) {
				v.setVisibility(View.VISIBLE);
			} else {
				v.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The order added here fixes which tab index opens which fragment.
	 */
	private void initFragment() { // 添加fragment
		Fragment allFrag = new SJAllListFragment();
		Fragment Frag = new SJListFragment();
		Fragment errFrag = new SJErrListFragment();
		fragList.add(allFrag);
		fragList.add(Frag);
		fragList.add(errFrag);
	}

	/**
	 * Each tab shows its underline first and then moves the pager. The page-change listener may
	 * then call updateView again with the same view.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.lin_sel_one:
				updateView(view_1);
				view_pager.setCurrentItem(0);
				break;
			case R.id.lin_sel_two:
				updateView(view_2);
				view_pager.setCurrentItem(1);
				break;
			case R.id.lin_sel_three:
				updateView(view_3);
				view_pager.setCurrentItem(2);
				break;
		}

	}

	/**
	 * Always reports ten rows and inflates loadview_item with a cached Holder, but fills no row
	 * data.
	 */
	public class LoadViewAdapter extends BaseAdapter {
		private Context context;

		public LoadViewAdapter(Context context) {
			this.context = context;
		}

		public void addLiat() {

		}

		@Override
		public int getCount() {
			return 10;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.loadview_item, null);
				holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
				holder.tx_goods_name = (TextView) convertView.findViewById(R.id.tx_goods_name);
				holder.the_state = (TextView) convertView.findViewById(R.id.the_state);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				holder.commission = (TextView) convertView.findViewById(R.id.commission);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			return convertView;
		}
	}

	public class Holder {
		public ImageView img_icon;
		public TextView tx_goods_name;
		public TextView the_state;
		public TextView price;
		public TextView commission;
	}

	// adapter
	public class GetRecordsPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Replaced in the constructor by the caller's list, so the adapter reads the activity's
		 * fragList directly.
		 */
		private List<Fragment> fragmentLists = new ArrayList<>();

		public GetRecordsPagerAdapter(FragmentManager fm, List<Fragment> fragmentLists) {
			super(fm);
			this.fragmentLists = fragmentLists;
		}

		/**
		 * Returns no titles, so the pager shows no page labels.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentLists.get(position);
		}

		@Override
		public int getCount() {
			return fragmentLists.size();
		}
	}

}
