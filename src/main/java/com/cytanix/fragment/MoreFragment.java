/*
 * Builds the account page: initViews creates the network action, the bitmap loader, an empty link
 * list and the shared UserConfig instance, and loadData then binds the row views and two header
 * texts to onClick and starts two requests. One request fetches the user's nickname and avatar,
 * the other a list of extra links shown in a MyList, and onResume re-queries the balance every
 * time the fragment resumes. UserConfig is shared state: response handlers write nickname, icon
 * and balance into it, and onClick and onActivityResult read from it. initViews must run before
 * loadData, because loadData reads config and app.
 */
package com.cytanix.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cytanix.R;
import com.cytanix.activity.AboutActivity;
import com.cytanix.activity.AppManager;
import com.cytanix.activity.CallRecordActivity;
import com.cytanix.activity.HelpActivity;
import com.cytanix.activity.MY_Card_Page_Activity;
import com.cytanix.activity.MyCollectedActivity;
import com.cytanix.activity.MyCouponActivity;
import com.cytanix.activity.MyMessageActivity;
import com.cytanix.activity.OnLineActivity;
import com.cytanix.activity.QuanLinkActivity;
import com.cytanix.activity.RechargeActivity;
import com.cytanix.activity.RecommendActivity;
import com.cytanix.activity.SelectIconActivity;
import com.cytanix.activity.SettingActivity;
import com.cytanix.activity.Shangjia_LoginActivity;
import com.cytanix.activity.SjDl_Activity;
import com.cytanix.activity.WebActivity;
import com.cytanix.activity.YiJianActivity;
import com.cytanix.custom.CircleImageView;
import com.cytanix.custom.MyList;
import com.cytanix.entity.AdBean;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppAction;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.AsyncBitmapLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so a single switch on the view id in onClick handles every row
 * tap.
 */
public class MoreFragment extends BaseFragment implements View.OnClickListener{

	private RelativeLayout rel_head , rel_list ,rel_my_quan ,rel_online ,rel_my_daic ,
	rel_phone ,rel_question , rel_about_us ,rel_phone_list 
	,rel_my_collect ,rel_my_list ,rel_sj_dl_login ,rel_my_friend,rel_sj_card_page,rel_yecz;
	private TextView tx_msg ;
	private TextView tx_setting;
	private AsyncBitmapLoader bitmaploader;
	private CircleImageView img_circle;
	private TextView tx_tel;
	
	/**
	 * Shared singleton that is read for display and written by the getIcon and query callbacks.
	 */
	private UserConfig config;
	private AppAction app;
	
	private TextView tx_money , nick_name ,tx_balance;
	
	private MyList mylistview;
	/**
	 * The same list object is handed to ListAdapter and read by the item click listener, so an
	 * adapter position indexes the same entry in both places.
	 */
	private List<AdBean> list_more;

	@Override
	public void initVariables() {}

	

	@Override
	public View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		bitmaploader = new AsyncBitmapLoader();
		app=new AppActionImpl(getActivity());
		list_more=new ArrayList<>();
		config=UserConfig.instance();
		// Runs before loadData, which reads config.balance and config.phone.
		config.getSJConfig(getActivity());
		
		// With a null parent, the layout params on the layout's root element are not applied.
		return inflater.inflate(R.layout.fragment_more, null);
	}

	@Override
	public void initListener() {}

	@Override
	public void loadData(View view) {
		img_circle = (CircleImageView) view.findViewById(R.id.img_circle);
		rel_head = (RelativeLayout) view.findViewById(R.id.rel_head);
		rel_head.setOnClickListener(this);
		rel_list = (RelativeLayout) view.findViewById(R.id.rel_list);
		rel_list.setOnClickListener(this);
		rel_my_daic = (RelativeLayout) view.findViewById(R.id.rel_my_daic);
		rel_my_daic.setOnClickListener(this);
		rel_my_quan=(RelativeLayout) view.findViewById(R.id.rel_my_quan);
		rel_my_quan.setOnClickListener(this);
		
		rel_my_friend=(RelativeLayout) view.findViewById(R.id.rel_my_friend);
		rel_my_friend.setOnClickListener(this);
		
		rel_phone=(RelativeLayout) view.findViewById(R.id.rel_phone);
		rel_phone.setOnClickListener(this);
		
		nick_name = (TextView) view.findViewById(R.id.nick_name);
		tx_tel=(TextView) view.findViewById(R.id.tx_tel);
		tx_msg = (TextView) view.findViewById(R.id.tx_msg);
		tx_msg.setOnClickListener(this);
		tx_setting = (TextView) view.findViewById(R.id.tx_setting);
		tx_setting.setOnClickListener(this);
		rel_online = (RelativeLayout) view.findViewById(R.id.rel_online);
		rel_online.setOnClickListener(this);
		tx_money=(TextView) view.findViewById(R.id.tx_money);
		// Shows the cached balance at once; query in onResume later overwrites it with the server
		// value.
		tx_money.setText(config.balance+"元");
		rel_phone_list=(RelativeLayout) view.findViewById(R.id.rel_phone_list);
		rel_phone_list.setOnClickListener(this);
		tx_balance=(TextView) view.findViewById(R.id.tx_balance);
		rel_question=(RelativeLayout) view.findViewById(R.id.rel_question);
		rel_question.setOnClickListener(this);
		rel_about_us=(RelativeLayout) view.findViewById(R.id.rel_about_us);
		rel_about_us.setOnClickListener(this);
		rel_my_collect=(RelativeLayout) view.findViewById(R.id.rel_my_collect);
		rel_my_collect.setOnClickListener(this);
		rel_my_list=(RelativeLayout) view.findViewById(R.id.rel_my_list);
		rel_my_list.setOnClickListener(this);
		rel_sj_dl_login=(RelativeLayout) view.findViewById(R.id.rel_sj_dl_login);
		rel_sj_dl_login.setOnClickListener(this);
		rel_sj_card_page=(RelativeLayout) view.findViewById(R.id.rel_sj_card_page);
		rel_sj_card_page.setOnClickListener(this);
		rel_yecz=(RelativeLayout) view.findViewById(R.id.rel_yecz);
		rel_yecz.setOnClickListener(this);
		mylistview=(MyList) view.findViewById(R.id.mylistview);
		
		tx_tel.setText(config.phone);
		
		mylistview.setFocusable(false);
		
		// Both requests are asynchronous and may finish in either order, but they update different
		// views, so the order does not matter.
		getMoreData();
		
		getIcon();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-runs on every resume, so the balance also refreshes after returning from screens such
		// as recharge.
		query();
	}
	
	/**
	 * Copies the nickname and icon from the response into config, persists them, then repaints the
	 * header via setViewData. A JSONException (for example a missing "data" or "icon" key) is only
	 * printed, and network errors are ignored, so the header keeps its previous content.
	 */
	private void getIcon() {
		app.getUserInfo(new Response.Listener<JSONObject>() {
			
			@Override
			public void onResponse(JSONObject response) {
				try {
					JSONObject data = response.getJSONObject("data");
					if(data!=null) {
						if(data.getString("nickname")!=null) {
							config.nickname_l = data.getString("nickname");
						}else {
							config.nickname_l = "";
						}
						config.user_icon_l = data.getString("icon");
						config.saveUserConfig(getActivity());
						setViewData();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}
	
	
	/**
	 * The nickname is shown unless it is null, empty or the literal text "null" (which org.json
	 * getString returns for a JSON null); otherwise a fixed placeholder is shown. The avatar is
	 * requested only for a non-empty icon URL, and the callback replaces the image only on a
	 * non-null bitmap, so a failed load keeps the old picture.
	 */
	protected void setViewData() {
		if(config.nickname_l != null && !TextUtils.isEmpty(config.nickname_l) && !config.nickname_l.equals("") && !config.nickname_l.equals("null")){
			nick_name.setText(config.nickname_l);
		}else{
			nick_name.setText("未设置");
		}
		if (config.user_icon_l!=null && config.user_icon_l.length() > 0) {
			bitmaploader.loadBitmap("", getActivity(), img_circle, config.user_icon_l, new AsyncBitmapLoader.ImageCallBack() {
				
				@Override
				public void imageLoad(ImageView imageView, Bitmap bitmap) {
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		}
		
	}

	/**
	 * Accepts only responses with code 1, turning each array element into an AdBean whose content
	 * holds the icon URL and whose link holds the target URL. If a JSONException occurs partway
	 * through, the items parsed so far stay in list_more but initGridView is never reached, so
	 * nothing is shown.
	 */
	private void getMoreData() {
		app.AccountMore(new Response.Listener<JSONObject>() {
			
			@Override
			public void onResponse(JSONObject response) {
			try {
				if (response.getInt("code") == 1) {
					JSONArray data=response.getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						JSONObject jo=data.getJSONObject(i);
						AdBean ad=new AdBean();
						ad.title=jo.getString("title");
						ad.content=jo.getString("icon");
						ad.link=jo.getString("url");
						list_more.add(ad);
					}
					// No adapter is attached when the server returns an empty array, so the list
					// view stays empty.
					if (list_more.size()>0) {
						initGridView();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

	
	/**
	 * Attaches a ListAdapter over list_more; tapping a row opens WebActivity with that entry's
	 * link passed under the key "url".
	 */
	protected void initGridView() {
			ListAdapter adapter=new ListAdapter(getActivity(), list_more);
			mylistview.setAdapter(adapter);
			
			mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					String link=list_more.get(position).link;
					Bundle bundle=new Bundle();
					bundle.putString("url", link);
					AppManager.getAppManager().startActivity(getActivity(), WebActivity.class, bundle);
				}
			});
	
	}
	
	
	/**
	 * Holds a row's three child views and is stored with setTag, so recycled rows skip
	 * findViewById.
	 */
	public class ViewHolder{
		public CircleImageView img_icon;
		public TextView tx_title;
		
		public View bold_line;
	}
	
	/**
	 * Keeps a reference to the caller's list; getItemId returns the position itself.
	 */
	public class ListAdapter extends BaseAdapter{

		private Context context;
		private List<AdBean> list;
		public ListAdapter(Context mContext , List<AdBean> listData) {
			context=mContext;
			list=listData;
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder vh;
			View v;
			// A null convertView means a fresh row must be inflated; otherwise the recycled view
			// and its cached holder are reused.
			if (convertView == null) {
				vh = new ViewHolder();
				v = LayoutInflater.from(context).inflate(R.layout.more_url_item, null);
				
				vh.img_icon = (CircleImageView) v.findViewById(R.id.img_icon);
				vh.tx_title = (TextView) v.findViewById(R.id.tx_title);
				vh.bold_line = v.findViewById(R.id.bold_line);
				v.setTag(vh);
			} else {
				v = convertView;
				vh = (ViewHolder) v.getTag();
			}
			
			AdBean ad=list.get(position);
			
			// every fourth item gets a separator line
			if ((position+1)%4 == 0) {
				// For example, positions 3, 7 and 11 (rows 4, 8 and 12) satisfy (position+1)%4 ==
				// 0 and show the line.
				vh.bold_line.setVisibility(View.VISIBLE);
			}else {
				// Needed because a recycled row may still have the line VISIBLE from an earlier
				// position.
				vh.bold_line.setVisibility(View.GONE);
			}
			
			// ad.content holds the icon URL filled in by getMoreData.
			ImageLoader.getInstance().displayImage(ad.content, vh.img_icon);
			
			vh.tx_title.setText(ad.title);
			
			return v;
		}
		
	}
	
	/**
	 * On code 1, writes "balance" into config and tx_money and writes "gold" into tx_balance. Any
	 * exception, JSON or not, is caught, so a malformed response leaves both texts unchanged.
	 */
	private void query() {
		app.AccountQuery(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					if (response.getInt("code") == 1) {
						JSONObject json = response.getJSONObject("data");
						// String.valueOf on get() yields the value's text whether the server sends
						// a number or a string, e.g. 12.5 becomes "12.5".
						String balance=String.valueOf(json.get("balance"));
						String balance_l=String.valueOf(json.getString("gold"));
						if (balance != null) {
							config.balance = balance;
							tx_money.setText(balance+"元");
							tx_balance.setText(balance_l+"元");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tx_msg:
			startActivity(new Intent(getActivity(), MyMessageActivity.class));
			break;
		case R.id.tx_setting:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		case R.id.rel_head:
			// Request code 1 pairs with the check in onActivityResult, which only refreshes on
			// result code 2.
			startActivityForResult(new Intent(getActivity(), SelectIconActivity.class), 1);
			break;
		case R.id.rel_list:
			// Type 1 selects the order list in startAct; any other value selects the cart.
			startAct(1);
			break;
		case R.id.rel_my_quan:
			startActivity(new Intent(getActivity(), MyCouponActivity.class));
			break;
		case R.id.rel_my_collect:
			Bundle bundle=new Bundle();
			// The same activity serves this row and rel_my_list; only the CollectCode extra, 1
			// here and 2 there, differs.
			bundle.putInt("CollectCode", 1);
			AppManager.getAppManager().startActivity(getActivity(), MyCollectedActivity.class, bundle);
			break;
		case R.id.rel_my_list:
			Bundle bund=new Bundle();
			bund.putInt("CollectCode", 2);
			AppManager.getAppManager().startActivity(getActivity(), MyCollectedActivity.class, bund);
			break;
		case R.id.rel_sj_dl_login:
			// config.SJisLogin decides whether SjDl_Activity or Shangjia_LoginActivity opens.
			if (config.SJisLogin) {
				AppManager.getAppManager().startActivity(getActivity(), SjDl_Activity.class);
			}else {
				AppManager.getAppManager().startActivity(getActivity(), Shangjia_LoginActivity.class);
			}
			
			break;
		case R.id.rel_sj_card_page:
			
			AppManager.getAppManager().startActivity(getActivity(), MY_Card_Page_Activity.class);
			
			break;
		case R.id.rel_yecz:
			AppManager.getAppManager().startActivity(getActivity(), RechargeActivity.class);
			break;
		case R.id.rel_my_daic:
			startActivity(new Intent(getActivity(), OnLineActivity.class));
			break;
		case R.id.rel_my_friend:
			AppManager.getAppManager().startActivity(getActivity(), RecommendActivity.class);
			break;
		case R.id.rel_question:
			AppManager.getAppManager().startActivity(getActivity(), HelpActivity.class);
			break;
		case R.id.rel_online:
			startActivity(new Intent(getActivity(), YiJianActivity.class));
			break;
		case R.id.rel_phone:
			String phone=config.hotline;
			if (!phone.equals("")) {
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call, so no call permission is needed.
				Intent inTent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
				startActivity(inTent);
			}else {
				// Reached when config.hotline is empty; a toast is shown instead of opening the
				// dialer.
				Toast.makeText(getActivity(), "暂无客服热线", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.rel_about_us:
			AppManager.getAppManager().startActivity(getActivity(), AboutActivity.class);
			break;
		case R.id.rel_phone_list:
			AppManager.getAppManager().startActivity(getActivity(), CallRecordActivity.class);
			break;
		default:
			break;
		}
	}
	/**
	 * Refreshes the header only for request 1 with result 2, reading the new icon and nickname
	 * from config rather than from the returned Intent. Here the icon must be longer than 5
	 * characters before it is loaded.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if((requestCode == 1) && (resultCode == 2)){
			if(config.user_icon_l != null && config.user_icon_l.length() > 5){
				bitmaploader.loadBitmap("", getActivity(), img_circle, config.user_icon_l, new AsyncBitmapLoader.ImageCallBack() {
					
					@Override
					public void imageLoad(ImageView imageView, Bitmap bitmap) {
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
				}
			if (config.nickname_l != null && !TextUtils.isEmpty(config.nickname_l) && !config.nickname_l.equals("null")){
				nick_name.setText(config.nickname_l);
			}else{
				nick_name.setText("未设置");
			}
		}
		// The superclass still receives every result, including the ones handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * If the external package is installed, an explicit intent targets one of its activities (the
	 * order list for type 1, the cart otherwise). If startActivity throws, for example because
	 * that activity is missing, the fragment shows an error toast and falls back to
	 * QuanLinkActivity with the matching mobile web page and title. If the package is absent, it
	 * shows a different toast and uses the same fallback.
	 */
	private void startAct(int type) {
		boolean installed = checkPackage(getActivity(), "com.taobao.taobao");
		if (installed) {// 已安装淘宝
					try {
						Intent intent = new Intent();
						intent.setAction("Android.intent.action.VIEW");
						Uri uri = Uri.parse("http://uland.taobao.com/coupon/edetail?");
						intent.setData(uri);
						if (type == 1) {
							intent.setClassName("com.taobao.taobao", "com.taobao.order.list.OrderListActivity");
						}else {
							intent.setClassName("com.taobao.taobao", "com.taobao.android.trade.cart.CartActivity");
						}
						
						startActivity(intent);
					} catch (Exception e) {// 抛出异常就直接拉起H5
						Toast.makeText(getActivity(),R.string.open_link_erro, Toast.LENGTH_SHORT).show();
						if (type == 1) {
							startActivity(new Intent(getActivity(), QuanLinkActivity.class).putExtra("goodsid", "http://h5.m.taobao.com/mlapp/olist.html").putExtra("title", "淘宝订单"));
						}else {
							startActivity(new Intent(getActivity(), QuanLinkActivity.class).putExtra("goodsid", "http://h5.m.taobao.com/mlapp/cart.html").putExtra("title", "购物车"));
						}
					}
		} else {// 没有安装过
			Toast.makeText(getActivity(), R.string.open_link_onWeb, Toast.LENGTH_SHORT).show();
			
			if (type == 1) {
				startActivity(new Intent(getActivity(), QuanLinkActivity.class).putExtra("goodsid", "http://h5.m.taobao.com/mlapp/olist.html").putExtra("title", "淘宝订单"));
			}else {
				startActivity(new Intent(getActivity(), QuanLinkActivity.class).putExtra("goodsid", "http://h5.m.taobao.com/mlapp/cart.html").putExtra("title", "购物车"));
			}
			
		}

	}


	/**
	 * Returns false for a null or empty name; otherwise returns true only when PackageManager
	 * finds the package, because NameNotFoundException is mapped to false.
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
}
