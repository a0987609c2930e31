/*
 * Lists the merchants of the logged-in agent and lets the agent search them, add one or edit one.
 * Three tab buttons set state, which decides whether the search text goes to getTrader as the
 * account, phone number or date argument. The date tab turns the search field into a trigger for a
 * year-month-day picker. Add and edit both start activities with request code 1, and a result code
 * of 2 makes onActivityResult reload either the full list or the last search. getData gives
 * AllSj_List and the adapter the same server list, so tapped positions map onto it.
 */
package com.cytanix.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.activity.Add_NewSJ_Activity;
import com.cytanix.activity.Edit_SJMsg_Activty;
import com.cytanix.entity.DL_SJListBean;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.DateUtil;
import com.cytanix.ui.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.feezu.liuli.timeselector.TimeSelector;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述： 商家列表 代理那边的商家列表
 */

public class DL_SJList_Frag extends BaseFragment implements LoadListView.ILoadListener,View.OnClickListener {
	private TextView add_sj;
	private AppActionImpl app;
	private UserConfig userConfig;
	private List<DL_SJListBean.DataBean> AllSj_List = new ArrayList<>();
	private MyAdapter adapter;
	private LoadListView load_list_view;
	private Context instance;
	private TextView sel_call;
	private TextView sel_phone_list;
	private TextView sel_time_list;
	private EditText edit_search;
	private TextView tx_search_start;
	private int state = 1; //1:账号搜索 2:号码搜索 3:日期搜索
	private TimeSelector timeSelectorlector;

	@Override
	public void initVariables() {
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = getActivity();
	}

	@Override
	public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dl_sjlist, null);
		app = new AppActionImpl(getActivity());
		userConfig = UserConfig.instance();
		return view;
	}

	@Override
	public void loadData(View parent) {
		add_sj = (TextView) parent.findViewById(R.id.add_sj);
		add_sj.setOnClickListener(this);
		load_list_view = (LoadListView) parent.findViewById(R.id.load_List_view);
		load_list_view.setInterface(this);
		adapter = new MyAdapter(instance);
		load_list_view.setAdapter(adapter);
		load_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Relies on AllSj_List being the adapter's own list; getData sets both together.
				DL_SJListBean.DataBean bean = AllSj_List.get(position);
				// Request code 1 is matched in onActivityResult to reload after editing.
				startActivityForResult(new Intent(instance, Edit_SJMsg_Activty.class).putExtra("DataBean", bean),1);
			}
		});

		//搜索
		sel_call = (TextView) parent.findViewById(R.id.sel_call);
		sel_phone_list = (TextView) parent.findViewById(R.id.sel_phone_list);
		sel_time_list = (TextView) parent.findViewById(R.id.sel_time_list);
		sel_call.setOnClickListener(this);
		sel_phone_list.setOnClickListener(this);
		sel_time_list.setOnClickListener(this);

		// Starts on account search, matching the initial state of 1.
		sel_call.setSelected(true);
		sel_phone_list.setSelected(false);
		sel_time_list.setSelected(false);

		edit_search = (EditText) parent.findViewById(R.id.edit_search);
		tx_search_start = (TextView) parent.findViewById(R.id.tx_search_start);
		tx_search_start.setOnClickListener(this);

		// Empty strings for all three filters request the unfiltered list.
		getData("","","");
	}

	@Override
	public void initListener() {
	}

	/**
	 * Does nothing, so reaching the end of the list loads no further rows.
	 */
	@Override
	public void onLoad() {
	}

	/**
	 * Sends the agent's SJlogin_name with the three filters; callers fill at most one of them. A
	 * code of 1 with non-null data replaces the list. Any other code shows the server's msg as a
	 * toast, and a null data list keeps the old rows.
	 */
	private void getData(String account,String num,String data) {
		app.getTrader(userConfig.SJlogin_name, account, num, data, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				try {
					int code = jsonObject.getInt("code");
					String msg = jsonObject.getString("msg");
					if (code == 1) {
						Gson gson = new Gson();
						DL_SJListBean bean = gson.fromJson(jsonObject.toString(), DL_SJListBean.class);
						List<DL_SJListBean.DataBean> list = bean.getData();
						if (list != null) {
							AllSj_List = list;
							adapter.addList(AllSj_List);
							adapter.notifyDataSetChanged();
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

			}
		});
		// Runs as soon as getTrader returns, not from either response callback.
		load_list_view.loadComplete();
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tx_search_start:
				// edit_str is kept so onActivityResult can repeat the same search later.
				edit_str = edit_search.getText().toString().trim();
				if (TextUtils.isEmpty(edit_str)) {
					Toast.makeText(instance, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
				} else {
					hideSoftWorldInput(edit_search, true);
					// Never set back to false in the shown code, so after one search every later
					// refresh repeats a search.
					isSearch = true;
					// state 1 passes the text as the account, 2 as the phone number and 3 as the
					// date.
					switch (state) {
						case 1:
							getData(edit_str, "", "");
							break;
						case 2:
							getData("", edit_str, "");
							break;
						case 3:
							getData("", "", edit_str);
							break;
					}
				}
				break;

			case R.id.sel_call:
				state=1;
				sel_call.setSelected(true);
				sel_phone_list.setSelected(false);
				sel_time_list.setSelected(false);
				edit_search.removeCallbacks(null);
				// Clearing on each tab switch keeps text typed for one filter from being sent as
				// another.
				edit_search.setText("");
				edit_search.setHint("请输入要搜索的账号");
				break;
			case R.id.sel_phone_list:
				state=2;
				sel_call.setSelected(false);
				sel_phone_list.setSelected(true);
				sel_time_list.setSelected(false);
				edit_search.removeCallbacks(null);
				edit_search.setText("");
				edit_search.setHint("请输入要搜索的号码");
				break;
			case R.id.sel_time_list:
				state=3;
				sel_call.setSelected(false);
				sel_phone_list.setSelected(false);
				sel_time_list.setSelected(true);
				hideSoftWorldInput(edit_search,true);
				// Makes taps on the field reach onClick. The listener stays set after leaving this
				// tab, which is why the edit_search case also handles states 1 and 2.
				edit_search.setOnClickListener(this);
				edit_search.setText("");
				edit_search.setHint("请输入搜索的日期");
				break;
			case R.id.edit_search:
				// In date mode the keyboard is hidden and the picker fills the field instead of
				// typing.
				if(state==3){
					hideSoftWorldInput(edit_search,true);
					startTimeSel();
				}else{
					edit_search.setFocusable(true);
				}
				break;
			case R.id.add_sj:
				startActivityForResult(new Intent(instance, Add_NewSJ_Activity.class),1);
				break;
		}
	}



	private boolean isSearch=false; //是否是搜索
	private String edit_str;
	/**
	 * 编辑后回调的方法
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The edit and add screens both use request code 1; only result code 2 triggers a reload.
		if(requestCode==1 && resultCode==2){
			if(isSearch){
				// An empty edit_str skips the reload entirely.
				if(!TextUtils.isEmpty(edit_str)){
					switch (state){
						case 1:
							getData(edit_str, "", "");
							break;
						case 2:
							getData("", edit_str, "");
							break;
						case 3:
							getData("", "", edit_str);
							break;
					}
				}
			}else{
				getData("","","");
			}
		}
	}


	/**
	 * ishiding false forces the keyboard open for edit; true hides it using the field's window
	 * token.
	 */
	public void hideSoftWorldInput(EditText edit, boolean ishiding) {
		InputMethodManager imm = (InputMethodManager) instance.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (ishiding == false) {
			imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
		} else {
			imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
		}
	}


	/**
	 * Opens a year-month-day picker bounded by DateUtil's start and end times.
	 */
	public void startTimeSel() {
		timeSelectorlector = new TimeSelector(instance, new TimeSelector.ResultHandler() {
			@Override
			public void handle(String time) {
				// A result holding a date and a time separated by a space puts only the part
				// before the space into the field. A result without a space is ignored.
				if (!TextUtils.isEmpty(time) && time.contains(" ")) {
					edit_search.setText(time.split(" ")[0]);
				}
			}
		}, DateUtil.getStartTime(), DateUtil.getEndTime());
		timeSelectorlector.setMode(TimeSelector.MODE.YMD);
		timeSelectorlector.show();
	}


	public class MyAdapter extends BaseAdapter {
		private Context context;
		private List<DL_SJListBean.DataBean> data = new ArrayList<>();

		public MyAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Takes the list by reference, so it stays the same object as AllSj_List.
		 */
		public void addList(List<DL_SJListBean.DataBean> data) {
			this.data = data;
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
				convertView = LayoutInflater.from(context).inflate(R.layout.dl_sjlist_item, null);

				holder.tx_account = (TextView) convertView.findViewById(R.id.tx_account);
				holder.tx_phone_num = (TextView) convertView.findViewById(R.id.tx_phone_num);
				holder.tx_phone_time = (TextView) convertView.findViewById(R.id.tx_phone_time);
				holder.tx_sj_per = (TextView) convertView.findViewById(R.id.tx_sj_per);
				convertView.setTag(holder);
			} else {

				holder = (MyHolder) convertView.getTag();
			}
			DL_SJListBean.DataBean bean = data.get(position);
			if (bean != null) {
				holder.tx_account.setText(bean.getLogin_name());
				holder.tx_phone_num.setText(bean.getPhone());
				// The commission is shown followed by a percent sign.
				holder.tx_sj_per.setText(bean.getCommission()+"%");
				String adate = bean.getAdate();
				holder.tx_phone_time.setText(adate);
			}
			return convertView;
		}
	}

	public class MyHolder {
		public TextView tx_account;
		public TextView tx_phone_num;
		public TextView tx_phone_time;
		public TextView tx_sj_per;

	}
}
