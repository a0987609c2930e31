/*
 * Lists cards for the account in UserConfig.SJlogin_name page by page, with a search box that
 * narrows the list to a typed value. loadData wires the LoadListView and adapter, adds the
 * picker's entry and fetches page 1 with an empty search. onLoad fetches the next page with the
 * stored search, and onClick either opens the picker or restarts the list for a new search. Rows
 * show card number, phone, active time and a price label, and have no action.
 */
package com.cytanix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.entity.SJCardBean;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.Util;
import com.cytanix.ui.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SJDL_YCZCard_ManagerFrag extends BaseFragment implements View.OnClickListener, LoadListView.ILoadListener {
    private LoadListView load_view;
    private LayoutInflater inflater;
    private LoadViewAdapter adapter;
    private AppActionImpl app;
    private Gson gson;
    private Context instance;
    private UserConfig userConfig;
    private TextView tx_sel_type;
    private TextView tx_search;
    /**
     * The options for the tx_sel_type popup; loadData adds its one entry.
     */
    private List<String> strList = new ArrayList<>();
    private EditText edit;
    private int page = 1;
    private int page_size = 20;
    /**
     * The current search. onLoad reuses it so later pages stay within the same search; it stays
     * empty until a search is made.
     */
    private String name = "";

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ycz_card, null);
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
        tx_sel_type = (TextView) view.findViewById(R.id.tx_sel_type);
        tx_sel_type.setOnClickListener(this);

        edit = (EditText) view.findViewById(R.id.edit);
        tx_search = (TextView) view.findViewById(R.id.tx_search);
        tx_search.setOnClickListener(this);
        strList.add("手机号");
        getDataFromSer(name);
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
    public void initVariables() {

    }

    @Override
    public void onLoad() {
        page++;
        getDataFromSer(name);
    }

    private String editStr;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tx_sel_type:
                Util.showPopuWindow(getActivity(), tx_sel_type.getWidth(), strList, tx_sel_type);
                break;
            case R.id.tx_search:
                editStr = edit.getText().toString().trim();
                // A blank search only shows a prompt and keeps the current list and page.
                if (TextUtils.isEmpty(editStr)) {
                    Toast.makeText(instance, "搜索号码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // A new search resets page to 1 and empties the adapter before fetching, so
                    // the old results are not mixed with the new ones.
                    page = 1;
                    adapter.clean();
                    adapter.notifyDataSetChanged();
                    // Stored so that onLoad pages through this same search.
                    name = editStr;
                    getDataFromSer(editStr);
                }
                break;
        }
    }

    private void getDataFromSer(String name) {
        // Passes 1 and the search string as the filter arguments; before any search, name is the
        // empty string set at start.
        app.GetCard(userConfig.SJlogin_name, page, page_size, 1, name, new Response.Listener<JSONObject>() {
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
                // never goes below 1. For example, a failed page 2 sets page back to 1.
                if (page > 1) {
                    page--;
                }
                Toast.makeText(instance, "网络请求失败", Toast.LENGTH_SHORT).show();


            }


        });
        // This runs as soon as the request is handed to app, before either listener can run.
        load_view.loadComplete();
    }

    public class LoadViewAdapter extends BaseAdapter {

        private List<SJCardBean.DataBean> list = new ArrayList<>();
        private LayoutInflater inflater;

        public LoadViewAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        public void addList(List<SJCardBean.DataBean> list) {
            this.list.addAll(list);
        }

        /**
         * Only a new search calls this, so the list restarts from its first page.
         */
        public void clean() {
            list.clear();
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
                holder.tx_the_time = (TextView) convertView.findViewById(R.id.tx_the_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SJCardBean.DataBean bean = list.get(position);
            if (bean != null) {
                holder.tx_card_num.setText("卡号:" + bean.getCard_num());
                // Concatenating with "" turns any value into text, so a null active time shows as
                // "null".
                holder.tx_the_time.setText(bean.getActive_time() + "");
                // The tx_card_pwd view shows the card's phone number here instead of a password.
                holder.tx_card_pwd.setText("手机号:" + bean.getPhone());
                // The label defaults to phone credit in yuan. baoyue "3" switches it to cash,
                // while "2" and any other value keep the default; for example, price 30 with
                // baoyue "2" shows "30元话费".
                String t = bean.getBaoyue();
                String type = bean.getPrice() + "元话费";
                if (t.equals("2")) {
                    type = bean.getPrice() + "元话费";
                } else if (t.equals("3")) {
                    type = bean.getPrice() + "元现金";
                }
                holder.tx_page.setText(type);

            }
            return convertView;
        }
    }


    public class ViewHolder {
        public TextView tx_card_num;
        public TextView tx_card_pwd;
        public TextView tx_page;
        public TextView tx_the_time;
    }
}
