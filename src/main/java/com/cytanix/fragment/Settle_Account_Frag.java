/*
 * Lists the user's settlement accounts of type "alipay" and opens screens to edit an account or
 * add one. loadData builds the list and calls getAllData, which fetches the accounts for
 * userConfig.SJlogin_name and appends the alipay entries to dataList. After the first successful
 * load, CardAdapter holds that same list, so clearing dataList also empties the list view. Editing
 * and adding both start Add_ZFB_Activity with request code 1, and result code 2 triggers a full
 * reload.
 */
package com.cytanix.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.activity.Add_ZFB_Activity;
import com.cytanix.activity.Sel_card_type_activity;
import com.cytanix.entity.AllCardBean;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppActionImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结算账户管理
 */

public class Settle_Account_Frag extends BaseFragment implements View.OnClickListener {

    private TextView add_account;
    private LinearLayout lin_add_account;
    private AppActionImpl app;
    private UserConfig userConfig;
    private Gson gson;
    private CardAdapter adapter;
    /**
     * Host activity, captured in onCreate and used as the context for every intent.
     */
    private Context instance;
    /**
     * Alipay accounts shown in the list; after the first successful load the adapter reads this
     * same list, so item clicks can index it directly.
     */
    private List<AllCardBean.DataBean> dataList = new ArrayList<>();
    private ListView card_listView;
    /**
     * Kept from initViews for the adapter, so initViews must run before loadData builds
     * CardAdapter.
     */
    private LayoutInflater inflater;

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
        View view = inflater.inflate(R.layout.settle_account_frag, null);
        app = new AppActionImpl(getActivity());
        userConfig = UserConfig.instance();
        gson = new Gson();
        return view;
    }

    @Override
    public void loadData(View view) {
        add_account = (TextView) view.findViewById(R.id.add_account);
        add_account.setOnClickListener(this);
        card_listView = (ListView) view.findViewById(R.id.card_listView);
        adapter = new CardAdapter(inflater);
        card_listView.setAdapter(adapter);
        card_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AllCardBean.DataBean bean = dataList.get(position);
                if (bean != null) {
                    // Opens the editor with the tapped entry's getAccount and getRealname values
                    // as extras; the result returns with request code 1.
                    startActivityForResult(new Intent(instance, Add_ZFB_Activity.class).putExtra("account", bean.getAccount()).putExtra("account_name", bean.getRealname()), 1);
                }
            }
        });
        lin_add_account = (LinearLayout) view.findViewById(R.id.lin_add_account);
        lin_add_account.setOnClickListener(this);
        // Starts the first load as soon as the views exist.
        getAllData();
    }

    private void getAllData() {
        app.getSettleInfo(userConfig.SJlogin_name, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // Only code 1 is handled; any other code, a JSON error or a request error
                    // leaves the list unchanged.
                    if (jsonObject.getInt("code") == 1) {
                        AllCardBean allCardBean = gson.fromJson(jsonObject.toString(), AllCardBean.class);
                        List<AllCardBean.DataBean> data = allCardBean.getData();
                        // New entries are appended, never swapped in, so a second load without
                        // clearing would show each account twice; an empty data array skips the
                        // adapter update.
                        if (data.size() > 0) {
                            for (AllCardBean.DataBean bean : data) {
                                // Keeps only entries whose type is "alipay"; entries of other
                                // types are dropped.
                                if (bean.getType().equals("alipay")) {
                                    dataList.add(bean);
                                }
                            }
                            // Passes dataList itself, so the adapter and this fragment share one
                            // list from here on.
                            adapter.addList(dataList);
                            adapter.notifyDataSetChanged();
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

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_add_account://添加结算账户
                // Adds an account with no extras, using request code 1 like the edit path, so both
                // reload the list on result 2.
                startActivityForResult(new Intent(instance, Add_ZFB_Activity.class), 1);
                break;
            case R.id.add_account://选择提现绑定卡类型
                // Started without a result request, so coming back from it does not reload the
                // list.
                startActivity(new Intent(instance, Sel_card_type_activity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list is cleared before reloading because getAllData appends; without the clear,
        // every account would appear twice.
        if (requestCode == 1 && resultCode == 2) {
            dataList.clear();
            // Because the adapter shares dataList, this redraw shows an empty list until the
            // reload completes.
            adapter.notifyDataSetChanged();
            getAllData();
        }
    }

    /**
     * Row view cache, stored as the row's tag so that recycled rows skip findViewById.
     */
    public class ViewHolder {
        public TextView tx_account;
        public TextView tx_account_num;
    }

    public class CardAdapter extends BaseAdapter {
        private List<AllCardBean.DataBean> data = new ArrayList<>();
        private LayoutInflater inflater;

        public CardAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        /**
         * Keeps the given list reference; later changes to that list appear after
         * notifyDataSetChanged.
         */
        public void addList(List<AllCardBean.DataBean> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated only when there is no view to recycle; otherwise the cached holder
            // is read from the row's tag.
            if (inflater != null && convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.card_item, null);
                holder.tx_account = (TextView) convertView.findViewById(R.id.tx_account);
                holder.tx_account_num = (TextView) convertView.findViewById(R.id.tx_account_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AllCardBean.DataBean bean = data.get(position);
            if (bean != null) {
                // Shows the account and the real name after fixed text labels.
                holder.tx_account.setText("账号: " + bean.getAccount());
                holder.tx_account_num.setText("用户名: " + bean.getRealname());
            }
            return convertView;
        }
    }
}
