/*
 * Shows the signed-in account's withdrawal history as a list. initViews creates the network helper
 * and Gson and reads UserConfig; loadData then attaches a HistoryAdapter and calls getData once.
 * getData asks for page 1 with 20 records and, on code 1, parses the whole response into
 * TiXianHistoryBean and hands its data list to the adapter. The adapter renders each record's
 * account, amount, status and creation time.
 */
package com.cytanix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.entity.TiXianHistoryBean;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppActionImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Settle_History_Frag extends BaseFragment {

    private Context instance;
    private LayoutInflater inflater;
    private AppActionImpl app;
    private Gson gson;
    private HistoryAdapter adapter;
    /**
     * page is never changed in this class, so only the first 20 records are requested.
     */
    private int page = 1, page_size = 20;
    private ListView history_listView;
    private UserConfig userConfig;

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
        View view = inflater.inflate(R.layout.settle_history_frag, null);
        this.app = new AppActionImpl(getActivity());
        gson = new Gson();
        userConfig = UserConfig.instance();
        return view;
    }

    @Override
    public void loadData(View view) {
        history_listView = (ListView) view.findViewById(R.id.history_listView);
        adapter = new HistoryAdapter(inflater);
        history_listView.setAdapter(adapter);
        // Depends on app, gson and userConfig, which initViews assigns.
        getData();//获取提现历史
    }

    private void getData() {
        app.getWithdraw(userConfig.SJlogin_name, page, page_size, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 1) {
                        // The whole response text is parsed a second time by Gson into the bean,
                        // separately from the org.json reads above.
                        TiXianHistoryBean bean = gson.fromJson(jsonObject.toString(), TiXianHistoryBean.class);
                        List<TiXianHistoryBean.DataBean> data = bean.getData();
                        // An empty list leaves the adapter untouched, so rows already shown stay;
                        // a code other than 1 only toasts the server message.
                        if (data.size() > 0) {
                            adapter.addList(data);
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
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
    }

    @Override
    public void initListener() {
    }

    public class HistoryAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<TiXianHistoryBean.DataBean> data = new ArrayList<>();

        public HistoryAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        /**
         * Replaces the backing list reference instead of appending, so a later call drops the
         * earlier rows.
         */
        public void addList(List<TiXianHistoryBean.DataBean> list) {
            data = list;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }

        /**
         * Reuses recycled rows: a new row is inflated only when view is null, and its four text
         * views are cached in a Holder stored as the view's tag.
         */
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            Holder holder;
            if (null != inflater && view == null) {
                holder = new Holder();
                view = inflater.inflate(R.layout.history_item, null);
                holder.tx_account = (TextView) view.findViewById(R.id.tx_account);
                holder.tx_account_money = (TextView) view.findViewById(R.id.tx_account_money);
                holder.tx_state = (TextView) view.findViewById(R.id.tx_state);
                holder.tx_time = (TextView) view.findViewById(R.id.tx_time);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            TiXianHistoryBean.DataBean bean = data.get(i);
            if (null != bean) {
                holder.tx_account.setText("账户:  " + bean.getAccount());
                holder.tx_account_money.setText("¥" + bean.getBill());
                // equals is called on the status, so a record with a null status would throw here.
                String type = bean.getStatus();
                if (type.equals("1")) {//状态：1：通过，3：拒绝，其他：待审核
                    holder.tx_state.setText("状态:  审核通过");
                } else if (type.equals("3")) {
                    holder.tx_state.setText("状态:  审核拒绝");
                } else {
                    holder.tx_state.setText("状态:  待审核");
                }
                holder.tx_time.setText("日期:  " + bean.getCreate_time());
            }

            return view;
        }
    }

    /**
     * Caches one row's four text views so recycled rows skip findViewById.
     */
    public class Holder {
        public TextView tx_account,tx_account_money, tx_state, tx_time;
    }
}
