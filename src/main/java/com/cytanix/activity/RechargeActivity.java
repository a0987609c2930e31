/*
 * Lets the user top up an account for a phone number by entering a recharge card number and card
 * password. recharge() trims and checks the three inputs, stores them in phone, id and pwd, and
 * then potRecharge() sends those fields through AccountRecharge. A success reply shows a confirm
 * dialog, and dismissing it closes the screen. getDataFromService() fetches share data into data
 * and opens dialog2, whose buttons lead back into onClick(). app is created in loadData(), so both
 * requests need loadData() to have run first.
 */
package com.cytanix.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.entity.ShareData;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.IcallUtils;
import com.cytanix.tools.TUtils;
import com.cytanix.ui.DialogManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements
		View.OnClickListener {

	// 统一标题
	private TextView back_btn, main_title;
	private TextView pay_money;
	private Button dialog_ok;
	private EditText recharge_phone;

	// 主界面控件
	private TextView recharge_commit;

	private EditText recharge_num;
	private EditText recharge_pwd;

	public boolean isShare = false;
	private AppActionImpl app;
	/**
	 * dialog holds the result dialog from potRecharge; dialog2 holds the share prompt built in
	 * showMyDialog, and onClick dismisses it.
	 */
	private Dialog dialog, dialog2;
	private DialogManager dm;
	private UserConfig config;
	/**
	 * Filled from the getCZShare reply and read when the dialog's confirm button is clicked.
	 */
	private ShareData data;
	/**
	 * phone, id and pwd hold the trimmed inputs captured by recharge(); potRecharge sends these
	 * fields rather than its own parameters.
	 */
	private String phone;
	private String id;
	private String pwd;

	private int type = 0;
	@Override
	public void initVariables() {
		super.initVariables();
		config = UserConfig.instance();
		dm = new DialogManager(this);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.recharge);
		// 统一标题
		back_btn = (TextView) getView(R.id.back_btn);
		main_title = (TextView) getView(R.id.main_title);
		recharge_commit = (TextView) getView(R.id.recharge_commit);
		back_btn.setOnClickListener(this);
		recharge_commit.setOnClickListener(this);
		recharge_num = (EditText) getView(R.id.recharge_num);
		recharge_pwd = (EditText) getView(R.id.recharge_pwd);
		recharge_phone = (EditText) getView(R.id.recharge_phone);
		pay_money = (TextView) getView(R.id.pay_money);
		pay_money.setVisibility(View.VISIBLE);
		pay_money.setText("充值记录");
		pay_money.setOnClickListener(this);
	}
	@Override
	public void loadData() {
		app = new AppActionImpl(this);
		main_title.setText("账号充值");
		// Prefills the phone box with the phone number kept in UserConfig, which the user can
		// still edit.
		recharge_phone.setText(config.phone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// dialog_ok and dialog_cancel belong to the act_dialog layout, and only showMyDialog
		// registers this activity as their listener, so dialog2 exists whenever these cases run.
		case R.id.dialog_ok:
			dialog2.dismiss();
			if (data != null) {
				showShare(data);
			}
			break;
		case R.id.dialog_cancel:
			dialog2.dismiss();
			break;
		case R.id.back_btn:
			IcallUtils.hideSoftInput(this);
			finish();
			break;
		case R.id.recharge_commit:
			recharge();
			break;
		case R.id.pay_money:
			// pay_money is relabelled in initViews as a link to the recharge records, which open
			// in ChongzjActivity.
			startActivity(new Intent(this, ChongzjActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * On code 1 the reply is mapped to ShareData and the share prompt is shown. Any other code is
	 * shown as a toast of msg. A reply without code or msg is caught and only printed.
	 */
	private void getDataFromService() {
		final Gson gson = new Gson();
		app.getCZShare(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jsonObject) {
				int code;
				try {
					code = jsonObject.getInt("code");
					String msg = jsonObject.getString("msg");

					if (code == 1) {
						// The whole response object, not a nested field, is mapped onto ShareData.
						data = gson.fromJson(jsonObject.toString(),
								ShareData.class);
						if (data != null) {
							showMyDialog();
						}
					} else {
						Toast.makeText(RechargeActivity.this, msg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {

			}
		});
	}

	/**
	 * 充值
	 */
	private void recharge() {
		IcallUtils.hideSoftInput(this);
		// Checks run in order and stop at the first failure, e.g. a card number "1234" has 4
		// characters, fails the minimum of 5 and shows the card-number toast without sending
		// anything.
		phone = recharge_phone.getText().toString().trim();
		id = recharge_num.getText().toString().trim();
		pwd = recharge_pwd.getText().toString().trim();
		if (!IcallUtils.isPhone(phone)) {
			Toast.makeText(getApplicationContext(),
					"请输入正确的手机号码", Toast.LENGTH_SHORT)
					.show();
		} else if (id.length() < 5) {
			Toast.makeText(getApplicationContext(), "请输入正确的充值卡号",
					Toast.LENGTH_SHORT).show();
		} else if (pwd.length() < 5) {
			Toast.makeText(getApplicationContext(), "请输入正确的充值卡密",
					Toast.LENGTH_SHORT).show();
		} else {
			// Empty strings go out for the extra ids and type values.
			potRecharge("", "");
		}

	}

	/**
	 * 提交充值
	 */
	private void potRecharge(String ids, String type) {
		app.AccountRecharge(phone, id, pwd, ids, type, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// The defaults mean a reply missing code falls to the default branch, which shows
				// a confirm dialog with an empty message.
				int code = -1;
				String msg = "";
				try {
					code = response.getInt("code");
					msg = response.getString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				switch (code) {
				case 1:// 成功
					dialog = dm.createDialogForConfirm(msg);
					// Only on success does dismissing the dialog finish the activity; for other
					// codes the user stays to correct the inputs.
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							finish();
						}
					});
					dialog.show();
					break;
				default:
					dialog = dm.createDialogForConfirm(msg);
					dialog.show();
					break;
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network failure gives only a short toast, and the form is kept.
				TUtils.showShort(getApplicationContext(), "请求失败，请稍后再试");
			}
		});
	}

	/**
	 * 展示分享提示Dialog
	 */
	private void showMyDialog() {
		RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(
				RechargeActivity.this).inflate(R.layout.act_dialog, null);
		// The custom layout is installed on the window after show(), so it replaces the dialog's
		// standard content.
		dialog2 = new AlertDialog.Builder(this).create();
		dialog2.show();
		dialog2.setCanceledOnTouchOutside(true);
		dialog2.getWindow().setContentView(dialogView);
		dialog_ok = (Button) dialogView.findViewById(R.id.dialog_ok);
		dialog_ok.setText("去分享");
		dialog_ok.setOnClickListener(this);
		Button dialog_cancel = (Button) dialogView
				.findViewById(R.id.dialog_cancel);
		dialog_cancel.setOnClickListener(this);
		Button dialog_ok_one = (Button) dialogView
				.findViewById(R.id.dialog_ok_one);
		// The single-button variant is hidden, leaving the confirm and cancel pair.
		dialog_ok_one.setVisibility(View.GONE);
		TextView dialog_text_about = (TextView) dialogView
				.findViewById(R.id.dialog_text_about);
		TextView dialog_text = (TextView) dialogView.findViewById(R.id.dialog_text);
		dialog_text.setText(R.string.title);
		dialog_text_about.setText("请分享后再充值");
	}

	private void showShare(ShareData data) {
	}

	/**
	 * Returns true only when a running process entry has this process's pid and a name equal to
	 * the package name. A process running under any other name returns false.
	 */
	public boolean isMainProcess() {
		ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = getPackageName();
		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}
}
