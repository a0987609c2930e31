/*
 * Registers an account in two steps on one screen. The first panel takes a phone number and a
 * verification code; initNext checks them and reveals the password panel. sendVCode checks the
 * phone, disables the code button and starts a 120-second countdown. It then makes a code with
 * IcallUtils, stores phone plus code in preferences under "vcode", and asks the server to send it.
 * register validates the passwords and posts everything. On server code 1 it saves the login into
 * the shared UserConfig and opens MainActivity.
 */
package com.cytanix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cytanix.net.Api;
import com.cytanix.R;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppAction;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.IcallUtils;
import com.cytanix.tools.MD5;
import com.cytanix.tools.SPUtils;
import com.cytanix.tools.TUtils;
import com.cytanix.tools.ViewUtils;
import com.cytanix.ui.smothbox;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

	private Context mContext;
	// 倒计时
	private VarCodeCountDownTimer mVarCodeCountDownTimer;
	private LinearLayout relative_input1, relative_input2;
	private String phone;

	// 主界面控件
	private EditText edit_phone, edit_passworld, edit_repassworld;
	private EditText edit_key;
	private TextView register_key;
	private String password;
	private UserConfig config;
	private ProgressDialog dialog;
	private smothbox cb_pro;

	@Override
	public void initVariables() {
		super.initVariables();
		mContext = this;
		config = UserConfig.instance();
		// Counts down 120 000 ms with a tick each second; onTick turns the remaining milliseconds
		// into whole seconds for the button label.
		mVarCodeCountDownTimer = new VarCodeCountDownTimer(120 * 1000, 1000);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.register);
		// 主界面控件
		edit_phone = (EditText) getView(R.id.edit_phone);
		edit_passworld = (EditText) getView(R.id.edit_passworld);
		edit_repassworld = (EditText) getView(R.id.edit_repassworld);
		edit_key = (EditText) getView(R.id.edit_key);
		register_key = (TextView) getView(R.id.register_key);
		relative_input1 = (LinearLayout) getView(R.id.relative_input1);
		relative_input2 = (LinearLayout) getView(R.id.relative_input2);
		cb_pro = (smothbox) findViewById(R.id.cb_pro);
		// Tapping the protocol row opens WebActivity on Api.HEAD plus the protocol page path, and
		// also flips cb_pro's checked state on every tap.
		findViewById(R.id.ll_pro).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(RegisterActivity.this,WebActivity.class);
				intent.putExtra("url",Api.HEAD+"Public/admin/reg_protocol/1.html");
				startActivity(intent);


				cb_pro.setChecked(!cb_pro.isChecked());
			}
		});
	}

	@Override
	public void initListener() {
		super.initListener();
		ViewUtils.getViewUtils(this).setOnclick(R.id.back,
				new ViewUtils.OnViewUtilsClick() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		ViewUtils.getViewUtils(this).setOnclick(R.id.register_key,
				new ViewUtils.OnViewUtilsClick() {

					@Override
					public void onClick(View v) {
						sendVCode();
					}
				});
		// 注册
		ViewUtils.getViewUtils(this).setOnclick(R.id.register_commit,
				new ViewUtils.OnViewUtilsClick() {

					@Override
					public void onClick(View v) {
						register();
					}
				});
		ViewUtils.getViewUtils(this).setOnclick(R.id.login_next,
				new ViewUtils.OnViewUtilsClick() {

					@Override
					public void onClick(View v) {
						initNext();
					}
				});
	}

	@Override
	public void loadData() {

	}

	/**
	 * Checks run in order and only the first failure is shown: empty phone, bad phone format, then
	 * empty code. The code is not trimmed, and only when all pass are the panels swapped.
	 */
	private void initNext() {
		IcallUtils.hideSoftInput(this);
		// 手机号码检验
		phone = edit_phone.getText().toString().trim();
		String key = edit_key.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			TUtils.showShort(mContext, "手机号码不能为空");
		} else if (!IcallUtils.isPhone(phone)) {
			TUtils.showShort(mContext, "手机号码格式不正确");
		} else if (IcallUtils.isNull(key)) {
			TUtils.showShort(mContext, "验证码不能为空");
		} else {
			relative_input1.setVisibility(View.GONE);
			relative_input2.setVisibility(View.VISIBLE);
		}
	}

	class VarCodeCountDownTimer extends CountDownTimer {
		public VarCodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, e.g. 119 500 ms left shows as 119.
			register_key.setText("倒计时(" + millisUntilFinished / 1000 + ")");
		}

		@Override
		public void onFinish() {
			// Restores the label and re-enables the button; onStop calls this too, so leaving the
			// screen resets the button.
			register_key.setText("获取验证码");
			register_key.setClickable(true);
		}
	}

	private void sendVCode() {
		// 手机号码检验
		phone = edit_phone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			TUtils.showShort(mContext, "手机号码不能为空");
		} else if (!IcallUtils.isPhone(phone)) {
			TUtils.showShort(mContext, "手机号码格式不正确");
		} else {
			// The button stays unclickable until the countdown finishes, so a second tap cannot
			// send another request meanwhile.
			register_key.setClickable(false);
			mVarCodeCountDownTimer.start();
			final String vcode = IcallUtils.getVCodeStr();
			// The value is the phone and code concatenated into one string under the "vcode" key.
			SPUtils.put(getApplicationContext(), "vcode", phone + vcode);
			final AppAction app = new AppActionImpl(this);
			app.VerifyCode(phone, vcode, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(org.json.JSONObject response) {
					// The fallback message stays if the reply lacks "code" or "msg", since either
					// getter then throws before msg is replaced; other exceptions are swallowed
					// the same way.
					String msg = "请求失败，请稍后再试";
					try {
						response.getInt("code");
						msg = response.getString("msg");
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
					}
					TUtils.showShort(getApplicationContext(), msg);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					TUtils.showShort(getApplicationContext(), "请求失败，请稍后再试");
				}
			});
		}
	}

	@Override
	protected void onStop() {
		// 停止倒计时
		if (mVarCodeCountDownTimer != null) {// 销毁计时器，要不然会在后台执行
			// cancel alone would leave the countdown label and disabled button; onFinish resets
			// both.
			mVarCodeCountDownTimer.cancel();
			mVarCodeCountDownTimer.onFinish();
		}
		super.onStop();
	}

	public void register() {
		// Unlike sendVCode, the phone is not trimmed here, so the 11-character check counts any
		// surrounding spaces.
		phone = edit_phone.getText().toString();
		password = edit_passworld.getText().toString();
		String repass = edit_repassworld.getText().toString();
		if (phone.length() != 11) {
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
		} else if (password.length() < 6 || password.length() > 15) {
			Toast.makeText(this, "请输入6-15位数字或者字母的密码", Toast.LENGTH_SHORT)
					.show();
		} else if (!IcallUtils.isPwd(password)) {
			Toast.makeText(this, "请输入6-15位数字或者字母的密码", Toast.LENGTH_SHORT).show();
		} else if (!repass.equals(password)) {
			Toast.makeText(this, "密码必须一致", Toast.LENGTH_SHORT).show();
		} else {
			// The progress dialog stays up until either the response or the error callback
			// dismisses it.
			dialog = ProgressDialog.show(this, "提示", "正在注册");
			AppAction app = new AppActionImpl(this);
			app.Register(phone, password, edit_key.getText().toString(),
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(org.json.JSONObject response) {
							// Defaults make a reply that fails to parse fall into the default
							// case, so no login is saved.
							int code = -1;
							String msg = "";
							String uid = "";
							try {
								code = response.getInt("code");
								msg = response.getString("msg");
								TUtils.showShort(RegisterActivity.this, msg);
								if (response.has("data")
										&& response.getJSONObject("data").has(
												"uid")) {
									uid = response.getJSONObject("data").getString("uid");
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
							switch (code) {
							case 1:// 成功
								config.phone = phone;
								// The stored password is the MD5 of phone followed by password,
								// not the raw text.
								config.password = MD5.toMD5(phone + password);
								config.uid = uid;
								config.isLogin = true;
								config.saveUserConfig(RegisterActivity.this);
								AppManager.getAppManager().startActivity(
										RegisterActivity.this,
										MainActivity.class, true);
								break;
							default:
								break;
							}
							// Runs for every parsed reply whatever the code, after any login has
							// been saved.
							TUtils.showShort(getApplicationContext(), msg);
							dialog.dismiss();
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							TUtils.showShort(RegisterActivity.this, "请求失败，请稍后再试");
							dialog.dismiss();
						}

					});
		}
	}

}
