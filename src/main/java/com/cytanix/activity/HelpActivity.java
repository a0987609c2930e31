package com.cytanix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cytanix.R;
import com.cytanix.adapter.HelpAdapter;
import com.cytanix.entity.AdBean;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.TUtils;
import com.cytanix.tools.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常见问题
 */
public class HelpActivity extends BaseActivity {
	private ExpandableListView help_list;

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.help);
		help_list = (ExpandableListView) getView(R.id.help_list);
	}

	@Override
	public void loadData() {
		new AppActionImpl(this).GetHelpInfo(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					if (response.getInt("code") == 1) {
						List<AdBean> list = new ArrayList<AdBean>();
						JSONArray data = response.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							JSONObject jo = data.getJSONObject(i);
							AdBean bean = new AdBean();
							bean.title = jo.getString("title");
							bean.content = jo.getString("content");
							list.add(bean);
						}
						help_list.setAdapter(new HelpAdapter(list, HelpActivity.this));
					} else {
						TUtils.showShort(HelpActivity.this, response.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				TUtils.showShort(HelpActivity.this, getString(R.string.net_error));
			}
		});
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
