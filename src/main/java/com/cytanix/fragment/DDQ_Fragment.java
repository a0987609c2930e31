/*
 * Shows one time slot of a daily flash-sale list: the goods for the slot named by the "timeCode"
 * argument. The goods are either passed in ready-made as "beanList" or fetched from the server and
 * filtered to that slot. initViews reads the arguments; loadData then works out the slot's isQuan
 * flag, attaches the adapter and fills it. A tap opens the detail screen with the tapped bean and
 * that flag. Once the list is filled, the fragment's ddQbeanList and the adapter's list are the
 * same object, so list positions map straight onto ddQbeanList.
 */
package com.cytanix.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.activity.AllCommodyDitalActivity;
import com.cytanix.custom.MyImageView;
import com.cytanix.entity.DDQiangBean;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.PicassoRoundTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：每日抢购-tab商品列表
 */

public class DDQ_Fragment extends BaseFragment {

	private ListView list_view;
	private DDQListAdapter adapter;
	private String timeCode;
	private List<DDQiangBean> ddQbeanList;
	private Gson gson;
	private Calendar calendar;
	/**
	 * 1 when the slot's hour has already started or its code cannot be read, 2 when it is still
	 * ahead; sent unchanged to the detail screen with each tap.
	 */
	private int isQuan=1;

	@Override
	public void initVariables() {
	}

	@Override
	public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if(bundle!=null){
			timeCode = bundle.getString("timeCode");
			// Unchecked cast: whatever is stored under "beanList" must be a List of DDQiangBean.
			ddQbeanList = (List<DDQiangBean>) bundle.getSerializable("beanList");
		}
		calendar = Calendar.getInstance();
		gson = new Gson();
		View view = inflater.inflate(R.layout.ddq_fragment, null);
		return view;
	}

	@Override
	public void loadData(View parent) {
		// Runs first so isQuan is settled before any tap can send it on.
		initTime();
		list_view = (ListView) parent.findViewById(R.id.list_view);
		adapter = new DDQListAdapter(getActivity());
		list_view.setAdapter(adapter);
		// A prefilled list is shown as is; only without one, and only with a non-empty timeCode,
		// is the server asked.
		if(ddQbeanList==null || ddQbeanList.size()<=0){
			if(!TextUtils.isEmpty(timeCode)){
				getData();
			}
		}else{
			if(adapter!=null){
				adapter.addList(ddQbeanList);
				adapter.notifyDataSetChanged();
			}
		}
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					DDQiangBean bean = ddQbeanList.get(position);
					if(bean!=null){
						startActivity(new Intent(getActivity(), AllCommodyDitalActivity.class).putExtra("ddQbean",bean).putExtra("isQuan",isQuan));
					}else{
						Toast.makeText(getActivity(),"跳转失败",Toast.LENGTH_SHORT).show();
					}
				}catch (Exception e){
				}
			}
		});
	}

	/**
	 * Reads the characters after the first two of timeCode as an hour and compares it with the
	 * current hour of day. Example: a trailing "15" at 16:00 gives 15 <= 16, so isQuan 1; at 10:00
	 * it gives 2. A code of two characters or fewer leaves code at 0, which is never above the
	 * hour, so 1; a non-numeric tail throws and also yields 1.
	 */
	private void initTime(){
		if(!TextUtils.isEmpty(timeCode)){
			try{
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int code=0;
				if(timeCode.length()>2){
					code = Integer.valueOf(timeCode.substring(2, timeCode.length()));
				}
				if(code <= hour){
					isQuan=1;
				}else{
					isQuan=2;
				}
			}catch (Exception e){
				isQuan=1;
			}
		}
	}

	/**
	 * Fetches the goods of all slots and keeps only the JSON array stored under the key equal to
	 * timeCode, converting each element to a DDQiangBean with Gson. The new list replaces
	 * ddQbeanList and is handed to the adapter, so the rows and the click handler see the same
	 * entries. A code other than 1, or a response without that key, leaves the list as it was.
	 */
	private void getData() {
		AppActionImpl app = new AppActionImpl(getActivity());
		app.GetDDQGoods(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				try {
					int code = jsonObject.getInt("code");
					if (code == 1) {
						JSONObject data = jsonObject.getJSONObject("data");
						if(data.has(timeCode)){
							ddQbeanList = new ArrayList<>();
							JSONArray itemArray = data.getJSONArray(timeCode);
							for(int i=0;i<itemArray.length();i++){
								JSONObject obj = itemArray.getJSONObject(i);
								DDQiangBean bean = gson.fromJson(obj.toString(), DDQiangBean.class);
								ddQbeanList.add(bean);
							}

							// An empty array leaves the adapter untouched.
							if(ddQbeanList!=null && ddQbeanList.size()>0 && adapter!=null){
								adapter.addList(ddQbeanList);
								adapter.notifyDataSetChanged();
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {

			}
		});
	}


	@Override
	public void initListener() {
	}

	public class DDQListAdapter extends BaseAdapter {
		private Context context;
		private List<DDQiangBean> DDQbeanList = new ArrayList<>();
		PicassoRoundTransform transform = new PicassoRoundTransform();

		public DDQListAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Replaces the backing list by reference rather than copying it.
		 */
		public void addList(List<DDQiangBean> list) {
			this.DDQbeanList = list;
		}

		@Override
		public int getCount() {
			return DDQbeanList.size();
		}

		@Override
		public Object getItem(int position) {
			return DDQbeanList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Child views are looked up once per inflated row and cached in a ViewHolder tag, so
			// recycled rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.list_goods_item, null);
				holder.img = (MyImageView) convertView.findViewById(R.id.icon);
				holder.tx_title = (TextView) convertView.findViewById(R.id.tx_title);
				holder.price_tb = (TextView) convertView.findViewById(R.id.price_tb);
				holder.sales_volume = (TextView) convertView.findViewById(R.id.sales_volume);
				holder.Deductible_price = (TextView) convertView.findViewById(R.id.Deductible_price);
				holder.coupon = (TextView) convertView.findViewById(R.id.coupon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			DDQiangBean bean = DDQbeanList.get(position);
			if(bean!=null){
				holder.coupon.setText("立即抢购");
				String pic = bean.getPic();
				if(!TextUtils.isEmpty(pic)){
					if(!pic.startsWith("http")){
						pic = "https:"+pic;
					}
					Picasso.with(context).load(pic).resize(300,300).centerCrop().transform(transform).into(holder.img);
				}
				holder.tx_title.setText(bean.getD_title());
				holder.price_tb.setText("原价："+bean.getYuanjia()+"元");
				holder.sales_volume.setText("销量："+bean.getXiaoliang()+"人已购买");
				holder.Deductible_price.setText("可折扣："+bean.getQuan_jine()+"元");
			}
			return convertView;
		}
	}

	public class ViewHolder {
		public MyImageView img;
		public TextView tx_title;
		public TextView price_tb;
		public TextView coupon;
		public TextView sales_volume;
		public TextView Deductible_price;
	}

}
