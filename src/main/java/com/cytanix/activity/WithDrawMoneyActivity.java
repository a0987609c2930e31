/*
 * Drives a withdrawal screen. loadData wires the views and starts two asynchronous requests: one
 * fills the account type, account number, balance and isAccount, and the other fills isopen and
 * lowest. Tapping the amount field opens a bottom dialog whose picker lists nine consecutive
 * amounts starting at lowest, and OK copies the picked value into the field. Submitting checks
 * isopen, isAccount and a non-empty amount, then disables the button and posts the amount. The
 * response re-enables the button, and on success it reloads the account info so the balance
 * refreshes.
 */
package com.cytanix.activity;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.entity.SystemSetBean;
import com.cytanix.entity.UserDepositBean;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.PickerView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WithDrawMoneyActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Serves as the Context for the request helper, the toasts and the picker dialog.
     */
    private WithDrawMoneyActivity instance;
    /**
     * Stays 0 until the account response sets it, so a submit before that response arrives is
     * rejected as having no account.
     */
    private int isAccount;//0:没设置提现账户 1:设置过提现账户
    private AppActionImpl app;
    private Gson gson;

    private TextView back_btn, tx_post, tx_type, tx_number, tx_money;
    private TextView tx_cancle, tx_ok;
    private Dialog dialog;
    private EditText tx_withdraw_sel;
    /**
     * Holds the last value the picker's select listener reported and persists between dialog
     * openings; while it is empty, OK leaves the amount field unchanged.
     */
    private String strNum = "";
    /**
     * Only the exact value "0" blocks submission, so the empty default does not block it before
     * the settings response arrives.
     */
    private String isopen = "";
    /**
     * Parsed with Integer.valueOf when the dialog opens, so it must be an integer string; the
     * picker starts at 1 until the settings response replaces it.
     */
    private String lowest = "1";

    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;
        // The request helper and Gson created here are used by every request method below.
        app = new AppActionImpl(instance);
        gson = new Gson();
        setContentView(R.layout.withdrawmoney);
    }

    @Override
    public void loadData() {
        back_btn = (TextView) findViewById(R.id.back_btn);
        tx_withdraw_sel = (EditText) findViewById(R.id.tx_withdraw_sel);
        tx_withdraw_sel.setOnClickListener(this);
        back_btn.setOnClickListener(this);

        tx_type = (TextView) findViewById(R.id.tx_type);
        tx_number = (TextView) findViewById(R.id.tx_number);
        tx_money = (TextView) findViewById(R.id.tx_money);

        tx_post = (TextView) findViewById(R.id.tx_post);
        tx_post.setOnClickListener(this);

        // The two requests complete in no fixed order; each callback only updates its own fields.
        getAccountInfo();
        getSettingData();
    }

    //获取提现设置信息
    private void getSettingData() {
        app.getDepositSetting(new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    // A missing code or msg key throws JSONException, which is caught below, so no
                    // field is updated.
                    int code = response.getInt("code");
                    String msg = response.getString("msg");
                    if (code == 1) {

                        // Re-parses the whole response into a bean, so the settings come from its
                        // data object rather than from the JSONObject.
                        SystemSetBean systemBean = gson.fromJson(
                                response.toString(), SystemSetBean.class);
                        SystemSetBean.SettingData data = systemBean.getData();
                        // A null data object leaves isopen and lowest at their previous values.
                        if (data != null) {
                            isopen = data.getIs_open();
                            lowest = data.getTx_set();
                        }
                    } else {
                        // Shows the code and message run together, for example code 0 with msg
                        // "err" gives "0err".
                        Toast.makeText(WithDrawMoneyActivity.this.instance,
                                code + msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(WithDrawMoneyActivity.this.instance,
                        error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //获取提现账户信息
    private void getAccountInfo() {
        app.getUserDeposit(new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    String msg = response.getString("msg");
                    if (code == 1) {
                        // Parses the whole response into a deposit bean; a null data object leaves
                        // the screen unchanged.
                        UserDepositBean bean = gson.fromJson(
                                response.toString(), UserDepositBean.class);
                        UserDepositBean.DepositData data = bean.getData();
                        if (data != null) {
                            setViewData(data);
                        }
                    } else {
                        Toast.makeText(WithDrawMoneyActivity.this.instance,
                                code + msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(WithDrawMoneyActivity.this.instance,
                        error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void setViewData(UserDepositBean.DepositData data) {
        if (data != null) {

            // The type is compared with equals on the value itself: "1" and "2" get their own
            // labels, and any other value shows the bank card label.
            String type = data.getA_type();
            if (type.equals("1")) {
                tx_type.setText("支付宝");
            } else if (type.equals("2")) {
                tx_type.setText("微信");
            } else {
                tx_type.setText("银行卡");
            }
            tx_number.setText(data.getA_account());
            tx_money.setText("可用余额： " + data.getK_interest() + "元");
            // This is the flag the submit check reads.
            isAccount = data.getAccount();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tx_cancle:
                // dialog and both buttons exist only after showMyDialog has run, which is the only
                // place their listeners are set.
                dialog.dismiss();
                break;
            case R.id.tx_ok:
                // Nothing is copied if the picker never reported a selection.
                if (!TextUtils.isEmpty(strNum)) {
                    tx_withdraw_sel.setText(strNum);
                }
                dialog.dismiss();
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.tx_post:

                // Checks run in order: system closed, then no account, then empty amount; the
                // first failure shows a toast and returns.
                if (isopen.equals("0")) {
                    Toast.makeText(instance, "提现系统已关闭", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isAccount ==0) {
                    Toast.makeText(instance, "未设置提现账户", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                if (TextUtils.isEmpty(tx_withdraw_sel.getText().toString().trim())) {
                    Toast.makeText(instance, "提现金额不能未空", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // Disabled so repeated taps cannot send duplicate requests; both callbacks of
                // postMoney re-enable it.
                tx_post.setEnabled(false);
                postMoney(tx_withdraw_sel.getText().toString().trim());
                break;
            case R.id.tx_withdraw_sel:
                // Hides the keyboard for the field before the picker dialog replaces typing.
                hideSoftWorldInput(tx_withdraw_sel, true);
                showMyDialog();
                break;
            default:
                break;
        }
    }

    private void postMoney(String num) {
        app.getApplyTx(num, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Re-enabled before parsing, so the button comes back even if the response lacks
                // code or msg.
                tx_post.setEnabled(true);

                try {
                    int code = response.getInt("code");
                    String msg = response.getString("msg");
                    // The server message is shown whether the request succeeded or failed.
                    Toast.makeText(WithDrawMoneyActivity.this.instance,
                            msg, Toast.LENGTH_SHORT).show();
                    if(code==1){
                        // Only on success is the account reloaded, which refreshes the displayed
                        // balance and account fields.
                        getAccountInfo();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only re-enables the button and shows no message.
                tx_post.setEnabled(true);
            }
        });
    }

    private void showMyDialog() {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(instance)
                .inflate(R.layout.act_dialog_sel_num, null);
        // The custom view is put into the dialog's window after show(), replacing the alert's own
        // layout.
        dialog = new AlertDialog.Builder(instance).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        dialog.getWindow().setContentView(view);

        tx_cancle = (TextView) view.findViewById(R.id.tx_cancle);
        tx_ok = (TextView) view.findViewById(R.id.tx_ok);
        tx_cancle.setOnClickListener(this);
        tx_ok.setOnClickListener(this);

        PickerView pickerView = (PickerView) view.findViewById(R.id.picker);

        ArrayList<String> grade = new ArrayList<>();
        // For example, lowest "10" gives the entries 10 through 18, nine in all.
        int num=Integer.valueOf(lowest);
        for (int i = num; i < num + 9; i++) {
            grade.add(i + "");
        }
        pickerView.setData(grade);
        pickerView.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                strNum = text;
            }
        });
        // Passes index 1, the second entry, to the picker.
        pickerView.setSelected(1);

        Window dialogWindow = dialog.getWindow();
        // With bottom gravity, the y of 40 below offsets the dialog upward from the screen's
        // bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 40;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.DataSheetAnimation);
    }

}
