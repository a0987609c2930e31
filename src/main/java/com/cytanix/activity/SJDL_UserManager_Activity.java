/*
 * Shows a paged list of phone numbers for the signed-in account, with optional filters for a date
 * range, a search keyword and, for IsDL accounts, one merchant. loadData binds the views, requests
 * the first unfiltered page and, for IsDL accounts, loads the merchant choices. Rows from each
 * response are appended to LoadViewAdapter. The page counter and the stored search criteria are
 * shared by three paths: tapping search resets them, onLoad requests the next page with them, and
 * the error listeners roll the page back. Date labels are filled by two TimeSelector dialogs, and
 * the end date is blocked until a start date exists.
 */
package com.cytanix.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.entity.DL_SJListBean;
import com.cytanix.entity.UserConfig;
import com.cytanix.entity.single_user_manager;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.DateUtil;
import com.cytanix.tools.Util;
import com.cytanix.ui.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.feezu.liuli.timeselector.TimeSelector;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机代理商 /贴息卡 号码管理
 */
public class SJDL_UserManager_Activity extends BaseActivity implements View.OnClickListener, LoadListView.ILoadListener {
	/**
	 * One-based page number sent with every list request; onLoad increments it, a failed request
	 * decrements it but never below 1, and a new search sets it back to 1.
	 */
	private int page = 1;
	private int page_size = 20;
	private ImageView img_back;
	private TextView tx_search;
	private EditText edit;
	private LoadListView loadView;
	private LoadViewAdapter adapter;
	private SJDL_UserManager_Activity instance;
	private Gson gson;
	private AppActionImpl app;
	private UserConfig userConfig;
	private TextView tx_start_time;
	private TextView tx_end_time;
	private TimeSelector timeSelectorlector;
	/**
	 * Full string returned by the start selector, including the part after the space. Once it is
	 * non-empty the end-date button works, and it is passed to the end selector as its earliest
	 * allowed value.
	 */
	private String startTiem;
	private TextView tx_sel_type;
	/**
	 * Choices for the query-type popup; it holds only the phone-number entry.
	 */
	private List<String> strList;
	private LinearLayout lin_sel_sj;
	private TextView tx_all_sj;
	// 商家
	private List<String> card_shangj = new ArrayList<>();
	// 商家id
	private List<String> sjListID =	new ArrayList<>();
	// 选中的商家ID
	private String sel_sj_id = "";
	// 当前搜索条件(未搜索时为null)
	private String searchEdit, searchStart, searchEnd;

	@Override
	public void initViews(Bundle savedInstanceState) {
		instance = this;
		app = new AppActionImpl(instance);
		gson = new Gson();
		userConfig = UserConfig.instance();
		setContentView(R.layout.user_manager);
	}

	@Override
	public void loadData() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		tx_search = (TextView) findViewById(R.id.tx_search);
		tx_search.setOnClickListener(this);
		edit = (EditText) findViewById(R.id.edit);
		loadView = (LoadListView) findViewById(R.id.loadView);
		loadView.setInterface(this);
		adapter = new LoadViewAdapter(instance);
		loadView.setAdapter(adapter);
		tx_start_time = (TextView) findViewById(R.id.tx_start_time);
		tx_start_time.setOnClickListener(this);
		tx_end_time = (TextView) findViewById(R.id.tx_end_time);
		tx_end_time.setOnClickListener(this);
		tx_sel_type = (TextView) findViewById(R.id.tx_sel_type);
		tx_sel_type.setOnClickListener(this);
		lin_sel_sj = (LinearLayout) findViewById(R.id.lin_sel_sj);
		// The merchant filter row appears only for IsDL accounts, which are also the only ones
		// that fetch the merchant list below.
		if (userConfig.IsDL) {
			lin_sel_sj.setVisibility(View.VISIBLE);
		} else {
			lin_sel_sj.setVisibility(View.GONE);
		}
		tx_all_sj = (TextView) findViewById(R.id.tx_all_sj);
		tx_all_sj.setOnClickListener(this);
		getData();
		strList = new ArrayList<>();
		strList.add("手机号");
		if (userConfig.IsDL)
			getAllSJList();

	}

	/*
	 * 获取全部商家
	 */
	private void getAllSJList() {
		// Asks for this account's merchants with blank filters. Only a response with code 1 and at
		// least one merchant fills the popup lists; failures are ignored, so the merchant popup
		// stays empty.
		app.getTrader(userConfig.SJlogin_name, "", "", "", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				try {
					int code = jsonObject.getInt("code");
					if (code == 1) {
						DL_SJListBean bean = new Gson().fromJson(jsonObject.toString(),DL_SJListBean.class);
						List<DL_SJListBean.DataBean> data = bean.getData();
						if (data.size() > 0) {
							initAllSJ(data);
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

	/*
	*遍历商家
	 */
	private void initAllSJ(List<DL_SJListBean.DataBean> data){
		// card_shangj and sjListID stay parallel: the label at index i belongs to the id at index
		// i. Index 0 pairs "全部" with an empty id, which means no merchant filter. The lists are
		// appended to without being cleared, so one call per screen is expected.
		card_shangj.add("全部");
		sjListID.add("");
		for (DL_SJListBean.DataBean bean  : data) {
			sjListID.add(bean.getId());
			card_shangj.add("商家:" + bean.getNick_name() + "  ID:" +bean.getId());
		}
	}

	/*
	 *  获取列表
	 */
	private void getData() {
		// Requests the current page with empty date and keyword filters but with the selected
		// merchant id. Rows are appended, so successive pages build up in the list. Any code other
		// than 1 shows the server's msg.
		app.getAllUser(userConfig.SJlogin_name, page, page_size, "", "", "",sel_sj_id ,new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				try {
					int code = jsonObject.getInt("code");
					String msg = jsonObject.getString("msg");
					Object d = jsonObject.get("data");
					if (code == 1) {
						// Only an array payload is turned into rows; any other shape of data is
						// ignored here.
						if (d instanceof JSONArray) {
							single_user_manager bean = gson.fromJson(jsonObject.toString(), single_user_manager.class);
							List<single_user_manager.DataBean> data = bean.getData();
							if (data != null && data.size() > 0) {
								adapter.addLiat(data);
								adapter.notifyDataSetChanged();

							}
						}
					} else {
						Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// Rolls the page back so the next onLoad asks for the same page again.
				if (page > 1) {
					page--;
				}
			}
		});
		// Runs as soon as the request is queued, not when its response arrives.
		loadView.loadComplete();
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoad() {
		// searchEdit stays null until the first search. Before that, scrolling loads more
		// unfiltered pages; after it, scrolling repeats the stored search criteria with the next
		// page.
		page++;
		if (searchEdit == null) {
			getData();
		} else {
			searchData(searchEdit, searchStart, searchEnd, sel_sj_id);
			loadView.loadComplete();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.tx_start_time:
				startTimeSel();
				break;
			case R.id.tx_end_time:
				// The end selector needs startTiem as its lower bound, so it cannot open before a
				// start date is picked.
				if (TextUtils.isEmpty(startTiem)){
					Toast.makeText(instance, "请先选择开始时间", Toast.LENGTH_SHORT).show();
					return;
				}
				endTimeSel();
				break;
			case R.id.tx_search:
				String startData = tx_start_time.getText().toString().trim();
				String endData = tx_end_time.getText().toString().trim();
				String editStr = edit.getText().toString().trim();
				String sj_id = tx_all_sj.getText().toString().trim();
				// Maps the merchant text now shown into sel_sj_id. If the label is empty, the id
				// from an earlier search stays in effect.
				if (!TextUtils.isEmpty(sj_id))
				initData(sj_id);
				adapter.clean();
				adapter.notifyDataSetChanged();
				hideSoftWorldInput(edit, true);
				// The list was cleared and the page reset so page 1 of the new search replaces the
				// old rows. The criteria are saved so onLoad can ask for the following pages.
				page = 1;
				searchEdit = editStr;
				searchStart = startData;
				searchEnd = endData;
				searchData(editStr, startData, endData,sel_sj_id);
				break;
			case R.id.tx_sel_type:  // 切换查询类型
				int width = tx_sel_type.getWidth();
				Util.showPopuWindow(instance, width, strList, tx_sel_type);
				break;
			case R.id.tx_all_sj: // 所有商家
				int wid = tx_all_sj.getWidth();
				Util.showPopuWindow(instance, wid, card_shangj, tx_all_sj);
				break;
		}

	}

	/*
	 * 根据选中的商家文字查找商家ID
	 */
	private void initData(String sj_id) {
		// Compares the shown text with every label; a match takes its position from indexOf and
		// reads the id at that position in sjListID. For example, "全部" gives index 0 and an empty
		// id. Text that matches no label leaves sel_sj_id as it was.
		for (String code : card_shangj) {
			if (sj_id.equals(code)){
				int index = card_shangj.indexOf(code);
				sel_sj_id = sjListID.get(index);
			}
		}

	}

	/*
	 * 搜索信息
	 */
	private void searchData(String editStr, String startData, String endData, String shangj_id) {
		// Sends the same request as getData but with the dates, keyword and merchant id filled in.
		// With code 1, a payload that is not an array is shown to the user as a message.
		app.getAllUser(userConfig.SJlogin_name, page, page_size, startData, endData, editStr,shangj_id, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				try {
					int code = jsonObject.getInt("code");
					String msg = jsonObject.getString("msg");
					Object d = jsonObject.get("data");
					if (code == 1) {
						if (d instanceof JSONArray) {
							single_user_manager bean = gson.fromJson(jsonObject.toString(), single_user_manager.class);
							List<single_user_manager.DataBean> data = bean.getData();
							if (data.size() > 0) {
								adapter.addLiat(data);
								adapter.notifyDataSetChanged();
							}
						} else {
							String errStr = (String) d;
							Toast.makeText(instance, errStr, Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				if (page > 1) {
					page--;
				}
			}
		});

	}

	public void startTimeSel() {
		// Opens a date-only picker limited to the range given by DateUtil. The label shows only
		// the text before the first space, while startTiem keeps the whole value.
		timeSelectorlector = new TimeSelector(this, new TimeSelector.ResultHandler() {
			@Override
			public void handle(String time) {
				if (!TextUtils.isEmpty(time) && time.contains(" ")) {
					tx_start_time.setText(time.split(" ")[0]);
					startTiem = time;
				}
			}
		}, DateUtil.getStartTime(), DateUtil.getEndTime());
		timeSelectorlector.setMode(TimeSelector.MODE.YMD);
		timeSelectorlector.show();
	}

	public void endTimeSel() {
		// Limited below by startTiem, so the end date cannot come before the start. Only the label
		// is set, and the search reads the end date back from it.
		timeSelectorlector = new TimeSelector(this, new TimeSelector.ResultHandler() {
			@Override
			public void handle(String time) {
				if (!TextUtils.isEmpty(time) && time.contains(" ")) {
					tx_end_time.setText(time.split(" ")[0]);
				}
			}
		}, startTiem, DateUtil.getEndTime());
		timeSelectorlector.setMode(TimeSelector.MODE.YMD);
		timeSelectorlector.show();
	}

	/**
	 * Owns its own row list: addLiat appends and clean empties it. Callers then call
	 * notifyDataSetChanged themselves.
	 */
	public class LoadViewAdapter extends BaseAdapter {
		private Context context;
		private List<single_user_manager.DataBean> data = new ArrayList<>();

		public LoadViewAdapter(Context context) {
			this.context = context;
		}

		public void addLiat(List<single_user_manager.DataBean> data) {
			this.data.addAll(data);

		}
		public void clean(){
			this.data.clear();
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
			Holder holder;
			// New rows inflate the layout and cache their labels in a Holder tag; recycled rows
			// reuse that Holder and skip findViewById.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.sjdl_user_manager, null);
				holder.tx_phone_num = (TextView) convertView.findViewById(R.id.tx_phone_num); // 电话
				holder.tx_telephone_fare = (TextView) convertView.findViewById(R.id.tx_telephone_fare); // 余额/价格
				holder.tx_cash = (TextView) convertView.findViewById(R.id.tx_cash); // 商家
				holder.tx_state = (TextView) convertView.findViewById(R.id.tx_state); // 开通状态
				holder.tx_time = (TextView) convertView.findViewById(R.id.tx_time); // 开通时间
				holder.tx_time_end = (TextView) convertView.findViewById(R.id.tx_time_end); // 有效期
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			single_user_manager.DataBean bean = data.get(position);
			if (bean != null) {
				holder.tx_phone_num.setText(bean.getLong_name()); // 电话号码
				// Shows balance and price joined by a slash, for example 5 and 30 give "5/30".
				holder.tx_telephone_fare.setText(bean.getBalance() + "/" + bean.getPrice());
				String time = bean.getValid_date();
				String start_time = bean.getCreate_time();
				// Only the text before the first space is shown. A value with no space leaves the
				// label untouched.
				if (!TextUtils.isEmpty(start_time) && start_time.contains(" "))
					holder.tx_time.setText(start_time.split(" ")[0]);
				if (!TextUtils.isEmpty(time) && time.contains(" "))
				holder.tx_time_end.setText(time.split(" ")[0]);
				// 现金 = 商家名称
				if (userConfig.IsDL){  //高级代理商的商家名称

					String name = bean.getTrader_name();
					if (TextUtils.isEmpty(name)) {
						holder.tx_cash.setText("代理:" + bean.getLink_man());
					} else {
						holder.tx_cash.setText("商家:" + name);
					}
				}else{ //手机代理商的商家名称
					holder.tx_cash.setText("商家:" + bean.getTrader_name());
				}
				// 开通状态
				if (bean.getCallable().equals("0")) { //冻结
					holder.tx_state.setText("冻结");
				} else {  //正常
					holder.tx_state.setText("正常");
				}
			}
			return convertView;
		}
	}
	// 获取控件
	public class Holder {
		public TextView tx_phone_num; // 号码
		public TextView tx_telephone_fare;  // 月话费(余额/价格)
		public TextView tx_cash; //  商家
		public TextView tx_state; // 开通状态
		public TextView tx_time; // 开通时间
		public TextView tx_time_end; // 失效时间
	}
}
