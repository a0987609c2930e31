/*
 * Shows a paged list of AllNearSjBean.DataBean items for the code passed in the SJ_CODE extra,
 * with three tabs that switch the state filter sent to app.nearTrader. Each request sends page,
 * page_size and the location fields of the UserConfig singleton. Successful pages are appended to
 * both dataList, which item clicks read ids from, and the adapter, so the two stay in step.
 * Reaching the list end triggers onLoad for the next page, while a tab click clears both lists,
 * resets page to 1 and fetches again.
 */
package com.cytanix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.adapter.SjListAdapter;
import com.cytanix.entity.AllNearSjBean;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppActionImpl;
import com.cytanix.ui.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行业界面列表
 */

public class Sj_Meua_ListActivity extends BaseActivity implements View.OnClickListener,LoadListView.ILoadListener {

    private TextView tx_title,tx_sj_hot,tx_sj_locat,tx_sj_coupon;//热门  附近 优惠券
    private ImageView img_back;
    private String sj_code;
    private Sj_Meua_ListActivity instance;
    private SjListAdapter adapter;
    private LoadListView  loadView;
    private UserConfig userConfig;
    private AppActionImpl app;
    private Gson gson;
    /**
     * Starts at 1, is incremented by onLoad before a fetch, is stepped back by the error listener,
     * and is reset to 1 on each tab switch.
     */
    private int page=1;
    private int page_size=10;
    /**
     * Filter sent with every request, one of hot, near or coupon. onLoad reuses whichever tab set
     * it last.
     */
    private String state="hot";//默认是热门
    /**
     * Mirrors the adapter's rows so a tapped position maps to an id; both are filled and cleared
     * together.
     */
    private List<AllNearSjBean.DataBean> dataList=new ArrayList<>();
    /**
     * Holds the three tabs so initView can recolor them as a group.
     */
    private List<TextView> viewList=new ArrayList<>();

    @Override
    public void initViews(Bundle savedInstanceState) {
        instance=this;
        sj_code=getIntent().getStringExtra("SJ_CODE");
        setContentView(R.layout.sj_muea_list);
        app=new AppActionImpl(instance);
        gson=new Gson();
        userConfig = UserConfig.instance();
    }

    @Override
    public void loadData() {
        loadView = (LoadListView) findViewById(R.id.loadView);
        loadView.setInterface(this);
        img_back= (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
         tx_sj_hot= (TextView) findViewById(R.id.tx_sj_hot);
        tx_sj_locat= (TextView) findViewById(R.id.tx_sj_locat);
        tx_sj_coupon= (TextView) findViewById(R.id.tx_sj_coupon);
        tx_sj_hot.setOnClickListener(this);
        tx_sj_locat.setOnClickListener(this);
        tx_sj_coupon.setOnClickListener(this);
        viewList.add(tx_sj_hot);
        viewList.add(tx_sj_locat);
        viewList.add(tx_sj_coupon);
        adapter=new SjListAdapter(instance);
        loadView.setAdapter(adapter);
        loadView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored until data exists. A position outside dataList throws
                // IndexOutOfBoundsException, and the catch shows a toast instead.
                if (dataList.size()>0) {
                    try {
                        String SjId=dataList.get(position).getId();
                        startActivity(new Intent(instance,SJ_DatilInfo_Activity.class).putExtra("SjId",SjId));
                    } catch (Exception ex) {
                        Toast.makeText(instance, "跳转异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        tx_title= (TextView) findViewById(R.id.tx_title);
        // The title and first fetch need SJ_CODE. Without it nothing loads at start, and onLoad
        // does not page either.
        if(!TextUtils.isEmpty(sj_code)){
            tx_title.setText(sj_code);
            getAllSj(state,sj_code);
        }
    }

    private void getAllSj(String state, String sj_code) {
        app.nearTrader(page,page_size,userConfig.lnt, userConfig.lat, userConfig.sheng,
                userConfig.shi, userConfig.xian,state,sj_code,new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int code = response.getInt("code");
                            String msg = response.getString("msg");
                            if (code == 1) {
                                AllNearSjBean datalist = gson.fromJson(response.toString(), AllNearSjBean.class);
                                List<AllNearSjBean.DataBean> list = datalist.getData();
                                // An empty page appends nothing and leaves page at its incremented
                                // value; the next onLoad asks for the page after it.
                                if (list.size()>0) {
                                    dataList.addAll(list);
                                    adapter.addList(list);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after success, after a non-1 code and after a JSONException, so
                        // the list leaves its loading state in each of these cases.
                        loadView.loadComplete();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Undoes the increment from onLoad so the next scroll retries the same
                        // page, without going below 1. For example, a failure fetching page 3 sets
                        // page back to 2, and the next onLoad asks for 3 again.
                        if (page > 1) {
                            page--;
                        }
                        loadView.loadComplete();
                    }
                });
    }

    @Override
    public void onLoad() {
        if(!TextUtils.isEmpty(sj_code)) {
            page++;
            getAllSj(state,sj_code);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case  R.id.tx_sj_hot://热门商家
                initView(tx_sj_hot);
                // Both data copies are emptied and the adapter refreshed before page is reset, so
                // page 1 of the new filter fills a blank list.
                dataList.clear();
                adapter.clean();
                adapter.notifyDataSetChanged();
                page=1;
                state="hot";
                getAllSj(state,sj_code);
                break;
            case  R.id.tx_sj_locat://附近商家
                initView(tx_sj_locat);
                dataList.clear();
                adapter.clean();
                adapter.notifyDataSetChanged();
                page=1;
                state="near";
                getAllSj(state,sj_code);
                break;
            case  R.id.tx_sj_coupon://优惠券
                initView(tx_sj_coupon);
                dataList.clear();
                adapter.clean();
                adapter.notifyDataSetChanged();
                page=1;
                state="coupon";
                getAllSj(state,sj_code);
                break;
        }
    }

    /**
     * Compares each tab in viewList with the tapped one, coloring it oriange_ and the others
     * gray_del.
     */
    private void initView(TextView txView) {
       for(TextView view:viewList){
           if(txView.equals(view)){
               view.setTextColor(getResources().getColor(R.color.oriange_));
           }else {
               view.setTextColor(getResources().getColor(R.color.gray_del));
           }
       }
    }
}
