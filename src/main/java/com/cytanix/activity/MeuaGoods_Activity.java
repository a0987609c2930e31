/*
 * Hosts a swipeable set of goods-category pages and one shared row of sort controls that steer
 * whichever page is showing. The category list, the starting page and a recommendation object
 * arrive in the launching intent, and each TBbean becomes one fragment page whose TBId argument is
 * the bean's id. Sorting is not applied here: each sort tap, and each page change, sends a
 * broadcast whose action is the current page's id and whose "data" extra is a sort code such as
 * "popular", "sales", "price1"/"price2" or "offer"/"offer2". setView keeps the underline views,
 * label colours and arrow icons in step with that code.
 */
package com.cytanix.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.custom.MotionViewPager;
import com.cytanix.custom.PagerSlidingTabStrip;
import com.cytanix.entity.CommodyListTj;
import com.cytanix.entity.TBbean;
import com.cytanix.fragment.TB_AllFragment;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class MeuaGoods_Activity extends FragmentActivity implements View.OnClickListener {
	private MeuaGoods_Activity instance;
	private ImageView img_back, img1, img2, img1_offer, img2_offer;
	private PagerSlidingTabStrip get_record_tab;
	private MotionViewPager motion_page;
	private DisplayMetrics dm;
	private TextView tx_pople, tx_newest, tx_top, tx_price;
	private RelativeLayout rel_offer;
	private List<TextView> tx_list = new ArrayList<TextView>();
	private View view1, view2, view3, view4;
	private List<View> list = new ArrayList<View>();
	/**
	 * Direction of the next price tap: true sends "price1" and false sends "price2". It flips
	 * after every price tap and is not reset on a page change.
	 */
	private boolean isCheap = true;
	/**
	 * Last sort code sent; the popular and sales labels compare against it, so tapping the one
	 * already active sends nothing.
	 */
	private String code_type = "popular";
	/**
	 * Index of the selected page in tBbeanList, which picks the broadcast action in
	 * sendCodeBrocast.
	 */
	private int poo;
	private ArrayList<TBbean> tBbeanList;
	private int page;
	private CommodyListTj commodyTj;
	private AppActionImpl app;
	private Gson gson;
	/**
	 * Tells setView which arrow pair to update: 0 for popular or sales, 1 for price, 2 for offer.
	 */
	private int type_sel = 0;
	/**
	 * Same toggle as isCheap but for the offer control: true sends "offer" and false sends
	 * "offer2".
	 */
	private boolean isOffer=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSystemBar();
		instance = this;
		app = new AppActionImpl(instance);
		gson = new Gson();
		setContentView(R.layout.meua_lay);
		// Page to open first; it defaults to 0 when the extra is absent.
		page = getIntent().getIntExtra("page", 0);
		tBbeanList = getIntent().getParcelableArrayListExtra("listTb");
		commodyTj = (CommodyListTj) getIntent().getSerializableExtra("commodyTj");
		loadData();
	}

	private void initSystemBar() {
		// Runs only on API 19 and above, since FLAG_TRANSLUCENT_STATUS exists from KitKat on; the
		// tint manager then paints the app colour behind the transparent status bar.
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.main_app_color);
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Sets or clears only the translucent-status bit and leaves the other window flags
		// untouched; the change takes effect only once the attributes are written back with
		// setAttributes.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void loadData() {
		dm = getResources().getDisplayMetrics();
		get_record_tab = (PagerSlidingTabStrip) findViewById(R.id.get_record_tab);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		motion_page = (MotionViewPager) findViewById(R.id.motion_page);
		// Without at least one category the pager and tab strip are left unset, but the sort
		// controls below are still wired up.
		if (tBbeanList != null && tBbeanList.size() > 0) {
			GetRecordsPagerAdapter adapter = new GetRecordsPagerAdapter(getSupportFragmentManager(), tBbeanList);
			motion_page.setAdapter(adapter);
			motion_page.setOffscreenPageLimit(0);
			get_record_tab.setViewPager(motion_page);
			get_record_tab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int arg0) {
					// Switching pages resets the sort to popular and tells the newly selected
					// page, so each page starts from the default order.
					poo = arg0;
					code_type = "popular";
					// This listener is attached before the label and underline views are looked up
					// further down; if it fires that early, setView returns at once because its
					// lists are still empty.
					setView(view1, tx_pople);
					sendCodeBrocast(code_type);
					motion_page.scrollTo(0, 0);
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
			try {
				motion_page.setCurrentItem(page);
			} catch (Exception e) {
			}
			setTabsValue();
		}

		tx_pople = (TextView) findViewById(R.id.tx_pople);
		tx_newest = (TextView) findViewById(R.id.tx_newest);
		tx_top = (TextView) findViewById(R.id.tx_top);
		tx_price = (TextView) findViewById(R.id.tx_price);
		rel_offer = (RelativeLayout) findViewById(R.id.rel_offer);
		img1_offer = (ImageView) findViewById(R.id.img1_offer);
		img2_offer = (ImageView) findViewById(R.id.img2_offer);
		// The offer control is the surrounding layout, not tx_newest, which gets no listener;
		// tapping it highlights tx_newest together with view2.
		rel_offer.setOnClickListener(this);
		tx_pople.setOnClickListener(this);
		tx_top.setOnClickListener(this);
		tx_price.setOnClickListener(this);

		view1 = findViewById(R.id.view_1);
		view2 = findViewById(R.id.view_2);
		view3 = findViewById(R.id.view_3);
		view4 = findViewById(R.id.view_4);
		// setView is called with matching pairs: tx_pople with view1, tx_newest with view2, tx_top
		// with view3 and tx_price with view4.
		tx_list.add(tx_pople);
		tx_list.add(tx_newest);
		tx_list.add(tx_top);
		tx_list.add(tx_price);
		list.add(view1);
		list.add(view2);
		list.add(view3);
		list.add(view4);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tx_pople:
			type_sel = 0;
			if (!code_type.equals("popular")) {
				setView(view1, tx_pople);
				code_type = "popular";
				sendCodeBrocast(code_type);
			}
			break;
		case R.id.tx_top:
			type_sel = 0;
			if (!code_type.equals("sales")) {
				setView(view3, tx_top);
				code_type = "sales";
				sendCodeBrocast(code_type);
			}
			break;
		case R.id.tx_price:
			type_sel = 1;
			setView(view4, tx_price);
			// setView runs before the toggle, so the arrows show the direction being sent now. On
			// the first tap isCheap is true, so j_1/j_2_1 is shown, "price1" is sent and isCheap
			// becomes false; the next tap shows j_1_1/j_2 and sends "price2".
			if (isCheap) {
				code_type = "price1";
				sendCodeBrocast(code_type);
				isCheap = isCheap ? false : true;
			} else {
				code_type = "price2";
				sendCodeBrocast(code_type);
				isCheap = isCheap ? false : true;
			}
			break;
		case R.id.rel_offer:
			type_sel = 2;
			setView(view2, tx_newest);
			// Alternates like the price control, but uses isOffer and the img1_offer/img2_offer
			// arrows.
			if (isOffer) {
				code_type = "offer";
				sendCodeBrocast(code_type);
				isOffer = isOffer ? false : true;
			} else {
				code_type = "offer2";
				sendCodeBrocast(code_type);
				isOffer = isOffer ? false : true;
			}
			break;
		}
	}

	private void sendCodeBrocast(String code) {
		// Does nothing without categories. The action is the selected bean's id, the same value
		// given as TBId to that page's fragment in getItem.
		if (tBbeanList != null && tBbeanList.size() > 0) {
			Intent intent = new Intent();
			intent.setAction(tBbeanList.get(poo).getId());
			intent.putExtra("data", code);
			sendBroadcast(intent);
		}
	}

	private void setView(View v, TextView tx) {
		if (list == null || list.size() == 0 || tx_list == null || tx_list.size() == 0) {
			return;
		}

		// Shows only the underline view passed in and hides the other three.
		for (View view : list) {
			if (view == v) {
				v.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
		}
		// The chosen label takes the app colour and the rest turn black. The chosen label also
		// sets the price or offer arrows from its toggle, while each other label resets the arrow
		// pair not being chosen to j_1/j_2; with type_sel 0 both pairs are reset.
		for (TextView tx_view : tx_list) {
			if (tx == tx_view) {
				tx.setTextColor(getResources().getColor(R.color.main_app_color));
			} else {
				tx_view.setTextColor(Color.BLACK);
			}
			if (tx == tx_view) {
				if (type_sel == 1) {
					if (isCheap) {
						img1.setImageResource(R.drawable.j_1);
						img2.setImageResource(R.drawable.j_2_1);
					} else {
						img1.setImageResource(R.drawable.j_1_1);
						img2.setImageResource(R.drawable.j_2);
					}
				} else if (type_sel == 2) {
					if (isOffer) {
						img1_offer.setImageResource(R.drawable.j_1);
						img2_offer.setImageResource(R.drawable.j_2_1);
					} else {
						img1_offer.setImageResource(R.drawable.j_1_1);
						img2_offer.setImageResource(R.drawable.j_2);
					}
				}
			} else {
				if (type_sel == 1) {
					img1_offer.setImageResource(R.drawable.j_1);
					img2_offer.setImageResource(R.drawable.j_2);
				} else if (type_sel == 2) {
					img1.setImageResource(R.drawable.j_1);
					img2.setImageResource(R.drawable.j_2);
				} else {
					img1_offer.setImageResource(R.drawable.j_1);
					img2_offer.setImageResource(R.drawable.j_2);
					img1.setImageResource(R.drawable.j_1);
					img2.setImageResource(R.drawable.j_2);
				}
			}
		}
	}

	private void setTabsValue() {
		get_record_tab.setShouldExpand(true);
		get_record_tab.setDividerColor(Color.TRANSPARENT);
		// Sizes are given in dp or sp and converted to pixels with the screen metrics: at density
		// 2.0 the 1dp underline is 2 px and the 2dp indicator 4 px, and 15sp text at scaled
		// density 2.0 is 30 px.
		get_record_tab.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));

		get_record_tab.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));

		get_record_tab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));

		get_record_tab.setTextColor(getResources().getColor(R.color.black));
		get_record_tab.setSelectedTextColor(getResources().getColor(R.color.main_app_color));
		get_record_tab.setUnderlineColor(getResources().getColor(R.color.white));
		get_record_tab.setIndicatorColor(getResources().getColor(R.color.black));
	}

	/**
	 * Builds a fresh TB_AllFragment for each position and passes the category id as TBId; the
	 * state adapter may drop pages that are out of view and rebuild them from this argument.
	 */
	public class GetRecordsPagerAdapter extends FragmentStatePagerAdapter {
		private List<TBbean> fragmentLists;

		public GetRecordsPagerAdapter(FragmentManager fm, List<TBbean> list) {
			super(fm);
			this.fragmentLists = list;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			// A null entry gives an empty tab title instead of calling getCate_name on it.
			return fragmentLists.get(position) != null ? fragmentLists.get(position).getCate_name() : "";
		}

		@Override
		public Fragment getItem(int index) {
			TB_AllFragment myFragment = new TB_AllFragment();
			Bundle bundle = new Bundle();
			bundle.putString("TBId", fragmentLists.get(index).getId());
			myFragment.setArguments(bundle);
			return myFragment;
		}

		@Override
		public int getCount() {
			return fragmentLists.size();
		}
	}

	@Override
	protected void onDestroy() {
		// Empties the category list taken from the intent and swaps in an empty layout before the
		// activity is torn down.
		if (tBbeanList != null) {
			tBbeanList.clear();
		}
		setContentView(R.layout.empty_view);
		System.gc();
		super.onDestroy();
	}
}
