/*
 * Looks up an order: the user types an order number and taps search. Depending on the "isDeposit"
 * extra, the number goes either to AppActionImpl.getAddDeposit, whose reply message is toasted, or
 * to GetTBListMsg, whose "data" object Gson parses into a TbOrderInfo. A parsed order whose
 * getSdfl is "1" opens GetMoneyActivity with the order as the "info" extra; any other value shows
 * a one-button dialog. Server messages and errors reach the user through handler, which toasts the
 * String in a what-1 Message. One click listener serves the screen buttons and the dialog's OK
 * button.
 */
package com.cytanix.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.entity.TbOrderInfo;
import com.cytanix.net.AppActionImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单查询界面
 *
 */
public class Search_My_OrderActivity extends BaseActivity implements View.OnClickListener{
    private TextView back_btn,tx_search;
    private TextView title;
    private Search_My_OrderActivity instance;
    private TextView tx_order_num, tx_time, price_num,
            num_code, price_num2, phone_money;
    private LinearLayout lin_rool;
    private AppActionImpl app;
    /**
     * Created by showDialog and dismissed by the dialog_ok_one click, so it is set only after
     * showDialog has run.
     */
    private Dialog dialog;
    private Gson gson;
    private EditText edit_view;
    private Button dialog_ok_one;
    /**
     * The last order parsed by getOrderInfo; goDitalAct and setData read it.
     */
    private TbOrderInfo info;
    private TextView back_money;
    private String code;
    private TextView main_title;
    /**
     * Set by the caller through "isDeposit"; it is false when the extra is absent, which selects
     * the order-info lookup.
     */
    private boolean isDeposit;

    /**
     * AppActionImpl and Gson are created here, before any click can reach getDeposit or
     * getOrderInfo.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.my_order);
        instance = this;
        initView();
        isDeposit=getIntent().getBooleanExtra("isDeposit", false);
        app = new AppActionImpl(this);
        gson = new Gson();
    }

    private void initView() {
        main_title=(TextView) findViewById(R.id.main_title);
        main_title.setText(R.string.order_search);
        edit_view=(EditText) findViewById(R.id.edit_view);
        lin_rool = (LinearLayout) findViewById(R.id.lin_rool);
        back_btn = (TextView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        tx_search=(TextView) findViewById(R.id.tx_search);
        tx_search.setOnClickListener(this);
        tx_order_num = (TextView) findViewById(R.id.tx_order_num);
        tx_time = (TextView) findViewById(R.id.tx_time);
        title = (TextView) findViewById(R.id.title);
        price_num = (TextView) findViewById(R.id.price_num);
        num_code = (TextView) findViewById(R.id.num_code);
        price_num2 = (TextView) findViewById(R.id.price_num2);
        phone_money = (TextView) findViewById(R.id.phone_money);
        back_money = (TextView) findViewById(R.id.back_money);
        back_money.setOnClickListener(this);
    }
    /**
     * Focuses the box, then after 300 ms calls hideSoftWorldInput with false to bring up the
     * keyboard.
     */
    private void showSoftInput(){
        edit_view.setFocusable(true);
        edit_view.requestFocus();
        edit_view.postDelayed(new Runnable() {
            public void run() {  //自动弹出系统键盘。
                hideSoftWorldInput(edit_view, false);
            }
        }, 300);
    }
    /**
     * Empty; all setup happens in initViews.
     */
    @Override
    public void loadData() {
    }

    public void onClick(View v) {
        switch(v.getId()){
            // This button exists only after showDialog has inflated the dialog and wired it to
            // this listener.
            case R.id.dialog_ok_one:
                dialog.dismiss();
                break;
            case R.id.back_btn:
                hideSoftWorldInput(edit_view, true);
                finish();
                break;
            case R.id.tx_search:
                hideSoftWorldInput(edit_view, true);
                // Input is trimmed, so whitespace-only text counts as empty and shows the prompt
                // instead of sending a request.
                code=edit_view.getText().toString().trim();
                if(TextUtils.isEmpty(code)){
                    Toast.makeText(instance, "请输入订单号", 0).show();
                }else{
                    if(isDeposit){
                        getDeposit(code);
                    }else{
                        getOrderInfo(code);
                    }
                }
                break;
        }
    }
    /**
     * On a reply it toasts the server's "msg" whatever "code" is. If a key is missing, only a
     * stack trace is printed. A network failure toasts a generic service error.
     */
    private void getDeposit(String order){
        app.getAddDeposit(order, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject arg0) {
                try {
                   int code = arg0.getInt("code");
                    String msg=arg0.getString("msg");
                    Toast.makeText(instance, msg, 0).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Toast.makeText(instance, "服务异常", 0).show();
            }
        });
    }
    /**
     * 获取订单的返利状态
     * @param code
     */
    private void getOrderReward(String code){

        // With code 1, back_money shows back_money_get, turns gray and is disabled. Any other code
        // sends the server's "msg" to handler to be toasted. Network errors are ignored.
        app.GetTBListReward(code, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject arg0) {
                try {
                    int code = arg0.getInt("code");
                    if(code==1)
                    {
                        back_money.setText(getString(R.string.back_money_get));
                        back_money.setBackgroundColor(Color.GRAY);
                        back_money.setEnabled(false);
                    }else{
                        String str=arg0.getString("msg");
                        Message message=new Message();
                        message.what=1;
                        message.obj=str;
                        handler.sendMessage(message);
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
     * With code 1, the "data" object is parsed into info and goDitalAct runs. Any other code
     * toasts the server's "msg", and a Volley failure toasts the error's toString, both through
     * handler. Missing JSON keys are only printed.
     */
    private void getOrderInfo(String code){
        app.GetTBListMsg(code, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code=response.getInt("code");
                    if(code==1)
                    {
                        JSONObject object=response.getJSONObject("data");
                        info=gson.fromJson(object.toString(), TbOrderInfo.class);
                        goDitalAct();
                    }else{
                        String msg=response.getString("msg");
                        Message message=new Message();
                        message.what=1;
                        message.obj=msg;
                        handler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                Message message=new Message();
                message.what=1;
                message.obj=arg0.toString();
                handler.sendMessage(message);

            }
        });
    }
    /**
     * Does nothing while info is null; otherwise the string from getSdfl is compared with "1" to
     * pick the next screen or the dialog.
     */
    protected void goDitalAct() {
        if(info!=null)
        {
            if(info.getSdfl().equals("1"))
            {
                startActivity(new Intent(instance, GetMoneyActivity.class).putExtra("info",info));
            }else{
                showDialog();
            }
        }
    }
    /**
     * The custom act_dialog layout is set on the dialog window after show(). The two-button row is
     * hidden and a single OK button is shown and wired to onClick.
     */
    public void showDialog() {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.act_dialog,null);
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(view);
        LinearLayout lin_bt=(LinearLayout) view.findViewById(R.id.lin_bt);
        lin_bt.setVisibility(View.GONE);
        dialog_ok_one=(Button) view.findViewById(R.id.dialog_ok_one);
        dialog_ok_one.setVisibility(View.VISIBLE);
        dialog_ok_one.setOnClickListener(this);
        TextView dialog_text_about=(TextView) view.findViewById(R.id.dialog_text_about);
        TextView dialog_text=(TextView) view.findViewById(R.id.dialog_text);
        dialog_text.setText(R.string.title);
        dialog_text_about.setText(R.string.the_act_not_start);
    }
    /**
     * For what 1, msg.obj must be a String; it is cast and toasted.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String msg_str=(String)msg.obj;
                    Toast.makeText(instance, msg_str, 0).show();
                    break;

            }
        }
    };

    /**
     * Hides lin_rool when there is no order. Otherwise getJies and getSd set the button: jies "1"
     * with sd "0" shows back_money_get, gray and disabled; jies "1" with any other sd, empty
     * included, shows back_money, red and enabled; jies "0" shows back_money_no, gray and
     * disabled; any other jies leaves the button as it was.
     */
    protected void setData() {
        if (info == null) {
            lin_rool.setVisibility(View.GONE);
        } else {
            lin_rool.setVisibility(View.VISIBLE);
            String js=info.getJies();
            String sd=info.getSd();
            if(!TextUtils.isEmpty(js)&&js.equals("1"))
            {
                if(!TextUtils.isEmpty(sd)&&sd.equals("0"))
                {
                    //不可提现
                    back_money.setText(getString(R.string.back_money_get));
                    back_money.setBackgroundColor(Color.GRAY);
                    back_money.setEnabled(false);
                }else{
                    back_money.setText(getString(R.string.back_money));
                    back_money.setBackgroundColor(Color.RED);
                    back_money.setEnabled(true);
                }
            }else if(!TextUtils.isEmpty(js)&&js.equals("0")){
                back_money.setText(getString(R.string.back_money_no));
                back_money.setBackgroundColor(Color.GRAY);
                back_money.setEnabled(false);
            }
            // Copies the order's fields into the detail rows as returned, with no formatting.
            tx_order_num.setText(info.getOrder_sn());
            tx_time.setText(info.getCreate_time());
            title.setText(info.getGoods_title());
            price_num.setText(info.getGoods_price());
            num_code.setText(info.getGoods_num());
            price_num2.setText(info.getPay_price());
            phone_money.setText(info.getSd_price());
        }
    }
}
