/*
 * Lists the user's coupons fetched page by page from the server and opens a tapped coupon's link
 * in the matching app or in an in-app web screen. loadData binds an adapter over an empty list and
 * requests page 1 of 15 items when the network is up. onLoad moves on to the next page, and a
 * failed request steps the page back. A tap hands the coupon URL to startToGoods, which picks a
 * handler by a host substring in the link and uses checkPackage to see whether the target app is
 * installed.
 */
package com.cytanix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.adapter.CouponAdapter;
import com.cytanix.entity.CouponsBean;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.NetWorkUtils;
import com.cytanix.ui.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:我的淘宝优惠券
 */
public class MyCouponActivity extends BaseActivity implements
		View.OnClickListener, LoadListView.ILoadListener {

	private MyCouponActivity instance;
	private LoadListView listView;
	private TextView back_btn;
	/**
	 * allList collects every received page in the order added to the adapter and is what item
	 * clicks index into; adtaList is only the empty starting list given to the adapter.
	 */
	private List<CouponsBean.CouponData> allList;
	private List<CouponsBean.CouponData> adtaList = new ArrayList<CouponsBean.CouponData>();
	private CouponAdapter adapter;
	private Gson gson;
	private AppActionImpl app;
	/**
	 * page is 1-based and advanced by onLoad; page_size is sent with every request.
	 */
	private int page = 1, page_size = 15;

	@Override
	public void initViews(Bundle savedInstanceState) {
		instance = this;
		app = new AppActionImpl(this);
		setContentView(R.layout.mycoupons);
	}

	public void loadData() {
		if (allList == null)
			allList = new ArrayList<CouponsBean.CouponData>();
		back_btn = (TextView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		listView = (LoadListView) findViewById(R.id.list);
		listView.setInterface(this);
		adtaList.clear();
		// The adapter has to exist before getDataFromService, because the response handler adds to
		// it.
		setData(adtaList);
		gson = new Gson();
		if (NetWorkUtils.isNetWorkAvailable(instance))
			getDataFromService();
		else
			Toast.makeText(instance, R.string.net_error, Toast.LENGTH_SHORT)
					.show();
	}

	private void getDataFromService() {
		// Response code 1 appends the page to both lists, code 4009 only shows a no-data toast,
		// and any other code is ignored.
		app.GetMyTbQuan(page, page_size, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject arg0) {
				try {
					int code = arg0.getInt("code");
					if (code == 1) {
						CouponsBean bean = gson.fromJson(arg0.toString(),
								CouponsBean.class);
						allList.addAll(bean.getData());
						adapter.addAll(bean.getData());
						adapter.notifyDataSetChanged();
					} else if (code == 4009) {
						Toast.makeText(instance, R.string.no_data,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// Undoes the page++ from onLoad so the next load asks for the same page again;
				// page never goes below 1.
				if (page > 1) {
					page--;
				}
			}
		});
		// Called right after the request call, whatever the outcome of the response.
		listView.loadComplete();
	}

	protected void setData(List<CouponsBean.CouponData> data) {
		adapter = new CouponAdapter(instance, data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads from allList by position, relying on it growing in step with the adapter.
				CouponsBean.CouponData moGoodsBean = allList.get(position);
				startToGoods(moGoodsBean.getQuan_url());
			}
		});
	}

	protected void startToGoods(String string) {
		// Null or empty links are ignored.
		if (string == null || string == ""
				|| TextUtils.isEmpty(string)) {
			return;
		} else {
			// The first matching host substring picks the handler; a link matching none of the
			// three is ignored.
			if (string.contains("taobao.com")) {
				boolean taobao = checkPackage(this, "com.taobao.taobao");
				if (taobao) {
					goCouponLink(string);
				} else {
					Toast.makeText(this, R.string.open_link_onWeb,
							Toast.LENGTH_SHORT).show();
					if (string.contains(":")) {
						String url1 = string;
						String str[] = string.split(":");
						if (str.length > 1) {
							url1 = "https:" + str[1];
						}
						startActivity(new Intent(this, QuanLinkActivity.class)
								.putExtra("goodsid", url1));
					}
				}
			} else if (string.contains("jd.com")) {
				goJDQuan(string);
			} else if (string.contains("toutiaonanren.com")) {
				goPDDQuan(string);
			}
		}
	}

	/**
	 * Opens the link with a plain VIEW intent; failing to start shows a retry toast.
	 */
	private void goPDDQuan(String pddUrl) {
		try {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri uri = Uri.parse(pddUrl);
			intent.setData(uri);
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(instance, "跳转失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}

	private void goJDQuan(String jdUrl) {
		boolean isPK = checkPackage(instance, "com.jingdong.app.mall");
		if (isPK) {
			try {
				// With the app installed, the URL-encoded link is placed inside the app's
				// deep-link parameters; otherwise the raw link goes to a VIEW intent for any
				// handler.
				String url = "openapp.jdmobile://virtual?params=%7B%22category%22:%22jump%22,%22des%22:%22m%22,%22sourceValue%22:%22babel-act%22,%22sourceType%22:%22babel%22,%22url%22:%22"
						+ Uri.encode(jdUrl) + "%22,%22M_sourceFrom%22:%22H5_UL%22%7D";
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri uri = Uri.parse(url);
				intent.setData(uri);
				startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(instance, "跳转失败，请重试", Toast.LENGTH_SHORT).show();
			}
		} else {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri uri = Uri.parse(jdUrl);
			intent.setData(uri);
			startActivity(intent);
		}
	}

	private void goCouponLink(String url) {
		try {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			if (url.contains(":")) {
				String str[] = url.split(":");
				// Failures to parse or start are caught here and only show a toast; the outer
				// handler with its web fallback covers exceptions raised outside this block.
				try {
					String url1 = "taobao:" + str[1];
					Uri uri = Uri.parse(url1);
					intent.setData(uri);
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(instance, R.string.open_link_erro,
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			Toast.makeText(instance, R.string.open_link_erro,
					Toast.LENGTH_SHORT).show();
			if (url.contains(":")) {
				String url1 = url;
				String str[] = url.split(":");
				if (str.length > 1) {
					url1 = "https:" + str[1];
				}
				startActivity(new Intent(instance, QuanLinkActivity.class)
						.putExtra("goodsid", url1));
			}
		}
	}

	/**
	 * Sends the link to one named activity of the checked package by explicit class name instead
	 * of letting the system choose.
	 */
	protected void goLink(String url) {
		Intent intent = new Intent();
		intent.setAction("Android.intent.action.VIEW");
		Uri uri = Uri.parse(url);
		intent.setData(uri);
		intent.setClassName("com.taobao.taobao",
				"com.taobao.tao.detail.activity.DetailActivity");
		startActivity(intent);
	}

	/**
	 * Returns true when the package manager finds the package; null or empty names return false
	 * without a lookup.
	 */
	public static boolean checkPackage(Context context, String packageName) {
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onLoad() {
		// Advances the page before fetching; the error listener reverses this on failure.
		page++;
		getDataFromService();
	}

	@Override
	protected void onDestroy() {
		// Releases the collected coupons and swaps to an empty layout before the base teardown.
		if (allList != null)
			allList.clear();
		setContentView(R.layout.empty_view);
		System.gc();
		super.onDestroy();
	}

}
