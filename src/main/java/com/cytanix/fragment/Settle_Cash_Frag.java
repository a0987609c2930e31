/*
 * Lets the user withdraw part of their available balance through a chosen payout channel. loadData
 * shows the balance held in the shared UserConfig and routes clicks on the channel label and the
 * submit button to onClick; the channel label opens a picker dialog whose three options call back
 * into the same onClick to set pay_type. Submitting checks the typed amount against the balance,
 * posts it through getSubmitSettle, and on a success code getMyMonay refetches the figures, writes
 * them back into UserConfig and updates the balance label. initViews must run before loadData,
 * because userConfig is assigned there.
 */
package com.cytanix.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cytanix.R;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppActionImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class Settle_Cash_Frag extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onCreate to the host activity and used as the context for every toast and network
     * call.
     */
    private Context instance;
    private LayoutInflater inflater;
    private UserConfig userConfig;
    private TextView shangjia_settle;
    private EditText edit_cash;
    private TextView user_cash,set_way;
    /**
     * Defaults to "alipay", so a submit without opening the picker still sends a channel; the
     * picker sets it to "alipay", "wepay" or "unionpay".
     */
    private String pay_type = "alipay";
    /**
     * Null until showMyDialog first runs, which is why each option handler checks it before
     * dismissing.
     */
    private Dialog dialog;
    private TextView zfb_sel,wx_sel,yhk_sel;

    @Override
    public void initVariables() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = getActivity();
    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Read here so loadData can show effective and the submit path can compare against it.
        userConfig = UserConfig.instance();
        View view = inflater.inflate(R.layout.settle_cash_frag, null);

        return view;
    }

    @Override
    public void loadData(View view) {
        user_cash = (TextView) view.findViewById(R.id.user_cash);
        // The stored balance string is shown as is with a currency suffix, with no reformatting.
        user_cash.setText(userConfig.effective + "元");
        edit_cash = (EditText) view.findViewById(R.id.edit_cash);
        set_way = (TextView) view.findViewById(R.id.set_way);
        set_way.setOnClickListener(this);
        shangjia_settle = (TextView) view.findViewById(R.id.shangjia_settle);
        shangjia_settle.setOnClickListener(this);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_way://提现方式
                showMyDialog();
                break;
            case R.id.zfb_sel://支付宝
                set_way.setText("支付宝");
                pay_type = "alipay";
                if (dialog != null) dialog.dismiss();
                break;
            case R.id.wx_sel://微信
                set_way.setText("微信");
                pay_type = "wepay";
                if (dialog != null) dialog.dismiss();
                break;
            case R.id.yhk_sel://银行卡
                set_way.setText("银行卡");
                pay_type = "unionpay";
                if (dialog != null) dialog.dismiss();
                break;
            case R.id.shangjia_settle://提现
                // Trimming makes input that is only whitespace count as empty.
                String cash_num = edit_cash.getText().toString().trim();
                if (TextUtils.isEmpty(cash_num)) {
                    Toast.makeText(instance, "请输入提现金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Double.valueOf throws NumberFormatException for non-numeric input or a
                // non-numeric stored balance; the catch shows the same prompt as empty input.
                try {
                    double allMoney = Double.valueOf(userConfig.effective);
                    double tx_cash_num = Double.valueOf(cash_num);
                    // For example "0" or "-5" is rejected here.
                    if(tx_cash_num<=0){
                        Toast.makeText(instance, "提现金额不能小于0元", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // With effective "100.00", an entry of "150" is rejected, while "100" is
                    // allowed because equal amounts pass.
                    if (tx_cash_num > allMoney) {
                        Toast.makeText(instance, "您的钱还不够哟...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The trimmed text goes to the server as typed, not the parsed double, so
                    // "050" is sent as "050".
                    getSubmitSettle(cash_num, pay_type);
                    hideSoftWorldInput(edit_cash, true);//隐藏软键盘
                } catch (Exception e) {
                    Toast.makeText(instance, "请输入提现金额", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * The server's msg is toasted whatever the code, and only code 1 triggers the balance refresh.
     * A missing "code" or "msg" key is caught and only logged, and network errors are ignored
     * silently.
     */
    private void getSubmitSettle(String cash_num, String pay_type) {//帐户类型  wepay微信 alipay支付宝 unionpay银行卡
        new AppActionImpl(instance).submitSettle(userConfig.SJlogin_name, pay_type, cash_num, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(instance, msg, Toast.LENGTH_LONG).show();
                    if (code == 1) {
                        getMyMonay();//重新获取佣金数据
                    }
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

    /**
     * Overwrites four fields of the shared UserConfig singleton, so anything else that reads it
     * afterwards sees the refreshed totals, and then updates the balance label.
     */
    private void getMyMonay() {
        new AppActionImpl(instance).getCommission(userConfig.SJlogin_name, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        userConfig.total = data.getString("total");//总共
                        userConfig.effective = data.getString("effective");//当前可用
                        userConfig.settlement = data.getString("settlement");//结算
                        userConfig.auditing = data.getString("auditing");//冻结
                        user_cash.setText(userConfig.effective + "元");//当前可用
                    }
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

    /**
     * Each call inflates a fresh picker view and replaces dialog; the three options use this
     * fragment as their listener.
     */
    private void showMyDialog() {
        RelativeLayout cardView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.card_dialog, null);
        dialog = new AlertDialog.Builder(getActivity()).create();
        // show() comes before setContentView so the dialog has built its own window content before
        // the custom card replaces it.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(cardView);
        zfb_sel = (TextView) cardView.findViewById(R.id.zfb_sel);
        wx_sel = (TextView) cardView.findViewById(R.id.wx_sel);
        yhk_sel = (TextView) cardView.findViewById(R.id.yhk_sel);
        zfb_sel.setOnClickListener(this);
        wx_sel.setOnClickListener(this);
        yhk_sel.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard when the screen leaves the foreground.
        hideSoftWorldInput(edit_cash, true);//隐藏软键盘
    }

    /**
     * true hides the keyboard using the field's window token; false forces it to show.
     */
    public void hideSoftWorldInput(EditText edit, boolean b) {//隐藏 显示软键盘
        InputMethodManager imm = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!b)
            imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
        else
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }
}
