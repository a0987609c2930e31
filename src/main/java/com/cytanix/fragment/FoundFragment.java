/*
 * Drives a shopping home screen made of an auto-advancing ad carousel with dot indicators, a
 * scrolling notice line, a paged category menu, a recommendation strip that scrolls by itself, and
 * a product grid that pages as the user scrolls, with sort tabs. Loading starts in lazyLoad, which
 * calls loadData once the layout is inflated and the fragment is visible; loadData binds views,
 * shows cached ads, then fires the ad, menu and first product-page requests, and the menu request
 * chains into the recommendation request. The page, order, isLoad and isRefresh fields gate
 * product paging, isStart and goRun gate the carousel, and scrollTimer with scrollerSchedule
 * drives the strip. onPause and onInvisible pause both animations, onResume restarts them, and
 * onDestroy cancels the timer and every pending handler message.
 */
package com.cytanix.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.App;
import com.cytanix.R;
import com.cytanix.activity.CommodyDitalActivity;
import com.cytanix.activity.CommodyMoreListActivity;
import com.cytanix.activity.DDQ_Goods_Activity;
import com.cytanix.activity.MeuaGoods_Activity;
import com.cytanix.activity.MyZYCommodyListActivity;
import com.cytanix.activity.Pptj_jindActivity;
import com.cytanix.activity.SearchActivity;
import com.cytanix.activity.WebActivity;
import com.cytanix.adapter.GAdapter;
import com.cytanix.adapter.GridAdapter;
import com.cytanix.adapter.GridviewAdapter;
import com.cytanix.adapter.MyFragemtAdapter;
import com.cytanix.adapter.ViewPage_Meua_Adapter;
import com.cytanix.custom.MyGridview;
import com.cytanix.custom.MyScrollView;
import com.cytanix.custom.ViewpagerView;
import com.cytanix.entity.AdBean;
import com.cytanix.entity.CommodyList;
import com.cytanix.entity.CommodyListTj;
import com.cytanix.entity.TBbean;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.FixedSpeedScroller;
import com.cytanix.tools.InputUtil;
import com.cytanix.tools.NetWorkUtils;
import com.cytanix.tools.OutputUtil;
import com.cytanix.ui.AlwaysMarqueeTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoundFragment extends MyBaseFragment implements
		OnClickListener, OnPageChangeListener,
		AbsListView.OnScrollListener, OnRefreshListener {
	
	/**
	 * Holds the grid of the last category page built by setMeuaData; each page gets its own grid.
	 */
	private GridView gridview_meua;
	/**
	 * Product grid adapter, created by the first page-1 response and reused afterwards so later
	 * pages append to it.
	 */
	private GridAdapter adapter;
	private MyGridview gridview;
	private LinearLayout lin_pptj_jd;
	private LinearLayout lin_pptj_tb;
	private LinearLayout lin_pptj_tm;
	private LinearLayout lin_pptj_xsg;
	private LinearLayout lin_pptj_pdd;
	
	/**
	 * Carousel pages; setAd clears and refills it, and onCreateView replaces it with an empty list
	 * on each call.
	 */
	private List<Fragment> FragmentList;

	/**
	 * Counts getImageView calls since the last setAd; when it reaches adNum the whole list has
	 * been added and the adapter is bound.
	 */
	private int num = 0; // 用于捕获加载的图片序号
	private GridView grid;
	private View view;
	private AlwaysMarqueeTextView main_title;
	private PopupWindow popupWindow;
	private ViewpagerView viewpagemeua;
	private ViewPager viewpage;
	/**
	 * Gates carousel advancing in viewpagerRunnable and MyThread; setAd clears it while rebuilding
	 * and getImageView sets it when done.
	 */
	private boolean isStart = false;
	private AppActionImpl app;
	private UserConfig userConfig;
	private Gson gson;
	private MyFragemtAdapter frag_adapter;
	/**
	 * 1-based product page sent by getDataFromService2; it rises on reaching the bottom, falls
	 * back on a failed request, and resets to 1 on sort change or refresh.
	 */
	private int page = 1;
	private int page_size = 14;
	/**
	 * Sort key sent with every product request; empty means the default order, and onClick sets
	 * the other values.
	 */
	private String order = "";
	/**
	 * Chooses between "price1" and "price2" on the next price-tab tap and flips after each tap.
	 */
	private boolean isCheap = true;
	/**
	 * Same alternation as isCheap, between "offer" and "offer2".
	 */
	private boolean isOffer = true;
	private RelativeLayout rel_anmiyion, rel_img_net, rel_price_sel,
			rel_offer;
	private RelativeLayout rel_price_sel1, rel_offer1;
	private CommodyListTj commodyListTj;
	private RelativeLayout rel_host1;
	private RelativeLayout rel_host2;
	private RelativeLayout rel_host3;
	private RelativeLayout rel_host4;
	/**
	 * Category menu entries, appended by getDataFromService and handed to the search and category
	 * screens; onRefresh swaps in a new empty list before reloading.
	 */
	private ArrayList<TBbean> listTb = new ArrayList<TBbean>();
	private ImageView img_net, img_cache;
	private MyThread thread;
	/**
	 * Shared main-thread handler: what 0 shows a no-data toast, 1 moves the carousel to the page
	 * in obj, and 2 shows a network-error toast; it also runs the delayed runnables posted below.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(getActivity(), R.string.no_data,
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				try {
					int page = (Integer) msg.obj;
					viewpage.setCurrentItem(page);
				} catch (Exception e) {
				}
				break;
			case 2:
				Toast.makeText(getActivity(), R.string.net_error,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Ads read from the cache file at startup; resetList compares fresh server ads against it.
	 */
	private List<AdBean> inputList;
	private LinearLayout lin_list;
	private HorizontalScrollView hori_sctoll;
	private TextView text_search;
	private TextView tx_pople, tx_newest, tx_top, tx_price;
	private ImageView img_price, img_price_up, img_offer_up, img_offer_down;
	private ImageView img1_price, img2_price_up, img1_offer_up,
			img1_offer_down;
	private TextView tx_pople1, tx_newest1, tx_top1, tx_price1;
	/**
	 * Ads from the latest server response; onPageSelected wraps the page index by its size.
	 */
	private List<AdBean> listAdbean;
	/**
	 * Carousel index that MyThread posts and advances; onPageSelected overwrites it with the page
	 * actually shown.
	 */
	private int pos = 0;
	/**
	 * Active sort group, 0 for popularity or sales, 1 for price, 2 for offer; setView uses it to
	 * decide which arrow icons to redraw.
	 */
	private int type_sel = 0;
	/**
	 * Tracks whether viewpagerRunnable is posted; lazyLoad reposts it only when onInvisible has
	 * cleared this, so becoming visible twice does not post two loops.
	 */
	private boolean goRun = true;
	private SwipeRefreshLayout swipeLayout;
	/**
	 * All eight sort-tab labels (the in-list row and its duplicate header row), recolored together
	 * by setView and setBackView.
	 */
	private List<TextView> tx_list = new ArrayList<TextView>();
	/**
	 * Mirrors the grid's items in display order so a click position can be turned into a product
	 * ID.
	 */
	private List<CommodyList.Data> datalist = new ArrayList<CommodyList.Data>();
	private List<TBbean> sublist = new ArrayList<TBbean>();
	/**
	 * scrollPos is the strip's last requested scroll target and flag the one before it;
	 * moveScrollView compares them to detect the right edge.
	 */
	private int scrollPos = 0;
	private int flag = 0;
	/**
	 * Read by onScrollStateChanged to decide whether to show the loading toast.
	 */
	private boolean isLoading = false;
	/**
	 * Set while a pull-to-refresh or sort change is in progress; onRefresh ignores new pulls until
	 * a product response clears it.
	 */
	private boolean isRefresh = false;
	private boolean isnet = true;
	private String getUrl;
	private String getPhone;
	private int getBalance;
	private LinearLayout ll_tag;
	private ImageView[] tags;
	/**
	 * Set from the ad list size on every getImageView call.
	 */
	private int adNum;// 图片张数
	private LayoutInflater inflater;
	private TextView tx_anmition;
	private String agent_id;
	private MyScrollView scroll_view;
	private ImageView back_btn;
	/**
	 * True while a product request is in flight and for 1500 ms after its response, so repeated
	 * bottom-reach touch events cannot request the next page more than once.
	 */
	private boolean isLoad;
	/**
	 * lazyLoad loads only while this is false and sets it, so data loads once per fragment
	 * instance.
	 */
	private boolean mHasLoadedOnce;
	private boolean isPrepared;
	private TimerTask scrollerSchedule;
	private Timer scrollTimer;
	private Dialog dialog;
	
	/**
	 * Created once by initRunnable; it reposts itself every 6000 ms to advance the carousel.
	 */
	private Runnable viewpagerRunnable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The layout is inflated only on the first call and kept in view, so later calls return the
	 * same tree with its loaded data.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		userConfig = UserConfig.instance();
		FragmentList = new ArrayList<Fragment>();

		if (view == null) {
			view = inflater.inflate(R.layout.fragment_found, container, false);
			// isPrepared must be set before lazyLoad, which refuses to load without it.
			isPrepared = true;
			lazyLoad();
		}
		// A view can have only one parent, and the container will add the returned view, so it is
		// detached from any earlier container first or addView would throw IllegalStateException.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}
	
	@Override
	protected void lazyLoad() {
		startRun();
		if(handler!=null && viewpagerRunnable!=null){
			if(!goRun){
				goRun = true;
				handler.postDelayed(viewpagerRunnable, 6000);
			}
		}

		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		mHasLoadedOnce = true;
		loadData();
	}

	@Override
	protected void onInvisible() {
		super.onInvisible();
		stopRun();
		goRun = false;
		if(handler!=null && viewpagerRunnable!=null){
			handler.removeCallbacks(viewpagerRunnable);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * setBackground below needs API 16, hence the TargetApi annotation.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void loadData() {
		viewpage = (ViewPager) view.findViewById(R.id.viewpage);
		ll_tag = (LinearLayout) view.findViewById(R.id.ll_tag);
		grid = (GridView) view.findViewById(R.id.grid);
		gridview = (MyGridview) view.findViewById(R.id.gridview);
		gridview.setFocusable(false);
		lin_list = (LinearLayout) view.findViewById(R.id.lin_list);
		text_search = (TextView) view.findViewById(R.id.text_search);
		viewpagemeua = (ViewpagerView) view.findViewById(R.id.viewpagemeua);

		rel_host1 = (RelativeLayout) view.findViewById(R.id.rel_host1);
		rel_host2 = (RelativeLayout) view.findViewById(R.id.rel_host2);
		rel_host3 = (RelativeLayout) view.findViewById(R.id.rel_host3);
		rel_host4 = (RelativeLayout) view.findViewById(R.id.rel_host4);
		rel_host1.setOnClickListener(this);
		rel_host2.setOnClickListener(this);
		rel_host3.setOnClickListener(this);
		rel_host4.setOnClickListener(this);
		
		lin_pptj_jd = (LinearLayout) view.findViewById(R.id.lin_pptj_jd);
		lin_pptj_tb = (LinearLayout) view.findViewById(R.id.lin_pptj_tb);
		lin_pptj_tm = (LinearLayout) view.findViewById(R.id.lin_pptj_tm);
		lin_pptj_xsg = (LinearLayout) view.findViewById(R.id.lin_pptj_xsg);
		lin_pptj_pdd = (LinearLayout) view.findViewById(R.id.lin_pptj_pdd);
		lin_pptj_jd.setOnClickListener(this);
		lin_pptj_tb.setOnClickListener(this);
		lin_pptj_tm.setOnClickListener(this);
		lin_pptj_xsg.setOnClickListener(this);
		lin_pptj_pdd.setOnClickListener(this);
		
		scroll_view = (MyScrollView) view.findViewById(R.id.scroll_view);
		View v = (View) view.findViewById(R.id.head1);
		scroll_view.setV1(v);

		hori_sctoll = (HorizontalScrollView) view
				.findViewById(R.id.hori_sctoll);
		// Pauses the recommendation strip's auto-scroll while a finger is down and resumes on
		// lift; returning false leaves normal scrolling intact.
		hori_sctoll.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					cancelAutoScroll();
					break;
				case MotionEvent.ACTION_UP:
					startAutoScrolling();
					break;
				default:
					break;
				}
				return false;
			}
		});
		main_title = (AlwaysMarqueeTextView) view
				.findViewById(R.id.main_title);
		back_btn = (ImageView) view.findViewById(R.id.img_animation);
		back_btn.setVisibility(View.VISIBLE);
		// The animation list runs on the image shown over the overlay whose text is clicked to
		// open the prize page.
		AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.myanimation_list);
		back_btn.setBackground(animationDrawable);
		animationDrawable.start();
		rel_anmiyion = (RelativeLayout) view.findViewById(R.id.rel_anmiyion);
		rel_anmiyion.setVisibility(View.VISIBLE);
		tx_anmition = (TextView) view.findViewById(R.id.tx_anmition);
		tx_anmition.setOnClickListener(this);
		
		swipeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipeLayout);
		swipeLayout.setOnRefreshListener(this);
		tx_pople = (TextView) view.findViewById(R.id.tx_pople);
		tx_pople.setOnClickListener(this);
		tx_list.add(tx_pople);
		tx_newest = (TextView) view.findViewById(R.id.tx_newest);
		tx_list.add(tx_newest);
		tx_top = (TextView) view.findViewById(R.id.tx_top);
		tx_top.setOnClickListener(this);
		tx_list.add(tx_top);
		tx_price = (TextView) view.findViewById(R.id.tx_price);
		tx_list.add(tx_price);
		rel_price_sel = (RelativeLayout) view
				.findViewById(R.id.rel_price_sel);
		rel_price_sel.setOnClickListener(this);

		rel_offer = (RelativeLayout) view.findViewById(R.id.rel_offer);
		rel_offer.setOnClickListener(this);
		rel_offer1 = (RelativeLayout) view.findViewById(R.id.rel_offer1);
		rel_offer1.setOnClickListener(this);
		
		tx_pople1 = (TextView) view.findViewById(R.id.tx_pople1);
		tx_pople1.setOnClickListener(this);
		tx_list.add(tx_pople1);
		tx_newest1 = (TextView) view.findViewById(R.id.tx_newest1);
		tx_list.add(tx_newest1);
		tx_top1 = (TextView) view.findViewById(R.id.tx_top1);
		tx_top1.setOnClickListener(this);
		tx_list.add(tx_top1);
		tx_price1 = (TextView) view.findViewById(R.id.tx_price1);
		tx_list.add(tx_price1);
		rel_price_sel1 = (RelativeLayout) view
				.findViewById(R.id.rel_price_sel1);
		rel_price_sel1.setOnClickListener(this);
		img_price = (ImageView) view.findViewById(R.id.img_price);
		img_price_up = (ImageView) view.findViewById(R.id.img_price_up);
		img1_price = (ImageView) view.findViewById(R.id.img1_price);
		img2_price_up = (ImageView) view.findViewById(R.id.img2_price_up);
		img_offer_up = (ImageView) view.findViewById(R.id.img_offer_up);
		img_offer_down = (ImageView) view.findViewById(R.id.img_offer_down);
		img1_offer_up = (ImageView) view.findViewById(R.id.img1_offer_up);
		img1_offer_down = (ImageView) view.findViewById(R.id.img1_offer_down);
		img_net = (ImageView) view.findViewById(R.id.img_net);
		rel_img_net = (RelativeLayout) view.findViewById(R.id.rel_img_net);
		rel_img_net.setOnClickListener(this);
		swipeLayout.setColorSchemeColors(getResources().getColor(
				R.color.gray_del), Color.GREEN, Color.BLUE);
		swipeLayout.setDistanceToTriggerSync(300);
		// Cached ads are shown before any request so the carousel has content even offline or
		// while loading.
		readListFromSDcard();
		app = new AppActionImpl(getActivity());
		gson = new Gson();
		// Without a network only the retry overlay is shown; tapping it in onClick runs the
		// loaders.
		if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
			rel_img_net.setVisibility(View.VISIBLE);
			isnet = false;
		} else {
			isnet = true;
			getAdFromService();
			getDataFromService();
			getDataFromService2(order);
		}

		// Lifting a finger on the page restarts the strip, and moving checks whether the content
		// bottom has been reached.
		scroll_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
					startAutoScrolling();
					break;
				case MotionEvent.ACTION_MOVE: {
					if (scroll_view.getScrollY() <= 0) {
						
					}
					// Example: content 3000 px, viewport 1200 px, scrollY 1800 gives 3000 <= 3000,
					// so the next page is requested once while isLoad stays false.
					int total_height = scroll_view.getChildAt(0)
							.getMeasuredHeight();
					int scrollY = scroll_view.getScrollY();
					int height = scroll_view.getHeight();
					// 滑到底部时加载下一页
					if (total_height <= scrollY + height) {
						if (!isLoad) {
							page++;
							isLoad = true;
							getDataFromService2(order);
						}
					}
					break;
				}
				default:
					break;
				}
				return false;
			}
		});
		// Pull-to-refresh is disabled while the category pager is touched so horizontal swipes are
		// not taken as a refresh pull, and re-enabled on lift or cancel.
		viewpagemeua.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					swipeLayout.setEnabled(false);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					swipeLayout.setEnabled(true);
					break;
				case MotionEvent.ACTION_MOVE:
					swipeLayout.setEnabled(false);
					break;

				default:
					break;
				}
				return false;
			}
		});
		// Registered last because it needs viewpage, lin_list and text_search bound above.
		initListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_ok_one:
			if(dialog!=null){
				dialog.dismiss();
			}
			break;
		case R.id.lin_pptj_tb:
			startActivity(new Intent(getActivity(), CommodyMoreListActivity.class)
							.putExtra("str", "tb").putExtra("PPTJ", true));
			break;
		case R.id.lin_pptj_tm:
			startActivity(new Intent(getActivity(), CommodyMoreListActivity.class)
							.putExtra("str", "tm").putExtra("PPTJ", true));
			break;
		case R.id.lin_pptj_jd:
			// The jd and pdd entries open the same activity; the shared userConfig.isJD flag is
			// the only difference between the two launches.
			userConfig.isJD = true;
			startActivity(new Intent(getActivity(), Pptj_jindActivity.class));
			break;
		case R.id.lin_pptj_pdd:
			userConfig.isJD = false;
			startActivity(new Intent(getActivity(), Pptj_jindActivity.class));
			break;
		case R.id.lin_pptj_xsg:
			startActivity(new Intent(getActivity(), DDQ_Goods_Activity.class));
			break;
		// The first three shortcuts open the same list screen, told apart only by flagCode 1, 2 or
		// 3.
		case R.id.rel_host1:
			startActivity(new Intent(getActivity(),
					MyZYCommodyListActivity.class).putExtra("flagCode", 1));
			break;
		case R.id.rel_host2:
			startActivity(new Intent(getActivity(),
					MyZYCommodyListActivity.class).putExtra("flagCode", 2));
			break;
		case R.id.rel_host3:
			startActivity(new Intent(getActivity(),
					MyZYCommodyListActivity.class).putExtra("flagCode", 3));
			break;
		case R.id.rel_host4:
			// This shortcut asks the server for sign-in status and shows the result in the image
			// dialog.
			getSignInState();
			break;
		// Each sort change resets to page 1, so the response replaces the grid; isLoad blocks
		// bottom-scroll paging until the response settles.
		case R.id.tx_pople: // 人气
		case R.id.tx_pople1: // 人气
			type_sel = 0;
			setView(tx_pople, tx_pople1);
			page = 1;
			order = "popular";
			isRefresh = true;
			isLoad = true;
			getDataFromService2(order);
			break;
		case R.id.tx_top: // 销量
		case R.id.tx_top1: // 销量
			type_sel = 0;
			order = "sales";
			page = 1;
			setView(tx_top, tx_top1);
			isRefresh = true;
			isLoad = true;
			getDataFromService2(order);
			break;
		// The price tab alternates direction: the first tap sends "price1" and sets isCheap false,
		// the next sends "price2" and sets it back; setView runs before the flip, so the arrows
		// drawn match the order requested.
		case R.id.rel_price_sel:
		case R.id.rel_price_sel1:
			type_sel = 1;
			page = 1;
			setView(tx_price, tx_price1);
			isRefresh = true;
			isLoad = true;
			if (isCheap) {
				order = "price1";
				getDataFromService2(order);
				isCheap = isCheap ? false : true;
			} else {
				order = "price2";
				getDataFromService2(order);
				isCheap = isCheap ? false : true;
			}
			break;
		// Same alternation as the price tab, between "offer" and "offer2".
		case R.id.rel_offer:
		case R.id.rel_offer1:
			type_sel = 2;
			page = 1;
			setView(tx_newest, tx_newest1);
			isRefresh = true;
			isLoad = true;
			if (isOffer) {
				order = "offer";
				getDataFromService2(order);
				isOffer = isOffer ? false : true;
			} else {
				order = "offer2";
				getDataFromService2(order);
				isOffer = isOffer ? false : true;
			}
			break;
		case R.id.rel_img_net:
			// Retry: hides the overlay and reruns the loaders when the network is back, otherwise
			// keeps the overlay and shows the network-error toast.
			if (NetWorkUtils.isNetWorkAvailable(getActivity())) {
				rel_img_net.setVisibility(View.GONE);
				isnet = true;
				getAdFromService();
				getDataFromService();
				getDataFromService1();
				getDataFromService2(order);
			} else {
				rel_img_net.setVisibility(View.VISIBLE);
				handler.sendEmptyMessage(2);
			}
			break;
		case R.id.tx_hidepopuwindow: // 隐藏
			popupWindow.dismiss();
			break;
		case R.id.text_search: // 搜索
			startActivity(new Intent(getActivity(), SearchActivity.class)
					.putParcelableArrayListExtra("listTb", listTb).putExtra(
							"commodyTj", commodyListTj));
			break;
		case R.id.lin_list: // 分类
			if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
				handler.sendEmptyMessage(2);
			} else {
				showPopuWindow();
			}
			break;
		case R.id.tx_anmition://动画跳转
			// Disabled until the response or error callback re-enables it, so repeated taps cannot
			// open several prize pages.
			tx_anmition.setEnabled(false);
			getAnmiyionLink();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取动画请求连接
	 * */
	private void getAnmiyionLink() {
		// On code 1 with a non-empty url, appends phone, balance and agent_id as query parameters,
		// e.g. url "u", phone "p", balance 5, agent "a" give "u?phone=p&balance=5&agent_id=a", and
		// opens it with isCJ set; other codes show the server msg.
		app.GetChouJiangLink(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				try {
					int code = jsonObject.getInt("code");
					String msg = jsonObject.getString("msg");
					if (code == 1) {
						JSONObject data = jsonObject.getJSONObject("data");
						getUrl = data.getString("url");
						getPhone = data.getString("phone");
						getBalance = data.getInt("balance");
						agent_id = data.getString("agent_id");
						if (!TextUtils.isEmpty(getUrl)) {
							String urlStr = getUrl + "?phone=" + getPhone
									+ "&balance=" + getBalance + "&agent_id=" + agent_id;
							startActivity(new Intent(
									getActivity(),
									WebActivity.class).putExtra("url", urlStr).putExtra("isCJ", true));
						}
					}else {
						// A duration of 0 equals Toast.LENGTH_SHORT.
						Toast.makeText(getActivity(), msg, 0).show();
					}
					// Re-enabled on success, non-1 code, parse failure and network error alike, so
					// the button always recovers.
					tx_anmition.setEnabled(true);
				} catch (JSONException e) {
					e.printStackTrace();
					tx_anmition.setEnabled(true);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				tx_anmition.setEnabled(true);
			}
		});

	}

	/**
	 * 获取签到状态
	 * */
	private void getSignInState() {
		// Code 1 shows data.remark, or an empty string when data is absent; any other code shows
		// the server msg; network errors show nothing.
		app.GetSignIn(new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject arg0) {
				try {
					int code = arg0.getInt("code");
					String msg = arg0.getString("msg");
					if (code == 1) {
						String str = "";
						if(arg0.has("data")){
							JSONObject data = arg0.getJSONObject("data");
							str = data.getString("remark");
						}
						showMyDialog(str);
					}
					else {
						showMyDialog(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		});
	}

	/**
	 * Colors the selected pair of tab labels in the app color and every other label black, and
	 * redraws the arrows: the active group's arrows follow isCheap or isOffer, the other group is
	 * reset to neutral, and with type_sel 0 both groups are reset.
	 */
	private void setView(TextView tx, TextView tx1) {
		if (tx_list != null && tx_list.size() != 0) {
			for (TextView tx_view : tx_list) {
				if (tx == tx_view || tx1 == tx_view) {
					tx.setTextColor(getResources().getColor(
							R.color.main_app_color));
					tx1.setTextColor(getResources().getColor(
							R.color.main_app_color));
					if (type_sel == 1) {
						if (isCheap) {
							img_price.setImageResource(R.drawable.j_1);
							img_price_up.setImageResource(R.drawable.j_2_1);
							img1_price.setImageResource(R.drawable.j_1);
							img2_price_up.setImageResource(R.drawable.j_2_1);
						} else {
							img_price.setImageResource(R.drawable.j_1_1);
							img_price_up.setImageResource(R.drawable.j_2);
							img1_price.setImageResource(R.drawable.j_1_1);
							img2_price_up.setImageResource(R.drawable.j_2);
						}
					} else if (type_sel == 2) {
						if (isOffer) {
							img_offer_up.setImageResource(R.drawable.j_1);
							img_offer_down.setImageResource(R.drawable.j_2_1);
							img1_offer_up.setImageResource(R.drawable.j_1);
							img1_offer_down.setImageResource(R.drawable.j_2_1);
						} else {
							img_offer_up.setImageResource(R.drawable.j_1_1);
							img_offer_down.setImageResource(R.drawable.j_2);
							img1_offer_up.setImageResource(R.drawable.j_1_1);
							img1_offer_down.setImageResource(R.drawable.j_2);
						}
					}
				} else if (tx_view != tx && tx_view != tx1) {
					tx_view.setTextColor(Color.BLACK);
					if (type_sel == 1) {
						img_offer_up.setImageResource(R.drawable.j_1);
						img_offer_down.setImageResource(R.drawable.j_2);
						img1_offer_up.setImageResource(R.drawable.j_1);
						img1_offer_down.setImageResource(R.drawable.j_2);
					} else if (type_sel == 2) {
						img_price.setImageResource(R.drawable.j_1);
						img_price_up.setImageResource(R.drawable.j_2);
						img1_price.setImageResource(R.drawable.j_1);
						img2_price_up.setImageResource(R.drawable.j_2);
					} else {
						img_price.setImageResource(R.drawable.j_1);
						img_price_up.setImageResource(R.drawable.j_2);
						img1_price.setImageResource(R.drawable.j_1);
						img2_price_up.setImageResource(R.drawable.j_2);
						img_offer_up.setImageResource(R.drawable.j_1);
						img_offer_down.setImageResource(R.drawable.j_2);
						img1_offer_up.setImageResource(R.drawable.j_1);
						img1_offer_down.setImageResource(R.drawable.j_2);
					}
				}
			}
		}
	}

	/**
	 * 显示分类列表PopuWindow
	 */
	private void showPopuWindow() {
		// Builds and shows a new drop-down only when none is showing, so a second tap while open
		// does nothing.
		if (popupWindow == null || !popupWindow.isShowing()) {
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.meualist, null);
			GridView gridview_meua = (GridView) layout
					.findViewById(R.id.gridview_meua);
			GAdapter adapter = new GAdapter(getActivity(), listTb);
			gridview_meua.setAdapter(adapter);
			gridview_meua.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
						handler.sendEmptyMessage(2);
					} else {
						String id1 = listTb.get(position).id;
						String cate_name = listTb.get(position).cate_name;
						// The clicked position is passed as "page" together with the whole
						// category list and the recommendation data.
						startActivity(new Intent(getActivity(),
								MeuaGoods_Activity.class)
								.putExtra("page", position)
								.putParcelableArrayListExtra("listTb", listTb)
								.putExtra("commodyTj", commodyListTj));
						popupWindow.dismiss();
					}
				}
			});
			TextView tx_hidepopuwindow = (TextView) layout
					.findViewById(R.id.tx_hidepopuwindow);
			tx_hidepopuwindow.setOnClickListener(this);
			popupWindow = new PopupWindow(layout, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			// A background drawable is set because on older platforms a PopupWindow only dismisses
			// on outside touch or back key when it has one.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			int[] location = new int[2];
			lin_list.getLocationOnScreen(location);
			popupWindow.showAsDropDown(lin_list);
		}
	}

	/**
	 * Updated by onScroll and read by onScrollStateChanged to tell whether the list end is
	 * visible.
	 */
	private int lastVisibleItem;
	private int totalItems;

	/**
	 * Adapter for one category page of the menu pager, backed by a slice of listTb; a tap opens
	 * the category screen with the item's position in that slice.
	 */
	public class GridMeuaAdapter extends BaseAdapter {

		private Context context;
		private List<TBbean> list;
		private TextView tx_title;

		public GridMeuaAdapter(Context con, List<TBbean> list) {
			this.context = con;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final Holder holder;
			// Rows are inflated once and their child views cached in a Holder tag, so recycled
			// rows skip findViewById.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.meua_item_page, null);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.tx_title = (TextView) convertView
						.findViewById(R.id.tx_title);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			TBbean bean = list.get(position);
			ImageLoader.getInstance().displayImage(bean.cate_icon, holder.img);
			holder.tx_title.setText(bean.cate_name);
			// The listener is reset on every bind so a recycled row opens the position it now
			// shows.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
						handler.sendEmptyMessage(2);
					} else {
						startActivity(new Intent(getActivity(),
								MeuaGoods_Activity.class)
								.putExtra("page", position)
								.putParcelableArrayListExtra("listTb", listTb)
								.putExtra("commodyTj", commodyListTj));
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * View cache stored as the tag of each menu row.
	 */
	public class Holder {
		public ImageView img;
		public TextView tx_title;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (lastVisibleItem == totalItems && scrollState == SCROLL_STATE_IDLE) {
			if (!isLoading) {
				Toast.makeText(getActivity(), "加载中", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first visible 10 and 6 visible give 16, equal to a total of 16, so the list end
		// is on screen.
		lastVisibleItem = firstVisibleItem + visibleItemCount;
		totalItems = totalItemCount;
	}

	private void getDoodsNum() {
		// On code 1, passes data.num to showDialog, which toasts how many items were refreshed;
		// errors are ignored.
		app.getGoodsNum(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject arg0) {
				try {
					int code = arg0.getInt("code");
					if (code == 1) {
						JSONObject data = arg0.getJSONObject("data");
						String num = data.getString("num");
						if (num != null && num != "") {
							showDialog(num);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		});
	}

	protected void showDialog(String num) {
		// num must be a decimal integer string; anything else makes Integer.valueOf throw
		// NumberFormatException.
		int number = Integer.valueOf(num);
		Toast.makeText(getActivity(), "刷新了 " + number + " 条商品数据",
				Toast.LENGTH_SHORT).show();
	}
	
	protected void showMyDialog(String str){
		// A single AlertDialog is created lazily and reused; a fresh layout is inflated on each
		// call and installed after show(), because AlertDialog builds its own content when first
		// shown and would otherwise replace it.
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.myimagedialog, null);
		if(dialog==null){
			dialog = new AlertDialog.Builder(getActivity()).create();
		}
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setContentView(layout);
		
		ImageView lin_bt = (ImageView) layout.findViewById(R.id.imageView);
		ImageView deleter = (ImageView) layout.findViewById(R.id.deleter);
		
		TextView tx_sign_in = (TextView) layout.findViewById(R.id.tx_sign_in);
		tx_sign_in.setText(str);
		TextView tx_about = (TextView) layout.findViewById(R.id.tx_about);
		
		// Loads the image whose URL getAdFromService stored from pic3; RGB_565 uses half the
		// memory of ARGB_8888.
		Picasso.with(getActivity()).load(App.imgAdUrl).fit().config(Bitmap.Config.RGB_565).into(lin_bt);
		
		lin_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the image or the about text opens the ad link, if one was received, and
				// closes the dialog.
				if(!TextUtils.isEmpty(App.imgAdlink) && App.imgAdlink != ""){
					startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", App.imgAdlink));
				}
				if(dialog!=null){
					dialog.dismiss();
				}
			}
		});
		tx_about.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(App.imgAdlink) && App.imgAdlink != ""){
					startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", App.imgAdlink));
				}
				if(dialog!=null){
					dialog.dismiss();
				}
			}
		});
		deleter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog!=null){
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * 初始化公告
	 * */
	private void initTitle(String string) {
		// Called by getAdFromService with the first entry of txt1.
		main_title.setText(string);
		main_title.init(getActivity().getWindowManager());
		main_title.startScroll();
	}

	/**
	 * 获取轮播广告和公告
	 */
	private void getAdFromService() {
		// On code 1, pic4 becomes the carousel ads and pic4_url supplies their links by matching
		// index; pic3 and pic3_url, read only when pic4 is present, set the image and link used by
		// showMyDialog; txt1's first entry becomes the notice.
		app.AccountInfo(new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject arg0) {
				try {
					int code = arg0.getInt("code");
					if (code == 1) {
						listAdbean = new ArrayList<AdBean>();
						JSONObject jsonObject = arg0.getJSONObject("data");
						if (jsonObject.has("pic4")) {
							JSONArray lunbo_pic = jsonObject
									.getJSONArray("pic4");
							JSONArray lunbo_pic_url = null;
							if (jsonObject.has("pic4_url")) {
								lunbo_pic_url = jsonObject
										.getJSONArray("pic4_url");// 轮播图片的连接
							}
							AdBean adBean = null;
							if (lunbo_pic != null && lunbo_pic.length() > 0) {
								for (int i = 0; i < lunbo_pic.length(); i++) {
									adBean = new AdBean();
									String img_url = lunbo_pic.getString(i);
									adBean.content = img_url;
									try {
										String link = lunbo_pic_url
												.getString(i);
										adBean.link = link;
									} catch (Exception e) {
										adBean.link = "http://";
									}
									listAdbean.add(adBean);
								}
							}
							if (jsonObject.has("pic3")) {
								JSONArray pic3 = jsonObject.getJSONArray("pic3");
								if (pic3 != null) {
									String img_url = pic3.getString(0);
									if (img_url != null) {
										App.imgAdUrl = img_url;
									}
								}
							}
							if (jsonObject.has("pic3_url")) {
								JSONArray pic3_url = jsonObject
										.getJSONArray("pic3_url");
								if (pic3_url != null) {
									String url_link = pic3_url.getString(0);
									if (url_link != null) {
										App.imgAdlink = url_link;
									}
								}
							}

							// An empty ad list leaves the current carousel, possibly the cached
							// one, untouched.
							if (listAdbean.size() > 0) {
								resetList(listAdbean);
							}
						}
						if (jsonObject.has("txt1")) {
							JSONArray total = jsonObject.getJSONArray("txt1");
							App.title = total.getString(0);
							initTitle(App.title);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		});
	}

	/**
	 * With no cache, the fresh list is cached and shown; otherwise it is rebuilt only when size,
	 * any content or any link differs, e.g. three cached ads with the second link changed trigger
	 * a rebuild, while an identical list keeps the carousel already showing.
	 */
	private void resetList(List<AdBean> list) {
		boolean isUpAd = false;
		if (inputList == null || inputList.size() == 0) {
			writeListIntoSDcard(list);
			setAd(list);
		} else {
			if (list.size() == inputList.size()) {
				for (int i = 0; i < list.size(); i++) {
					if (!list.get(i).content.equals(inputList.get(i).content)
							|| !list.get(i).link.equals(inputList.get(i).link)) {
						isUpAd = true;
						break;
					}
				}
			} else {
				isUpAd = true;
			}
			if (isUpAd) {
				writeListIntoSDcard(listAdbean);
				setAd(list);
			}
		}
	}

	/**
	 * 持久化保存
	 * */
	private void writeListIntoSDcard(List<AdBean> list) {
		OutputUtil<AdBean> output = null;
		if (output == null) {
			output = new OutputUtil<AdBean>();
		}
		// The same file name is read by readListFromSDcard, so a written list is what the next
		// start shows first.
		output.writeListIntoSDcard("FoundADlist.out", list);
	}

	/**
	 * 获取图片广告信息
	 * */
	private void readListFromSDcard() {
		InputUtil<AdBean> inputUtil = null;
		if (inputUtil == null) {
			inputUtil = new InputUtil<AdBean>();
		}
		// Cached ads are shown right away when any exist.
		inputList = inputUtil.readListFromSdCard("FoundADlist.out");
		if (inputList != null && inputList.size() > 0) {
			setAd(inputList);
		}
	}

	protected void setAd(List<AdBean> list) {
		// Resets the counter, pages and dots and pauses advancing, so the getImageView calls below
		// rebuild the carousel from scratch; the last call binds it.
		num = 0;
		FragmentList.clear();
		ll_tag.removeAllViews();
		isStart = false;
		for (int i = 0; i < list.size(); i++) {
			getImageView(list.get(i).content, list, list.get(i).link);
		}
	}

	/**
	 * Requests one page of page_size items in the given order; code 1 feeds initGridview, code
	 * 4009 shows the no-data toast.
	 */
	private void getDataFromService2(String order) {
		app.GetTBCommody(page, page_size, "", order,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						CommodyList commodyList = gson.fromJson(
								arg0.toString(), CommodyList.class);
						if (commodyList.getCode() == 1) {
							initGridview(commodyList.getList());
						} else if(commodyList.getCode() == 4009){
							handler.sendEmptyMessage(0);
						}
						// Refresh and sort changes are done once a response arrives, whatever its
						// code.
						isRefresh = false;
						// isLoad clears 1500 ms later, so further bottom-reach touch events during
						// that time do not request the next page.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								isLoad = false;
							}
						}, 1500);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// A failed page is rolled back so the next bottom reach retries it: e.g.
						// page 3 fails, page becomes 2, and the next reach asks for 3 again.
						if (page > 1) {
							page--;
						}
						isLoad = false;
					}
				});
	}

	/**
	 * 获取推荐商品
	 */
	private void getDataFromService1() {
		// The parsed recommendations are kept in commodyListTj, which is handed to the search,
		// category and detail screens; code 1 also builds the strip.
		app.GetTBRecomment(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject arg0) {
				commodyListTj = gson.fromJson(arg0.toString(),
						CommodyListTj.class);
				if (commodyListTj.getCode() == 1) {
					setGridView(commodyListTj);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		});
	}

	/**
	 * 获取各菜单对应的服务
	 */
	private void getDataFromService() {
		// Appends each category (name, icon, id) to listTb and builds the menu pager when the list
		// is non-empty; success, parse failure and network error all go on to the recommendation
		// request.
		app.GetTBMenu(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject arg0) {
				try {
					int code = arg0.getInt("code");
					if (code == 1) {
						TBbean data;
						JSONArray arr = arg0.getJSONArray("data");
						JSONObject object = null;
						if (arr != null && arr.length() > 0) {
							for (int i = 0; i < arr.length(); i++) {
								data = new TBbean();
								object = arr.getJSONObject(i);
								data.cate_name = object.getString("cate_name");
								data.cate_icon = object.getString("cate_icon");
								data.id = object.getString("id");
								listTb.add(data);
							}
							setMeuaData();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				getDataFromService1();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				getDataFromService1();
				Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
			}
		});
	}

	protected void setMeuaData() {
		// Menu pages hold 10 items: 7 items give one page; 10 give one page, since at i == 1 the
		// loop resets size and stops; 15 give two pages, items 0-9 then 10-14.
		int size = (int) Math.floor(listTb.size() / 10);
		List<View> listView = new ArrayList<View>();
		for (int i = 0; i <= size; i++) {
			if (size == 0) {
				sublist = listTb.subList(0, listTb.size());
			} else {
				if (i == 1 && listTb.size() == 10) {
					size = 0;
					continue;
				}
				if (i == 0) {
					sublist = listTb.subList(0, 10);
				} else if (i == 1) {
					sublist = listTb.subList(10, listTb.size());
				}
			}
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.gridelist_meua, null);
			gridview_meua = (GridView) view.findViewById(R.id.gridview_meua);
			GridMeuaAdapter adapter = new GridMeuaAdapter(getActivity(),
					sublist);
			gridview_meua.setAdapter(adapter);
			listView.add(view);
			// The pager adapter is set once the last page is built, or after the first page when
			// there are exactly 10 items.
			if (i == size || (i == 0 && listTb.size() == 10)) {
				ViewPage_Meua_Adapter adapter_meua = new ViewPage_Meua_Adapter(
						getActivity(), listView, i);
				viewpagemeua.setAdapter(adapter_meua);
			}

		}
	}

	private void initGridview(final List<CommodyList.Data> com1) {
		// Page 1 replaces the grid's items; later pages are appended only when non-empty.
		if (page == 1) {
			if (adapter == null) {
				adapter = new GridAdapter(getActivity(), com1);
				gridview.setAdapter(adapter);
			} else {
				datalist.clear();
				adapter.getData(com1);
				adapter.notifyDataSetChanged();
			}
		} else {
			if (com1 != null && com1.size() > 0) {
				if (adapter != null) {
					adapter.addData(com1);
					adapter.notifyDataSetChanged();
				}
			}
		}
		// datalist is cleared for page 1 and extended with each page, so its positions match the
		// grid's for the click lookup below.
		datalist.addAll(com1);
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
						handler.sendEmptyMessage(2);
					} else {
						startActivity(new Intent(getActivity(),
								CommodyDitalActivity.class).putExtra(
								"goodIds", datalist.get(position).getID())
								.putExtra("list", commodyListTj));
					}
				} catch (Exception e) {
					Toast.makeText(getActivity(), "跳转异常", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Lays out a single-row grid inside the horizontal scroll view: one column per item, 120 dp
	 * wide, plus 4 dp each for spacing; e.g. 8 items at density 2 give a width of 8 * 124 * 2 =
	 * 1984 px and columns of 240 px.
	 */
	private void setGridView(final CommodyListTj com1) {
		final List<CommodyListTj.Data> list = com1.getList();
		int size = list.size();
		int length = 120;
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int gridviewWidth = (int) (size * (length + 4) * density);
		int itemWidth = (int) (length * density);
		LayoutParams params = new LayoutParams(gridviewWidth,
				LayoutParams.MATCH_PARENT);
		grid.setLayoutParams(params);
		grid.setColumnWidth(itemWidth);
		grid.setHorizontalSpacing(5);
		grid.setStretchMode(GridView.NO_STRETCH);
		grid.setNumColumns(size);
		GridviewAdapter adapter = new GridviewAdapter(getActivity(), list);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
					handler.sendEmptyMessage(2);
				} else {
					startActivity(new Intent(getActivity(),
							CommodyDitalActivity.class).putExtra("goodIds",
							list.get(position).getID()).putExtra(
							"list", com1));
				}
			}
		});

		grid.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					cancelAutoScroll();
					break;
				case MotionEvent.ACTION_UP:
					startAutoScrolling();
					break;
				default:
					break;
				}
				return false;
			}
		});
		// Starts the strip once its content exists; if the timer already runs, this call does
		// nothing.
		startAutoScrolling();
	}

	/**
	 * 取消滑动
	 */
	protected void cancelAutoScroll() {
		// Both are nulled after cancel because a cancelled Timer cannot be scheduled again;
		// startAutoScrolling then builds a new pair.
		if (scrollTimer != null) {
			scrollTimer.cancel();
			scrollTimer = null;
		}
		if (scrollerSchedule != null) {
			scrollerSchedule.cancel();
			scrollerSchedule = null;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		startAutoScrolling();
		startRun();
	}

	@Override
	public void onPause() {
		super.onPause();
		cancelAutoScroll();
		stopRun();
	}

	/**
	 * 开始滑动
	 */
	private void startAutoScrolling() {
		// Creates a timer only if none runs, so repeated calls from touch, resume and setGridView
		// keep one timer; after 500 ms it ticks every 50 ms.
		if (scrollTimer == null) {
			scrollTimer = new Timer();
			if (scrollerSchedule != null) {
				scrollerSchedule.cancel();
				scrollerSchedule = null;
			}
			scrollerSchedule = new TimerTask() {
				@Override
				public void run() {
					if (hori_sctoll != null) {
						// Timer tasks run on a background thread, so each tick posts
						// moveScrollView to the view's UI thread.
						hori_sctoll.post(new Runnable() {
							@Override
							public void run() {
								moveScrollView();
							}
						});
					}
				}
			};
			scrollTimer.schedule(scrollerSchedule, 500, 50);
		}
	}

	protected void moveScrollView() {
		// Each tick targets 2 px beyond the current scrollX; at the right edge scrollX stops
		// growing, the target repeats and exceeds scrollX, and the strip jumps back to 0, e.g.
		// with a 500 px maximum, targets 502 and 502 trigger the reset.
		if (hori_sctoll != null) {
			if (scrollPos > hori_sctoll.getScrollX() && scrollPos > 1
					&& flag == scrollPos) {
				hori_sctoll.smoothScrollTo(0, 0);
				scrollPos = 0;
			} else {
				flag = scrollPos;
				scrollPos = (int) (hori_sctoll.getScrollX() + 2);
				hori_sctoll.smoothScrollTo(scrollPos, 0);
			}
		}
	}

	/**
	 * 添加轮播的广告图片
	 */
	@SuppressLint("NewApi")
	private void getImageView(String string, List<AdBean> list, String link) {
		adNum = list.size();
		num++;
		ImageFragment fragment = new ImageFragment();
		if (!FragmentList.contains(fragment)) {
			Bundle bundle = new Bundle();
			bundle.putString("img_url", string);
			bundle.putString("link_url", link);
			fragment.setArguments(bundle);
			FragmentList.add(fragment);
		}
		if (num == adNum) {
			if (frag_adapter == null) {
				frag_adapter = new MyFragemtAdapter(getChildFragmentManager(), FragmentList);
				viewpage.setAdapter(frag_adapter);
			} else {
				frag_adapter.notifyDataSetChanged();
			}
			creatTag(adNum);
			isStart = true;
			if (adNum > 1) {
				initRunnable();
			}
		}
	}

	/**
	 * 初始化轮播图片任务
	 * */
	protected void initRunnable() {
		if (viewpagerRunnable == null) {
			viewpagerRunnable = new Runnable() {
				private FixedSpeedScroller scroller;

				@Override
				public void run() {
					if (isStart) {// 可开始
						try {
							// Swaps ViewPager's private scroller by reflection for one with an 800
							// ms duration so each automatic page change animates slowly; on
							// failure the default scroller stays.
							Field mScoller = ViewPager.class
									.getDeclaredField("mScroller");
							mScoller.setAccessible(true);
							if (scroller == null) {
								scroller = new FixedSpeedScroller(
										viewpage.getContext(),
										new AccelerateInterpolator());
							}
							mScoller.set(viewpage, scroller);
							scroller.setmDuration(800);
						} catch (Exception e) {
						}
						// Advances one page and wraps: with 3 pages the order is 0, 1, 2, 0.
						int nowIndex = viewpage.getCurrentItem();// 当前的序号
						int count = viewpage.getAdapter().getCount();// 总个数
						if (nowIndex + 1 >= count) {
							viewpage.setCurrentItem(0);
						} else {
							viewpage.setCurrentItem(nowIndex + 1);
						}
					}
					if (handler != null) {
						handler.postDelayed(viewpagerRunnable, 6000);
					}
				}
			};
			if (handler != null && viewpagerRunnable != null) {
				goRun = true;
				handler.postDelayed(viewpagerRunnable, 6000);
			}
		}
	}

	/**
	 * 初始化标签
	 * */
	private void creatTag(int size) {
		tags = new ImageView[size];
		for (int i = 0; i < size; i++) {
			ImageView view = new ImageView(getActivity());
			if (i == 0) {
				view.setImageResource(R.drawable.page_point_selected);
			} else {
				view.setImageResource(R.drawable.page_point_normal);
			}
			view.setPadding(10, 10, 10, 10);
			ViewGroup.LayoutParams pl = new ViewGroup.LayoutParams(40, 40);
			view.setLayoutParams(pl);
			tags[i] = view;
			ll_tag.addView(view);
		}
	}

	public void initListener() {
		if (viewpage != null) {
			viewpage.setOnPageChangeListener(this);
			lin_list.setOnClickListener(this);
			text_search.setOnClickListener(this);
		}
	}

	/**
	 * Blocks the calling thread for at most 6000 ms on the thread's monitor; MyThread uses it to
	 * idle while the carousel is paused.
	 */
	private void onThreadWait() {
		try {
			synchronized (thread) {
				try {
					thread.wait(6000);
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		if (adNum == 1) {
			return;
		} else if (adNum > 1) {
			switch (arg0) {
			case ViewPager.SCROLL_STATE_IDLE:
				startRun();
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:
				stopRun();
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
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
	public void onPageScrolled(int arg0, float arg1, int position) {
	}

	@Override
	public void onPageSelected(int position) {
		if (tags != null && listAdbean != null && listAdbean.size() > 0) {
			pos = position;
			position = position % listAdbean.size();
			for (int i = 0; i < tags.length; i++) {
				if (i == position) {
					tags[i].setImageResource(R.drawable.page_point_selected);
				} else {
					tags[i].setImageResource(R.drawable.page_point_normal);
				}
			}
		}
	}

	/**
	 * Alternative carousel ticker: while exit is false and advancing is enabled for more than one
	 * page, it posts message 1 with pos, sleeps 6000 ms and increments pos, otherwise it waits
	 * through onThreadWait.
	 */
	public class MyThread extends Thread {
		/**
		 * volatile so the flag set by onDestroy on the main thread is seen by the loop.
		 */
		public volatile boolean exit = false;
		private int size;

		public MyThread(int num) {
			this.size = num;
		}

		public void run() {
			super.run();
			while (!exit) {
				if (isStart && size > 1) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = pos;
					handler.sendMessage(msg);
					try {
						sleep(6000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					pos++;
				} else {
					onThreadWait();
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		// Ignored while a refresh is already pending; offline, the spinner stops at once and the
		// retry overlay shows.
		if (!isRefresh) {
			isRefresh = true;
			if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
				rel_img_net.setVisibility(View.VISIBLE);
				handler.sendEmptyMessage(2);
				swipeLayout.setRefreshing(false);
				isRefresh = false;
			} else {
				// After 2000 ms it pauses the carousel, reloads ads, resets tabs, page and order,
				// replaces listTb so the menu is rebuilt from empty, and reloads menu and
				// products.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isStart = false;
						getAdFromService();
						swipeLayout.setRefreshing(false);
						setBackView();
						page = 1;
						isLoad = true;
						order = "";
						listTb = new ArrayList<TBbean>();
						getDataFromService();
						getDataFromService2(order);
						isRefresh = false;
					}
				}, 2000);
			}
		}
	}

	protected void setBackView() {
		// Only label colors are reset; arrow icons keep their last state until the next setView.
		for (TextView view : tx_list) {
			view.setTextColor(Color.BLACK);
		}
	}

	@Override
	public void onDestroy() {
		// Signals MyThread to leave its loop at its next check.
		if (thread != null) {
			thread.exit = true;
			thread = null;
		}
		if (handler != null) {
			// Removes every pending message and runnable, including the carousel loop and the
			// delayed isLoad reset, so none run after destruction.
			handler.removeCallbacksAndMessages(null);
		}
		if (scrollTimer != null) {
			scrollTimer.cancel();
			scrollTimer = null;
		}
		if (scrollerSchedule != null) {
			scrollerSchedule.cancel();
			scrollerSchedule = null;
		}
		super.onDestroy();
	}

}
