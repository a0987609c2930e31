/*
 * Shows a paged list of the logged-in user's coupons, requested through couponList with consume 0
 * and appended to a MyCouponAdapter. loadData wires pull-to-refresh and LoadListView's load-more
 * callback, then requests page 1. onLoad advances the page before each request, and onRefresh
 * clears the adapter and starts again at page 1. A failed request rolls the page number back, so
 * the next load asks for the same page again.
 */
package com.cytanix.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.adapter.MyCouponAdapter;
import com.cytanix.entity.CouponListBean;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.NetWorkUtils;
import com.cytanix.ui.LoadListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Coupon_get_Fragment extends BaseFragment implements LoadListView.ILoadListener,SwipeRefreshLayout.OnRefreshListener {
    private Context instance;
    private LoadListView my_listview;
    private Gson gson;
    private int page = 1;
    private int pageSize = 20;
    private UserConfig userConfig;
    private MyCouponAdapter adapter;
    private AppActionImpl app;
    private Handler handler;
    private SwipeRefreshLayout swipeLayout;

    /**
     * Sent to couponList with every request; it is the one request value that differs from
     * Coupon_heX_Fragment, which sends 1.
     */
    private int consume = 0;

    @Override
    public void initVariables() {

    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        // Kept from onCreate and used for the toast and the network check inside callbacks.
        instance = getActivity();

    }
    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.coupon_has_get,null);
        userConfig = UserConfig.instance();
        handler = new Handler();
        gson = new Gson();
        app = new AppActionImpl(getActivity());

        return view;
    }

    @Override
    public void loadData(View view) {
        swipeLayout= (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.gray_del),Color.GREEN, Color.BLUE);

        my_listview= (LoadListView) view.findViewById(R.id.my_Listview);
        my_listview.setInterface(this);
        adapter = new MyCouponAdapter(getActivity());
        my_listview.setAdapter(adapter);
        getData();
    }
    private void getData() {
        // Requests the current page of 20 coupons for the user name held in UserConfig.
        app.couponList(userConfig.SJlogin_name,//用户名
                consume, page, pageSize,new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            // A code of 1 means success; any other code shows the server's msg as
                            // a toast.
                            if (code == 1) {
                                try {
                                    CouponListBean couponListBean = gson.fromJson(jsonObject.toString(),CouponListBean.class);
                                    List<CouponListBean.DataBean>  couponListBeen = couponListBean.getData();
                                    // An empty page adds nothing, so the list keeps what it
                                    // already shows.
                                    if(couponListBeen.size() > 0){
                                        adapter.addList(couponListBeen);
                                        adapter.notifyDataSetChanged();
                                    }
                                } catch (Exception e) {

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
                        if (page > 1) {
                            // Undoes the increment from onLoad. Example: page 3 fails, page drops
                            // to 2, and the next onLoad requests 3 again.
                            page--;
                        }
                    }
                });
        // Runs as soon as the request has been issued, not when the response arrives.
        my_listview.loadComplete();
    }

    @Override
    public void initListener() {

    }


    @Override
    public void onLoad() {
        // The page is raised before the request; the error listener lowers it again on failure.
        page++;
        getData();
    }


    @Override
    public void onRefresh() {
        // The refresh only proceeds while the layout reports that it is refreshing.
        if(swipeLayout.isRefreshing()){
            if(!NetWorkUtils.isNetWorkAvailable(instance)){
                //无网络，不刷新
                swipeLayout.setRefreshing(false);
            }else{
                if(adapter != null){
                    // Cleared before page 1 is reloaded, so fresh rows are not appended after the
                    // old ones.
                    adapter.clean();//清空数据
                    adapter.notifyDataSetChanged();
                }
                page = 1;
                getData();
                // The spinner stays visible for a fixed 1500 ms, whatever the response time.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.setRefreshing(false);//不显示刷新进度条
                    }
                }, 1500);//设置刷新时延--最低动画时间1500ms

            }
        }
    }

}
