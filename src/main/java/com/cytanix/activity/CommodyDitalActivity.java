/*
 * Shows one product's details, from a goods id passed in the intent, and keeps local favourites
 * and browse history for it. initViews binds the views, loads the saved favourites list and
 * requests the detail and the recommendation grid. setDatatoView fills the screen and sets
 * goodIds, commody_dital, dg_sm and dh_ts, which the coupon dialog, the favourite button and the
 * open-in-store button then read, so those actions only work after a detail response with code 1.
 * A grid item click reloads this same screen for another product instead of starting a new
 * activity.
 */
package com.cytanix.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.adapter.GridAdapterTj;
import com.cytanix.custom.MyGridview;
import com.cytanix.custom.TranslucentScrollView;
import com.cytanix.entity.CommodyListTj;
import com.cytanix.entity.Commody_dital;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.JeterUnitUtils;
import com.cytanix.tools.ListDataSaveUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 商品详情界面
 *
 */
public class CommodyDitalActivity extends BaseActivity implements
		View.OnClickListener ,TranslucentScrollView.OnScrollChangedListener{

	/**
	 * Reference to this activity, used as the Context inside listeners and callbacks.
	 */
	private CommodyDitalActivity instance;
	private TextView tx_go_TB;
	private TextView tx_tb;
	private ImageView img_back;
	private TextView tx_after_quan;// 淘宝价格
	private Gson gson;
	private ImageView img_big_icon;// 大图片
	private TextView tx_title;
	private TextView tx_pay_money;
	private TextView tx_msg_about;// 描述
	private TextView tx_ord_price;
	private TextView tx_quan_price;
	private TextView tx_money;
	private TextView tx_quan_num;
	private TextView tx_pople_pay;
	private Dialog dialog;
	private ProgressBar progressBar;
	private ImageView img_small_icon;
	private ImageView img_iscollect;
	private TextView tx_collect;
	private RelativeLayout img_collect;
	private ListDataSaveUtil dataSave;
	/**
	 * Favourites, where each element is a one-key map from goods id to its Commody_dital; it is
	 * loaded once in initViews and written back under "listMap" after every change.
	 */
	private List<Map<String, Object>> listBeanMap;
	/**
	 * Holds the intent extra at first; setDatatoView replaces it with the ID from the server
	 * response, which the coupon request and the favourites key then use.
	 */
	private String goodIds;
	private LinearLayout lin_listview;
	/**
	 * Whether the detail panel is open; it flips on every press of tx_more_picture.
	 */
	private boolean isShow = false;
	private TextView tx_more_picture;
	private WebView webView;
	private String detailList;
	private MyGridview myGridview;
	/**
	 * True while the WebView still has to load the current product's detail page; a grid item
	 * click sets it back to true.
	 */
	private boolean isFrist = true;
	private List<Integer> list = new ArrayList<Integer>();
	private AppActionImpl app;
	private boolean isCollect = false;// 商品详情中是否收藏标示符
	private RelativeLayout rel_go_tb;
	private RelativeLayout rel_tikey;
	private String dg_sm;
	private String dh_ts;
	private TextView quan_number;
	private TextView expiry_date;
	private Commody_dital commody_dital;
	private int order;
	private String price;
	private UserConfig config;
	private List<String> newList;
	private CommodyListTj commodyListTj;// 我的推荐实体bean
	private ImageView img_small;//商品置顶小图标
	private RelativeLayout rel_rool;
	private TranslucentScrollView scrollview;
	/**
	 * Tracks whether the back-to-top thumbnail is visible, so VISIBLE is only set once while the
	 * scroll stays past the threshold.
	 */
	private boolean img_small_isShow = false;

	@Override
	public void initViews(Bundle savedInstanceState) {
		// The favourites list is loaded before any request starts, because getStateFromSer, which
		// runs from the detail response, reads it.
		instance = this;
		setContentView(R.layout.commodital);
		scrollview = (TranslucentScrollView)findViewById(R.id.scrollview);
		scrollview.setOnScrollChangedListener(this);
		rel_rool = (RelativeLayout)findViewById(R.id.rel_rool);
		tx_more_picture = (TextView) findViewById(R.id.tx_more_picture);
		tx_more_picture.setOnClickListener(this);
		lin_listview = (LinearLayout) findViewById(R.id.lin_listview);
		webView = (WebView) findViewById(R.id.web);
		myGridview = (MyGridview) findViewById(R.id.myGridview);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		tx_go_TB = (TextView) findViewById(R.id.tx_go_TB);
		tx_tb = (TextView) findViewById(R.id.tx_TB);
		tx_tb.setOnClickListener(this);
		tx_after_quan = (TextView) findViewById(R.id.tx_after_quan);
		img_big_icon = (ImageView) findViewById(R.id.img_big_icon);
		tx_title = (TextView) findViewById(R.id.tx_title);
		tx_pay_money = (TextView) findViewById(R.id.tx_pay_money);
		tx_msg_about = (TextView) findViewById(R.id.tx_msg_about);
		tx_money = (TextView) findViewById(R.id.tx_money);
		tx_quan_num = (TextView) findViewById(R.id.tx_quan_num);
		tx_pople_pay = (TextView) findViewById(R.id.tx_pople_pay);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		img_small_icon = (ImageView) findViewById(R.id.img_small_icon);
		img_collect = (RelativeLayout) findViewById(R.id.img_collect);
		img_collect.setOnClickListener(this);
		img_iscollect = (ImageView) findViewById(R.id.img_iscollect);
		tx_collect = (TextView) findViewById(R.id.tx_collect);
		img_small = (ImageView) findViewById(R.id.img_small);
		img_small.setOnClickListener(this);
		rel_tikey = (RelativeLayout) findViewById(R.id.rel_tikey);
		rel_tikey.setOnClickListener(this);
		rel_go_tb = (RelativeLayout) findViewById(R.id.rel_go_TB);
		rel_go_tb.setOnClickListener(this);
		quan_number = (TextView) findViewById(R.id.quan_number);
		expiry_date = (TextView) findViewById(R.id.expiry_date);
		tx_ord_price = (TextView) findViewById(R.id.tx_ord_price);
		tx_quan_price = (TextView) findViewById(R.id.tx_quan_price);
		app = new AppActionImpl(this);
		gson = new Gson();
		dataSave = new ListDataSaveUtil(instance, "MySharedPre");// 收藏
		if (dataSave != null) {
			listBeanMap = dataSave.getDataList("listMap");
		}
		goodIds = getIntent().getStringExtra("goodIds");
		commodyListTj = (CommodyListTj) getIntent().getSerializableExtra(
				"list");
		// Without a goods id no detail is requested, and the buttons that depend on it show a
		// toast or do nothing.
		if (goodIds != null) {
			getDataFromService(goodIds);
		}
		// A passed recommendation list is used only if its code is 1; otherwise the grid is
		// fetched from the server.
		if (commodyListTj != null) {
			if (commodyListTj.getCode() == 1) {
				initGridview(commodyListTj);
			} else {
				getTJDataFromSer();
			}

		} else {
			getTJDataFromSer();
		}

	}

	private void getTJDataFromSer() {
		// Parses the whole response into CommodyListTj, which replaces the field, and fills the
		// grid only on code 1; errors are ignored, so the grid then stays empty.
		app.GetTBRecomment(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject arg0) {
				commodyListTj = gson.fromJson(arg0.toString(),
						CommodyListTj.class);
				if (commodyListTj.getCode() == 1) {
					initGridview(commodyListTj);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		});

	}

	/**
	 * 判断是否收藏过此商品，若收藏过更改状态
	 */
	private void getStateFromSer() {
		// Collects the keys of every favourite map and checks for the current id, for example
		// [{"101":a},{"205":b}] gives ["101","205"], so id "205" shows the collected state. If the
		// list is null the icon keeps its layout default.
		if (!TextUtils.isEmpty(goodIds)) {
			if (listBeanMap != null) {
				List<String> strList = new ArrayList<String>();// 装key
				for (Map<String, Object> map : listBeanMap) {
					for (String key : map.keySet()) {
						strList.add(key);
					}
				}
				if (strList.contains(goodIds)) {
					isCollect = true;
					img_iscollect.setImageResource(R.drawable.collexted);
					tx_collect.setText("已收藏");
				} else {
					isCollect = false;
					img_iscollect.setImageResource(R.drawable.collext);
					tx_collect.setText("收藏");
				}
			}
		}
	}

	/**
	 * 从服务器获取详情数据
	 * 
	 * @param goodIds
	 */
	private void getDataFromService(String goodIds) {
		// Only code 1 updates the screen, so on another code or on a network error the previous
		// product stays shown; a response without "code" throws JSONException, which is printed.
		app.GetTBCommodyDital(goodIds, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject arg0) {
				try {

					// 主线程更新界面
					if (arg0.getInt("code") == 1) {
						commody_dital = gson.fromJson(arg0.toString(),
								Commody_dital.class);
						setDatatoView(commody_dital);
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
	 * 设置数据到view中
	 * 
	 * @param commody_dital
	 */
	@SuppressLint("NewApi")
	protected void setDatatoView(Commody_dital commody_dital) {
		// With no data object nothing on the screen changes.
		Commody_dital.Data data = commody_dital.getData();
		if (data != null) {
			String url = data.getPic();
			// A picture address that does not start with http, such as one starting with //, gets
			// "https:" in front; addresses already starting with http or https stay as they are.
			if (!url.startsWith("http")) {
				url = "https:" + url;
			}
			Picasso.with(instance).load(url).fit()
					.config(Bitmap.Config.RGB_565).into(img_big_icon);
			// The same picture, cropped to 150x150, becomes the back-to-top thumbnail.
			Picasso.with(instance).load(url).centerCrop().resize(150, 150)
					.config(Bitmap.Config.RGB_565).into(img_small);// 置顶小图
			tx_title.setText(data.getTitle());
			tx_pay_money.setText(data.getPrice() + " ");// 优惠券价格
			/* 蓝色部分：可抵扣 */
			if (!TextUtils.isEmpty(data.getQuan_price())) {
				tx_money.setText("可抵扣 ¥" + data.getQuan_price());
				quan_number.setText(data.getQuan_price() + " 元抵扣券");
			}
			// goodIds is replaced before getStateFromSer and the history check below, which both
			// compare against it.
			goodIds = data.getID();// 商品ID
			price = data.getYedh_price();
			dg_sm = data.getDh_sm();// 获取单号入口：
			dh_ts = data.getDh_ts();// 兑换提示：
			tx_quan_num.setText("¥" + data.getQuan_price() + "优惠券");
			order = data.getYedh();
			expiry_date.setText("有效期至:" + data.getQuan_time());
			tx_pople_pay.setText(data.getSales_num() + " 人已购买");
			getStateFromSer();// 根据本地收藏记录更新收藏状态
			/* 1为天猫，其余为淘宝 */
			if (data.getIsTmall().equals("1")) {
				tx_go_TB.setText(R.string.go_Tm);
				img_small_icon.setImageResource(R.drawable.tm);
				tx_after_quan.setText("天猫价: ¥ " + data.getOrg_Price());
			} else {
				tx_go_TB.setText(R.string.go_Tb);
				img_small_icon.setImageResource(R.drawable.tb);
				tx_after_quan.setText("淘宝价: ¥ " + data.getOrg_Price());// 原价
			}
			tx_ord_price.setText("¥ " + data.getOrg_Price());
			tx_quan_price.setText("¥ " + data.getPrice());// 优惠券价格
			tx_msg_about.setText(data.getIntroduce());// 描述
			detailList = data.getDetail();
			// Returns to the top, so a product opened from the grid is seen from its start.
			scrollview.scrollTo(0, 0);
			// Browse history uses the same one-key map format as favourites, in a separate
			// preferences file. An id is appended only when no saved map already holds it, so
			// viewing a product again adds no duplicate and the list keeps the order of first
			// views.
			ListDataSaveUtil historyDataSave = new ListDataSaveUtil(instance,
					"MyHistorySharedPre");// 浏览历史
			List<Map<String, Object>> historyBeanMap = historyDataSave
					.getDataList("listMapHistory");
			List<String> strList = new ArrayList<String>();
			for (Map<String, Object> map : historyBeanMap) {
				for (String key : map.keySet()) {
					strList.add(key);
				}
			}
			if (!strList.contains(goodIds)) {// 判断该商品是否在浏览记录中
				if (commody_dital != null) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put(goodIds, commody_dital);
					historyBeanMap.add(map);
					historyDataSave.setDataList("listMapHistory",
							historyBeanMap);
				}
			}

		}

	}

	@Override
	public void loadData() {

	}

	@Override
	public void onClick(View v) {
		// This one listener serves both the screen views and the dialog buttons; the dialog cases
		// rely on the dialog field set in showMyDialog.
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.dialog_cancel:
			dialog.dismiss();
			break;
		case R.id.dialog_ok:
			dialog.dismiss();
			// The coupon request uses goodIds, which by now is the server ID from the last loaded
			// detail.
			getLinkFromService(goodIds);
			break;
		case R.id.tx_TB:
		case R.id.rel_tikey:// 弹出购券的对话框：buy_tikey
			showMyDialog();
			break;
		case R.id.tx_more_picture:// 查看更多图片
			isShow = !isShow;
			if (isShow) {
				lin_listview.setVisibility(View.VISIBLE);
				// The detail page is loaded only on the first opening after each product load;
				// later toggles just show or hide it.
				if (isFrist) {
					initListView();
				}
			} else {
				lin_listview.setVisibility(View.GONE);
			}
			break;
		case R.id.img_small:
			if(scrollview != null){
				scrollview.scrollTo(0, 0);
			}
			break;
		case R.id.rel_go_TB:// 前往淘宝或天猫 Go_TB
			goTB();
			break;
		case R.id.img_collect:// 点击收藏
			collection();
			break;
		}
	}

	/**
	 * 点击收藏按钮 实现'收藏'功能
	 */
	private void collection() {
		// With an empty id nothing happens.
		if (!TextUtils.isEmpty(goodIds)) {
			if (isCollect) {
				isCollect = false;
				img_iscollect.setImageResource(R.drawable.collext);
				tx_collect.setText("收藏");
				// Removing deletes the key from every map, which leaves empty maps in the list;
				// they add no keys, so getStateFromSer still treats the item as not collected.
				for (Map<String, Object> map : listBeanMap) {
					map.remove(goodIds);
				}
				dataSave.setDataList("listMap", listBeanMap);
				Toast.makeText(instance, "已取消收藏", Toast.LENGTH_SHORT).show();
			} else {
				// Adding needs a loaded detail, because the stored value is the Commody_dital
				// object itself.
				if (commody_dital != null) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put(goodIds, commody_dital);
					listBeanMap.add(map);
					dataSave.setDataList("listMap", listBeanMap);
					isCollect = true;
					img_iscollect.setImageResource(R.drawable.collexted);
					tx_collect.setText("已收藏");
					Toast.makeText(instance, "收藏成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(instance, "收藏出现异常，请重试", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	/**
	 * 前往淘宝或者天猫
	 */
	private void goTB() {
		// Uses GoodsID from the detail data, a separate field from the ID used for favourites and
		// coupons.
		if (commody_dital != null && commody_dital.getData().getGoodsID() != null) {
			startToGoods(commody_dital.getData().getGoodsID());
		} else {
			Toast.makeText(this, "链接为空", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 传入id跳转淘宝
	 * 
	 * @param string
	 */
	private void startToGoods(String string) {
		// Builds the item page address from the id and opens it in the installed store app if
		// there is one, otherwise in QuanLinkActivity, passing the address in the "goodsid" extra
		// with a title.
		if (string != null && string != "") {
			if (!TextUtils.isEmpty(string)) {
				boolean taobao = checkPackage(this, "com.taobao.taobao");
				String url = "https://item.taobao.com/item.htm?id=" + string;
				if (taobao) {
					goLink(url);
				} else {
					Toast.makeText(this, R.string.open_link_onWeb,
							Toast.LENGTH_SHORT).show();
					startActivity(new Intent(this, QuanLinkActivity.class)
							.putExtra("goodsid", url).putExtra("title", "商品详情"));
				}
			}
		}
	}

	/**
	 * 直接跳转淘宝
	 * 
	 * @param url
	 */
	private void goLink(String url) {
		// Targets one named activity inside the store app directly, with the item page address as
		// the intent data.
		Intent intent = new Intent();
		intent.setAction("Android.intent.action.VIEW");
		Uri uri = Uri.parse(url);
		intent.setData(uri);
		intent.setClassName("com.taobao.taobao",
				"com.taobao.tao.detail.activity.DetailActivity");
		startActivity(intent);
	}

	/**
	 * 显示Dialog视图
	 */
	private void showMyDialog() {
		// A new dialog is built on every click and stored in the field so onClick can dismiss it.
		RelativeLayout layout = (RelativeLayout) LayoutInflater
				.from(this).inflate(R.layout.act_dialog, null);
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		// The content is replaced after show(), because AlertDialog installs its own layout when
		// it is first shown and would overwrite an earlier setContentView.
		dialog.getWindow().setContentView(layout);
		Button dialog_cancel = (Button) layout.findViewById(R.id.dialog_cancel);
		dialog_cancel.setOnClickListener(this);
		Button dialog_ok = (Button) layout.findViewById(R.id.dialog_ok);
		dialog_ok.setOnClickListener(this);
		TextView dialog_text_msg = (TextView) layout
				.findViewById(R.id.dialog_text_msg);
		dialog_text_msg.setVisibility(View.VISIBLE);
		TextView dialog_text_about = (TextView) layout
				.findViewById(R.id.dialog_text_about);
		TextView dialog_text = (TextView) layout.findViewById(R.id.dialog_text);
		dialog_text.setText(R.string.title);
		dialog_text_about.setText(dg_sm);
		// A tip that is empty or the literal text "null" shows as blank.
		if (!TextUtils.isEmpty(dh_ts)) {
			if (dh_ts.equals("null")) {
				dialog_text_msg.setText("");
			} else {
				dialog_text_msg.setText(dh_ts);
			}
		} else {
			dialog_text_msg.setText("");
		}

	}

	/**
	 * 从服务器获取优惠券链接
	 * 
	 * @param goodIds
	 */
	private void getLinkFromService(String goodIds) {
		// On code 1 the type of "data" is checked first, since it may not be an object. If data
		// holds a non-empty "url" it is opened, an empty url sends message 1, and data without
		// "url" or of another type does nothing. On any other code the server's "msg" is sent as
		// message 2.
		app.GetTBCoupon(goodIds, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject arg0) {
				try {
					int code = arg0.getInt("code");
					if (code == 1) {
						Object obj = new JSONTokener(arg0.getString("data"))
								.nextValue();
						if (obj instanceof JSONObject) {
							JSONObject object = arg0.getJSONObject("data");
							if (object.has("url")) {
								String url = object.getString("url");
								if (!TextUtils.isEmpty(url)) {
									loadDataFromService(url);
								} else {
									handler.sendEmptyMessage(1);
								}
							}
						}
					} else {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = arg0.getString("msg");
						handler.sendMessage(msg);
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
	 * 消息发送类
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// What 1 shows the fixed no-link text; what 2 shows the server message passed in obj.
			switch (msg.what) {
			case 1:
				Toast.makeText(CommodyDitalActivity.this, R.string.no_link,
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(CommodyDitalActivity.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	/**
	 * 判断是否安装了指定包名的应用
	 * 
	 * @param context
	 * @param packageName
	 */
	public static boolean checkPackage(Context context, String packageName) {
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			// getPackageInfo throws NameNotFoundException when the package is not installed, which
			// is the only way false comes back for a non-empty name.
			context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	protected void loadDataFromService(String url) {
		boolean taobao = checkPackage(this, "com.taobao.taobao");
		if (taobao) {
			try {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				// A url without any colon opens nothing on this path.
				if (url.contains(":")) {// 含有：号 ，跳转淘宝启动页
					String[] str = url.split(":");
					try {
						String url1 = "taobao" + ":" + str[1];
						Uri uri = Uri.parse(url1);
						intent.setData(uri);
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(this, R.string.open_link_erro,
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				Toast.makeText(this, R.string.open_link_erro,
						Toast.LENGTH_SHORT).show();
				if (url.contains(":")) {// 含有：号 ，改用网页打开
					String url1 = url;
					String[] str = url.split(":");
					if (str.length > 1) {
						url1 = "https" + ":" + str[1];
					}
					startActivity(new Intent(this, QuanLinkActivity.class)
							.putExtra("goodsid", url1));
				}
			}
		} else {// 未安装淘宝，在网页中打开链接
			Toast.makeText(this, R.string.open_link_onWeb, Toast.LENGTH_SHORT)
					.show();
			// Without a colon only the toast appears and no page is opened.
			if (url.contains(":")) {// 含有：号 ，改用网页打开
				String url1 = url;
				String[] str = url.split(":");
				if (str.length > 1) {
					url1 = "https" + ":" + str[1];
				}
				startActivity(new Intent(this, QuanLinkActivity.class)
						.putExtra("goodsid", url1));
			}
		}

	}

	/**
	 * 加载展示图文信息 标签浏览
	 */
	private void initListView() {
		// detailList is loaded as a URL with JavaScript on; returning false from
		// shouldOverrideUrlLoading keeps link clicks inside this WebView instead of handing them
		// to a browser.
		if (detailList != null) {
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					return false;
				}
			});
			webView.loadUrl(detailList);
		}
		// Cleared even when detailList was still null, so the page is only loaded after a grid
		// click sets the flag again.
		isFrist = false;

	}

	/**
	 * 设置宫格显示数据，收藏，推荐数据
	 * 
	 * @param commodyListTj2
	 */
	private void initGridview(CommodyListTj commodyListTj2) {
		// The final local keeps the list the adapter was built from, so a click position always
		// matches the shown items even if the field is later replaced.
		final CommodyListTj commodyListTj = commodyListTj2;
		GridAdapterTj adapter = new GridAdapterTj(this,
				commodyListTj.getList());
		myGridview.setAdapter(adapter);
		myGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click hides the detail panel and marks the WebView for reloading, then
				// requests the new product; the old one stays shown until that response arrives.
				String goodsId = commodyListTj.getList().get(position).getID();
				if (goodsId != null) {
					isFrist = true;
					lin_listview.setVisibility(View.GONE);
					getDataFromService(goodsId);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Clears only the in-memory list; the saved copy was already written on each change.
		if (listBeanMap != null) {
			listBeanMap.clear();
		}
		// Swaps in an empty layout so the detail views are dropped before the activity goes.
		setContentView(R.layout.empty_view);
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
		// The scroll offset is converted from pixels to dp, so the threshold does not depend on
		// screen density: at density 3, t = 1020 px is 340 dp and shows the thumbnail.
		if(JeterUnitUtils.px2dip(instance, t)  >= 340){
			if(!img_small_isShow){
				img_small_isShow = true;
				img_small.setVisibility(View.VISIBLE);
			}
		}else{
			img_small_isShow = false;
			img_small.setVisibility(View.GONE);
		}
		
	}
}
