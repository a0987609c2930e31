/*
 * Shows a merchant information screen with a fixed title and a back button, and on load requests
 * the trader's details for the stored login name. The response handler reads only the code field.
 */
package com.cytanix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cytanix.R;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppActionImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class SJDL_Message_Activity extends BaseActivity implements View.OnClickListener {
    private SJDL_Message_Activity instance;
    private ImageView img_back;
    private TextView tx_title, tx_phone_num, tx_email, tx_home_locat, tx_phone_account, tx_phone_time;
    private boolean isDL;//是否是代理 true代理商 false商家
    private UserConfig userConfig;
    private AppActionImpl app;

    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;
        // isDL comes from the starting intent's isDL extra and is false when the extra is absent.
        isDL = getIntent().getBooleanExtra("isDL", false);
        app = new AppActionImpl(instance);
        userConfig = UserConfig.instance();
        setContentView(R.layout.lay_dlsj_msg);
    }

    @Override
    public void loadData() {
        tx_title = (TextView) findViewById(R.id.tx_title);
        img_back = (ImageView) findViewById(R.id.img_back);
        tx_phone_account = (TextView) findViewById(R.id.tx_phone_account);
        tx_phone_time = (TextView) findViewById(R.id.tx_phone_time);
        img_back.setOnClickListener(this);
        tx_title.setText("商家信息");
        tx_phone_num = (TextView) findViewById(R.id.tx_phone_num);
        tx_email = (TextView) findViewById(R.id.tx_email);
        tx_home_locat = (TextView) findViewById(R.id.tx_home_locat);

        //获取信息
        getSJInfo();
    }

    /**
     * Requests trader details for the stored login name; a reply without code is only logged, and
     * errors are ignored.
     */
    private void getSJInfo() {
        app.GetTrader(userConfig.SJlogin_name, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    jsonObject.getInt("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.img_back:
                instance.finish();
                break;
        }
    }
}
