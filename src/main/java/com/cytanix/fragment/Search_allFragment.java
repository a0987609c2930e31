/*
 * Shows search results in a grid, adding them sixteen at a time from one server response. While
 * resumed, it listens for a "search_all" broadcast whose "strCode" extra is sent to GetAllGoods.
 * Each broadcast clears the grid, resets the read index, hides lin_all_sear and shows
 * lin_all_data. The reply's "data" object, keyed by decimal index strings, is kept in alldata, and
 * setAdapter parses the next sixteen entries into beans. More entries are added when a
 * touch-scroll starts at the bottom of the grid after an upward finger drag, and isLoading stops
 * batches from overlapping.
 */
package com.cytanix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.activity.AllCommodyDitalActivity;
import com.cytanix.adapter.AllGoodsAdapter;
import com.cytanix.entity.AllGoodsBean;
import com.cytanix.net.AppActionImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索全部商品 列表
 */

public class Search_allFragment extends BaseFragment implements View.OnClickListener,
        AbsListView.OnScrollListener,View.OnTouchListener{
    private AppActionImpl app;
    private Gson gson;

    private GridView all_commody_grid;//grivview 列表
    private AllGoodsAdapter adapter;//商品适配器

    /**
     * Holds the "data" object of the latest successful reply; setAdapter reads consecutive keys
     * "0", "1", and so on from it.
     */
    private JSONObject alldata;//首次从接口返回的所有数据
    private Handler handler;

    /**
     * Tracks registration so that onResume registers only once and onPause unregisters only when
     * registered.
     */
    private boolean mReceiverTag = false;     //广播是否已注册
    private Breocast breocast;

    /**
     * Set while a batch is being added and for one second after, so scroll events cannot start
     * another batch in that time.
     */
    private boolean isLoading;//判断是否正在加载

    /**
     * Key of the next entry to read from alldata. It advances by 16 only when the delayed task in
     * setAdapter runs.
     */
    private int indexEnd=0;//商品数组的 结束索引值

    /**
     * Working list for the batch being built; the delayed task clears it before the next batch.
     */
    private List<AllGoodsBean> beamList=new ArrayList<>();//商品一次序列化的数组
    /**
     * Every bean shown so far, in grid order. Item clicks look up the tapped position here.
     */
    private List<AllGoodsBean> beamAllList=new ArrayList<>();
    private List<JSONObject> jsonList=new ArrayList<>();

    private LinearLayout lin_all_sear,lin_all_data;
    @Override
    public void initVariables() {

    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.search_all,null);
        app=new AppActionImpl(getActivity());
        gson=new Gson();
        handler=new Handler();
        return view;
    }

    @Override
    public void loadData(View view) {
        lin_all_sear= (LinearLayout) view.findViewById(R.id.lin_all_sear);
        lin_all_data= (LinearLayout) view.findViewById(R.id.lin_all_data);
        all_commody_grid= (GridView) view.findViewById(R.id.all_commody_grid);
        adapter=new AllGoodsAdapter(getActivity());
        all_commody_grid.setAdapter(adapter);
        all_commody_grid.setOnScrollListener(this);
        all_commody_grid.setOnTouchListener(this);
        all_commody_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try{
                    // The position maps directly into beamAllList, which is appended from the same
                    // batches as the adapter and cleared on each new search.
                    AllGoodsBean bean=beamAllList.get(i);
                    startActivity(new Intent(getActivity(),AllCommodyDitalActivity.class).putExtra("bean",bean));
                }catch (Exception e){
                    Toast.makeText(getActivity(),"跳转异常",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void initListener() {

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag stops a second registration if onResume runs again without onPause in between.
        if (!mReceiverTag) {
            mReceiverTag = true;
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("search_all");
            breocast=new Breocast();
            getActivity().registerReceiver(breocast, intentFilter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver is unregistered on pause, so broadcasts sent while the fragment is not
        // resumed are missed.
        onUnBindReceiver();

    }

    private void onUnBindReceiver() {
        if (mReceiverTag && breocast!=null) { // 避免重复解绑
            try {
                mReceiverTag = false; // Tag值 反向赋值
                getActivity().unregisterReceiver(breocast); // 解绑
            }catch (IllegalArgumentException e){

            }
        }
    }

    public class Breocast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionName = intent.getAction();
            if (actionName.equals("search_all")) {
                if (adapter!=null) {
                    // Rows already shown are dropped before the new search's results arrive.
                    adapter.clear();
                }
                String code=intent.getStringExtra("strCode");
                // Clearing the list and resetting the index makes the next setAdapter read from
                // key "0" and keeps click positions in step with the new results.
                beamAllList.clear();
                indexEnd=0;
                initData(code);
                lin_all_sear.setVisibility(View.GONE);
                lin_all_data.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initData(String code){
        app.GetAllGoods(code,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code=response.getInt("code");
                    String msg=response.getString("msg");
                    if (code==1){
                        // Only the "data" object is kept, and the first batch is shown at once.
                        alldata=response.getJSONObject("data");
                        setAdapter();
                    }else {
                        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network failure shows the same "暂无数据" toast and leaves the grid as it was.
                Toast.makeText(getActivity(),"暂无数据",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setAdapter(){
        isLoading=true;
        try {
            // Reads keys indexEnd to indexEnd+15; with indexEnd at 16 that is "16" through "31". A
            // missing key throws JSONException, which ends the loop, so a short last batch still
            // adds the entries read before that key.
            for (int i=indexEnd;i<indexEnd+16;i++){
                JSONObject jsObject=alldata.getJSONObject(""+i);
                AllGoodsBean allGoodsBean=gson.fromJson(jsObject.toString(),AllGoodsBean.class);
                if (allGoodsBean!=null){
                    beamList.add(allGoodsBean);
                    jsonList.add(jsObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The same batch goes to the click lookup list and to the adapter, so the two stay
        // aligned.
        beamAllList.addAll(beamList);
        adapter.addList(beamList);
        adapter.notifyDataSetChanged();
        // Advancing the index and clearing isLoading wait one second, so scroll events in that
        // window add nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                beamList.clear();
                // Always advances by a full 16, even when fewer entries were found.
                indexEnd=indexEnd+16;
                isLoading=false;    }
        }, 1000);
    }

    private int lastVisibleItem,totalItemCount;
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Adds the next batch only when the last item is visible (first visible plus visible count
        // equals the total), a touch-scroll is starting, and the latest finger move was upward.
        if (totalItemCount==lastVisibleItem && scrollState == SCROLL_STATE_TOUCH_SCROLL
                && isup == true) {
            if (isLoading==false){
                isLoading=true;
                setAdapter();
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Caches the scroll position for onScrollStateChanged, which receives no position itself.
        lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    private float x1;
    private float y1;
    private boolean isup;
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = motionEvent.getX();
            y1 = motionEvent.getY();
        }

        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            float y2 = motionEvent.getY();
            // isup is set only when the finger has moved more than 30 pixels up from the
            // ACTION_DOWN point; smaller or downward moves clear it.
            if (y1 - y2 > 30) {  //向上滑动
                isup = true;
            } else {
                isup = false;
            }
        }
        // Returning false lets the grid handle the touch as usual, so scrolling and item clicks
        // still work.
        return false;
    }
}
