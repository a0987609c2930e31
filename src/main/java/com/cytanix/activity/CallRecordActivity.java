/*
 * Pages through the user's call records into a list that grows as the user scrolls to its end.
 * Page 1 is requested from initViews. Each server page is parsed into HuJiaobean items and posted
 * to mUIHandler, which appends them to lists and hands the whole list to the adapter. The list
 * view calls onLoad on reaching the bottom, which bumps Position and requests the next page. The
 * response and error handlers both post what 2 to end the list's loading state.
 */
package com.cytanix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cytanix.R;
import com.cytanix.adapter.HuJiAdapter;
import com.cytanix.entity.HuJiaobean;
import com.cytanix.net.AppAction;
import com.cytanix.net.AppActionImpl;
import com.cytanix.ui.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallRecordActivity extends BaseActivity implements View.OnClickListener,LoadListView.ILoadListener{
	private TextView back_btn;
	private TextView main_title;
	/**
	 * Page number, starting at 1; onLoad increments it before each further request.
	 */
	int Position=1;
	/**
	 * All records loaded so far; pages are appended, never cleared.
	 */
	ArrayList<HuJiaobean> lists = new ArrayList<HuJiaobean>();
	private LoadListView listview;
	private HuJiAdapter adapter;
	
	@Override
	public void initVariables() {
		super.initVariables();
	}
	
	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.call_record);
		
		back_btn = (TextView)getView(R.id.back_btn);
		main_title = (TextView)getView(R.id.main_title);
		listview = (LoadListView) findViewById(R.id.list_view);
		
		
		/**
		 * 加载话单分页数据  position 从一开始
		 */
		
		loadRecord(""+Position);
		
		back_btn.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		main_title.setText("话单查询");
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
	
	
	private void showListView(List<HuJiaobean> apk_list){
		// The first page builds the adapter and only then registers this activity as the load
		// listener, so bottom-of-list paging starts after data has arrived. Later pages only
		// refresh the existing adapter with the same growing list.
		if(adapter == null) {
			
			listview.setInterface(this);
			adapter = new HuJiAdapter(this, apk_list);
			listview.setAdapter(adapter);
		}else {
			
			adapter.onDateChange(apk_list);
		}
	}

	private Handler mUIHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (msg.obj != null) {
					try {
						@SuppressWarnings("unchecked")
						
						List<HuJiaobean> list = (List<HuJiaobean>) msg.obj;
						if (list != null) {
							// Appends, so after pages 1 and 2 of 20 records each, the adapter
							// holds 40.
							lists.addAll(list);
							showListView(lists);
							listview.loadComplete();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 2:
				try {
					listview.loadComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * 加载分页
	 * @param position
	 */
	public void loadRecord(String position){
		AppAction app=new AppActionImpl(this);
		app.loadCallRecord(position, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// optInt yields 0 when code is missing, which falls to default and shows no
					// message.
					switch (response.optInt("code")) {
					case 1:
						JSONObject jsonObject = response.getJSONObject("data");	
						JSONArray data1 = jsonObject.getJSONArray("data");
						if (data1 != null&& !"".equals(data1)) {
							List<HuJiaobean> list = new ArrayList<HuJiaobean>();

							// Each record must carry all eight string fields; a missing one throws
							// and drops the whole page without adding any item.
							for (int i = 0; i < data1.length(); i++) {
								String called = data1.getJSONObject(i).getString(
										"called");
								String caller = data1.getJSONObject(i).getString(
										"caller");
								String calltime = data1.getJSONObject(i)
										.getString("calltime");
								String calltype = data1.getJSONObject(i)
										.getString("calltype");
								String endtime = data1.getJSONObject(i)
										.getString("endtime");
								String prefixprice = data1.getJSONObject(i)
										.getString("prefixprice");
								String price = data1.getJSONObject(i).getString(
										"price");
								String starttime = data1.getJSONObject(i)
										.getString("starttime");

								HuJiaobean cz = new HuJiaobean(called, caller,
										calltime, calltype, endtime, prefixprice,
										price, starttime);
								list.add(cz);
							}

							Message msgs = mUIHandler.obtainMessage(1);
							msgs.obj = list;
							msgs.sendToTarget();
						}
						break;
					case 3:
						// Codes 3, 102, 103, 4001 and 4002 each only show a short message and add
						// nothing to the list.
						Toast.makeText(CallRecordActivity.this, "用户信息错误!", 0).show();
						break;
					case 102:
						Toast.makeText(CallRecordActivity.this, "参数不完整!", 0).show();
						break;
					case 103:
						Toast.makeText(CallRecordActivity.this, "接口请求错误!", 0).show();
						break;
					case 4001:
						Toast.makeText(CallRecordActivity.this, "验证串错误!", 0).show();
						break;
					case 4002:
						Toast.makeText(CallRecordActivity.this, "暂无数据!", 0).show();
						break;
					default:
						break;
					}
					// Sent after the switch for every code, including 1, so the footer's loading
					// state ends once the page was answered.
					mUIHandler.obtainMessage(2).sendToTarget();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(CallRecordActivity.this, "网络连接失败!", 0).show();
				mUIHandler.obtainMessage(2).sendToTarget();
			}
		});
	}
	
	@Override
	public void onLoad() {
		// Increments before the request, so the first scroll to the end asks for page 2.
		Position++;
		//监听当滚动条一直下拉中。。。就不断的执行分页请求加载数据
		loadRecord(""+Position);
	}

}
