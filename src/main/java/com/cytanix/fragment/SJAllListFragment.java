/*
 * Shows a paged list of orders for the account in userconfig.SJlogin_name. loadData attaches
 * Load_viewAdapter to a LoadListView and requests page 1. Each onLoad callback from the list
 * increments page and requests the next page. Responses with code 1 are parsed by Gson into
 * DtkOrderBean and appended to the adapter, so rows accumulate across pages. A failed request
 * rolls page back by one, so the next load asks for the same page again.
 */
package com.cytanix.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.entity.DtkOrderBean;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppActionImpl;
import com.cytanix.ui.LoadListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SJAllListFragment extends BaseFragment implements
		LoadListView.ILoadListener {
	private LoadListView load_view;
	private Load_viewAdapter adaptr;

	private AppActionImpl app;
	private Gson gson;

	/**
	 * page is 1-based and advanced only by onLoad; pageSize is sent with every request.
	 */
	private int page = 1, pageSize = 20;

	private UserConfig userconfig;

	@Override
	public void initVariables() {
	}

	@Override
	public View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sjall_list_frag, null);
		app = new AppActionImpl(getActivity());
		userconfig = UserConfig.instance();
		gson = new Gson();
		return view;
	}

	@Override
	public void loadData(View view) {
		load_view = (LoadListView) view.findViewById(R.id.load_view);
		load_view.setInterface(this);
		adaptr = new Load_viewAdapter(getActivity());
		load_view.setAdapter(adaptr);
		getData();
	}

	/**
	 * Passes the login name, an empty string and the paging values. A non-1 code shows only msg.
	 * An empty page adds no rows but keeps the advanced page number.
	 */
	private void getData() {
		app.getDtkOrder(userconfig.SJlogin_name, "", page, pageSize,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						try {
							int code = jsonObject.getInt("code");
							String msg = jsonObject.getString("msg");

							if (code == 1) {
								DtkOrderBean bean = gson.fromJson(
										jsonObject.toString(),
										DtkOrderBean.class);
								List<DtkOrderBean.DataBean> data = bean.getData();
								if (data.size() > 0) {
									adaptr.addList(data);
									adaptr.notifyDataSetChanged();
								}
							} else {
								Toast.makeText(getActivity(), msg,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Undoes the increment made by onLoad, e.g. if page 3 fails, page drops to
						// 2 and the next onLoad asks for 3 again. Page 1 is never decremented
						// below 1.
						if (page > 1) {
							page--;
						}
					}
				});
		// Runs as soon as the request is queued, whatever its outcome.
		load_view.loadComplete();
	}

	@Override
	public void initListener() {
	}

	// 加载下一页
	@Override
	public void onLoad() {
		page++;
		getData();
	}

	public class Load_viewAdapter extends BaseAdapter {
		private List<DtkOrderBean.DataBean> data = new ArrayList<DtkOrderBean.DataBean>();
		private Context context;

		public Load_viewAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Appends only; rows from earlier pages are never cleared.
		 */
		public void addList(List<DtkOrderBean.DataBean> data) {
			this.data.addAll(data);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Binds one order row through the holder. Picasso fits the image to the view and decodes
		 * it as RGB_565, which uses 2 bytes per pixel instead of 4. An empty icon URL leaves the
		 * image view as it was.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyHolder holder;
			if (convertView == null) {
				holder = new MyHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.sjlist_item, null);
				holder.tx_title = (TextView) convertView
						.findViewById(R.id.tx_title);
				holder.tx_state = (TextView) convertView
						.findViewById(R.id.tx_state);
				holder.tx_time = (TextView) convertView
						.findViewById(R.id.tx_time);
				holder.tx_pay_money = (TextView) convertView
						.findViewById(R.id.tx_pay_money);
				holder.tx_get_money = (TextView) convertView
						.findViewById(R.id.tx_get_money);
				holder.tx_yugu_money = (TextView) convertView
						.findViewById(R.id.tx_yugu_money);
				holder.tx_per_money = (TextView) convertView
						.findViewById(R.id.tx_per_money);
				holder.tx_code = (TextView) convertView
						.findViewById(R.id.tx_code);
				holder.img_icon = (ImageView) convertView
						.findViewById(R.id.img_icon);
				convertView.setTag(holder);
			} else {
				holder = (MyHolder) convertView.getTag();
			}
			DtkOrderBean.DataBean bean = data.get(position);
			if (bean != null) {
				holder.tx_title.setText(bean.getGoods_title()); // 商品描述
				holder.tx_state.setText(bean.getOrder_status()); // 订单状态
				holder.tx_time.setText(bean.getCreate_time());// 下单时间
				holder.tx_pay_money.setText(bean.getPay_price() + "元");// 订单金额
				holder.tx_get_money.setText(bean.getYongj_je() + "元");// 预估到手
				holder.tx_yugu_money.setText(bean.getXiaog_yg() + "元");// 预估返钱
				holder.tx_code.setText("订单号: " + bean.getOrder_sn());
				// 图标
				String icon = bean.getGicon();
				if (!TextUtils.isEmpty(icon)) {
					Picasso.with(context).load(icon).fit()
							.config(Bitmap.Config.RGB_565).into(holder.img_icon);
				}
			}
			return convertView;
		}
	}

	/**
	 * Holds the row's child views so that recycled rows skip the lookups.
	 */
	public class MyHolder {
		public TextView tx_title, tx_state, tx_time, tx_pay_money, tx_get_money,
				tx_yugu_money, tx_per_money, tx_code;
		public ImageView img_icon;
	}

}
