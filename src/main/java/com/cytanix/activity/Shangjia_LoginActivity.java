/*
 * One form with account and password fields and two login buttons. Each button checks that both
 * trimmed fields are non-empty, disables itself and calls AgentLogin or TraderLogin. On code 1 the
 * response's data fields are copied into UserConfig, IsDL is set for the chosen role, saveSJConfig
 * is called, SjDl_Activity is started with a matching "isDL" extra and this screen finishes.
 * Otherwise a toast appears, and the button is enabled again.
 */
package com.cytanix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppActionImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面 (商家和代理商)
 */
public class Shangjia_LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText edit_phone, edit_password;
    private TextView daili_login, shangjia_login; //代理商登录 商家登录
    private Shangjia_LoginActivity instance;
    private UserConfig userConfig;
    private ImageView img_back;
    private AppActionImpl app;
    private Gson gson;

    @Override
    public void initViews(Bundle bundle) {
        setContentView(R.layout.lay_sj_login);
        instance = this;
        userConfig = UserConfig.instance();
        app = new AppActionImpl(instance);
        gson = new Gson();
    }

    @Override
    public void loadData() {
        daili_login = (TextView) findViewById(R.id.daili_login);
        daili_login.setOnClickListener(this);
        shangjia_login = (TextView) findViewById(R.id.shangjia_login);
        shangjia_login.setOnClickListener(this);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_password = (EditText) findViewById(R.id.edit_password);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.daili_login://代理商登录
                String phone_dl = edit_phone.getText().toString().trim();
                String password_dl = edit_password.getText().toString().trim();
                // The account is checked before the password, so when both are empty only the
                // account toast appears.
                if (TextUtils.isEmpty(phone_dl)) {
                    Toast.makeText(instance, "账号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(password_dl)) {
                    Toast.makeText(instance, "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Disabling the button blocks repeat taps while the request is pending; both
                // callbacks of DLLogin enable it again.
                daili_login.setEnabled(false);
                DLLogin(phone_dl, password_dl);
                break;
            case R.id.shangjia_login://商家登录
                String phone_sj = edit_phone.getText().toString().trim();
                String password_sj = edit_password.getText().toString().trim();
                if (TextUtils.isEmpty(phone_sj)) {
                    Toast.makeText(instance, "账号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(password_sj)) {
                    Toast.makeText(instance, "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                shangjia_login.setEnabled(false);
                SJLogin(phone_sj, password_sj);
                break;
        }
    }


    private void DLLogin(String phone, String password) {
        // Sends the trimmed account and password; the server's "msg" is toasted only when code is
        // not 1.
        app.AgentLogin(phone, password, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 1) {
                        JSONObject json = jsonObject.getJSONObject("data");
                        // Copies the agent fields into UserConfig; in this branch SJnick_name
                        // takes the login_name value because the code reads no nick name.
                        userConfig.agent_id = json.getString("agent_id");
                        json.getString("p_agent_id");
                        userConfig.SJlogin_name = json.getString("login_name");
                        userConfig.SJnick_name = json.getString("login_name");
                        userConfig.SJpwd = json.getString("pwd");
                        userConfig.SJcommission = json.getString("commission");
                        userConfig.SJisLogin = true;
                        // IsDL = true later makes SetMsgActivity fetch its records with getAgentAd
                        // instead of getTraderAd.
                        userConfig.IsDL = true;
                        // Runs after every field above is assigned, including SJisLogin and IsDL.
                        userConfig.saveSJConfig(instance);

                        // The "isDL" extra matches the IsDL value just stored in UserConfig.
                        startActivity(new Intent(instance, SjDl_Activity.class).putExtra("isDL", true));
                        finish();
                    } else {
                        daili_login.setEnabled(true);
                        Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A missing key in the response is only printed: no toast is shown, and the
                    // line below still enables the button again.
                    e.printStackTrace();
                }
                // Sits after the try, so the button is enabled again on every path through
                // onResponse, including a parse failure.
                daili_login.setEnabled(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network or server error enables the button again and shows a fixed retry
                // message instead of a server message.
                daili_login.setEnabled(true);
                Toast.makeText(instance, "登录失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Trader counterpart of DLLogin: it stores trader_id and nick_name instead of agent_id, and
     * sets IsDL to false so later screens take the trader branch.
     */
    private void SJLogin(String phone, String password) {

        app.TraderLogin(phone, password, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 1) {
                        JSONObject json = jsonObject.getJSONObject("data");
                        userConfig.SJtrader_id = json.getString("trader_id");
                        userConfig.SJnick_name = json.getString("nick_name");
                        userConfig.SJcommission = json.getString("commission");
                        userConfig.SJlogin_name = json.getString("login_name");
                        userConfig.SJpwd = json.getString("pwd");
                        userConfig.SJisLogin = true;
                        userConfig.IsDL = false;
                        userConfig.saveSJConfig(instance);

                        // "isDL" is false here, matching the IsDL value saved just above.
                        startActivity(new Intent(instance, SjDl_Activity.class).putExtra("isDL", false));
                        finish();
                    } else {
                        shangjia_login.setEnabled(true);
                        Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // As in DLLogin, this enables the button again after every onResponse path,
                // successful or not.
                shangjia_login.setEnabled(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                shangjia_login.setEnabled(true);
                Toast.makeText(instance, "登录失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
