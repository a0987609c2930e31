package com.cytanix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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
 * 添加结算银行卡
 */
public class Add_YHK_Activity extends BaseActivity {
	private EditText edit_bank, edit_card_num, edit_name;

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.add_yhk_act);
		edit_bank = getView(R.id.edit_bank);
		edit_card_num = getView(R.id.edit_card_num);
		edit_name = getView(R.id.edit_name);
	}

	@Override
	public void loadData() {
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
				String bank = edit_bank.getText().toString().trim();
				String card_num = edit_card_num.getText().toString().trim();
				String name = edit_name.getText().toString().trim();
				if (TextUtils.isEmpty(bank)) {
					TUtils.showShort(Add_YHK_Activity.this, "开户银行不能为空");
				} else if (TextUtils.isEmpty(card_num)) {
					TUtils.showShort(Add_YHK_Activity.this, "银行卡号不能为空");
				} else if (TextUtils.isEmpty(name)) {
					TUtils.showShort(Add_YHK_Activity.this, "持卡人姓名不能为空");
				} else {
					hideSoftWorldInput(edit_name, true);
					setSettleInfo(card_num, name, bank);
				}
			}
		});
	}

	private void setSettleInfo(String card_num, String name, String bank) {//帐户类型 unionpay银行卡
		new AppActionImpl(this).setSettleInfo(UserConfig.instance().SJlogin_name, "unionpay", card_num, name, bank, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				try {
					TUtils.showShort(Add_YHK_Activity.this, jsonObject.getString("msg"));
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
				TUtils.showShort(Add_YHK_Activity.this, "请求失败，请稍后再试");
			}
		});
	}
}
