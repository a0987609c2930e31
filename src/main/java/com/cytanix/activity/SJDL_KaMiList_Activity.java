/*
 * Lists cards (card number, password and price) for the stored login name. The list is filtered by
 * a start and end card number range, a card kind, a state and, for agents, a chosen merchant.
 * Drop-down popups write the numeric codes card_zl, card_type and sjid, and the query, bulk freeze
 * and bulk unfreeze requests all send these same fields. A query empties the result adapter, then
 * fetches page after page until the server's total is reached, and a successful freeze or unfreeze
 * reruns the query through refreData. Rows for cards whose is_actived is "0" offer a recharge
 * dialog that sends the card with a phone number.
 */
package com.cytanix.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.custom.MyList;
import com.cytanix.entity.CardSearchBean;
import com.cytanix.entity.DL_SJListBean;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppActionImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SJDL_KaMiList_Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the activity as the Context for toasts, inflaters and dialogs inside anonymous
     * callbacks, where this would refer to the callback object.
     */
    private SJDL_KaMiList_Activity instance;
    private ImageView img_back;
    private TextView sel_type, tx_chaxun, state_sel, all_num, tx_dongj_all, tx_jied_all, tx_sj_sel;
    private List<String> typeList = new ArrayList<>();
    private List<String> stateList = new ArrayList<>();
    private PopupWindow popupWindow;
    /**
     * 1-based page index sent with each search; set back to 1 before every new query and
     * incremented as getDataSearch chains further pages.
     */
    private int page = 1;
    private int page_size = 30;
    private MyList my_listview;
    private EditText edit_start_cardnum, edit_end_cardnum, edit_phone;
    private String edit_start_code = "";
    private UserConfig userconfig;
    /**
     * State filter code: the popup maps stateList position 0 to 1 and position 1 to 3, so the
     * default 1 matches the first state entry.
     */
    private int card_type = 1;
    /**
     * Set from typeList positions 0, 1 and 2 to 0, 3 and 4 respectively in the popup item handler.
     */
    private int card_zl = 0;//0普通面值,3现金,4混合
    private String edit_end_code = "";
    private LinearLayout lin_search_result, lin_sj_sel, lin_dongjie_sel;
    private My_listviewAdapter adapter;
    private ScrollView scroll_view;
    private Gson gson;
    private AppActionImpl app;
    private AlertDialog dialog;
    private TextView shangjia_ok;
    /**
     * sjList and sjListID are parallel: index i of the label list matches index i of the id list,
     * and index 0 in both is the no-selection entry with an empty id.
     */
    private List<String> sjList = new ArrayList<>();
    private List<String> sjListID = new ArrayList<>();
    /**
     * Merchant id sent with search, freeze and unfreeze; empty until a merchant is picked, and set
     * back to empty by picking the first popup entry.
     */
    private String sjid = "";

    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;
        userconfig = UserConfig.instance();
        gson = new Gson();

        app = new AppActionImpl(instance);
        // Entry order in typeList and stateList matters, because the popup handler turns click
        // positions into card_zl and card_type codes by index.
        typeList.add("普通面值");
        typeList.add("现金");
        typeList.add("混合");
        stateList.add("未激活");
        stateList.add("已冻结");
        setContentView(R.layout.kami_list);
    }

    /**
     * Looks up views in the layout that initViews set, so it needs initViews to have run first;
     * agent users also get the merchant and freeze sections and the merchant list request.
     */
    @Override
    public void loadData() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        sel_type = (TextView) findViewById(R.id.sel_type);
        sel_type.setOnClickListener(this);
        state_sel = (TextView) findViewById(R.id.state_sel);
        state_sel.setOnClickListener(this);
        tx_chaxun = (TextView) findViewById(R.id.tx_chaxun);
        tx_chaxun.setOnClickListener(this);
        all_num = (TextView) findViewById(R.id.all_num);
        tx_dongj_all = (TextView) findViewById(R.id.tx_dongj_all);
        tx_dongj_all.setOnClickListener(this);
        tx_jied_all = (TextView) findViewById(R.id.tx_jied_all);
        tx_jied_all.setOnClickListener(this);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        //如果是代理商的话显示下拉框
        lin_sj_sel = (LinearLayout) findViewById(R.id.lin_sj_sel);
        lin_dongjie_sel = (LinearLayout) findViewById(R.id.lin_dongjie_sel);
        if(userconfig.IsDL) {
            lin_sj_sel.setVisibility(View.VISIBLE);
            lin_dongjie_sel.setVisibility(View.VISIBLE);
            // tx_sj_sel is only looked up for agents and stays null otherwise; its onClick case
            // can only be reached through this listener.
            tx_sj_sel = (TextView) findViewById(R.id.tx_sj_sel);
            tx_sj_sel.setOnClickListener(this);
        } else {
            lin_sj_sel.setVisibility(View.GONE);
            lin_dongjie_sel.setVisibility(View.GONE);
        }
        // 查询结果
        lin_search_result = (LinearLayout) findViewById(R.id.lin_search_result);
        edit_start_cardnum = (EditText) findViewById(R.id.edit_start_cardnum);
        edit_end_cardnum = (EditText) findViewById(R.id.edit_end_cardnum);
        // listview
        my_listview = (MyList) findViewById(R.id.my_Listview);
        adapter = new My_listviewAdapter(instance);
        my_listview.setAdapter(adapter);

        if(userconfig.IsDL) {
            //是代理商
            getAllSJList();
        }

    }

    /**
     * Requests the trader list for the login name with three empty filter arguments; only code 1
     * with at least one entry fills the merchant lists, otherwise sjList stays empty and the
     * merchant popup shows no rows.
     */
    private void getAllSJList() {
        app.getTrader(userconfig.SJlogin_name, "", "", "", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        Gson gson = new Gson();
                        DL_SJListBean bean = gson.fromJson(jsonObject.toString(), DL_SJListBean.class);
                        List<DL_SJListBean.DataBean> data = bean.getData();
                        if (data.size() > 0) {
                            initAllSJ(data);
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
     * Appends rather than replaces: first the no-selection label with an empty id, then one label
     * and id per merchant in server order, so two merchants give three entries in each list.
     */
    private void initAllSJ(List<DL_SJListBean.DataBean> data) {
        sjList.add("未选择");
        sjListID.add("");
        for (DL_SJListBean.DataBean bean : data) {
            sjListID.add(bean.getId());
            sjList.add("商家:" + bean.getNick_name() + "  ID:" + bean.getId());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                instance.finish();
                break;
            case R.id.tx_dongj_all:
                // The range fields are read at click time, so freeze, unfreeze and query each act
                // on the text currently typed, trimmed of surrounding spaces.
                edit_start_code = edit_start_cardnum.getText().toString().trim();
                edit_end_code = edit_end_cardnum.getText().toString().trim();
                frozenAll();
                break;
            case R.id.tx_jied_all:
                edit_start_code = edit_start_cardnum.getText().toString().trim();
                edit_end_code = edit_end_cardnum.getText().toString().trim();
                unfrozenAll();
                break;
            case R.id.sel_type://下拉选择
                // The anchor's width sizes the popup so it lines up with the field; the int passed
                // as type tells the item handler which field and code to set.
                int mWidth = sel_type.getWidth();
                showPopuWindow(mWidth, typeList, 1, sel_type);
                break;
            case R.id.state_sel:
                int mW = state_sel.getWidth();
                showPopuWindow(mW, stateList, 2, state_sel);
                break;
            case R.id.tx_chaxun:
                edit_start_code = edit_start_cardnum.getText().toString().trim();
                edit_end_code = edit_end_cardnum.getText().toString().trim();
                // Each new query restarts at page 1 and empties the adapter first, because
                // getDataSearch only appends rows.
                page = 1;
                //清空数据适配器
                if (adapter != null) {
                    adapter.clean();
                    adapter.notifyDataSetChanged();
                }
                getDataSearch(edit_start_code, edit_end_code);
                break;
            case R.id.tx_sj_sel:
                int mWsj = tx_sj_sel.getWidth();
                showPopuWindow(mWsj, sjList, 3, tx_sj_sel);
                break;
        }

    }

    /**
     * Repeats the query button's steps, rereading the range fields; it runs after a successful
     * freeze or unfreeze so the list shows the new states.
     */
    public void refreData() {
        edit_start_code = edit_start_cardnum.getText().toString().trim();
        edit_end_code = edit_end_cardnum.getText().toString().trim();
        page = 1;
        //清空数据适配器
        if (adapter != null) {
            adapter.clean();
            adapter.notifyDataSetChanged();
        }
        getDataSearch(edit_start_code, edit_end_code);
    }

    //冻结全部资源
    private void frozenAll() {
        // Sends the range with the current card_zl, card_type and sjid, so it covers the same set
        // a query would list; the server msg is toasted whatever the code, and only code 1
        // reloads.
        app.frozenAll(userconfig.SJlogin_name, edit_start_code, edit_end_code, card_type, card_zl, sjid, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(instance, msg, Toast.LENGTH_LONG).show();
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        refreData();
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

    //解冻全部资源
    private void unfrozenAll() {
        // Mirrors frozenAll with the unfreeze request: same filters, same toast, and a reload only
        // on code 1.
        app.unfrozenAll(userconfig.SJlogin_name, edit_start_code, edit_end_code, card_type, card_zl, sjid, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(instance, msg, Toast.LENGTH_LONG).show();
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        refreData();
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
     * Fetches one page and, while pages come back full, calls itself for the next page, so a
     * single query ends up loading every matching row.
     */
    private void getDataSearch(String start_code, String end_code) {
        app.getCardSearch(userconfig.SJlogin_name, page, page_size, start_code, end_code,
                card_type, card_zl, sjid, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            // The count label is updated whenever total is present, even when code
                            // is not 1.
                            if(jsonObject.has("total")) {
                                all_num.setText("数量: " + jsonObject.getInt("total"));
                            }

                            if (code == 1) {
                                lin_search_result.setVisibility(View.VISIBLE);
                                // The whole response is parsed into the search bean, whose data
                                // list holds this page's rows.
                                CardSearchBean bean = gson.fromJson(jsonObject.toString(), CardSearchBean.class);
                                List<CardSearchBean.DataBean> beanList = bean.getData();
                                if (beanList != null && beanList.size() > 0) {
                                    adapter.addList(beanList);
                                    adapter.notifyDataSetChanged();
                                }
                                // Only the first page scrolls the result block into view; the 300
                                // ms delay lets the newly shown section be laid out before its top
                                // is read.
                                if (page == 1) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            scroll_view.scrollTo(0, lin_search_result.getTop());
                                        }
                                    }, 300);
                                }
                                // Chains only if this page was full and the adapter holds fewer
                                // rows than total. With total 75 and page_size 30, pages 1 and 2
                                // bring the count to 30 and then 60; page 3 returns 15, below 30,
                                // so chaining stops at 75. optInt gives 0 when total is absent,
                                // which also stops it.
                                if (beanList != null && beanList.size() >= page_size && adapter.getCount() < jsonObject.optInt("total")) {
                                    page++;
                                    getDataSearch(start_code, end_code);
                                }
                            } else {
                                // On any other code the result block is hidden and the server msg
                                // toasted; rows added by earlier pages of the same query stay in
                                // the adapter.
                                lin_search_result.setVisibility(View.GONE);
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

    //弹窗
    private void showPopuWindow(int width, List<String> lsit, final int type, View lin) {
        // A popup is built only when none is showing, so a tap while one is open does nothing;
        // each build inflates a fresh list and adapter over the given strings.
        if (popupWindow == null || !popupWindow.isShowing()) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(instance).inflate(R.layout.meua_sel_state_list, null);
            ListView meua_list = (ListView) layout.findViewById(R.id.meua_list);
            Meua_State_Adapter adapter = new Meua_State_Adapter(instance);
            adapter.addList(lsit);
            meua_list.setAdapter(adapter);
            meua_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //点击后关闭弹窗，把点击内容赋值给文本框
                    String str = lsit.get(position);
                    // Type 1 sets card_zl from the position, type 2 sets card_type, and any other
                    // value is the merchant picker, which takes the id at the same index in
                    // sjListID.
                    if (type == 1) {
                        sel_type.setText(str);
                        switch (position) {
                            case 0:
                                card_zl = 0;
                                break;
                            case 1:
                                card_zl = 3;
                                break;
                            case 2:
                                card_zl = 4;
                                break;
                        }
                    } else if (type == 2) {
                        state_sel.setText(str);
                        switch (position) {
                            case 0:
                                card_type = 1;
                                break;
                            case 1:
                                card_type = 3;
                                break;
                        }
                    } else {
                        tx_sj_sel.setText(str);
                        sjid = sjListID.get(position);
                    }
                    popupWindow.dismiss();
                }
            });
            // Width comes from the anchor and height wraps the rows.
            popupWindow = new PopupWindow(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            //点击外部取消
            popupWindow.setFocusable(true);
            //空的setBackground,用于实现外部点击取消
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            int[] array = new int[2];
            lin.getLocationOnScreen(array);
            // Opens directly below the anchor view.
            popupWindow.showAsDropDown(lin);
        }
    }

    public void popupWindowHide() {
        // Does nothing when no popup has been created yet.
        if (popupWindow != null) popupWindow.dismiss();
    }

    /**
     * Popup row adapter; addList keeps the caller's list reference rather than copying it, and
     * getCount needs addList to have been called first.
     */
    public class Meua_State_Adapter extends BaseAdapter {
        private List<String> list;
        private Context context;

        public Meua_State_Adapter(Context context) {
            this.context = context;
        }

        public void addList(List<String> list) {
            this.list = list;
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
            // Reuses a recycled row's holder when convertView is given and inflates only for new
            // rows.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.meua_sel_list, null);
                holder.tx_all = (TextView) convertView.findViewById(R.id.tx_all);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String str = list.get(position);
            holder.tx_all.setText(str);
            return convertView;
        }

    }

    public class ViewHolder {
        public TextView tx_all;
    }

    //查询出来是列表
    public class My_listviewAdapter extends BaseAdapter {
        /**
         * Accumulates rows across pages; only clean empties it.
         */
        private List<CardSearchBean.DataBean> beanList = new ArrayList<>();
        private Context context;

        public My_listviewAdapter(Context context) {
            this.context = context;
        }

        public void addList(List<CardSearchBean.DataBean> beanList) {
            this.beanList.addAll(beanList);
        }

        public void clean() {
            beanList.clear();
        }

        @Override
        public int getCount() {
            return beanList.size();
        }

        @Override
        public Object getItem(int position) {
            return beanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHolder holder;
            if (convertView == null) {
                holder = new MyHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.card_search_item, null);
                holder.tx_card_num = (TextView) convertView.findViewById(R.id.tx_card_num);
                holder.tx_card_pwd = (TextView) convertView.findViewById(R.id.tx_card_pwd);
                holder.tx_card_price = (TextView) convertView.findViewById(R.id.tx_card_price);
                holder.card_pay = (TextView) convertView.findViewById(R.id.card_pay);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            final CardSearchBean.DataBean bean = beanList.get(position);
            if (bean != null) {
                holder.tx_card_num.setText(bean.getCard_num());
                holder.tx_card_pwd.setText(bean.getCard_pwd());
                String price_str = "";
                // getBaoyue chooses the unit suffix: "2" and "3" append two different units to the
                // price, and any other value shows the bare price, so price 50 with type 3 shows
                // 50 followed by the cash suffix.
                String type = bean.getBaoyue();
                price_str = bean.getPrice();
                if (type.equals("2")) {
                    price_str += "元话费";
                } else if (type.equals("3")) {
                    price_str += "元现金";
                }

                holder.tx_card_price.setText(price_str);
                // Recycled rows can carry an earlier row's visibility and listener, so both
                // branches set visibility and the listener is rebound for each row to capture that
                // row's bean.
                if (bean.getIs_actived().equals("0")) {
                    //未激活
                    holder.card_pay.setVisibility(View.VISIBLE);
                    holder.card_pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String card_num = bean.getCard_num();
                            String card_pwd = bean.getCard_pwd();
                            showMyDialog(card_num, card_pwd);
                        }
                    });
                } else {
                    holder.card_pay.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

    }

    public class MyHolder {
        public TextView tx_card_num;
        public TextView tx_card_pwd;
        public TextView tx_card_price;
        public TextView card_pay;
    }

    /**
     * Builds a recharge dialog for one card; its button stays disabled from submit until the
     * request answers, which blocks repeat sends.
     */
    private void showMyDialog(final String card_num, final String card_pwd) {
        RelativeLayout dialog_layout = (RelativeLayout) LayoutInflater.from(instance).inflate(R.layout.recharge_dialog, null);
        dialog = new AlertDialog.Builder(instance).create();
        // A placeholder EditText is set before show; after show the window's content is replaced
        // with the inflated recharge layout.
        dialog.setView(new EditText(instance));
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(dialog_layout);
        edit_phone = (EditText) dialog_layout.findViewById(R.id.edit_phone);
        shangjia_ok = (TextView) dialog_layout.findViewById(R.id.shangjia_ok);
        shangjia_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = edit_phone.getText().toString().trim();
                // Empty phone input only toasts a prompt and leaves the dialog open.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(instance, "请输入手机号码...", Toast.LENGTH_SHORT).show();
                } else {
                    shangjia_ok.setEnabled(false);
                    recharge_card(phone, card_num, card_pwd);
                }
            }
        });
    }

    /**
     * Sends phone, card number and password under the login name; the response msg is toasted, and
     * the button is re-enabled on both success and error.
     */
    private void recharge_card(String phone, String card_num, String card_pwd) {
        app.RechargeToUser(userconfig.SJlogin_name, phone, card_num, card_pwd, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(instance, msg, Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                shangjia_ok.setEnabled(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                shangjia_ok.setEnabled(true);
            }
        });
        // The dialog is dismissed as soon as the request is queued, not when it answers, so the
        // toast is the only result the user sees.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
