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
import com.cytanix.tools.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加/修改结算账户：支付宝(type 1，默认)、微信(type 2)
 */
public class Add_ZFB_Activity extends BaseActivity {
	private EditText edit_account, edit_name;
	private String pay_type = "alipay";//帐户类型  wepay微信 alipay支付宝

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.add_zfb_act);
		edit_account = getView(R.id.edit_account);
		edit_name = getView(R.id.edit_name);
	}

	@Override
	public void loadData() {
		TextView tx_title = getView(R.id.tx_title);
		if (getIntent().getIntExtra("type", 1) == 2) {
			pay_type = "wepay";
			tx_title.setText("微信账户");
			edit_account.setHint("请输入微信账号");
		}
		edit_account.setText(getIntent().getStringExtra("account"));
		edit_name.setText(getIntent().getStringExtra("account_name"));
	}

	@Override
	public void initListener() {
		ViewUtils.getViewUtils(this).setOnclick(R.id.img_back, new ViewUtils.OnViewUtilsClick() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ViewUtils.getViewUtils(this).setOnclick(R.id.tx_post, new ViewUtils.OnViewUtilsClick() {
			@Override
			public void onClick(View v) {
				String account = edit_account.getText().toString().trim();
				String name = edit_name.getText().toString().trim();
				if (TextUtils.isEmpty(account)) {
					TUtils.showShort(Add_ZFB_Activity.this, "账号不能为空");
				} else if (TextUtils.isEmpty(name)) {
					TUtils.showShort(Add_ZFB_Activity.this, "真实姓名不能为空");
				} else {
					hideSoftWorldInput(edit_name, true);
					setSettleInfo(account, name);
				}
			}
		});
	}

	private void setSettleInfo(String account, String name) {
		new AppActionImpl(this).setSettleInfo(UserConfig.instance().SJlogin_name, pay_type, account, name, "", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				try {
					TUtils.showShort(Add_ZFB_Activity.this, jsonObject.getString("msg"));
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
				TUtils.showShort(Add_ZFB_Activity.this, "请求失败，请稍后再试");
			}
		});
	}
}
