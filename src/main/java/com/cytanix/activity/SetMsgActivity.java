/*
 * Lets the logged-in account edit one of two values, a scrolling text message or a customer
 * hotline number, with the boolean "isText" intent extra deciding which. initViews sets isText,
 * userConfig and app, and loadData relies on all three: it shows only the matching EditText and
 * fetches the existing records with getAgentAd when userConfig.IsDL is true, otherwise with
 * getTraderAd. reListData fills the visible field from those records and remembers a record id.
 * onClick validates the field and hands the value, with that id, to postMsg or postLine. A
 * response with code 1 closes the screen.
 */
package com.cytanix.activity;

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
import com.cytanix.entity.All_Ad_Bean;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppAction;
import com.cytanix.net.AppActionImpl;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置轮播文字 / 客服热线
 */

public class SetMsgActivity extends BaseActivity implements View.OnClickListener {

    private EditText edit_sj_text, edit_host_line;
    private TextView tx_post_allMsg;
    private UserConfig userConfig;
    private TextView tx_title;
    private ImageView img_back;
    private SetMsgActivity instance;
    private boolean isText;//true 表示设置轮播文字，false 表示设置客服热线
    private AppAction app;
    private String postId;
    /**
     * Id of the last fetched record whose txt1 was non-empty; stays "" when no such record arrives
     * and is sent to setTextMsg as is.
     */
    private String postTxtId = "";
    /**
     * Id of the last fetched record whose hotline was non-empty; stays "" when none is found and
     * is passed to setHostLine unchanged.
     */
    private String postLineId = "";


    @Override
    public void initViews(Bundle savedInstanceState) {

        instance = this;
        setContentView(R.layout.setmsg_lay);
        userConfig = UserConfig.instance();
        app = new AppActionImpl(instance);
        // A missing extra reads as false, so the screen opens in hotline mode unless the caller
        // sets "isText" to true.
        isText = getIntent().getBooleanExtra("isText", false);

    }

    @Override
    public void loadData() {

        tx_title = (TextView) findViewById(R.id.tx_title);
        img_back = (ImageView) findViewById(R.id.img_back);
        edit_sj_text = (EditText) findViewById(R.id.edit_sj_text);
        edit_host_line = (EditText) findViewById(R.id.edit_host_line);
        tx_post_allMsg = (TextView) findViewById(R.id.tx_Post_allMsg);

        img_back.setOnClickListener(this);
        tx_post_allMsg.setOnClickListener(this);

        // Only one editor is visible at a time, and onClick validates and posts only the text of
        // the editor that matches isText.
        if (isText) {
            tx_title.setText("设置轮播文字");
            edit_sj_text.setVisibility(View.VISIBLE);
            edit_host_line.setVisibility(View.GONE);
        } else {
            tx_title.setText("设置客服热线");
            edit_sj_text.setVisibility(View.GONE);
            edit_host_line.setVisibility(View.VISIBLE);
        }

        if (userConfig.IsDL) {//是代理
            getAgentAd();


        } else {//商家
            getAdData();
        }


    }

    private void getAgentAd() {

        // Looks up records by the stored login name; the body is parsed only when "code" is 1, and
        // any other code leaves the fields blank.
        app.getAgentAd(userConfig.SJlogin_name,
                "", "", new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {

                        try {
                            int code = jsonObject.getInt("code");
                            if (code == 1) {

                                // Gson parses the whole response again into All_Ad_Bean; a null or
                                // empty data list skips reListData, so both ids stay "".
                                All_Ad_Bean bean = new Gson().fromJson(jsonObject.toString(),All_Ad_Bean.class);
                                List<All_Ad_Bean.DataBean> data = bean.getData();
                                if (data != null && data.size() > 0) {
                                    reListData(data);

                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    // Network errors do nothing here: the fields stay empty and the ids stay "",
                    // but the user can still type and submit.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });

    }

    private void getAdData() {


        app.getTraderAd(userConfig.SJlogin_name,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {

                        try {
                            int code = jsonObject.getInt("code");
                            if (code == 1) {

                                All_Ad_Bean bean = new Gson().fromJson(jsonObject.toString(),All_Ad_Bean.class);
                                List<All_Ad_Bean.DataBean> data = bean.getData();
                                if (data != null && data.size() > 0) {
                                    // Same handling as the agent branch: the records go to
                                    // reListData only when code is 1 and the list is non-empty.
                                    reListData(data);

                                }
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
     * Walks every record and touches only the field for the current mode, so a later record with a
     * non-empty value overwrites an earlier one. For example, in text mode, records {id "3", txt1
     * "A"}, {id "5", txt1 ""}, {id "7", txt1 "B"} leave the field showing "B" and postTxtId set to
     * "7".
     */
    private void reListData(List<All_Ad_Bean.DataBean> data) {

        for (All_Ad_Bean.DataBean bean : data) {
            if (isText) {
                String txt = bean.getTxt1();
                if (!TextUtils.isEmpty(txt)) {
                    postTxtId = bean.getId();
                    edit_sj_text.setText(txt);
                }
            } else {
                String hotLine = bean.getHotline();
                if (!TextUtils.isEmpty(hotLine)) {
                    postLineId = bean.getId();
                    edit_host_line.setText(hotLine);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tx_Post_allMsg:
                // Both fields are read and trimmed, so input made only of spaces counts as empty
                // and is rejected with a toast before any request is sent.
                String text = edit_sj_text.getText().toString().trim();
                String hostLine = edit_host_line.getText().toString().trim();
                if (isText) {
                    if (TextUtils.isEmpty(text)) {
                        Toast.makeText(instance, "轮播文字不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Hides the soft keyboard before the request starts, so the toast from the
                    // response is not covered.
                    hideSoftWorldInput(edit_sj_text,true);
                    postMsg(text);
                } else {
                    if (TextUtils.isEmpty(hostLine)) {
                        Toast.makeText(instance, "热线电话不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    hideSoftWorldInput(edit_host_line,true);
                    postLine(hostLine);
                }

                break;
        }
    }

    /**
     * Sends the login name, the new hotline and postLineId. The server's "msg" is toasted whatever
     * the code, and the screen closes only on code 1, so after a failed save the typed value stays
     * for another try.
     */
    private void postLine(final String line) {

        app.setHostLine(userConfig.SJlogin_name, line, postLineId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                    if (code == 1) {

                        finish();
                    }
                } catch (JSONException e) {
                    // A response without "code" or "msg" throws here; the error is only printed,
                    // and the screen stays open with no toast.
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
     * Works like postLine but posts the scrolling text with postTxtId through setTextMsg.
     */
    private void postMsg(String msg) {

        app.setTextMsg(userConfig.SJlogin_name, msg, postTxtId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                try {
                    int code = jsonObject.getInt("code");
                    // This local msg hides the parameter, so the toast shows the server's reply,
                    // not the text that was entered.
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                    if (code == 1) {

                        finish();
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
}
