/*
 * Runs a dialer screen that combines a call history list, a numpad whose typed digits switch the
 * view to matching contacts, a contacts tab with an alphabet index, and an auto-scrolling ad
 * pager. Ads are first loaded from a file cached on the SD card, then fetched from the server; the
 * file is rewritten and the pager rebuilt only when the fetched list differs. UI updates from
 * other threads and callbacks go through the main-thread Handler, keyed by the message constants
 * declared below. A broadcast receiver, registered in onResume and unregistered in onPause,
 * reloads call logs in the background or re-reads message titles. The user-visible hint sets
 * isStart and goRun, which control whether the ad runnable keeps rescheduling itself.
 */
package com.cytanix.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.cytanix.App;
import com.cytanix.R;
import com.cytanix.activity.AppManager;
import com.cytanix.activity.BalanceActivity;
import com.cytanix.activity.ContactDetailActivity;
import com.cytanix.activity.MyMessageActivity;
import com.cytanix.activity.NetWorkActivity;
import com.cytanix.activity.RechargeActivity;
import com.cytanix.activity.WebActivity;
import com.cytanix.adapter.CallHistoryAdapter;
import com.cytanix.adapter.ContactsListAdapter;
import com.cytanix.adapter.DialerAdapter;
import com.cytanix.adapter.MyFragemtAdapter;
import com.cytanix.adapter.ViewPageAdapter;
import com.cytanix.custom.ScrollBanner;
import com.cytanix.entity.AdBean;
import com.cytanix.listener.ContactSearchListener;
import com.cytanix.net.AppAction;
import com.cytanix.net.AppActionImpl;
import com.cytanix.net.ImageLoadUtil;
import com.cytanix.tools.CallManager;
import com.cytanix.tools.CallsLogDB;
import com.cytanix.tools.CallsLogUtils;
import com.cytanix.tools.Contact;
import com.cytanix.tools.ContactBean;
import com.cytanix.tools.ContactDB;
import com.cytanix.tools.FixedSpeedScroller;
import com.cytanix.tools.IcallUtils;
import com.cytanix.tools.InputUtil;
import com.cytanix.tools.OutputUtil;
import com.cytanix.ui.AddressText;
import com.cytanix.ui.AlwaysMarqueeTextView;
import com.cytanix.ui.CallButton;
import com.cytanix.ui.ContactView;
import com.cytanix.ui.Numpad;
import com.cytanix.ui.SearchText;
import com.cytanix.ui.SwipeMenu;
import com.cytanix.ui.SwipeMenuCreator;
import com.cytanix.ui.SwipeMenuItem;
import com.cytanix.ui.SwipeMenuListView;
import com.cytanix.ui.SwipeMenuListView.OnMenuItemClickListener;
import com.cytanix.xiaoxi.XiaoXi;
import com.cytanix.xiaoxi.dbutil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.core.Log;

@SuppressLint("InflateParams")
public class DialerFragment extends BaseFragment implements
		AddressText.AddressTextListener, OnPageChangeListener, OnClickListener,
		ContactSearchListener {

	/**
	 * Receives the digits typed on the numpad. Its text changes arrive in onTextChange, which
	 * switches between the history list and the search results list.
	 */
	private AddressText dialerText;// 小键盘
	private AppAction app;
	private Numpad dialer_numpad;
	private RelativeLayout network_state;
	private RelativeLayout rel_call_all;
	private RelativeLayout contacts_list_tab;

	private TextView balance;
	private TextView center_msg;
	private TextView sel_call;
	private TextView sel_phone_list;
	private ListView contactsList;
	private Map<String, Integer> ints;
	private List<String> list_str;
	private List<Contact> list_adapter;
	private Object[] os;
	private ContactsListAdapter adapter;
	private ContactView contacts_abc;
	private SearchText contacts_search;
	private SwipeMenuListView historyList;
	private ListView dialerList;
	private DialerAdapter dialerAdapter;

	/**
	 * Holds the dialer search results shown by dialerAdapter. It is cleared and refilled in place,
	 * so that adapter only has to be notified.
	 */
	private List<Contact> lists;
	/**
	 * Holds the full contact list from ContactDB. list_adapter is the possibly filtered copy that
	 * the contacts list actually shows.
	 */
	private List<Contact> Contactlists;
	/**
	 * The same list that CallsLogUtils holds. List positions in the history view index straight
	 * into it, so it must be replaced whenever the adapter is rebuilt.
	 */
	private LinkedList<ContactBean> showLogs;
	private CallHistoryAdapter callAdapter;

	/** receiver **/
	private Brocast brocast;
	private CallButton dialer_call;
	/** 广告栏目 **/
	public ViewPager vp;
	private ViewPageAdapter vpAdapter;
	private List<View> list_view;
	private List<AdBean> inputList;
	private ImageView[] tips;
	public ViewGroup viewGroup;
	private List<String> strList;
	/**
	 * True while the ad runnable is scheduled. onVisible reposts the runnable only when this is
	 * false, which keeps two copies from being queued.
	 */
	private boolean goRun = true;
	private dbutil db;
	private List<XiaoXi> xiaoXlist;
	private Runnable viewpagerRunnable;
	private MyFragemtAdapter frag_adapter;
	private List<Fragment> FragmentList;
	private AlwaysMarqueeTextView main_title;
	private ScrollBanner tv_banner;
	private String url;
	private Dialog dialog;
	private LinearLayout lin_tab_sel;
	/**
	 * The ad runnable moves the pager and reschedules itself only while this flag is true.
	 */
	private boolean isStart = false;
	private List<AdBean> list_ad;
	public RelativeLayout dialer_num;
	private RelativeLayout view_layout;
	private LayoutInflater inflater;
	/**
	 * Delay between automatic ad page turns, 6000 ms.
	 */
	public final static int TIME = 6 * 1000;
	/**
	 * The literal 00 is the int 0, so this code is distinct from the other message codes.
	 */
	public final static int FRESH = 00;
	public final static int updateDate = 900;
	public final static int NETWORK_ERROR = 901;
	public final static int NETWORK_AVAILABLE = 902;
	public final static int CLEAN = 909;
	public final static int HIDE_ON_KEY = 999;
	public final static int HIDE_OFF_KEY = 998;

	/**
	 * Reads the current shared call log list again and builds a new adapter on it. This keeps
	 * showLogs and the adapter on the same list, so swipe deletes and clicks use matching
	 * positions.
	 */
	public void refresh() {
		showLogs = CallsLogUtils.instance().getCallsLogs();
		callAdapter = new CallHistoryAdapter(getActivity(), showLogs);
		historyList.setAdapter(callAdapter);
	}
	/**
	 * Runs on the main thread, so background tasks and receivers send these codes to change views.
	 * Any exception, such as a view still null before loadData, is caught so one bad message
	 * cannot crash the fragment.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case updateDate:
					refresh();
					break;
				case FRESH:
					loadContactsAdapter();
					break;
				case NETWORK_ERROR:
					network_state.setVisibility(View.VISIBLE);
					break;
				case NETWORK_AVAILABLE:
					network_state.setVisibility(View.GONE);
					break;
				case CLEAN:
					clean();
					break;
				case HIDE_ON_KEY:
					// Slides the numpad in and shows the ad area and its page dots. HIDE_OFF_KEY
					// below reverses this.
					Animation show = AnimationUtils.loadAnimation(
							getActivity(), R.anim.push_up_in);
					dialer_num.startAnimation(show);
					dialer_num.setVisibility(View.VISIBLE);
					view_layout.setVisibility(View.VISIBLE);
					viewGroup.setVisibility(View.VISIBLE);
					break;
				case HIDE_OFF_KEY:
					Animation show1 = AnimationUtils.loadAnimation(
							getActivity(), R.anim.push_up_out);
					dialer_num.startAnimation(show1);
					dialer_num.setVisibility(View.GONE);
					view_layout.setVisibility(View.GONE);
					viewGroup.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * True while the call history tab is selected. onClick checks it so that tapping the current
	 * tab again does nothing.
	 */
	private boolean isCall = true;

	@Override
	public void initVariables() {
		// Must run before loadData, which builds the history adapter on showLogs.
		showLogs = CallsLogUtils.instance().getCallsLogs();
		lists = new ArrayList<Contact>();
		Contactlists = new ArrayList<Contact>();
		list_adapter = new ArrayList<Contact>();
	}

	@Override
	public View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The message database is used later by getMessage when a title broadcast arrives.
		db = new dbutil(getActivity());
		// Kept so that loadContactsAdapter can pass the inflater to ContactsListAdapter.
		this.inflater = inflater;
		return inflater.inflate(R.layout.fragment_dialer, null);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reads the hint back after super has stored it, then starts or stops the ad rotation.
		if (this.getUserVisibleHint()) {
			onVisible();
		} else {
			onInvisible();
		}
	}

	protected void onVisible() {
		// Sets isStart first, so the reposted runnable will actually turn pages.
		startRun();
		// Reposts only when goRun is false, meaning onInvisible stopped the rotation. If the
		// runnable is still queued, posting it again would make pages advance twice per period.
		if (handler != null && viewpagerRunnable != null && !goRun) {
			goRun = true;
			handler.postDelayed(viewpagerRunnable, TIME);
		}
	}

	protected void onInvisible() {
		// Clearing isStart also stops a runnable already running from rescheduling itself.
		// removeCallbacks drops the one that is pending.
		stopRun();
		goRun = false;
		if (handler != null && viewpagerRunnable != null)
			handler.removeCallbacks(viewpagerRunnable);
	}

	private void startRun() {
		isStart = true;
	}

	private void stopRun() {
		isStart = false;
	}

	@Override
	public void loadData(View view) {
		app = new AppActionImpl(getActivity());
		historyList = (SwipeMenuListView) view.findViewById(R.id.historyList);
		callAdapter = new CallHistoryAdapter(getActivity(), showLogs);
		historyList.setAdapter(callAdapter);
		tv_banner = (ScrollBanner) view.findViewById(R.id.tv_banner);
		tv_banner.isVisiber(false);
		tv_banner.setOnClickListener(this);
		strList = new ArrayList<String>();
		sel_call = (TextView) view.findViewById(R.id.sel_call);
		sel_phone_list = (TextView) view.findViewById(R.id.sel_phone_list);
		sel_call.setSelected(true);
		sel_phone_list.setSelected(false);
		sel_call.setOnClickListener(this);
		sel_phone_list.setOnClickListener(this);
		rel_call_all = (RelativeLayout) view.findViewById(R.id.rel_call_all);
		contacts_list_tab = (RelativeLayout) view.findViewById(R.id.contacts_list_tab);
		dialerText = (AddressText) view.findViewById(R.id.dialerText);
		dialerText.setListener(this);
		// Called after historyList is found, because initListView attaches its menu and listeners
		// to it.
		initListView();
		dialer_numpad = (Numpad) view.findViewById(R.id.dialer_numpad);
		dialer_numpad.setAddressWidget(dialerText);
		RelativeLayout num_layout = (RelativeLayout) view.findViewById(R.id.num_layout);
		// Sets the numpad area height from getviewpagerheight.
		setsize(num_layout);
		dialer_call = (CallButton) view.findViewById(R.id.dialer_call);
		dialer_call.setAddressWidget(dialerText);
		view_layout = (RelativeLayout) view.findViewById(R.id.view_layout);
		dialer_num = (RelativeLayout) view.findViewById(R.id.dialer_num);		
		balance = (TextView) view.findViewById(R.id.balance);
		balance.setOnClickListener(this);
		center_msg = (TextView) view.findViewById(R.id.center_msg);
		center_msg.setOnClickListener(this);

		dialerList = (ListView) view.findViewById(R.id.dialerList);
		// Uses the position as an index into lists, the current search results. Any failure in
		// dialing is ignored.
		dialerList.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				try {
					CallManager call = new CallManager(getActivity());
					call.DialBack(lists.get(arg2).name,
							lists.get(arg2).num);
				} catch (Exception e) {
				}

			}
		});
		network_state = (RelativeLayout) view
				.findViewById(R.id.network_state);
		network_state.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().startActivity(getActivity(),
						NetWorkActivity.class);
			}
		});

		// 广告栏目
		viewGroup = (ViewGroup) view.findViewById(R.id.viewGroup);
		vp = (ViewPager) view.findViewById(R.id.viewpager);
		vp.setOnPageChangeListener(this);
		list_ad = new ArrayList<AdBean>();
		FragmentList = new ArrayList<Fragment>();
		// The cached ads are shown first, so the pager has content before the network reply. getad
		// then compares the fetched ads against inputList.
		readListFromSDcard();
		getad();
		
		//通讯录视图
		lin_tab_sel = (LinearLayout) view.findViewById(R.id.lin_tab_sel);
		contactsList = (ListView) view.findViewById(R.id.contactsList);
		contacts_search = (SearchText) view.findViewById(R.id.contacts_search);
		contacts_search.setContacts(this);
		contacts_abc = (ContactView) view.findViewById(R.id.contacts_abc);
		// Must come after contactsList, contacts_search and contacts_abc are found, because it
		// fills all three.
		loadContactsAdapter();
	}

	/**
	 * 刷新ViewPage 是否有更新的数据源
	 * 
	 * @param list
	 */
	private void resetList(List<AdBean> list) {
		// If nothing was cached, the fetched list is always written and shown. Otherwise the list
		// is compared item by item on content and link. Example: two cached ads and two fetched,
		// where only the second link differs, so isUpAd becomes true and the pager is rebuilt. A
		// different size also counts as a change.
		boolean isUpAd = false;// 广告是否需要更新
		if (inputList == null || inputList.size() == 0) {
			writeListIntoSDcard(list);
			initAdapter(list);
		} else {
			// 判断当前是否与之前保存的Ad是否一至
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
				writeListIntoSDcard(list);
				initAdapter(list);
			}
		}
	}

	/**
	 * Stores the ad list in the file DialerADlist.out. readListFromSDcard reads the same name on
	 * the next load.
	 */
	private void writeListIntoSDcard(List<AdBean> list) {
		OutputUtil util = null;
		if (util == null) {
			util = new OutputUtil<AdBean>();
		}
		util.writeListIntoSDcard("DialerADlist.out", list);
	}

	@SuppressWarnings("unchecked")
	private void readListFromSDcard() {
		InputUtil inputUtil = null;
		if (inputUtil == null) {
			inputUtil = new InputUtil<AdBean>();
		}
		// A null or empty result leaves inputList empty. resetList then treats the first fetched
		// list as new.
		inputList = (List<AdBean>) inputUtil
				.readListFromSdCard("DialerADlist.out");
		if (inputList != null && inputList.size() > 0) {
			initAdapter(inputList);
		}
	}

	private void getPageHomeAD() {
		// Shows the image dialog only when code is 1, data is present and pic is not empty. The
		// url field is kept so that a tap on the image can open it.
		app.getHomepageAd(new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject arg0) {
				try {
					if (arg0.getInt("code") == 1) {
						if (arg0.has("data")) {
							JSONObject object = arg0.getJSONObject("data");
							String pic = object.getString("pic");
							url = object.getString("url");
							if (!TextUtils.isEmpty(pic)) {
								showImageDialog(pic, url);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		});
	}
	/**
	 * The url parameter is not read here. The image click in onClick opens the url field instead.
	 */
	private void showImageDialog(final String icon,String url) {
		final RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
				getActivity()).inflate(R.layout.imagedialog, null);
		dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.setCanceledOnTouchOutside(true);
		// Shown before the window is sized and given its content view. AlertDialog sets up its own
		// layout on show, and that would replace a content view set earlier.
		dialog.show();
		Window dialogWindow = dialog.getWindow();
		WindowManager m = getActivity().getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// Sized from the display. Example: a 1080 by 1920 display gives width 777 and height 1440.
		p.height = (int) (d.getHeight() * 0.75); // 高度设置为屏幕的0.75
		p.width = (int) (d.getWidth() * 0.72); // 宽度设置为屏幕的0.72
		final int ww = p.width;
		dialogWindow.setAttributes(p);
		dialog.getWindow().setContentView(layout);
		final ImageView lin_bt = (ImageView) layout.findViewById(R.id.imageView);
		final ImageView deleter=(ImageView) layout.findViewById(R.id.deleter);
		// Decoding runs off the main thread at the dialog width ww. The bitmap is then set on the
		// UI thread, because views may only be touched there.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					 final Bitmap bitmap = ImageLoadUtil.decodeBitmap(
							   icon, ww);
					 getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
				                 if (bitmap != null) {
									lin_bt.setImageBitmap(bitmap);
								} else {
									lin_bt.setImageBitmap(null);
								}
							}
						});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		// Both clicks go to onClick, which relies on dialog having been created here.
		lin_bt.setOnClickListener(this);
		deleter.setOnClickListener(this);
	}
	
	private void initTitle(String message) {
	}

	/**
	 * The layout params are cast to the RelativeLayout type, so the view must sit inside a
	 * RelativeLayout.
	 */
	public void setsize(RelativeLayout v) {
		int height = (int) getviewpagerheight();
		RelativeLayout.LayoutParams laParams = (RelativeLayout.LayoutParams) v
				.getLayoutParams();
		laParams.height = height;
		v.setLayoutParams(laParams);
	}

	public float getviewpagerheight() {
		// 68% of the second value from IcallUtils.getpx. Example: 1920 gives 1305.6, which becomes
		// 1305 after the int cast in setsize.
		float vh = (float) (0.68 * IcallUtils.getpx(getActivity())[1]);
		return vh;
	}

	private void initListView() {
		try {
			// step 1. create a MenuCreator
			SwipeMenuCreator creator = new SwipeMenuCreator() {

				@Override
				public void create(SwipeMenu menu) {
					// create "open" item
					SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
					// set item background
					openItem.setBackground(new ColorDrawable(Color.rgb(0xC9,
							0xC9, 0xCE)));
					// set item width
					openItem.setWidth(dp2px(90));
					// set item title
					openItem.setTitle("Open");
					// set item title fontsize
					openItem.setTitleSize(18);
					// set item title font color
					openItem.setTitleColor(Color.WHITE);

					// create "delete" item
					SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
					// set item background
					deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
							0x3F, 0x25)));
					// set item width
					deleteItem.setWidth(dp2px(90));
					// set a icon
					deleteItem.setIcon(R.drawable.ic_delete);
					// Only deleteItem is added to the menu, so each row shows a single delete
					// action at menu index 0.
					deleteItem.setTitle("删除");
					deleteItem.setTitleSize(18);
					deleteItem.setTitleColor(Color.WHITE);
					// add to menu
					menu.addMenuItem(deleteItem);
					
				}
			};
			// set creator
			historyList.setMenuCreator(creator);

			// step 2. listener item click event
			historyList
					.setOnMenuItemClickListener(new OnMenuItemClickListener() {
						@Override
						public void onMenuItemClick(int position, SwipeMenu menu,
								int index) {
							// deleteNumAll removes every log entry for that number from the
							// database. Only the swiped row is removed from showLogs, and only
							// after the database call reports success.
							ContactBean item = showLogs.get(position);
							CallsLogDB mCallsLogDB = new CallsLogDB(getActivity());
							boolean isdelete = mCallsLogDB
									.deleteNumAll(item.contactNumber);
							if (isdelete) {
								showLogs
										.remove(position);
								callAdapter.notifyDataSetChanged();
							}
						}
					});
			historyList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ContactBean cBean = showLogs
							.get(position);
					CallManager call = new CallManager(getActivity());
					call.DialBack(cBean.contactName,
							cBean.contactNumber);
					// After dialing, the numpad slides out and the ad area is hidden.
					handler.sendEmptyMessage(HIDE_OFF_KEY);
					view_layout.setVisibility(View.GONE);
				}
			});
			// Returns false so the list still scrolls and handles clicks. The first touch also
			// hides the numpad when it is showing.
			historyList.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(dialer_num.getVisibility()==View.VISIBLE){
						handler.sendEmptyMessage(HIDE_OFF_KEY);
					}
					return false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Converts using the display density. Example: 90 dp at density 2.0 gives 180 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onPause() {
		super.onPause();
		onUnBindReceiver();
	}

	private void onUnBindReceiver() {
		// mReceiverTag stops a second unregister when onPause runs without a registration in
		// between. An IllegalArgumentException from an unregistered receiver is ignored.
		if (mReceiverTag && brocast != null) {
			try {
				mReceiverTag = false;
				getActivity().unregisterReceiver(brocast);
			} catch (IllegalArgumentException e) {
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void initListener() {
		contactsList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// Reads from list_adapter, the filtered list currently shown, so the position
				// matches what was tapped even during a search.
				bundle.putSerializable("ContactDetailActivity", (Serializable) list_adapter.get(position));
				AppManager.getAppManager().startActivity(getActivity(),
						ContactDetailActivity.class, bundle);
				
			}
		});
		contacts_abc.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					if (event.getMetaState() == MotionEvent.ACTION_DOWN) {
						// Splits the index view into 27 rows, rounding the row height up. Example:
						// h 540 gives t 20, and a touch at y 45 gives 45/20 = 2.25, plus 1, which
						// makes i 3. The third character of str is then used as the key.
						int h = contacts_abc.getHeight();
						int t;
						if (h % 27 == 0) {
							t = h / 27;
						} else {
							t = h / 27 + 1;
						}
						float s = event.getY();
						int i = (int) ((s % t == 0) ? s / t : s / t + 1);
						if (i > 27) {
							i = 27;
						} else if (i < 0) {
							i = 0;
						}
						String key = contacts_abc.str.substring(i - 1, i);
						if ("#".equals(key)) {
							contactsList.setSelection(0);
						} else {
							// Jumps only to letters present in list_str. The "@" key maps to the
							// "#" section in ints.
							if (list_str.contains(key)) {
								if ("@".equals(key)) {
									key = "#";
								}
								contactsList.setSelection(ints.get(key));
							}
						}
					}
				} catch (Exception e) {
				}
				// Always consumes the touch, so the index view receives the rest of the gesture.
				return true;
			}
		});

	}

	private void loadContactsAdapter() {
		// Loads the contact data triple into os and refreshes ints and list_str. The contacts from
		// os[2] become Contactlists.
		setAbcAdapter(0);
		if (os != null) {
			Contactlists = (List<Contact>) os[2];
		}
		// Appends to list_adapter without clearing it first. search, by contrast, clears it before
		// refilling.
		list_adapter.addAll(Contactlists);
		adapter = new ContactsListAdapter(inflater, list_adapter, ints);
		if (contactsList != null) {
			contactsList.setAdapter(adapter);
		}
		contacts_search.setContactsLists(Contactlists);
	}

	/**
	 * Only type 0 reloads from ContactDB. Any other value keeps the current os.
	 */
	private void setAbcAdapter(int type) {
		switch (type) {
		case 0:
			os = ContactDB.Instance().getAllOb();
			break;
		default:
			break;
		}
		// When no data is available, an empty triple stands in, so the casts below and later index
		// lookups work on empty collections. Index 0 holds the letters present, 1 maps letters to
		// list positions, and 2 holds the contacts.
		if (os == null) {
			os = new Object[3];
			os[0] = new LinkedList<String>();
			os[1] = new HashMap<String, Integer>();
			os[2] = new LinkedList<Contact>();
		}
		ints = (Map<String, Integer>) os[1];
		list_str = (List<String>) os[0];
		if (contacts_abc != null) {
			contacts_abc.setData(ints);
		}
	}

	@Override
	public void search(List<Contact> list) {
		list_adapter.clear();
		list_adapter.addAll(list);
		// 刷新
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onTextChange(String str) {
		// Empty text restores the history list, ads and tab bar and hides the digit field. Any
		// other text fills lists from ContactDB.searchList and shows the results list in their
		// place.
		if (str == null || "".equals(str)) {
			historyList.setVisibility(View.VISIBLE);
			dialerList.setVisibility(View.GONE);
			view_layout.setVisibility(View.VISIBLE);
			viewGroup.setVisibility(View.VISIBLE);
			if (dialerText != null) {
				dialerText.setVisibility(View.GONE);
				lin_tab_sel.setVisibility(View.VISIBLE);
			}
		} else {
			lists.clear();
			lists.addAll(ContactDB.Instance().searchList(str));
			historyList.setVisibility(View.GONE);
			dialerList.setVisibility(View.VISIBLE);
			view_layout.setVisibility(View.GONE);
			viewGroup.setVisibility(View.GONE);
			initDialerList();
			if (dialerText != null) {
				dialerText.setVisibility(View.VISIBLE);
				lin_tab_sel.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * The adapter is created once on the shared lists object. Later calls only invalidate it,
	 * because onTextChange refills that same list in place.
	 */
	public void initDialerList() {
		if (dialerAdapter == null) {
			dialerAdapter = new DialerAdapter(getActivity(), lists);
			dialerList.setAdapter(dialerAdapter);
		} else {
			dialerAdapter.notifyDataSetInvalidated();
		}
	}
	@Override
	public void onResume() {
		// Each return to the fragment clears typed digits and slides the numpad back in.
		clean();
		handler.sendEmptyMessage(HIDE_ON_KEY);
		super.onResume();
		// Registers the receiver at most once until onPause unregisters it. The actions are "date"
		// for reloading call logs and "Mes_Title" or "No_Title" for message titles.
		if (!mReceiverTag) {
			mReceiverTag = true;
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("date");
			intentFilter.addAction("Mes_Title");
			intentFilter.addAction("No_Title");
			brocast = new Brocast();
			getActivity().registerReceiver(brocast, intentFilter);
		}
	}

	private void getMessage() {
		// strList ends up holding exactly one entry: the first stored message's title, or an empty
		// string when there are no messages.
		strList.clear();
		xiaoXlist = db.find();
		if (xiaoXlist != null && xiaoXlist.size() > 0) {
			strList.add(xiaoXlist.get(0).getTitle());
			if (strList != null && strList.size() > 0
					&& strList.get(0) != "") {

			}
		} else {
			strList.add("");
		}
	}

	public void clean() {
		if (dialerText != null) {
			dialerText.setText("");
			dialerText.setVisibility(View.GONE);
			lin_tab_sel.setVisibility(View.VISIBLE);
		}
	}

	private boolean mReceiverTag = false;

	/** 接收通知的广播 **/
	public class Brocast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("date")) {
				// Reloading call logs touches the database, so it runs in an AsyncTask. That
				// task's onPostExecute then refreshes the list on the UI thread.
				new ChildThread().execute();
			}
			/** 接收到广播后 **/
			if (intent.getAction().equals("Mes_Title")
					|| intent.getAction().equals("No_Title")) {
				getMessage();
			}
		}
	}

	public class ChildThread extends AsyncTask<String, Integer, String> {
		/**
		 * Replaces the shared call log list in CallsLogUtils, and refresh then picks it up.
		 * getActivity() is read on the background thread.
		 */
		protected String doInBackground(String... params) {
			CallsLogDB db = new CallsLogDB(getActivity());
			CallsLogUtils.instance().setCallsLogs(db.getAllCallsLog());
			return null;
		}

		protected void onPostExecute(String result) {
			refresh();
		}
	}

	private void getad() {
		// Parses the account reply into the ad list and several App fields. resetList runs
		// whenever any ads were collected, even if a later field failed to parse.
		app.AccountInfo(new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject arg0) {
				Log.e("ecall", arg0.toString());
				try {
					if (arg0.getInt("code") == 1) {
						JSONObject data = arg0.getJSONObject("data");
						
						if (data.has("pic1")) {
							JSONArray pic2 = data.getJSONArray("pic1");
							// If pic1_url is missing, pic2_url stays null and getString throws.
							// The same happens when it is shorter than pic1. Either way the ad
							// gets the fallback link.
							JSONArray pic2_url = null;
							if(data.has("pic1_url")){
								pic2_url = data.getJSONArray("pic1_url");
							}
							for (int i = 0; i < pic2.length(); i++) {
								AdBean ad = new AdBean();
								ad.content = pic2.getString(i);
								try {
									ad.link = pic2_url.getString(i);
								} catch (Exception e) {
									ad.link = "http://";
								}
								list_ad.add(ad);
							}

							// Page dots are only useful with two or more ads, so a single ad hides
							// them.
							if (list_ad.size() <= 1) {
								viewGroup.setVisibility(View.GONE);
							} else {
								viewGroup.setVisibility(View.VISIBLE);
							}
						}
						
						if (data.has("txt1")) {
							// Only the first entry of each of these arrays is stored in the App
							// static fields.
							App.title = data.getJSONArray("txt1").getString(0);
						}
						if (data.has("pic3")) {
							String img_url = data
									.getJSONArray("pic3").getString(0);
							if (img_url != null) {
								App.imgAdUrl = img_url;
							}
						}
						if (data.has("pic3_url")) {
							String url = data.getJSONArray("pic3_url")
									.getString(0);
							if (url != null) {
								App.imgAdlink = url;
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (list_ad.size() > 0) {
					resetList(list_ad);
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		});
	}

	/**
	 * 初始化适配器
	 * 
	 * @param list_ad
	 */
	private void initAdapter(List<AdBean> list_ad) {
		// Rebuilds the pager's fragments and dots from the list. Each ad becomes an ImageFragment
		// whose arguments carry img_url and link_url.
		if (FragmentList != null) {
			FragmentList.clear();
		}
		if (viewGroup != null) {
			viewGroup.removeAllViews();
		}
		for (int i = 0; i < list_ad.size(); i++) {
			ImageFragment fragment = new ImageFragment();
			if (!FragmentList.contains(fragment)) {
				Bundle bundle = new Bundle();
				bundle.putString("img_url", list_ad.get(i).content);
				bundle.putString("link_url", list_ad.get(i).link);
				fragment.setArguments(bundle);
				FragmentList.add(fragment);
			}
		}
		if (list_ad.size() > 0) {
			// The adapter is created once on FragmentList. Later rebuilds refill that same list
			// and only notify the adapter.
			if (frag_adapter == null) {
				frag_adapter = new MyFragemtAdapter(getChildFragmentManager(),
						FragmentList);
				vp.setAdapter(frag_adapter);
				vp.setCurrentItem(0, false);
			} else {
				frag_adapter.notifyDataSetChanged();
			}
			tips = new ImageView[list_ad.size()];
			for (int j = 0; j < list_ad.size(); j++) {
				ImageView imageView = new ImageView(getActivity());
				// Dot size and margins are in pixels, not dp.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, 20);
				lp.setMargins(8, 8, 8, 8);
				imageView.setLayoutParams(lp);
				imageView.setBackgroundResource(R.drawable.page_point);
				tips[j] = imageView;
				viewGroup.addView(imageView);
			}
			// Auto-rotation starts only with two or more pages. initRunnable creates and posts the
			// runnable just once.
			if (list_ad.size() > 1) {
				initRunnable();
			}
		}
	}

	protected void initRunnable() {
		if (viewpagerRunnable == null) {
			viewpagerRunnable = new Runnable() {
				private FixedSpeedScroller scroller;
				public void run() {
					if (isStart) {
						try {
							// Replaces ViewPager's private scroller through reflection, so page
							// turns use an 800 ms accelerating scroll. If the field cannot be set,
							// the error is ignored and the default scroller stays.
							Field field = ViewPager.class
									.getDeclaredField("mScroller");
							field.setAccessible(true);
							if (scroller == null) {
								scroller = new FixedSpeedScroller(
										vp.getContext(),
										new AccelerateInterpolator());
							}
							field.set(vp, scroller);
							scroller.setmDuration(800);
						} catch (Exception e) {
						}
						int nowIndex = vp.getCurrentItem();

						int count = vp.getAdapter().getCount();
						// Wraps to the first page after the last. Example: with 3 pages at index
						// 2, the pager moves to index 0.
						if ((nowIndex + 1) >= count) {
							vp.setCurrentItem(0);
						} else {
							vp.setCurrentItem(nowIndex + 1);
						}
						// Reschedules itself only while isStart is true. Once the fragment is
						// hidden the chain stops, and onVisible restarts it.
						if (handler != null) {
							handler.postDelayed(viewpagerRunnable, TIME);
						}
					}
				}
			};
			if (handler != null && viewpagerRunnable != null) {
				goRun = true;
				handler.postDelayed(viewpagerRunnable, TIME);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		select(arg0);
	}

	private void select(int point) {
		if (tips != null) {
			// The modulo keeps the index inside tips. Example: 4 dots and page 5 select dot 1.
			int currentIndex = point % tips.length;
			for (int i = 0; i < tips.length; i++) {
				if (i == currentIndex) {
					tips[i].setSelected(true);
				} else {
					tips[i].setSelected(false);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sel_call:
			// Switching tabs swaps the call panel for the contacts panel and updates both tab
			// selections.
			if (!isCall) {
				isCall = true;
				sel_call.setSelected(true);
				sel_phone_list.setSelected(false);
				rel_call_all.setVisibility(View.VISIBLE);
				contacts_list_tab.setVisibility(View.GONE);
			}
			break;
		case R.id.sel_phone_list:
			if (isCall) {
				isCall = false;
				sel_call.setSelected(false);
				sel_phone_list.setSelected(true);
				rel_call_all.setVisibility(View.GONE);
				contacts_list_tab.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.deleter:
			// These ids exist only inside the image dialog, so dialog has been created by the time
			// they are clicked.
			dialog.dismiss();
			break;
		case R.id.balance:
			AppManager.getAppManager().startActivity(getActivity(),
					BalanceActivity.class);
			break;
		case R.id.center_msg:
			AppManager.getAppManager().startActivity(getActivity(),
					RechargeActivity.class);
			break;
		case R.id.tv_banner:
			AppManager.getAppManager().startActivity(getActivity(),
					MyMessageActivity.class);
			break;
		case R.id.imageView:
			Bundle bundle = new Bundle();
			// Opens the url field stored by the home page ad reply, then closes the dialog.
			bundle.putString("url", url);
			AppManager.getAppManager().startActivity(getActivity(),
					WebActivity.class, bundle);
			dialog.dismiss();
			break;
		default:
			break;
		}
	}
}
