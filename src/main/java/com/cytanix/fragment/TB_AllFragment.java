/*
 * Shows a paged, pull-to-refresh grid of goods for the category id passed as the "TBId" argument,
 * sorted by an order key that starts as "popular". Pull-down resets page to 1 and replaces the
 * list; pull-up increments page and appends. Both go through getJinDMeuaGoods, whose callbacks
 * send mHandler a code from 1 to 5 that closes the matching indicator. While the screen is
 * resumed, a receiver registered for an action equal to TBId lets other screens change the order
 * key and reload from page 1. dataListt mirrors the adapter's rows so a grid click can map a
 * position to a goods ID and open the detail screen.
 */
package com.cytanix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.activity.CommodyDitalActivity;
import com.cytanix.adapter.MySearchGridviewAdapter;
import com.cytanix.custom.PullToRefreshLayout;
import com.cytanix.custom.PullableGridView;
import com.cytanix.entity.CommodyList;
import com.cytanix.net.AppActionImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TB_AllFragment extends BaseFragment {

    private PullableGridView gridview;
    /**
     * Fourteen goods are requested per page.
     */
    private int page = 1, size = 14;
    /**
     * JDCode is the sort order sent with each request; broadcasts replace it.
     */
    private String TBId, JDCode = "popular";
    private AppActionImpl app;
    private Gson gson;
    private CommodyList commodyList;
    private MySearchGridviewAdapter adapter;
    /**
     * Kept in step with the adapter so onItemClick can look up the clicked goods by position.
     */
    private List<CommodyList.Data> dataListt = new ArrayList<>();
    private PullToRefreshLayout shop_refresh_view;
    /**
     * isLoadMore decides whether a response appends or replaces; mReceiverTag stops the receiver
     * being registered twice or unregistered when it is not registered.
     */
    private boolean isLoadMore = true, mReceiverTag = false;
    private LinearLayout ll_tag;
    private LoadDataBrocast loadBrocast;

    @Override
    public void initVariables() {
    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app = new AppActionImpl(getActivity());
        gson = new Gson();
        // 得到传递过来参数
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Without a TBId no request is ever sent, since every loader checks it first.
            TBId = bundle.getString("TBId");
        }
        return inflater.inflate(R.layout.tb_all_frag, null);
    }

    @Override
    public void loadData(View view) {
        ll_tag = (LinearLayout) view.findViewById(R.id.ll_tag);
        gridview = (PullableGridView) view.findViewById(R.id.tb_gridview);
        adapter = new MySearchGridviewAdapter(getActivity());
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {

                    // The position indexes the mirror list; an out-of-range index or any other
                    // failure is swallowed by the empty catch.
                    CommodyList.Data bean = dataListt.get(i);
                    if (null != bean) {
                        String goodsId = bean.getID();
                        if (!TextUtils.isEmpty(goodsId)) {
                            startActivity(new Intent(getActivity(), CommodyDitalActivity.class).putExtra("goodIds", goodsId));
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        shop_refresh_view = (PullToRefreshLayout) view.findViewById(R.id.shop_refresh_view);
        shop_refresh_view.setCanPullUp(true);
        shop_refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {//刷新
                loadAccountList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {//加载更多
                loadMoreAccountList();
            }
        });
        // The first load runs with isLoadMore still true and page 1, so it appends to the empty
        // list and a success is reported as message 2.
        if (!TextUtils.isEmpty(TBId)) {//分类筛选排序   默认热门
            getJinDMeuaGoods(JDCode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered in onResume and removed in onPause, so order changes arrive
        // only while this screen is in the foreground.
        regieBrocast();//注册广播
    }

    @Override
    public void onPause() {
        super.onPause();
        onUnBindReceiver();//卸载广播
    }

    /**
     * 注册广播
     */
    private void regieBrocast() {
        if (!mReceiverTag) {
            mReceiverTag = true;
            IntentFilter inten = new IntentFilter();
            // The filter's action is the category id itself, so each category fragment hears only
            // broadcasts sent under its own id.
            inten.addAction(TBId);
            loadBrocast = new LoadDataBrocast();
            getActivity().registerReceiver(loadBrocast, inten);
        }
    }

    /**
     * 卸载广播
     */
    private void onUnBindReceiver() {
        // The flag is cleared before unregistering; an IllegalArgumentException from a receiver
        // that is not registered is ignored.
        if (mReceiverTag && null != loadBrocast) {
            try {
                mReceiverTag = false;
                getActivity().unregisterReceiver(loadBrocast);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    /**
     * 下拉刷新数据
     */
    public void loadAccountList() {
        // Resetting page and clearing isLoadMore makes the response replace the grid instead of
        // appending.
        page = 1;
        isLoadMore = false;
        if (!TextUtils.isEmpty(TBId)) {
            getJinDMeuaGoods(JDCode);//分类筛选排序   默认热门
        }
    }

    /**
     * 加载更多数据
     */
    public void loadMoreAccountList() {
        // page moves forward before the request; the error callback moves it back if the request
        // fails.
        page++;
        isLoadMore = true;
        if (!TextUtils.isEmpty(TBId)) {
            getJinDMeuaGoods(JDCode);
        }
    }

    /**
     * 获取分类下的商品列表
     */
    private void getJinDMeuaGoods(String order) {
        app.GetTBListCommody(TBId, page, size, order, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject arg0) {
                // Gson maps the whole response; code 1 means the list is usable.
                commodyList = gson.fromJson(arg0.toString(), CommodyList.class);
                if (commodyList.getCode() == 1) {
                    if (isLoadMore) {
                        dataListt.addAll(commodyList.getList());
                        adapter.addData(commodyList.getList());
                        adapter.notifyDataSetChanged();
                        mHandler.sendEmptyMessage(2);
                    } else {
                        // The mirror is cleared and refilled from the same list passed to setData,
                        // so positions in both stay aligned.
                        dataListt.clear();
                        adapter.setData(commodyList.getList());
                        adapter.notifyDataSetChanged();
                        dataListt.addAll(commodyList.getList());
                        mHandler.sendEmptyMessage(1);
                    }
                } else {
                    // A non-success code during load-more is treated as the end of the data
                    // (message 5); during refresh it is a refresh failure (message 3).
                    if (isLoadMore) {
                        mHandler.sendEmptyMessage(5);
                    } else {
                        mHandler.sendEmptyMessage(3);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // If loading page 3 fails, page goes back to 2, so the next pull-up asks for page
                // 3 again; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                if (isLoadMore) {
                    mHandler.sendEmptyMessage(4);
                } else {
                    mHandler.sendEmptyMessage(3);
                }
            }
        });
    }

    @Override
    public void initListener() {
    }

    /**
     * Maps callback results to the pull layout: 1 and 3 end a refresh with 0 or 1, 2 and 4 end a
     * load-more with 0 or 1, and 5 ends a load-more with 6 for the all-loaded case.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        //刷新成功
                        gridview.post(new Runnable() {
                            @Override
                            public void run() {
                                gridview.requestFocusFromTouch();
                                gridview.setSelection(0);
                            }
                        });
                        shop_refresh_view.refreshFinish(0);
                        break;
                    case 2:
                        //加载成功
                        shop_refresh_view.loadmoreFinish(0);
                        break;
                    case 3:
                        //刷新失败
                        shop_refresh_view.refreshFinish(1);
                        break;
                    case 4:
                        //加载失败
                        shop_refresh_view.loadmoreFinish(1);
                        break;
                    case 5://已加载全部
                        shop_refresh_view.loadmoreFinish(6);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 更改数据
     */
    public class LoadDataBrocast extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // The "data" extra becomes the new order key as received, and the list reloads from
            // page 1 in replace mode.
            String act = arg1.getAction();
            if (!TextUtils.isEmpty(act) && act.equals(TBId)) {
                String strCode = arg1.getStringExtra("data");
                if (!TextUtils.isEmpty(TBId)) {//分类筛选排序   默认热门
                    page = 1;
                    isLoadMore = false;
                    JDCode = strCode;
                    getJinDMeuaGoods(JDCode);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clears the mirror list and drops queued handler messages so no pending message reaches
        // the views after the fragment is destroyed.
        if (dataListt != null) {
            dataListt.clear();
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        System.gc();
        super.onDestroy();
    }
}
