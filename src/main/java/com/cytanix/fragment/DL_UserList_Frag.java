/*
 * Shows the agent's offline users page by page, twenty at a time. loadData fetches page 1. Each
 * onLoad from the LoadListView raises page and fetches the next page, and the adapter appends each
 * page to what it already holds. A failed request steps page back, so the next load asks for the
 * same page again.
 */
package com.cytanix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.entity.UserConfig;
import com.cytanix.entity.User_List_Bean;
import com.cytanix.net.AppActionImpl;
import com.cytanix.ui.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：代理商，线下用户列表
 */

public class DL_UserList_Frag extends BaseFragment implements LoadListView.ILoadListener, View.OnClickListener {

	private AppActionImpl app;
	private UserConfig userConfig;
	/**
	 * One-based number of the last requested page; page_size is sent with every request.
	 */
	private int page = 1;
	private int page_size = 20;
	private LoadListView load_list_view;
	private MyAdapter adapter;

	@Override
	public void initVariables() {
	}

	@Override
	public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dl_sj_userlist, null);
		app = new AppActionImpl(getActivity());
		userConfig = UserConfig.instance();
		return view;
	}

	@Override
	public void loadData(View parent) {
		load_list_view = (LoadListView) parent.findViewById(R.id.load_List_view);
		load_list_view.setInterface(this);
		adapter = new MyAdapter(getActivity());
		load_list_view.setAdapter(adapter);
		getData();
	}

	@Override
	public void initListener() {
	}

	@Override
	public void onLoad() {
		// Increments before the request; the error listener undoes this on failure.
		page++;
		getData();
	}

	private void getData() {
		app.getDlUser(userConfig.SJlogin_name, page, page_size, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				try {
					int code = jsonObject.getInt("code");
					String msg = jsonObject.getString("msg");
					if (code == 1) {
						Gson gson = new Gson();
						User_List_Bean bean = gson.fromJson(jsonObject.toString(), User_List_Bean.class);
						List<User_List_Bean.DataBean> list = bean.getData();
						// An empty page appends nothing but leaves page advanced, so the next load
						// asks for the page after it.
						if (list.size() > 0) {
							adapter.addList(list);
							adapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// Page 1 is never decremented, keeping page at 1 or above.
				if (page > 1) {
					page--;
				}
			}
		});
		// Called as soon as getDlUser returns, before any response arrives.
		load_list_view.loadComplete();
	}


	@Override
	public void onClick(View view) {
	}

	public class MyAdapter extends BaseAdapter {
		private Context context;
		private List<User_List_Bean.DataBean> data = new ArrayList<>();

		public MyAdapter(Context context) {
			this.context = context;
		}

		public void addList(List<User_List_Bean.DataBean> data) {
			// Appends rather than replaces, so rows from earlier pages remain; nothing in this
			// class clears them.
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyHolder holder = null;
			if (convertView == null) {
				holder = new MyHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.dl_userlist_item, null);

				holder.tx_account = (TextView) convertView.findViewById(R.id.tx_account);
				holder.tx_phone_fade = (TextView) convertView.findViewById(R.id.tx_phone_fade);
				holder.tx_end_time = (TextView) convertView.findViewById(R.id.tx_end_time);
				holder.tx_money = (TextView) convertView.findViewById(R.id.tx_money);
				holder.tx_belongto_sj = (TextView) convertView.findViewById(R.id.tx_belongto_sj);
				convertView.setTag(holder);
			} else {

				holder = (MyHolder) convertView.getTag();
			}
			User_List_Bean.DataBean bean = data.get(position);
			if (bean != null) {
				// Each field gets a fixed label, and both balances are followed by "元".
				holder.tx_account.setText("号码: " + bean.getLong_name());
				holder.tx_phone_fade.setText("话费余额: " + bean.getBalance() + "元");
				holder.tx_end_time.setText("有效期: " + bean.getValid_date());
				holder.tx_money.setText("现金余额: " + bean.getPrice() + "元");
				holder.tx_belongto_sj.setText("所属商家ID: " + bean.getTrader_id());
			}
			return convertView;
		}
	}

	public class MyHolder {
		public TextView tx_account;  //账号
		public TextView tx_phone_fade;  //话费余额
		public TextView tx_end_time;  //有效期
		public TextView tx_money;  //现金余额
		public TextView tx_belongto_sj;

	}
}
