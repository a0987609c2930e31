package com.cytanix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.SimpleAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cytanix.R;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.TUtils;
import com.cytanix.tools.ViewUtils;
import com.cytanix.ui.LoadListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的好友：我推荐注册的下级用户
 */
public class My_Friend_Activity extends BaseActivity implements LoadListView.ILoadListener {
	private LoadListView friend_list;
	private AppActionImpl app;
	private int page = 1, size = 20;
	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.my_friend);
		app = new AppActionImpl(this);
		friend_list = (LoadListView) getView(R.id.friend_list);
		friend_list.setInterface(this);
		adapter = new SimpleAdapter(this, data, android.R.layout.simple_list_item_2,
				new String[]{"phone", "ctime"}, new int[]{android.R.id.text1, android.R.id.text2});
		friend_list.setAdapter(adapter);
	}

	@Override
	public void loadData() {
		app.getUserLower(page, size, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				friend_list.loadComplete();
				try {
					if (response.getInt("code") == 1) {
						JSONArray array = response.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							JSONObject jo = array.getJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							map.put("phone", jo.getString("phone"));
							map.put("ctime", jo.getString("ctime"));
							data.add(map);
						}
						adapter.notifyDataSetChanged();
					} else {
						TUtils.showShort(My_Friend_Activity.this, response.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (page > 1) {
					page--;
				}
				friend_list.loadComplete();
				TUtils.showShort(My_Friend_Activity.this, getString(R.string.net_error));
			}
		});
	}

	@Override
	public void onLoad() {
		page++;
		loadData();
	}

	@Override
	public void initListener() {
		ViewUtils.getViewUtils(this).setOnclick(R.id.back, new ViewUtils.OnViewUtilsClick() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
