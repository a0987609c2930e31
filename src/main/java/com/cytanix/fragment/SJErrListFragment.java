/*
 * Shows a paged list of orders for userconfig.SJlogin_name, always requested with type
 * "unavaliable", twenty per page. initViews creates the request helper, UserConfig instance and
 * Gson parser, and loadData binds the list view to the adapter and asks for page one. A reply with
 * code 1 is parsed by Gson and its rows are appended to the adapter. When the list view calls
 * onLoad the page number rises and the next page is requested, and a network error steps the page
 * number back so that page can be asked for again.
 */
package com.cytanix.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.entity.DtkOrderBean;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppActionImpl;
import com.cytanix.ui.LoadListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *商家端 异常订单列表
 */
public class SJErrListFragment extends BaseFragment implements LoadListView.ILoadListener{
    private AppActionImpl app;
    private UserConfig userconfig;
    private LoadListView load_view;
    private Load_viewAdapter adaptr;
    private Gson gson;
    /**
     * Sent with every request and never changed here, so only this one category is listed.
     */
    private String type="unavaliable";
    /**
     * 1-based page number: onLoad raises it before each further request and the error listener
     * lowers it again, but never below 1.
     */
    private int page=1;
    private int pageSize=20;

    @Override
    public void initVariables() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.sjall_list_frag,null);
        // getData uses app, userconfig and gson, so all three must be set before loadData runs.
        app=new AppActionImpl(getActivity());
        userconfig=UserConfig.instance();
        gson=new Gson();
        return view;
    }

    @Override
    public void loadData(View view) {
        load_view= (LoadListView) view.findViewById(R.id.load_view);
        // Registers this fragment as the ILoadListener whose onLoad fetches the next page.
        load_view.setInterface(this);
        adaptr=new Load_viewAdapter(getActivity());
        load_view.setAdapter(adaptr);
        getData();
    }
    /**
     * Requests the current page for the current type. The reply arrives later on one of the
     * listeners, and rows are only ever appended to what is shown.
     */
    private void getData(){
        app.getDtkOrder(userconfig.SJlogin_name, type, page,
                pageSize, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code=jsonObject.getInt("code");
                    // Any other code is ignored without a message, and the list keeps its current
                    // rows.
                    if (code==1){
                        // The whole response is parsed again into the bean, and its data array
                        // becomes the new rows.
                        DtkOrderBean orderBean=gson.fromJson(jsonObject.toString(),DtkOrderBean.class);
                        List<DtkOrderBean.DataBean> list=orderBean.getData();
                        // An empty page adds nothing and does not roll the page back, so after an
                        // empty page 3 the next onLoad asks for page 4.
                        if (list.size()>0){
                            adaptr.addList(list);
                            adaptr.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Undoes onLoad's increment: a failed request for page 3 sets page back to 2, so
                // the next onLoad asks for 3 again.
                if (page > 1) {
                    page--;
                }
            }
        });

        // Runs as soon as the request has been handed off, not inside either callback.
        load_view.loadComplete();
    }

    @Override
    public void initListener() {

    }
    @Override
    public void onLoad() {
        // Advancing first makes getData ask for the next page; the error listener reverts this
        // step on failure.
        page++;
        getData();
    }

    /**
     * Holds every row loaded so far in arrival order, and each row's position doubles as its id.
     */
    public class Load_viewAdapter extends BaseAdapter {
        private List<DtkOrderBean.DataBean> data=new ArrayList<>();
        private Context context;
        public Load_viewAdapter(Context context){
            this.context=context;
        }
        public void addList(List<DtkOrderBean.DataBean> list){
            // Appends without checking, so rows the server sends twice are shown twice.
            data.addAll(list);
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
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row reuses the MyHolder stored as its tag, so the child views are looked
            // up only when a row is first inflated.
            MyHolder holder=null;
            if (view==null){
                holder=new MyHolder();
                view= LayoutInflater.from(context).inflate(R.layout.sjlist_item,null);
                holder.tx_title= (TextView) view.findViewById(R.id.tx_title);
                holder.tx_state= (TextView) view.findViewById(R.id.tx_state);
                holder.tx_time= (TextView) view.findViewById(R.id.tx_time);
                holder.tx_pay_money= (TextView) view.findViewById(R.id.tx_pay_money);
                holder.tx_get_money= (TextView) view.findViewById(R.id.tx_get_money);
                holder.tx_yugu_money= (TextView) view.findViewById(R.id.tx_yugu_money);
                holder.tx_per_money= (TextView) view.findViewById(R.id.tx_per_money);
                holder.tx_code= (TextView) view.findViewById(R.id.tx_code);
                holder.img_icon= (ImageView) view.findViewById(R.id.img_icon);
                view.setTag(holder);
            }else {
                holder= (MyHolder) view.getTag();
            }
            DtkOrderBean.DataBean bean=data.get(i);
            // A null entry leaves the recycled view showing the previous row's content.
            if (bean!=null){
                holder.tx_title.setText(bean.getGoods_title());
                holder.tx_state.setText(bean.getOrder_status());
                holder.tx_time.setText(bean.getCreate_time());
                // Each amount is shown with 元 appended.
                holder.tx_pay_money.setText(bean.getPay_price()+"元");
                holder.tx_get_money.setText(bean.getYongj_je()+"元");
                holder.tx_yugu_money.setText(bean.getXiaog_yg()+"元");
                holder.tx_code.setText("订单号: "+bean.getOrder_sn());
                String url=bean.getGicon();
                // An icon is loaded only when a URL is present, so a recycled row without one
                // keeps its old image. RGB_565 decodes without alpha at two bytes per pixel.
                if (!TextUtils.isEmpty(url)){
                    Picasso.with(context).load(url).fit().config(Bitmap.Config.RGB_565).into(holder.img_icon);
                }
            }
            return view;
        }
    }
    /**
     * Caches one row's child views so getView can skip findViewById on recycled rows.
     */
    public class MyHolder{
        public TextView tx_title,tx_state,tx_time,tx_pay_money,
                tx_get_money,tx_yugu_money,tx_per_money,tx_code;
        public ImageView img_icon;
    }
}
