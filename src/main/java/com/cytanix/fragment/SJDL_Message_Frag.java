/*
 * Shows the agent profile for the account in UserConfig.SJlogin_name. initViews inflates the
 * layout and sets up the shared UserConfig and an AppActionImpl client. loadData then finds the
 * text views and calls getAgent, which sends the login name and fills the views from the reply.
 * loadData relies on initViews having run first, because getAgent uses the app and userConfig
 * fields that initViews sets.
 */
package com.cytanix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.entity.DLInfo;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppActionImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class SJDL_Message_Frag extends BaseFragment {

    private UserConfig userConfig;
    private RelativeLayout rel_roll;
    private TextView tx_phone_num;
    private TextView tx_email;
    private TextView tx_phone_account;
    private TextView tx_home_locat;
    private TextView tx_phone_time;
    private AppActionImpl app;

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lay_dlsj_msg, null);
        userConfig = UserConfig.instance();
        app = new AppActionImpl(getActivity());
        return view;
    }

    @Override
    public void loadData(View view) {
        rel_roll = (RelativeLayout) view.findViewById(R.id.rel_roll);
        // The rel_roll block is hidden every time this screen loads its data.
        rel_roll.setVisibility(View.GONE);
        tx_phone_account = (TextView) view.findViewById(R.id.tx_phone_account);
        tx_phone_time = (TextView) view.findViewById(R.id.tx_phone_time);
        tx_phone_num = (TextView) view.findViewById(R.id.tx_phone_num);
        tx_email = (TextView) view.findViewById(R.id.tx_email);
        tx_home_locat = (TextView) view.findViewById(R.id.tx_home_locat);
        getAgent();
    }

    private void getAgent() {
        // Views are filled only when the reply's code is 1. Other codes, a reply without "code"
        // and network errors all leave the views as the layout defines them.
        app.getAgent(userConfig.SJlogin_name, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                int code = 0;
                try {
                    code = response.getInt("code");
                    if (code == 1) {
                        Gson gson = new Gson();
                        // The whole reply is parsed into DLInfo, and its data object supplies
                        // every value set below.
                        DLInfo dlInfo = gson.fromJson(response.toString(), DLInfo.class);
                        DLInfo.DataBean dataBean = dlInfo.getData();
                        tx_phone_num.setText(dataBean.getPhone());
                        tx_email.setText(dataBean.getPid());
                        tx_phone_account.setText(dataBean.getCkey());
                        // The parts are joined with hyphens, so province "P", city "C" and address
                        // "A" show as "P-C-A".
                        tx_home_locat.setText(dataBean.getProvince() + "-" +dataBean.getCity()+"-"+ dataBean.getAddress());
                        // show only the date part of the creation time
                        if (dataBean.getCreate_time().contains(" ")) {
                            // split breaks on every single space and index 0 is the text before
                            // the first one, so "X Y Z" shows "X".
                            String[] strs = dataBean.getCreate_time().split(" ");
                            tx_phone_time.setText(strs[0]);
                        }else {
                           tx_phone_time.setText(dataBean.getCreate_time());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }


        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initVariables() {

    }
}
