/*
 * Password recovery screen. The user enters a phone number, requests a verification code, then
 * submits the number and code, and the returned password is shown in a toast. Requesting a code
 * disables the code button and starts a 120-second countdown that relabels the button each second
 * and re-enables it when done. onStop cancels the timer and resets the button the same way.
 */
package com.cytanix.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cytanix.R;
import com.cytanix.net.AppAction;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.IcallUtils;
import com.cytanix.tools.TUtils;
import com.cytanix.tools.ViewUtils;
import com.cytanix.ui.DialogManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码
 *
 */
public class ForgetActivity extends BaseActivity {

    private EditText edit_phone;
    private EditText edit_code;
    private Context mContext;
    private TextView login_code;
    private DialogManager dm;
    private VarCodeCountDownTimer mVarCodeCountDownTimer;
    private String phone;
    public static final int SEND_O=0;
    public static final int SEND_E=1;
    private Dialog dialog;

    @Override
    public void initVariables() {
        super.initVariables();
        mContext = this;
        dm = new DialogManager(this);
        // Runs for 120000 ms in total and ticks every 1000 ms, so the label counts down from about
        // 119 seconds.
        mVarCodeCountDownTimer = new VarCodeCountDownTimer(120000,1000);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.forget);
        edit_phone = (EditText)getView(R.id.edit_phone);
        edit_code = (EditText)getView(R.id.edit_code);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initListener() {
        super.initListener();
        // Looked up here because sendVCode and the timer callbacks write to it; it must be set
        // before the countdown starts.
        login_code = (TextView)getView(R.id.login_code);
        ViewUtils.getViewUtils(this).setOnclick(R.id.login_code, new ViewUtils.OnViewUtilsClick() {
            @Override
            public void onClick(View v) {
                sendVCode();
            }
        });
        ViewUtils.getViewUtils(this).setOnclick(R.id.back, new ViewUtils.OnViewUtilsClick() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewUtils.getViewUtils(this).setOnclick(R.id.login_new, new ViewUtils.OnViewUtilsClick() {
            @Override
            public void onClick(View v) {
                reSetPsw();
            }
        });
    }

    /**
     * 发送验证码，倒计时
     */
    private void sendVCode() {

        phone = edit_phone.getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            Toast.makeText(mContext, "手机号码不能为空", Toast.LENGTH_LONG).show();
        }else if(!IcallUtils.isPhone(phone)){
            Toast.makeText(mContext, "手机号码格式不正确", Toast.LENGTH_LONG).show();
        }else{
            // The button is disabled and the timer started before the request is sent. A failed
            // request therefore keeps the button locked until the countdown ends, since the error
            // listener does nothing.
            login_code.setClickable(false);
            mVarCodeCountDownTimer.start();
            AppAction app=new AppActionImpl(this);
            app.VerifyCode(phone,"",new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Shown when the response has no readable msg.
                    String err_msg="请求失败，请稍后再试";
                    try {
                        err_msg=response.getString("msg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }catch (Exception ex){

                    }
                    TUtils.showShort(getApplicationContext(),err_msg);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });

        }

    }

    /**
     * 重设密码
     */
    private void reSetPsw(){
        // This local phone shadows the field that sendVCode sets.
        final String phone = edit_phone.getText().toString().trim();
        final String vercode = edit_code.getText().toString().trim();

            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(mContext, "手机号码不能为空", Toast.LENGTH_LONG).show();
            } else if (!IcallUtils.isPhone(phone)) {
                Toast.makeText(mContext, "手机号码格式不正确", Toast.LENGTH_LONG).show();
            } else if (IcallUtils.isNull(vercode)) {
                Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_LONG).show();
            } else {
                AppAction app=new AppActionImpl(this);
                app.BackPwd(phone,vercode,new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // code starts at -1 and pwd at the failure text. Reading data.pwd throws
                        // when it is absent, so unless the response carries it, any code other
                        // than 1 shows the failure text.
                        int code=-1;
                        String pwd="请求失败，请稍后再试";
                        try {
                            code=response.getInt("code");
                            pwd=response.getJSONObject("data").getString("pwd");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }catch (Exception ex){

                        }
                        if(code==1){
                            TUtils.showShort(getApplicationContext(),"你的密码是："+pwd);
                        }else {
                            TUtils.showShort(getApplicationContext(),pwd);
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

            }
    }

    @Override
    protected void onStop() {
        if(mVarCodeCountDownTimer != null){
            mVarCodeCountDownTimer.cancel();
            // cancel does not call onFinish, so it is called directly to restore the label and
            // make the button clickable again for when the screen returns.
            mVarCodeCountDownTimer.onFinish();
        }
        super.onStop();
    }

    /**
     * CountDownTimer只是一个倒计时工具类
     */
    class VarCodeCountDownTimer extends CountDownTimer {
        public VarCodeCountDownTimer(long millisInFuture,long countDownInterval){
            super(millisInFuture, countDownInterval);
        }

        public void onFinish() {
            login_code.setText("获取验证码");
            login_code.setClickable(true);
        }

        public void onTick(long millisUntilFinished) {
            // Example: 119400 ms remaining gives 119400 / 1000 = 119 in the label.
            login_code.setText("倒计时(" + millisUntilFinished / 1000 + ")");
        }
    }
}
