package com.cytanix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cytanix.R;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.TUtils;
import com.cytanix.tools.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {
	private TextView tx_about;

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.about);
		tx_about = (TextView) getView(R.id.tx_about);
	}

	@Override
	public void loadData() {
		new AppActionImpl(this).GetAboutInfo(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					if (response.getInt("code") == 1) {
						tx_about.setText(response.getJSONObject("data").getString("content"));
					} else {
						TUtils.showShort(AboutActivity.this, response.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				TUtils.showShort(AboutActivity.this, getString(R.string.net_error));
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
