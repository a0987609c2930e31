/*
 * Builds the deposit and earnings home screen. loadData binds the header views and fills an
 * eight-cell shortcut grid. It then fires three independent Volley requests: settings, interest
 * log and user deposit. Their callbacks write into the TextViews and into the shared bundle field.
 * Both the grid and onClick pass that bundle to the detail activities as the "bundle" extra, so
 * what a detail screen receives depends on which responses had arrived when the user tapped.
 * Pull-to-refresh reruns the same three requests after a delay, and onResume replays the balance
 * animation and restarts the banner.
 */
package com.cytanix.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.activity.HelpActivity;
import com.cytanix.activity.Money_DetailActivity;
import com.cytanix.activity.My_AnnualRate_Activity;
import com.cytanix.activity.My_Friend_Activity;
import com.cytanix.activity.RecommendActivity;
import com.cytanix.activity.My_ZFB_Activity;
import com.cytanix.activity.Search_My_OrderActivity;
import com.cytanix.activity.Today_Money_DetailActivity;
import com.cytanix.activity.WebActivity;
import com.cytanix.activity.WithDrawMoneyActivity;
import com.cytanix.activity.YiJianActivity;
import com.cytanix.custom.LinearBanner;
import com.cytanix.entity.AllLiXiLog;
import com.cytanix.entity.SystemSetBean;
import com.cytanix.entity.UserConfig;
import com.cytanix.entity.UserDepositBean;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.NetWorkUtils;
import com.cytanix.tools.RuningNumView;
import com.cytanix.custom.MyGridview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OnLineFragment extends BaseFragment implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {
	private TextView money_detail, tx_ky_interest, tx_today_interest,
			tx_all_deposit, tx_all_lx, tx_persa, tx_withdrowMoney;
	private RuningNumView money;
	private LinearBanner tv_banner;
	private LinearLayout lin_today, lin_all, lin_pay_num, lin_use_balance;
	private SwipeRefreshLayout swipeLayout;
	private RelativeLayout rel_1, rel_2;
	/**
	 * Grid labels. The order is significant: each index matches the drawable at the same index of
	 * imgArray and the case with the same number in the grid click switch.
	 */
	private List<String> strList = new ArrayList<String>();
	/**
	 * Rows shown by tv_banner; onResume hands this same list to the banner again.
	 */
	private List<String> list = new ArrayList<String>();
	private MyGridview mygridview;
	private LayoutInflater inflater;
	private TextView get_money;

	/**
	 * Set while a pull-to-refresh is pending, so that further pulls are ignored until the delayed
	 * reload runs.
	 */
	private boolean isRefresh = false;
	private AppActionImpl app;
	/**
	 * Paging arguments for getLiXiLog; nothing here changes them, so only the first 20 log entries
	 * are ever requested.
	 */
	private int page = 1, size = 20;
	private Gson gson;
	/**
	 * Latest deposit string from getUserData; while it is empty or null, neither setViewData nor
	 * onResume starts the money animation.
	 */
	private String doposit;
	/**
	 * Placeholders shown until getSettingData succeeds; lowest is stored but not displayed by this
	 * class.
	 */
	private String interest = "--";
	private String lowest = "0";

	private AllLiXiLog allBean;
	private List<AllLiXiLog.LiXitLog> LiXiList;
	private String today_Interest;
	/**
	 * Shared state for the detail screens, filled piecemeal by getLiXData (allBean) and
	 * setViewData (the four amount strings).
	 */
	private Bundle bundle;
	private String all_interest = "";
	private String k_interest = "";

	/**
	 * The eight labels added here must stay in step with the eight drawables in imgArray, because
	 * getView reads imgArr[position] for every label and would throw for a ninth label that has no
	 * image.
	 */
	@Override
	public void initVariables() {
		strList.add("分享赚存款");
		strList.add("我的好友");
		strList.add("我的收益");
		strList.add("提现账号");
		strList.add("年化利率");
		strList.add("常见问题");
		strList.add("意见反馈");
		strList.add("人工客服");
		// Kept so that case 7 of the grid reads the hotline at tap time rather than at creation.
		config = UserConfig.instance();
	}

	private UserConfig config;

	/**
	 * The inflater is stored because the inner grid adapter inflates its cells with it. The Gson,
	 * AppActionImpl and bundle objects created here are used by all three request callbacks.
	 */
	@Override
	public View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		gson = new Gson();
		app = new AppActionImpl(getActivity());
		bundle = new Bundle();
		return inflater.inflate(R.layout.fragment_money, null);
	}

	private int[] imgArray = { R.drawable.money_page1,
			R.drawable.money_page2, R.drawable.money_page3,
			R.drawable.money_page4, R.drawable.money_page5,
			R.drawable.money_page6, R.drawable.money_page7,
			R.drawable.money_page8 };

	/**
	 * Looks up the views and registers this fragment as the click listener for the tappable ones,
	 * then wires the grid and refresh layout, and finally starts the three data requests.
	 */
	@Override
	public void loadData(View view) {
		money = (RuningNumView) view.findViewById(R.id.money);

		tx_withdrowMoney = (TextView) view.findViewById(R.id.tx_withdrowMoney);
		tx_withdrowMoney.setOnClickListener(this);

		money_detail = (TextView) view.findViewById(R.id.money_detail);
		money_detail.setOnClickListener(this);

		lin_today = (LinearLayout) view.findViewById(R.id.lin_today);
		lin_today.setOnClickListener(this);

		lin_all = (LinearLayout) view.findViewById(R.id.lin_all);
		lin_all.setOnClickListener(this);

		lin_pay_num = (LinearLayout) view.findViewById(R.id.lin_pay_num);
		lin_pay_num.setOnClickListener(this);

		lin_use_balance = (LinearLayout) view
				.findViewById(R.id.lin_use_balance);
		lin_use_balance.setOnClickListener(this);

		get_money = (TextView) view.findViewById(R.id.get_money);
		get_money.setOnClickListener(this);

		tx_all_lx = (TextView) view.findViewById(R.id.tx_all_lx);
		tx_ky_interest = (TextView) view.findViewById(R.id.tx_ky_interest);
		tx_all_deposit = (TextView) view.findViewById(R.id.tx_all_deposit);
		tx_today_interest = (TextView) view.findViewById(R.id.tx_today_interest);
		tx_persa = (TextView) view.findViewById(R.id.tx_persa);

		rel_1 = (RelativeLayout) view.findViewById(R.id.rel_1);
		rel_1.setOnClickListener(this);
		rel_2 = (RelativeLayout) view.findViewById(R.id.rel_2);
		rel_2.setOnClickListener(this);

		list.add("阿斯达");
		list.add("圣诞节哈");
		list.add("纷纷偶记");
		tv_banner = (LinearBanner) view.findViewById(R.id.lin_banner);
		tv_banner.setList(list);
		swipeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipeLayout);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeColors(
				getResources().getColor(R.color.gray_), Color.GREEN,
				Color.BLUE);
		// A pull must travel this distance before onRefresh is called.
		swipeLayout.setDistanceToTriggerSync(300);
		mygridview = (MyGridview) view.findViewById(R.id.mygridview);
		mygridview.setFocusable(false); // 不接受焦点
		MyGridviewAdapter adapter = new MyGridviewAdapter(getActivity(),
				strList, imgArray);
		mygridview.setAdapter(adapter);
		mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is the strList index: 0–6 open a screen, and 2 also forwards the
				// bundle collected so far.
				switch (position) {
				case 0:
					startActivity(new Intent(getActivity(),
							RecommendActivity.class));
					break;
				case 1:
					startActivity(new Intent(getActivity(),
							My_Friend_Activity.class));
					break;
				case 2:
					startActivity(new Intent(getActivity(),
							Today_Money_DetailActivity.class).putExtra(
							"bundle", bundle));
					break;
				case 3:
					startActivity(new Intent(getActivity(),
							My_ZFB_Activity.class));
					break;
				case 4:
					startActivity(new Intent(getActivity(),
							My_AnnualRate_Activity.class));
					break;
				case 5:
					startActivity(new Intent(getActivity(), HelpActivity.class));// 常见问题
					break;
				case 6:
					startActivity(new Intent(getActivity(), YiJianActivity.class));// 意见反馈
					break;
				case 7:
					// An empty hotline shows a toast. Otherwise ACTION_DIAL opens the dialer with
					// the number filled in but does not place the call.
					String phone = config.hotline;
					if (!phone.equals("")) {
						Intent inTent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + phone));
						startActivity(inTent);
					} else {
						Toast.makeText(getActivity(), "暂无客服热线",
								Toast.LENGTH_LONG).show();
					}
					break;
				}
			}
		});

		// The three requests are issued back to back without waiting for one another, so their
		// callbacks may arrive in any order; each one updates only its own views and bundle keys.
		getSettingData(); // 先获取设置数据，包括年利率、最低提现数等
		getLiXData();
		getUserData();
	}

	/**
	 * Only code 1 is parsed. Gson maps the whole response into SystemSetBean, and a non-null data
	 * block updates interest, lowest and the rate label, e.g. interest "3.5" gives a label ending
	 * in "3.5%". Any other code shows code and msg joined, e.g. 0 and "x" become "0x". A missing
	 * code or msg field throws JSONException, which is only printed.
	 */
	private void getSettingData() {
		app.getDepositSetting(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					int code = response.getInt("code");
					String msg = response.getString("msg");

					if (code == 1) {
						SystemSetBean systemBean = gson.fromJson(
								response.toString(), SystemSetBean.class);

						SystemSetBean.SettingData data = systemBean.getData();
						if (data != null) {
							interest = data.getInterest_rates(); // 年利率
							lowest = data.getTx_set(); // 提现最低额度
							tx_persa.setText("年化利率：" + interest + "%");
						}
					} else {
						Toast.makeText(getActivity(), code + msg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getActivity(), error.toString(),
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * On code 1 the whole log is put into the bundle under "allBean", and the interest of the
	 * first entry is shown as today's interest. An empty or null list leaves the previous text in
	 * place.
	 */
	private void getLiXData() {
		app.getLiXiLog(page, size, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					int code = response.getInt("code");
					String msg = response.getString("msg");

					if (code == 1) { // 数据返回正常
						allBean = gson.fromJson(response.toString(),
								AllLiXiLog.class);
						if (allBean != null) {
							bundle.putSerializable("allBean", allBean);
							LiXiList = allBean.getData();
							if (null != LiXiList && LiXiList.size() > 0) {
								today_Interest = LiXiList.get(0).getInterest();
								tx_today_interest.setText(today_Interest);
							}
						}
					} else {
						Toast.makeText(getActivity(), code + msg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getActivity(), error.toString(),
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Fetches the user's deposit figures; on code 1 with a data block, the work is handed to
	 * setViewData.
	 */
	private void getUserData() {
		app.getUserDeposit(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					int code = response.getInt("code");
					String msg = response.getString("msg");

					if (code == 1) {
						UserDepositBean bean = gson.fromJson(
								response.toString(), UserDepositBean.class);

						UserDepositBean.DepositData data = bean.getData();
						if (data != null) {
							setViewData(data);
						}
					} else {
						Toast.makeText(getActivity(), code + msg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getActivity(), error.toString(),
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Copies the four amounts into the bundle under the keys the detail activities read, and shows
	 * three of them. y_interest goes only into the bundle and is not displayed on this screen.
	 */
	protected void setViewData(UserDepositBean.DepositData data) {
		doposit = data.getDeposit();
		String y_interest = data.getY_interest(); // 今日收益
		all_interest = data.getAll_interest(); // 历史收益
		k_interest = data.getK_interest(); // 可用收益

		bundle.putString("all_interest", all_interest);
		bundle.putString("k_interest", k_interest);
		bundle.putString("doposit", doposit);
		bundle.putString("y_interest", y_interest);

		tx_all_lx.setText(all_interest);
		tx_ky_interest.setText(k_interest);
		tx_all_deposit.setText(doposit);

		if (!TextUtils.isEmpty(doposit)) {
			money.setDuration(1200).setTextAndDigit(doposit);
			money.startAnimation();
		}
	}

	@Override
	public void initListener() {
	}

	/**
	 * Replays the balance animation each time the fragment becomes visible, using the last deposit
	 * received. The banner is restarted 500 ms later; the null check covers the case where
	 * loadData has not yet assigned tv_banner.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(doposit)) {
			money.setDuration(1200).setTextAndDigit(doposit);
			money.startAnimation();
		}

		if (tv_banner != null) {
			tv_banner.postDelayed(new Runnable() {
				@Override
				public void run() {
					tv_banner.stopScroll();
					tv_banner.setList(list);
					tv_banner.startScroll();
				}
			}, 500);
		}
	}

	/**
	 * Money_DetailActivity receives a "type" extra: lin_all sends 1, money_detail and lin_pay_num
	 * both send 2, and lin_use_balance sends 0. Each of them also forwards the bundle.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_all: // 累计利息
			startActivity(new Intent(getActivity(), Money_DetailActivity.class)
					.putExtra("type", 1).putExtra("bundle", bundle));

			break;
		case R.id.get_money: // 累计存款
			startActivity(new Intent(getActivity(),
					Search_My_OrderActivity.class).putExtra("isDeposit", true));
			break;
		case R.id.rel_1:
			startActivity(new Intent(getActivity(), WebActivity.class).putExtra(
					"url", "http://app.example/help/"));
			break;
		case R.id.rel_2:
			startActivity(new Intent(getActivity(), My_AnnualRate_Activity.class));
			break;
		case R.id.lin_today:// 今日利息
			startActivity(new Intent(getActivity(),
					Today_Money_DetailActivity.class).putExtra("bundle",
					bundle));
			break;
		case R.id.money_detail:
			startActivity(new Intent(getActivity(), Money_DetailActivity.class)
					.putExtra("type", 2).putExtra("bundle", bundle));
			break;
		case R.id.lin_pay_num:// 累计支出
			startActivity(new Intent(getActivity(), Money_DetailActivity.class)
					.putExtra("type", 2).putExtra("bundle", bundle));
			break;
		case R.id.lin_use_balance:
			startActivity(new Intent(getActivity(), Money_DetailActivity.class)
					.putExtra("type", 0).putExtra("bundle", bundle));
			break;
		case R.id.tx_withdrowMoney: // 立即提现
			startActivity(new Intent(getActivity(),
					WithDrawMoneyActivity.class));
			break;
		}
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		// Without a network connection, the spinner is hidden at once and nothing is requested.
		// Otherwise, after 2000 ms the spinner is hidden, the guard is cleared and the three
		// requests run again, so the spinner disappears before the new data arrives.
		if (!isRefresh) {
			isRefresh = true;
			if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
				swipeLayout.setRefreshing(false);
				isRefresh = false;
			} else {
				// onRefresh runs on the UI thread, so this Handler posts back to the main looper,
				// where touching swipeLayout is allowed.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						swipeLayout.setRefreshing(false);
						isRefresh = false;
						getSettingData(); // 先获取设置数据，包括年利率、最低提现数等
						getLiXData();
						getUserData();
					}
				}, 2000);
			}
		}
	}

	// gridview适配器
	public class MyGridviewAdapter extends BaseAdapter {
		private List<String> strList = new ArrayList<String>();
		private Context context;
		private int[] imgArr;

		public MyGridviewAdapter(Context context, List<String> list, int[] imgArr) {
			super();
			this.context = context;
			strList = list;
			this.imgArr = imgArr;
		}

		@Override
		public int getCount() {
			return strList.size();
		}

		@Override
		public Object getItem(int position) {
			return strList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.hz_item, null);
				holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
				holder.tx_title = (TextView) convertView.findViewById(R.id.tx_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String str = strList.get(position);
			if (!TextUtils.isEmpty(str)) {
				holder.tx_title.setText(str);
			}
			holder.img_icon.setImageResource(imgArr[position]);
			return convertView;
		}

	}

	/**
	 * Caches the two child views of a grid cell so that recycled cells skip findViewById.
	 */
	public class ViewHolder {
		public TextView tx_title;
		public ImageView img_icon;
	}

}
