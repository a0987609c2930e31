/*
 * Shows a screen with an auto-advancing ad banner on top and a row of category tabs below, where
 * each tab page is a JD_AllFragment. onCreate calls loadData, which wires the views and calls
 * getAdFromService; that request, whether it succeeds or fails, then calls getJDMeua, which builds
 * the tab pager. A static MyThread sends the static pos to the static handler every 5 seconds
 * while isStart is set, and onPageSelected writes the shown page back into pos. The sort buttons
 * and reaching the bottom of the scroll view send broadcasts whose action is the id of the
 * selected category.
 */
package com.cytanix.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.adapter.MyViewPageAdapter;
import com.cytanix.custom.CustomViewPager;
import com.cytanix.custom.MyScrollView;
import com.cytanix.custom.PagerSlidingTabStrip;
import com.cytanix.entity.AdBean;
import com.cytanix.entity.JinDMeuaBean;
import com.cytanix.fragment.JD_AllFragment;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.NetWorkUtils;
import com.cytanix.tools.SystemBarTintManager;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pptj_jindActivity extends FragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private ImageView img_back;
	private MyScrollView scroll_view;
	private CustomViewPager FragviewPage;// 分类内容的ViewPager
	private PagerSlidingTabStrip get_record_tab;// 分类标签栏
	private ViewPager viewpage;
	private LinearLayout ll_tag;// 小圆点
	private ImageView[] tags;// 存放所有的小圆点
	/**
	 * Counts the banner image views created in the current setAd pass; when it reaches the ad
	 * count, the adapter and dots are installed.
	 */
	private int num;// 记录页面是否填充完毕
	private TextView tx_pople, tx_newest, tx_top, tx_price, tx_pople1,
			tx_newest1, tx_top1, tx_price1, text_search;
	private List<TextView> tx_list = new ArrayList<>();
	private AppActionImpl app;
	private List<AdBean> listAdbean = new ArrayList<>();// 广告集合
	private Pptj_jindActivity instance;
	private List<ImageView> viewList = new ArrayList<ImageView>();
	/**
	 * Ad count, read by onPageScrollStateChanged so that a single ad never pauses or resumes the
	 * rotation.
	 */
	private int adNum;
	private Gson gson;
	/**
	 * Replaced by the server list in getJDMeua and indexed by poo when broadcasting.
	 */
	private List<JinDMeuaBean.DataBean> beanList = new ArrayList<>();
	/**
	 * Index of the selected category tab, set by the tab strip listener; it picks the broadcast
	 * action.
	 */
	private int poo;
	/**
	 * The thread is static, so every instance of this screen shares it while it is non-null.
	 */
	private static MyThread thread;// 子线程,用于控制广告的自动轮询
	private static boolean isStart = false;// 异步线程启动开关
	/**
	 * Each send by the thread is followed by an increment of this value, and onPageSelected
	 * overwrites it, so rotation continues from whatever page is showing.
	 */
	private static int pos = 0;// 当前选择项
	/**
	 * Reassigned on every onCreate, so the thread always posts to the most recently created
	 * screen's handler.
	 */
	private static Handler handler;// 主线程
	/**
	 * Set when a load-more broadcast is sent and cleared 1.5 s later, so touch moves in between
	 * send nothing.
	 */
	private boolean isLoad;// 防止多次加载更多
	private String code_type;
	private DisplayMetrics dm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initSystemBar();
		instance = this;
		app = new AppActionImpl(instance);
		gson = new Gson();
		setContentView(R.layout.pptj_jind);
		// 创建当前Handler对象
		handler = new MyHandler(Pptj_jindActivity.this);

		loadData();
	}

	/**
	 * 初始化系统状态栏
	 */
	@TargetApi(19)
	private void initSystemBar() {
		// Below API 19 the status bar is left unchanged.
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.main_app_color);// 通知栏所需颜色
		}
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// Adds or clears only the translucent-status bit and leaves the other window flags
			// intact.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	public void loadData() {

		// Kept for the dp and sp conversions in setTabsValue.
		dm = getResources().getDisplayMetrics();

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		scroll_view = (MyScrollView) findViewById(R.id.myScrollview);
		View headView = findViewById(R.id.head1);
		scroll_view.setV1(headView);

		FragviewPage = (CustomViewPager) findViewById(R.id.viewPage);
		get_record_tab = (PagerSlidingTabStrip) findViewById(R.id.get_record_tab);

		viewpage = (ViewPager) findViewById(R.id.viewpage);
		viewpage.setOnPageChangeListener(this);// 设置页面变化监听，一直都存在。
		ll_tag = (LinearLayout) findViewById(R.id.ll_tag);

		tx_pople = (TextView) findViewById(R.id.tx_pople);
		tx_pople.setOnClickListener(this);
		// tx_list holds the four sort buttons followed by their four "1" copies; setView colours
		// each matching pair.
		tx_list.add(tx_pople);

		tx_newest = (TextView) findViewById(R.id.tx_newest);
		tx_newest.setOnClickListener(this);
		tx_list.add(tx_newest);

		tx_top = (TextView) findViewById(R.id.tx_top);
		tx_top.setOnClickListener(this);
		tx_list.add(tx_top);

		tx_price = (TextView) findViewById(R.id.tx_price);
		tx_price.setOnClickListener(this);
		tx_list.add(tx_price);

		tx_pople1 = (TextView) findViewById(R.id.tx_pople1);
		tx_pople1.setOnClickListener(this);
		tx_list.add(tx_pople1);

		tx_newest1 = (TextView) findViewById(R.id.tx_newest1);
		tx_newest1.setOnClickListener(this);
		tx_list.add(tx_newest1);

		tx_top1 = (TextView) findViewById(R.id.tx_top1);
		tx_top1.setOnClickListener(this);
		tx_list.add(tx_top1);

		tx_price1 = (TextView) findViewById(R.id.tx_price1);
		tx_price1.setOnClickListener(this);
		tx_list.add(tx_price1);

		text_search = (TextView) findViewById(R.id.text_search);
		text_search.setOnClickListener(this);

		// Starts the request chain; the category tabs are only requested after this ad request
		// returns.
		getAdFromService();

		scroll_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					if (scroll_view.getScrollY() <= 0) {
						// 顶部不做处理
					}
					// Bottom reached when the content height is at most scrollY plus the visible
					// height, e.g. content 2000, view 800, scrollY 1200 gives 2000 <= 2000.
					if (scroll_view.getChildAt(0).getMeasuredHeight() <= scroll_view
							.getScrollY() + scroll_view.getHeight()) {
						// 上拉加载
						if (!isLoad) {
							isLoad = true;
							sendBrocast();
							// The delayed reset goes through the shared handler, so the
							// removeCallbacksAndMessages calls in onDestroy and on back also
							// cancel it.
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									isLoad = false;

								}
							}, 1500);
						}

					}
					break;
				}
				// Returning false lets the scroll view still handle the touch and scroll normally.
				return false;
			}
		});

	}

	/**
	 * Broadcasts with the selected category's id as the action and no extras; does nothing while
	 * no categories are loaded.
	 */
	private void sendBrocast() {
		if (beanList != null && beanList.size() > 0) {
			Intent intent = new Intent();
			intent.setAction(beanList.get(poo).getId());
			sendBroadcast(intent);
		}
	}

	private void getAdFromService() {
		app.AccountInfo(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {

				try {
					// Only code 1 is parsed; any other code skips straight to loading categories.
					if (response.getInt("code") == 1) {
						JSONObject jsonObject = response.getJSONObject("data");
						if (jsonObject.has("pic2")) {
							JSONArray pics = jsonObject.getJSONArray("pic2");
							JSONArray url = null;
							if (jsonObject.has("pic2_url")) {
								url = jsonObject.getJSONArray("pic2_url");
							}

							if (pics != null && pics.length() > 0) {
								for (int i = 0; i < pics.length(); i++) {
									AdBean bean = new AdBean();
									bean.content = pics.getString(i);
									try {
										bean.link = url.getString(i);
									} catch (Exception e) {
										bean.link = "http://";
									}

									listAdbean.add(bean);
								}
							}
							if (listAdbean.size() > 0) {
								setAd(listAdbean);
							}

						}
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
				// Runs after the try/catch, so categories load even when the ad JSON fails to
				// parse.
				getJDMeua();
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				// Categories are still requested when the ad request itself fails.
				getJDMeua();
			}

		});

	}

	// 填充广告数据
	private void setAd(List<AdBean> listAdbean) {
		// 清空各种资源,为下面的重建作铺垫。
		num = 0;// 图片加载序号
		viewList.clear();
		ll_tag.removeAllViews();
		// Pauses the rotation thread until the rebuilt pages are ready; getImageView sets it back
		// on after the last image.
		isStart = false;// 先停止线程
		// ****填充广告******************
		if (listAdbean.size() > 0) {
			for (int i = 0; i < listAdbean.size(); i++) {
				getImageView(listAdbean.get(i).content, listAdbean,
						listAdbean.get(i).link);
			}
		}
		// ****填充广告******************
	}

	/**
	 * Builds one banner page per call; on the call that brings num up to the list size it installs
	 * the adapter, the dots and the thread.
	 */
	private void getImageView(String content, List<AdBean> listAdbean,
			final String link) {
		adNum = listAdbean.size();
		num++;
		ImageView imageView = new ImageView(instance);
		// fit() scales the image to the view, RGB_565 halves the bytes per pixel against
		// ARGB_8888, and the memory policies neither read nor write Picasso's memory cache.
		Picasso.with(instance).load(content).fit()
				.config(Bitmap.Config.RGB_565)
				.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
				.into(imageView);

		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(link)) {
					if (NetWorkUtils.isNetWorkAvailable(instance)) {
						if (link.startsWith("http")) {
							Bundle bundle = new Bundle();
							bundle.putString("url", link);
							AppManager.getAppManager().startActivity(instance,
									WebActivity.class, bundle);
						}
					}
				}
			}
		});
		viewList.add(imageView);
		// Images are created in a synchronous loop, so this holds on the last ad of the list.
		if (num == listAdbean.size()) {
			MyViewPageAdapter pageAdapter = new MyViewPageAdapter(instance,
					viewList, listAdbean);
			viewpage.setAdapter(pageAdapter);
			// 创建小圆点
			creatTag(listAdbean.size());
			isStart = true;// 记载完毕后启动线程
			// Only one thread is ever started while the static reference is set, and it keeps the
			// ad count it was created with.
			if (thread == null) {
				thread = new MyThread(listAdbean.size());
				thread.start();
			}
		}
	}

	/**
	 * 自定义线程(必须暂停和恢复)
	 */
	public static class MyThread extends Thread {
		/**
		 * Ad count fixed at creation; with one ad or fewer the loop only waits.
		 */
		private int size;
		/**
		 * Written from the UI thread in onDestroy and on back; volatile so the loop sees the
		 * change.
		 */
		public volatile boolean exit = false;

		public MyThread(int num) {
			this.size = num;
		}

		@Override
		public void run() {
			super.run();
			while (!exit) {// 循环
				// Order is send, sleep 5 s, then increment; e.g. pos 0 sends 0 and then becomes 1,
				// but if the user swipes to page 3 during the sleep, pos becomes 3, the increment
				// makes it 4, and 4 is sent next.
				if (isStart && size > 1) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = pos;
					handler.sendMessage(msg);
					try {
						sleep(5000);// 睡眠5秒钟
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					pos++;
				} else {
					// Waits up to 5 s and then re-checks isStart and exit, so a paused banner
					// resumes within about 5 s.
					onThreadWait();
				}
			}
		}
	}

	/**
	 * 使线程等待
	 */
	private static void onThreadWait() {
		try {
			// wait() requires holding the thread's monitor; if onDestroy has already nulled
			// thread, the exception is caught below and exit, already true, ends the loop.
			synchronized (thread) {
				try {
					thread.wait(5000L);
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建小圆点
	 */
	private void creatTag(int size) {
		// Dot i corresponds to ad i; the first dot starts selected to match page 0.
		tags = new ImageView[size];
		for (int i = 0; i < size; i++) {
			ImageView imageView = new ImageView(instance);
			if (i == 0) {
				imageView.setImageResource(R.drawable.page_point_selected);
			} else {
				imageView.setImageResource(R.drawable.page_point_normal);
			}
			imageView.setPadding(10, 10, 10, 10);
			// Sizes and padding are raw pixels, not dp.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
			tags[i] = imageView;
			ll_tag.addView(imageView);
		}
	}

	// 获得分类子标签
	private void getJDMeua() {
		app.GetJinDMeua(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jsonObject) {
				try {
					if (jsonObject.getInt("code") == 1) {
						// Gson maps the whole response, including the code field, onto
						// JinDMeuaBean; tabs are only built for a non-empty data list.
						JinDMeuaBean jindBean = gson.fromJson(
								jsonObject.toString(), JinDMeuaBean.class);
						if (jindBean != null) {
							beanList = jindBean.getData();
							if (beanList != null && beanList.size() > 0) {
								initView(beanList);
							}
						}
					}

				} catch (JSONException e) {

					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {

			// On failure no tabs are built and the category area stays empty.
			@Override
			public void onErrorResponse(VolleyError arg0) {

			}
		});

	}

	// 根据子标签创建分类页面
	private void initView(List<JinDMeuaBean.DataBean> list) {
		GetRecordsPagerAdapter adapter = new GetRecordsPagerAdapter(
				getSupportFragmentManager(), list);
		FragviewPage.setAdapter(adapter);
		FragviewPage.setOffscreenPageLimit(0);
		// Bound after the adapter is set, so the strip can read the page count and titles.
		get_record_tab.setViewPager(FragviewPage);

		// 给pager添加item改变监听事件
		// 页面监听
		get_record_tab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int position) {
				poo = position;
				scroll_view.scrollTo(0, 0);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});
		setTabsValue();
	}

	/**
	 * 对PagerSlidingTabStrip的各项属性进行赋值。
	 */
	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的
		get_record_tab.setShouldExpand(true);
		// 设置Tab的分割线是透明的
		get_record_tab.setDividerColor(Color.TRANSPARENT);
		// 设置Tab底部线的高度
		get_record_tab
				.setUnderlineHeight((int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		// 设置Tab Indicator的高度
		get_record_tab
				.setIndicatorHeight((int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 2, dm));
		// 设置Tab标题文字的大小
		get_record_tab.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 15, dm));
		// 设置Tab标题文字的颜色
		get_record_tab.setTextColor(getResources().getColor(R.color.black));
		// 设置选中Tab标题时的颜色
		get_record_tab.setSelectedTextColor(getResources().getColor(
				R.color.main_app_color));
		// 设置Tab底部线的颜色
		get_record_tab.setUnderlineColor(getResources().getColor(R.color.white));
		// 设置Tab Indicator的颜色
		get_record_tab.setIndicatorColor(getResources()
				.getColor(R.color.black));
	}

	/**
	 * 内容适配器
	 * 
	 */
	public class GetRecordsPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * The same list that becomes beanList, so tab positions match the indices used for
		 * broadcasting.
		 */
		private List<JinDMeuaBean.DataBean> fragmentLists;

		@Override
		public CharSequence getPageTitle(int position) {
			// A null entry gives an empty tab title.
			CharSequence capSequence = (fragmentLists.get(position) != null) ? fragmentLists
					.get(position).getCate_name() : "";
			return capSequence;
		}

		public GetRecordsPagerAdapter(FragmentManager fm,
				List<JinDMeuaBean.DataBean> list) {
			super(fm);
			this.fragmentLists = list;
		}

		@Override
		public Fragment getItem(int position) {
			// getItem被调用，说明该主界面要加载这个fragment,那么向该fragment传递参数
			// 就在这个地方
			JD_AllFragment myFragment = new JD_AllFragment();
			Bundle bundle = new Bundle();
			bundle.putString("JDId", fragmentLists.get(position).getId());
			myFragment.setArguments(bundle);
			return myFragment;
		}

		@Override
		public int getCount() {
			return fragmentLists.size();
		}
	}

	/**
	 * 在Activity销毁的时候要执行销毁线程
	 */
	@Override
	protected void onDestroy() {
		// Setting exit ends the loop, and nulling the static reference lets the next instance
		// start a new thread.
		if (thread != null) {
			thread.exit = true;// 停止循环
			thread = null;
		}
		if (viewList != null) {
			viewList.clear();
		}
		if (handler != null) {
			// Drops pending carousel messages and the delayed isLoad reset so none run after
			// destruction.
			handler.removeCallbacksAndMessages(null);
		}
		setContentView(R.layout.empty_view);// 给父布局设空置
		System.gc();// 强制回收系统资源
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_back:
			// Back stops the loop and clears pending messages before finishing; onDestroy later
			// nulls the thread.
			if (thread != null) {
				thread.exit = true;
			}
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
			finish();
			break;
		case R.id.tx_pople:
		case R.id.tx_pople1:
			// Each sort option has two buttons that are highlighted together, and its code is sent
			// to the selected category: pople "no", top "today", price "popular", newest
			// "twohour".
			setView(tx_pople, tx_pople1);
			code_type = "no";
			sendCodeBrocast(code_type);
			break;

		case R.id.tx_top:
		case R.id.tx_top1:
			setView(tx_top, tx_top1);
			code_type = "today";
			sendCodeBrocast(code_type);
			break;
		case R.id.tx_price:
		case R.id.tx_price1:
			setView(tx_price, tx_price1);
			code_type = "popular";
			sendCodeBrocast(code_type);
			break;
		case R.id.tx_newest:
		case R.id.tx_newest1:
			setView(tx_newest, tx_newest1);
			code_type = "twohour";
			sendCodeBrocast(code_type);
			break;
		case R.id.text_search:
			startActivity(new Intent(instance, JDSearchActivity.class));
			break;
		}
	}

	/**
	 * Same action as sendBrocast plus a "data" extra holding the sort code, then scrolls back to
	 * the top.
	 */
	private void sendCodeBrocast(String code) {
		if (beanList != null && beanList.size() > 0) {
			Intent intent = new Intent();
			intent.setAction(beanList.get(poo).getId());
			intent.putExtra("data", code);
			sendBroadcast(intent);
			scroll_view.scrollTo(0, 0);
		}

	}

	/**
	 * Colours the chosen pair with the app colour and every other button in tx_list black.
	 */
	private void setView(TextView tx, TextView tx1) {
		if (tx_list == null || tx_list.size() == 0)
			return;

		for (TextView tx_view : tx_list) {
			if (tx == tx_view || tx1 == tx_view) {
				tx.setTextColor(getResources().getColor(R.color.main_app_color));
				tx1.setTextColor(getResources()
						.getColor(R.color.main_app_color));
			} else {
				if (tx_view != tx && tx_view != tx1) {
					tx_view.setTextColor(Color.BLACK);
				}
			}

		}

	}

	/**
	 * 页卡切换监听
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onPageSelected(int position) {
		// Keeps the thread's counter in step with manual swipes.
		pos = position;
		// Maps the page to a dot index, e.g. 3 ads and position 7 give dot 1.
		int currentIndex = position % listAdbean.size();
		for (int i = 0; i < tags.length; i++) {
			if (i == currentIndex) {
				tags[i].setImageResource(R.drawable.page_point_selected);
			} else {
				tags[i].setImageResource(R.drawable.page_point_normal);
			}
		}
	}

	/**
	 * 手指操作时的界面刷新状态
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		// Neither a single ad nor an empty list changes the rotation.
		if (adNum == 1)// 只有一张广告,不轮询
			return;
		if (adNum > 1) {
			switch (state) {
			// Idle resumes rotation and dragging pauses it, so the thread does not move the page
			// while a finger is on it.
			case ViewPager.SCROLL_STATE_IDLE:
				startRun();
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:
				stopRun();
				break;
			}
		}
	}

	private void startRun() {
		isStart = true;
	}

	private void stopRun() {
		isStart = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resumes only if a thread has been started; onPause pauses it the same way.
		if (thread != null) {
			startRun();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (thread != null) {
			stopRun();
		}
	}

	/**
	 * Static and holding the screen only weakly, so queued messages do not keep a destroyed screen
	 * alive.
	 */
	private static class MyHandler extends Handler {
		// 持有弱引用，GcActivity,GC根据情况回收
		private WeakReference<Activity> mThreadActivityRef;

		public MyHandler(Activity activity) {
			mThreadActivityRef = new WeakReference<Activity>(activity);
		}

		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			Activity activity = mThreadActivityRef.get();
			if (activity != null) {
				switch (msg.what) {
				// what 0 shows the no-data toast and what 2 the network-error toast.
				case 0:
					if (activity != null) {
						Toast.makeText(activity, R.string.no_data,
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					ViewPager viewPager = ((Pptj_jindActivity) activity).viewpage;
					if (viewPager != null) {
						// obj carries the boxed pos the thread sent.
						int p = (int) msg.obj;
						// Changing the page fires onPageSelected, which updates pos and the dots.
						viewPager.setCurrentItem(p);// 切换到指定的项
					}

					break;
				case 2:
					if (activity != null) {
						Toast.makeText(activity, R.string.net_error,
								Toast.LENGTH_SHORT).show();
					}

					break;
				}

			}
		}
	}
}
