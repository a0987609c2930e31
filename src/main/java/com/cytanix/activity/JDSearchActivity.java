package com.cytanix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.adapter.JDGoodstestAdapter;
import com.cytanix.entity.JinDMeuaGoodsBean;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.TUtils;
import com.cytanix.tools.ViewUtils;
import com.cytanix.ui.LoadListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 京东、拼多多商品搜索
 */
public class JDSearchActivity extends BaseActivity implements LoadListView.ILoadListener {
	private EditText edit_search;
	private LoadListView list;
	private JDGoodstestAdapter adapter;
	private AppActionImpl app;
	private Gson gson = new Gson();
	private String keyword = "";
	private int page = 1, size = 14;

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.jd_search);
		app = new AppActionImpl(this);
		edit_search = (EditText) getView(R.id.edit_search);
		list = (LoadListView) getView(R.id.list);
		list.setInterface(this);
		adapter = new JDGoodstestAdapter(this);
		list.setAdapter(adapter);
	}

	@Override
	public void loadData() {
	}

	private void getGoods() {
		app.GetJDGoods(page, size, keyword, "", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				list.loadComplete();
				try {
					if (jsonObject.getInt("code") == 1) {
						List<JinDMeuaGoodsBean.GoodsDataBean> beanList = gson.fromJson(jsonObject.toString(),
								JinDMeuaGoodsBean.class).getData();
						if (beanList != null && beanList.size() > 0) {
							adapter.addList(beanList);
							adapter.notifyDataSetChanged();
							return;
						}
					}
					TUtils.showShort(JDSearchActivity.this, getString(R.string.no_data));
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
				list.loadComplete();
				TUtils.showShort(JDSearchActivity.this, getString(R.string.net_error));
			}
		});
	}

	@Override
	public void onLoad() {
		if (TextUtils.isEmpty(keyword)) {
			list.loadComplete();
			return;
		}
		page++;
		getGoods();
	}

	@Override
	public void initListener() {
		ViewUtils.getViewUtils(this).setOnclick(R.id.back, new ViewUtils.OnViewUtilsClick() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}).setOnclick(R.id.tx_search, new ViewUtils.OnViewUtilsClick() {
			@Override
			public void onClick(View v) {
				keyword = edit_search.getText().toString().trim();
				if (TextUtils.isEmpty(keyword)) {
					TUtils.showShort(JDSearchActivity.this, "请输入搜索内容");
					return;
				}
				hideSoftWorldInput(edit_search, true);
				page = 1;
				adapter.clear();
				adapter.notifyDataSetChanged();
				getGoods();
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JinDMeuaGoodsBean.GoodsDataBean bean = (JinDMeuaGoodsBean.GoodsDataBean) adapter.getItem(position);
				startActivity(new Intent(JDSearchActivity.this, CommodyJDDitalActivity.class).putExtra("goodIds", bean.getSkuId()));
			}
		});
	}
}
