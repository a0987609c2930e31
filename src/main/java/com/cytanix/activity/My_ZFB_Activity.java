/*
 * Loads the user's payout account (type, account number, holder name) from the server, lets the
 * user edit it, and submits it back. The user picks the type from a picker in a bottom dialog.
 * initViews creates the network helper and Gson, and loadData relies on both when it binds the
 * views and requests the saved account. The type lives only as display text in tx_type. It is
 * turned into a code when read ("1" 支付宝, "2" 微信, anything else 银行卡) and turned back into the same
 * codes when posted.
 */
package com.cytanix.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.entity.UserDepositBean;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.PickerView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 变现账号,支付宝,微信,银行卡
 */
public class My_ZFB_Activity extends BaseActivity implements View.OnClickListener {

	private TextView		back_btn, tx_type, tx_post, tx_cancle, tx_ok;
	private EditText		edit_account, edit_name;
	private LinearLayout	lin_type;
	private Dialog			dialog;
	/**
	 * strType holds the picker's latest choice until OK applies it. type, tx_account and tx_name
	 * hold the trimmed form values captured on submit for postData to send.
	 */
	private String			strType, type, tx_account, tx_name;
	private My_ZFB_Activity	instance;
	private AppActionImpl	app;
	private Gson			gson;

	@Override
	public void initViews(Bundle savedInstanceState) {
		instance = this;
		app = new AppActionImpl(instance);
		gson = new Gson();
		setContentView(R.layout.my_zfb);
	}

	@Override
	public void loadData() {
		back_btn = (TextView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);

		lin_type = (LinearLayout) findViewById(R.id.lin_type);
		lin_type.setOnClickListener(this);

		tx_type = (TextView) findViewById(R.id.tx_type);

		tx_post = (TextView) findViewById(R.id.tx_post);
		tx_post.setOnClickListener(this);

		edit_account = (EditText) findViewById(R.id.edit_account);
		edit_name = (EditText) findViewById(R.id.edit_name);

		getAccountInfo();
	}

	/**
	 * Only code 1 counts as success; the whole response is then parsed with Gson and its data
	 * block fills the form. Any other code shows the code and message joined together, so code 0
	 * with message "x" shows "0x". A missing code or msg field is only logged.
	 */
	private void getAccountInfo() {
		app.getUserDeposit(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					int code = response.getInt("code");
					String msg = response.getString("msg");
					if (code == 1) {
						UserDepositBean bean = gson.fromJson(response.toString(), UserDepositBean.class);
						UserDepositBean.DepositData data = bean.getData();
						if (data != null) {
							setViewData(data);
						}
					} else {
						Toast.makeText(instance, code + msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(instance, error.toString(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * The type code becomes display text: "1" shows 支付宝, "2" shows 微信, and any other value falls
	 * back to 银行卡.
	 */
	protected void setViewData(UserDepositBean.DepositData data) {
		if (data != null) {
			String type = data.getA_type();
			if (type.equals("1")) {
				tx_type.setText("支付宝");
			} else if (type.equals("2")) {
				tx_type.setText("微信");
			} else {
				tx_type.setText("银行卡");
			}
			edit_account.setText(data.getA_account());
			edit_name.setText(data.getA_user());
		}
	}

	@Override
	public void onClick(View v) {
		// The dialog's OK and cancel views share this listener with the main screen, so their ids
		// are handled here as well.
		switch (v.getId()) {
			case R.id.tx_cancle:
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			case R.id.tx_ok:
				if (dialog != null) {
					dialog.dismiss();
				}
				// strType is set only by the picker's select callback and is never reset, so OK
				// applies the last choice made in any earlier opening of the dialog. If nothing
				// has been chosen, tx_type is left unchanged.
				if (!TextUtils.isEmpty(strType)) {
					tx_type.setText(strType);
				}
				break;
			case R.id.back_btn:
				finish();
				break;
			case R.id.lin_type:
				showMyDialog();
				break;
			case R.id.tx_post:
				type = tx_type.getText().toString().trim();
				tx_account = edit_account.getText().toString().trim();
				tx_name = edit_name.getText().toString().trim();

				// The checks run in order (type, account, name) and stop at the first empty field
				// with its own message.
				if (TextUtils.isEmpty(type)) {
					Toast.makeText(instance, "请选择账户类型", Toast.LENGTH_SHORT).show();
					return;
				}

				if (TextUtils.isEmpty(tx_account)) {
					Toast.makeText(instance, "请输入账户号", Toast.LENGTH_SHORT).show();
					return;
				}

				if (TextUtils.isEmpty(tx_name)) {
					Toast.makeText(instance, "请输入账户名", Toast.LENGTH_SHORT).show();
					return;
				}
				// Disabling the button blocks repeated taps; postData turns it back on as soon as
				// the request has been issued, not when the reply arrives.
				tx_post.setEnabled(false);
				postData();
				break;
		}
	}

	@SuppressLint("NewApi")
	private void postData() {
		// The reverse of setViewData's mapping: 支付宝 gives "1", 微信 gives "2", and any other text
		// gives "3".
		String order;
		if (type.equals("支付宝")) {
			order = "1";
		} else if (type.equals("微信")) {
			order = "2";
		} else {
			order = "3";
		}

		app.setAccount(order, tx_account, tx_name, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					// The server message is shown whatever the code is; a missing field throws
					// JSONException, which is only logged.
					response.getInt("code");
					String msg = response.getString("msg");
					Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(instance, "提交失败", Toast.LENGTH_SHORT).show();
			}
		});

		tx_post.setEnabled(true);
	}

	/**
	 * Each call inflates a new dialog and replaces the dialog field, which the OK and cancel
	 * handlers dismiss.
	 */
	private void showMyDialog() {

		// 给dialog加布局
		RelativeLayout root = (RelativeLayout) LayoutInflater.from(instance).inflate(R.layout.act_dialog_sel_num, null);
		dialog = new AlertDialog.Builder(instance).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		// The content is set after show() because AlertDialog installs its own layout when first
		// shown, which would replace a view set earlier.
		dialog.getWindow().setContentView(root);

		// 进行点击事件
		tx_cancle = (TextView) root.findViewById(R.id.tx_cancle);
		tx_ok = (TextView) root.findViewById(R.id.tx_ok);
		tx_cancle.setOnClickListener(this);
		tx_ok.setOnClickListener(this);

		// 选中的
		PickerView pickerView = (PickerView) root.findViewById(R.id.picker);

		// 自定义创建数据
		ArrayList<String> grade = new ArrayList<String>();
		// The list order fixes the picker indexes, so setSelected(1) below preselects 支付宝.
		grade.add("微信");
		grade.add("支付宝");
		grade.add("银行卡");

		pickerView.setData(grade);
		pickerView.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				strType = text;
			}
		});

		// 默认选中的值
		pickerView.setSelected(1);

		// 设置数据完成
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// With bottom gravity, y is measured up from the bottom edge, so the sheet sits 40 px
		// above it.
		lp.y = 40;
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.DataSheetAnimation);// 添加动画
	}
}
