/*
 * Runs a password-change screen: the user asks for a verification code for the stored phone
 * number, then enters the old password, the new password and that code. On a commit click, local
 * checks run in order: old password present, old password matching UserConfig, new password 6–15
 * characters passing IcallUtils.isPwd, network available, code present. Only then is ReTakePwd
 * called. If the response code is 1, the MD5 of phone plus new password is saved to the shared
 * UserConfig singleton, and the screen closes once the confirm dialog is dismissed.
 */
package com.cytanix.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cytanix.R;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppAction;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.IcallUtils;
import com.cytanix.tools.MD5;
import com.cytanix.tools.NetWorkUtils;
import com.cytanix.tools.TUtils;
import com.cytanix.ui.DialogManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RetakePwdActivity extends BaseActivity implements View.OnClickListener {
	private TextView back_btn;
	private TextView main_title;
	private AppAction app;
	private DialogManager dm;
	private Dialog dialog;
	private UserConfig config;
	private TextView retake_commit;
	private EditText et_old_pwd;
	private EditText et_new_pwd;
	private TextView get_yzm_key;
	/**
	 * Set from the "code" field of the latest VerifyCode response.
	 */
	private int yam_code;
	private EditText et_new_yzm;
	
	
	@Override
	public void initVariables() {
		super.initVariables();
		// Creates the dialog helper, network action and config that the click handlers and
		// response callbacks below rely on.
		dm=new DialogManager(this);
		app=new AppActionImpl(this);
		config = UserConfig.instance();
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.retakepwd);
		back_btn = getView(R.id.back_btn);
		main_title = getView(R.id.main_title);
		retake_commit = getView(R.id.retake_commit);
		et_old_pwd = getView(R.id.et_old_pwd);
		et_new_pwd = getView(R.id.et_new_pwd);
		get_yzm_key = getView(R.id.get_yzm_key);
		et_new_yzm = getView(R.id.et_new_yzm);
		get_yzm_key.setOnClickListener(this);
		back_btn.setOnClickListener(this);
		retake_commit.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		main_title.setText("修改密码");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			IcallUtils.hideSoftInput(this);
			finish();
			break;
		case R.id.get_yzm_key:
			//发送请求发送验证码
			getCode();
			break;
		case R.id.retake_commit:
			IcallUtils.hideSoftInput(this);
			String oldpassword = et_old_pwd.getText().toString().trim();
			final String newPassword = et_new_pwd.getText().toString().trim();
			String code = et_new_yzm.getText().toString().trim();
			if (IcallUtils.isNull(oldpassword)) {
				Toast.makeText(getApplicationContext(), "请输入原密码", Toast.LENGTH_SHORT)
						.show();
			}else if(!MD5.toMD5(config.phone + oldpassword).equals(config.password) && !oldpassword.equals(config.password)){
				Toast.makeText(getApplicationContext(), "原密码错误",
						Toast.LENGTH_SHORT).show();
			}else if(newPassword.length()<6||newPassword.length()>15||!IcallUtils.isPwd(newPassword)){
				Toast.makeText(getApplicationContext(), "请输入6-15位数字或者字母的密码",
						Toast.LENGTH_SHORT).show();
			}else if(NetWorkUtils.isNetWorkAvailable(RetakePwdActivity.this)){
				if(TextUtils.isEmpty(code)){
					Toast.makeText(getApplicationContext(), "验证码不能为空",
							Toast.LENGTH_SHORT).show();
				}else{
					retakepwd(code,newPassword);
				}
			}else{
				Toast.makeText(getApplicationContext(), "网络连接失败，请检查网络",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	
	
	private void getCode() {
		// Disables the button and marks it selected while the request runs; only the error
		// listener restores it, so after any successful response it stays disabled on this screen.
		get_yzm_key.setClickable(false);
		get_yzm_key.setSelected(true);
		app.VerifyCode(config.phone, "", new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject arg0) {
				String msg = "请求失败，请稍后再试";
				try {
					// If "code" or "msg" is missing, the catch keeps msg at its default failure
					// text, so a toast is always shown.
					yam_code = arg0.getInt("code");
					msg = arg0.getString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
				}
				TUtils.showShort(getApplicationContext(), msg);
			}
		}, new Response.ErrorListener() {// 错误监听
					@Override
					public void onErrorResponse(VolleyError arg0) {
						get_yzm_key.setClickable(true);
						get_yzm_key.setSelected(false);
						TUtils.showShort(getApplicationContext(), "请求失败，请稍后再试");
					}
				});
	}
	
	
	private void retakepwd(String code,final String newPwd){
		app.ReTakePwd(code, newPwd, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject arg0) {
				int code;
				try {
					// A missing "code" or "msg" is swallowed by the catches below, so no dialog
					// appears in that case.
					code = arg0.getInt("code");
					String msg =arg0.getString("msg");
					switch (code) {
					case 1:
						// Stores the hash in the same phone-plus-password MD5 form that the
						// old-password check compares against, then persists it.
						config.password = MD5.toMD5(config.phone + newPwd);
						config.saveUserConfig(RetakePwdActivity.this);
						// Reads the text again from the field instead of using newPwd, so this is
						// the untrimmed entry.
						dialog = dm.createDialogForConfirm("修改密码成功，您的密码是："+et_new_pwd.getText().toString()+"请牢记!");
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface dialog) {
								// finish runs 300 ms after dismissal, posted on the base class
								// handler mhandler.
								mhandler.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										finish();
									}
								}, 300);
							}
						});
						dialog.show();
						
						break;

					// Any other code shows the server's msg in a confirm dialog and leaves the
					// screen open for another try.
					default:
						dialog = dm.createDialogForConfirm(msg);
						dialog.show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e){ 	};
				
			}
		}, new Response.ErrorListener() {// 错误监听
			@Override
			public void onErrorResponse(VolleyError arg0) {
					
			}
		});
	}

}
