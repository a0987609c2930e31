/*
 * Shows one SJ_TiXian_Bean.Tx_DataBean received through the bean extra and lets the user agree to
 * it or reject it with a remark. The status string sets the mode: 1 and 3 show a final label, hide
 * rel_shenh and lock the remark field, and any other value shows the pending label, the buttons
 * and an editable remark. A button click sets state_type to 1 or 3, and postData sends it to
 * auditTraderSettle with SJlogin_name, rec_id and the remark. On code 1 the screen closes 600 ms
 * after the toast.
 */
package com.cytanix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cytanix.R;
import com.cytanix.entity.SJ_TiXian_Bean;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppActionImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审核
 */

public class Sj_ReView_detail extends BaseActivity implements View.OnClickListener {
    private Sj_ReView_detail instance;
    private ImageView img_back;
    private TextView sj_name,tx_money_num,tx_money_account,tx_money_time,tx_money_state;
    private EditText tx_money_msg;
    private TextView tx_agree,tx_rejust;//同意 拒绝
    private SJ_TiXian_Bean.Tx_DataBean bean;
    private RelativeLayout rel_shenh;
    private AppActionImpl app;
    private UserConfig config;
    /**
     * Filled only from a received bean. While it is empty, both buttons stop at the error toast.
     */
    private String rec_id;//提现订单id
    /**
     * Passes the chosen action from onClick to postData: 1 for tx_agree and 3 for tx_rejust, the
     * same values loadData treats as final statuses.
     */
    private int state_type;

    @Override
    public void initViews(Bundle savedInstanceState) {
        instance=this;
        setContentView(R.layout.sj_tx_detail);
        config=UserConfig.instance();
        app=new AppActionImpl(instance);
        // getSerializableExtra returns null when the extra is missing. loadData then leaves the
        // views blank and rec_id unset.
        bean= (SJ_TiXian_Bean.Tx_DataBean) getIntent().getSerializableExtra("bean");
    }

    @Override
    public void loadData() {
        rel_shenh= (RelativeLayout) findViewById(R.id.rel_shenh);
        sj_name= (TextView) findViewById(R.id.sj_name);
        tx_money_num= (TextView) findViewById(R.id.tx_money_num);
        tx_money_account= (TextView) findViewById(R.id.tx_money_account);
        tx_money_time= (TextView) findViewById(R.id.tx_money_time);
        tx_money_state= (TextView) findViewById(R.id.tx_money_state);
        tx_money_msg= (EditText) findViewById(R.id.tx_money_msg);
        tx_agree= (TextView) findViewById(R.id.tx_agree);
        tx_rejust= (TextView) findViewById(R.id.tx_rejust);
        img_back= (ImageView) findViewById(R.id.img_back);
        tx_agree.setOnClickListener(this);
        tx_rejust.setOnClickListener(this);
        img_back.setOnClickListener(this);

        if(bean!=null){
            rec_id=bean.getRec_id();
            sj_name.setText(bean.getTrader_name()+" / "+bean.getTrader_nickname());
            tx_money_num.setText(bean.getBill()+"元");
            tx_money_account.setText("支付宝  "+bean.getTo_account()+"  "+bean.getTo_realname());
            tx_money_time.setText(bean.getCreate_time());
            tx_money_msg.setText(bean.getAudit_remark());
            String state=bean.getStatus();
            // Statuses 1 and 3 are final, so the action bar is hidden and the remark becomes
            // read-only. Every other value, for example 0 or 2, falls to the pending branch.
            if(state.equals("1")){
                tx_money_state.setText("审核通过");
                rel_shenh.setVisibility(View.GONE);
                tx_money_msg.setEnabled(false);
            }else if(state.equals("3")){
                tx_money_state.setText("审核拒绝");
                rel_shenh.setVisibility(View.GONE);
                tx_money_msg.setEnabled(false);
            }else {
                tx_money_state.setText("待审核");
                rel_shenh.setVisibility(View.VISIBLE);
                tx_money_msg.setEnabled(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.tx_agree://同意
                String msgtxt=tx_money_msg.getText().toString();
                // Agreeing accepts an empty remark; only rec_id is checked.
                if(TextUtils.isEmpty(rec_id)){
                    Toast.makeText(instance, "商家信息错误", Toast.LENGTH_SHORT).show();
                }else {
                    state_type=1;
                    postData( msgtxt);
                }
                break;
            case R.id.tx_rejust://拒绝
                String msgStr=tx_money_msg.getText().toString();
                // Rejecting needs a remark, and it is checked before rec_id, so with both missing
                // the remark prompt is the one shown.
                if(TextUtils.isEmpty(msgStr)){
                    Toast.makeText(instance, "请填写审核拒绝的备注信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(rec_id)){
                    Toast.makeText(instance, "商家信息错误", Toast.LENGTH_SHORT).show();
                }else {
                    state_type=3;
                    postData( msgStr);
                }
                break;
        }
    }

    private void postData(String msgStr) {
        app.auditTraderSettle(config.SJlogin_name, rec_id, state_type, msgStr, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code=response.getInt("code");
                    String msg=response.getString("msg");
                    if(code==1){
                        Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                        // finish is deferred 600 ms through mhandler, which this class inherits,
                        // so the toast appears while the screen is still open.
                        mhandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                instance.finish();
                            }
                        },600);
                    }else {
                        Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error only shows a toast, and the screen stays open for
                // another attempt.
                Toast.makeText(instance, "服务器异常", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
