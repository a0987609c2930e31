/*
 * Lists cards for the account in UserConfig.SJlogin_name page by page and lets the user send a
 * card to a phone number. loadData wires the LoadListView to this fragment and to a
 * LoadViewAdapter, then fetches page 1; each onLoad from the list asks for the next page, and
 * successful replies are appended to the adapter. Tapping a row's shangjia_pay stores that card's
 * number and password in card_num and card_pwd, showMyDialog asks for a phone number, and
 * recharge_card posts all three with RechargeToUser. Toasts use the Activity that onCreate keeps
 * in instance.
 */
package com.cytanix.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.entity.SJCardBean;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppActionImpl;
import com.cytanix.ui.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SJDL_WCZCard_ManagerFrag extends BaseFragment implements LoadListView.ILoadListener {
    private LoadListView load_view;
    private LayoutInflater inflater;
    private LoadViewAdapter adapter;
    private AppActionImpl app;
    private Gson gson;
    private Context instance;
    private UserConfig userConfig;
    /**
     * page is 1-based. onLoad raises it and a failed request lowers it again; page_size asks for
     * 20 cards per request.
     */
    private int page = 1;
    private int page_size = 20;
    /**
     * card_num and card_pwd carry the tapped row's card from getView's click handler to the
     * dialog's confirm button. They always hold the last row tapped.
     */
    private String card_num = "";
    private String card_pwd = "";
    private AlertDialog dialog;
    private EditText edit_phone;
    private TextView shangjia_ok;


    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wcz_frag, null);
        this.inflater = inflater;
        app = new AppActionImpl(getActivity());
        gson = new Gson();
        userConfig = UserConfig.instance();
        return view;
    }

    @Override
    public void loadData(View view) {
        load_view = (LoadListView) view.findViewById(R.id.load_view);
        load_view.setInterface(this);
        adapter = new LoadViewAdapter(inflater);
        load_view.setAdapter(adapter);
        getDataFromSer();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = getActivity();
    }

    @Override
    public void onLoad() {
        // page is advanced before the request is sent, so a failed request has to undo the
        // increment; the error listener does that.
        page++;
        getDataFromSer();
    }


    @Override
    public void initVariables() {

    }


    private void getDataFromSer() {
        // Requests the current page with page_size cards, passing 0 and an empty string as the
        // remaining filter arguments.
        app.GetCard(userConfig.SJlogin_name, page, page_size, 0, "", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                int code = 0;
                try {
                    code = response.getInt("code");
                    // "msg" is read before the code is checked, so a reply without it throws
                    // JSONException and adds nothing, even when code is 1.
                    String msg = response.getString("msg");
                    if (code == 1) {
                        SJCardBean sjCardBean = gson.fromJson(response.toString(), SJCardBean.class);
                        List<SJCardBean.DataBean> list = sjCardBean.getData();
                        // An empty or null page adds nothing, so the list simply stops growing
                        // once the data runs out.
                        if (list != null && list.size() > 0) {
                            adapter.addList(list);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Undoes onLoad's increment so the next scroll retries the same page, and page
                // never goes below 1. For example, a failed page 3 sets page back to 2, and the
                // next onLoad asks for 3 again.
                if (page > 1) {
                    page--;
                }
                Toast.makeText(instance, "网络错误,请稍后重试...", Toast.LENGTH_SHORT).show();
            }
        });
        // This runs as soon as the request is handed to app, before either listener can run.
        load_view.loadComplete();
    }

    public class LoadViewAdapter extends BaseAdapter {

        /**
         * The list grows only through addList and nothing here removes cards, so it keeps every
         * page fetched since the adapter was created.
         */
        private List<SJCardBean.DataBean> list = new ArrayList<>();
        private LayoutInflater inflater;

        public LoadViewAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        public void addList(List<SJCardBean.DataBean> list) {
            this.list.addAll(list);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just its position in the list.
            return position;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. A row is inflated and its views cached in a ViewHolder tag only
            // when convertView is null; otherwise the cached holder is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.ycz_card_item, null);
                holder.tx_card_num = (TextView) convertView.findViewById(R.id.tx_card_num);
                holder.tx_card_pwd = (TextView) convertView.findViewById(R.id.tx_card_pwd);
                holder.tx_page = (TextView) convertView.findViewById(R.id.tx_page);
                holder.shangjia_pay = (TextView) convertView.findViewById(R.id.shangjia_pay);
                holder.tx_the_time = (TextView) convertView.findViewById(R.id.tx_the_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final SJCardBean.DataBean bean = list.get(position);
            if (bean != null) {
                holder.tx_card_num.setText("卡号:" + bean.getCard_num());
                holder.tx_the_time.setText(bean.getValid_end_date());
                holder.tx_card_pwd.setText("卡密:" + bean.getCard_pwd());
                // The label defaults to phone credit in yuan. baoyue "3" switches it to cash,
                // while "2" and any other value keep the default; for example, price 50 with
                // baoyue "3" shows "50元现金".
                String t = bean.getBaoyue();
                String type = bean.getPrice() + "元话费";
                if (t.equals("2")) {
                    type = bean.getPrice() + "元话费";
                } else if (t.equals("3")) {
                    type = bean.getPrice() + "元现金";
                }
                holder.tx_page.setText(type);
                holder.shangjia_pay.setVisibility(View.VISIBLE);
                // A new listener is set on each bind, so a recycled row always opens the dialog
                // for the card it currently shows.
                holder.shangjia_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        card_num = bean.getCard_num();
                        card_pwd = bean.getCard_pwd();
                        showMyDialog();
                    }
                });
            }
            return convertView;
        }
    }


    public class ViewHolder {
        public TextView tx_card_num;
        public TextView tx_card_pwd;
        public TextView tx_page;
        public TextView shangjia_pay;
        public TextView tx_the_time;
    }


    private void showMyDialog() {
        RelativeLayout layout_recharge = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.recharge_dialog, null);
        // A placeholder EditText is set before show(), and after show() the window's content is
        // replaced with the recharge layout. The views below must therefore be looked up in
        // layout_recharge, not in the dialog.
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setView(new EditText(getActivity()));
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(layout_recharge);
        edit_phone = (EditText) layout_recharge.findViewById(R.id.edit_phone);
        shangjia_ok = (TextView) layout_recharge.findViewById(R.id.shangjia_ok);

        shangjia_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String phonenum = edit_phone.getText().toString().trim();
                // An empty or all-blank number only shows a prompt and leaves the dialog open.
                if (TextUtils.isEmpty(phonenum)) {
                    Toast.makeText(instance, "请输入手机号码...", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The button stays disabled until one of recharge_card's listeners re-enables
                    // it, which blocks repeated taps while a request is pending.
                    shangjia_ok.setEnabled(false);
                    recharge_card(phonenum, card_num, card_pwd);
                }
            }
        });
    }

    private void recharge_card(String phonenum, String card_num, String card_pwd) {
        // The parameters shadow the fields of the same names, and the callers pass those fields
        // in. The server's msg is shown for any code, success or not.
        app.RechargeToUser(userConfig.SJlogin_name, phonenum, card_num, card_pwd, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                int code = 0;
                try {
                    code = response.getInt("code");
                    String msg = response.getString("msg");
                    Toast.makeText(instance, msg, Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                shangjia_ok.setEnabled(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                shangjia_ok.setEnabled(true);
                Toast.makeText(instance, "充值失败,请检查网络后重试...", Toast.LENGTH_LONG).show();
            }
        });
        // The dialog closes as soon as the request is queued, so the result appears only as a
        // toast.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
