package com.cytanix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cytanix.R;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.TUtils;
import com.cytanix.tools.Util;
import com.cytanix.tools.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代理添加商家
 */
public class Add_NewSJ_Activity extends BaseActivity {
	private EditText edit_sj_name, edit_phone, edit_per, edit_tb_appId, edit_tb_appKey;
	private TextView sj_type;
	private List<String> meusList = new ArrayList<>();
	private AppActionImpl app;
	private UserConfig userConfig;

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.add_new_sj);
		app = new AppActionImpl(this);
		userConfig = UserConfig.instance();
		edit_sj_name = getView(R.id.edit_sj_name);
		edit_phone = getView(R.id.edit_phone);
		edit_per = getView(R.id.edit_per);
		edit_tb_appId = getView(R.id.edit_tb_appId);
		edit_tb_appKey = getView(R.id.edit_tb_appKey);
		sj_type = getView(R.id.sj_type);
	}

	@Override
	public void loadData() {
		//获取商家类型
		app.GetSj_MeuaList(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				try {
					if (jsonObject.getInt("code") == 1) {
						JSONArray arr = jsonObject.getJSONArray("data");
						for (int i = 0; i < arr.length(); i++) {
							meusList.add(arr.getJSONObject(i).getString("name"));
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
		ViewUtils.getViewUtils(this).setOnclick(R.id.img_back, new ViewUtils.OnViewUtilsClick() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ViewUtils.getViewUtils(this).setOnclick(R.id.sj_type, new ViewUtils.OnViewUtilsClick() {
			@Override
			public void onClick(View v) {
				hideSoftWorldInput(edit_phone, true);
				if (meusList.size() > 0) {
					Util.showPopuWindow(Add_NewSJ_Activity.this, sj_type.getWidth(), meusList, sj_type);
				} else {
					TUtils.showShort(Add_NewSJ_Activity.this, "暂无商家分类");
				}
			}
		});
		ViewUtils.getViewUtils(this).setOnclick(R.id.ok, new ViewUtils.OnViewUtilsClick() {
			@Override
			public void onClick(View v) {
				addTrader();
			}
		});
	}

	private void addTrader() {
		String name = edit_sj_name.getText().toString().trim();
		String phone = edit_phone.getText().toString().trim();
		String commission = edit_per.getText().toString().trim();
		String appid = edit_tb_appId.getText().toString().trim();
		String appkey = edit_tb_appKey.getText().toString().trim();
		String code = sj_type.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			TUtils.showShort(this, "商家账号不能为空");
		} else if (TextUtils.isEmpty(phone)) {
			TUtils.showShort(this, "手机号不能为空");
		} else if (TextUtils.isEmpty(appid)) {
			TUtils.showShort(this, "AppId不能为空");
		} else if (TextUtils.isEmpty(appkey)) {
			TUtils.showShort(this, "AppKey不能为空");
		} else if (TextUtils.isEmpty(commission)) {
			TUtils.showShort(this, "请设置佣金比例");
		} else if (meusList.size() > 0 && TextUtils.isEmpty(code)) {
			TUtils.showShort(this, "请设置商家类型");
		} else {
			hideSoftWorldInput(edit_phone, true);
			app.addTrader(userConfig.SJlogin_name, name, phone, "", commission, userConfig.agent_id, appid, appkey, code, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject jsonObject) {
					try {
						TUtils.showShort(Add_NewSJ_Activity.this, jsonObject.getString("msg"));
						if (jsonObject.getInt("code") == 1) {
							setResult(2);
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					TUtils.showShort(Add_NewSJ_Activity.this, "请求失败，请稍后再试");
				}
			});
		}
	}
}
