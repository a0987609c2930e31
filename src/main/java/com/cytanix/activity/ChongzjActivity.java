/*
 * Shows a vertical list of records that the server returns for a single paged request. initViews
 * must run before loadData, because loadData looks up views in the layout that initViews sets and
 * getData uses the app and gson objects that initViews creates. getData's response callback parses
 * the reply into CzjlBean and hands its inner list to setViewData. setViewData swaps that list
 * into the RecyclerView adapter and refreshes it.
 */
package com.cytanix.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.entity.CzjlBean;
import com.cytanix.net.AppActionImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChongzjActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private TextView back_btn;
	/**
	 * Holds this activity so it can be passed as the Context to the layout manager and the
	 * adapter.
	 */
	private ChongzjActivity instance;
	private AppActionImpl app;
	private Gson gson;
	/**
	 * Sent as the page number and page size of the request. Nothing in this class changes them, so
	 * only the first page of up to fifteen records is asked for.
	 */
	private int page = 1;
	private int size = 15;
	private RecycleAdapter recycleAdapter;
	private RecyclerView list_view;

	@Override
	public void initViews(Bundle savedInstanceState) {
		instance = this;
		app = new AppActionImpl(this);
		gson = new Gson();
		setContentView(R.layout.chongzhimix);
	}

	@Override
	public void loadData() {
		back_btn = (TextView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		list_view = (RecyclerView) findViewById(R.id.list_view);
		LinearLayoutManager layoutManager = new LinearLayoutManager(instance);
		list_view.setLayoutManager(layoutManager);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recycleAdapter = new RecycleAdapter(instance);
		list_view.setAdapter(recycleAdapter);
		list_view.setItemAnimator(new DefaultItemAnimator());
		// Runs after the adapter is attached, so the response callback always finds an adapter to
		// fill.
		getData();
	}

	private void getData() {
		app.GetCZorder(page, size, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// msg is read before code is checked, so a reply without either key throws
				// JSONException and goes to the catch, even when code is 1. For example,
				// {"code":0,"msg":"x"} shows "x" in a toast.
				try {
					int code = response.getInt("code");
					String str = response.getString("msg");
					if (1 == code) {
						// Gson parses the whole reply again from its string form. The rows are the
						// list at data.data.
						CzjlBean bean = gson.fromJson(response.toString(),
								CzjlBean.class);
						setViewData(bean.getData().getData());
					} else {
						Toast.makeText(ChongzjActivity.this, str,
								Toast.LENGTH_SHORT).show();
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		}
	}

	public class ListAdapter extends BaseAdapter {

		private Context context;
		private List<CzjlBean.Date> list;

		public ListAdapter(Context con, List<CzjlBean.Date> list) {
			this.context = con;
			this.list = list;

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

		/**
		 * A row view is inflated only when no convertView is offered. Its holder is stored as the
		 * view's tag, so a reused view skips the findViewById lookups.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Viewholder holder;
			if (convertView == null) {
				holder = new Viewholder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.listview_item, null);
				holder.num = (TextView) convertView.findViewById(R.id.num);
				holder.taoc = (TextView) convertView.findViewById(R.id.taoc);
				holder.mony = (TextView) convertView.findViewById(R.id.mony);
				convertView.setTag(holder);
			} else {
				holder = (Viewholder) convertView.getTag();
			}
			// num shows the phone, taoc shows the time, and mony shows the typename.
			CzjlBean.Date xuanzt = list.get(position);
			holder.num.setText(xuanzt.getPhone());
			holder.taoc.setText(xuanzt.getTime());
			holder.mony.setText(xuanzt.getTypename());

			return convertView;
		}
	}

	public class Viewholder {
		public TextView num;
		public TextView taoc;
		public TextView mony;

	}

	/**
	 * addData does not notify the adapter, so notifyDataSetChanged is what makes the RecyclerView
	 * redraw with the new list.
	 */
	protected void setViewData(List<CzjlBean.Date> data) {
		recycleAdapter.addData(data);
		recycleAdapter.notifyDataSetChanged();
	}

	public class RecycleAdapter extends
			RecyclerView.Adapter<RecycleAdapter.Recycle_ViewHolder> {
		private Context context;
		/**
		 * Starts empty so getItemCount returns 0 until data arrives.
		 */
		private List<CzjlBean.Date> data = new ArrayList<CzjlBean.Date>();

		public RecycleAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Keeps a reference to the list it is given, replacing the old one instead of appending to
		 * it. If null is passed, getItemCount throws.
		 */
		public void addData(List<CzjlBean.Date> data) {
			this.data = data;
		}

		@Override
		public Recycle_ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			// Passing the parent with false gives the row the parent's layout params and leaves
			// attaching the row to the RecyclerView.
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.listview_item, parent, false);
			Recycle_ViewHolder viewHolder = new Recycle_ViewHolder(view);
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(Recycle_ViewHolder holder,
				final int position) {
			CzjlBean.Date date = data.get(position);
			// For a null entry the holder is left as it is, so a recycled view keeps the text from
			// its previous row.
			if (date != null) {
				holder.num.setText(date.getPhone());
				holder.taoc.setText(date.getTime());
				holder.mony.setText(date.getTypename());
			}
		}

		@Override
		public int getItemCount() {
			return data.size();
		}

		public class Recycle_ViewHolder extends RecyclerView.ViewHolder {
			private final TextView num;
			private final TextView taoc;
			private final TextView mony;
			private final LinearLayout view_item;

			public Recycle_ViewHolder(View itemView) {
				super(itemView);
				num = (TextView) itemView.findViewById(R.id.num);
				taoc = (TextView) itemView.findViewById(R.id.taoc);
				mony = (TextView) itemView.findViewById(R.id.mony);
				view_item = (LinearLayout) itemView
						.findViewById(R.id.view_item);
			}
		}
	}

}
