package com.cytanix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cytanix.R;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.TUtils;
import com.cytanix.tools.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class YiJianActivity extends BaseActivity {
	private EditText ed_content;

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.yijian);
		ed_content = (EditText) getView(R.id.ed_content);
	}

	@Override
	public void loadData() {
	}

	@Override
	public void initListener() {
		ViewUtils.getViewUtils(this).setOnclick(R.id.back, new ViewUtils.OnViewUtilsClick() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ViewUtils.getViewUtils(this).setOnclick(R.id.tx_commit, new ViewUtils.OnViewUtilsClick() {
			@Override
			public void onClick(View v) {
				postSuggest();
			}
		});
	}

	private void postSuggest() {
		String content = ed_content.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			TUtils.showShort(this, "请输入您的意见");
			return;
		}
		new AppActionImpl(this).postSuggest(content, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					TUtils.showShort(YiJianActivity.this, response.getString("msg"));
					if (response.getInt("code") == 1) {
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				TUtils.showShort(YiJianActivity.this, getString(R.string.net_error));
			}
		});
	}
}
