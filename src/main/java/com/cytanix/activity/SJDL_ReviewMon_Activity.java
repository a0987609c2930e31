/*
 * Shows the withdrawal requests for userInfo.SJlogin_name with their review status, supports
 * pull-to-refresh, and opens a detail screen for a tapped row. loadAllData requests the records
 * through AppAction. On code 1 with a non-empty list, it stores that list in beanList and hands
 * the same list to ReViewAdapter, so the click handler and the adapter index one shared list.
 * onRefresh clears that list, requests again and stops the spinner after a fixed delay.
 */
package com.cytanix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.entity.SJ_TiXian_Bean;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppAction;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.NetWorkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SJDL_ReviewMon_Activity  extends BaseActivity  implements View.OnClickListener
        ,SwipeRefreshLayout.OnRefreshListener{
    private SJDL_ReviewMon_Activity instance;
    private UserConfig userInfo;

    private ImageView img_back;
    private ListView list_view;
    private SwipeRefreshLayout swipeLayout;
    private ReViewAdapter adapter;
    /**
     * Guards onRefresh against overlapping pulls. It is cleared when offline or by the delayed
     * runnable.
     */
    private boolean isRefresh;

    @Override
    public void initViews(Bundle savedInstanceState) {
        instance=this;
        userInfo=UserConfig.instance();
        setContentView(R.layout.review_money);
    }
    @Override
    public void loadData() {
        img_back=(ImageView)findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        swipeLayout=(SwipeRefreshLayout)findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.gray_del), Color.GREEN, Color.BLUE);
        swipeLayout.setDistanceToTriggerSync(300);
        list_view=(ListView)findViewById(R.id.list_view);
        adapter=new ReViewAdapter(instance);
        list_view.setAdapter(adapter);

        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try{
                    // The position maps straight into beanList because after a load the adapter
                    // renders that same list. Any exception while building or starting the intent,
                    // such as an index past the end, only shows a toast.
                    SJ_TiXian_Bean.Tx_DataBean  bean=beanList.get(position);
                    startActivity(new Intent(instance,Sj_ReView_detail.class).putExtra("bean",bean));
                }catch (Exception e){
                    Toast.makeText(instance,"跳转异常",Toast.LENGTH_SHORT).show();
                }
            }
        });

        loadAllData();//加载所有数据
    }
    /**
     * Starts as its own empty list. After the first successful load it is replaced by the response
     * list that the adapter also holds, so clearing it empties the adapter too.
     */
    private List<SJ_TiXian_Bean.Tx_DataBean> beanList=new ArrayList<>();
    /**
     * 加载所有数据
     * */
    private void loadAllData(){
        AppAction app=new AppActionImpl(instance);
        app.getTraderSettleInfo(userInfo.SJlogin_name, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code=jsonObject.getInt("code");//提现记录
                    // msg is read before the code check so it can be toasted when code is not 1.
                    // If the msg key is missing, getString throws JSONException and nothing is
                    // shown.
                    String msg=jsonObject.getString("msg");
                    if(code==1){
                        Gson gson=new Gson();
                        SJ_TiXian_Bean beans=gson.fromJson(jsonObject.toString(),SJ_TiXian_Bean.class);
                        List<SJ_TiXian_Bean.Tx_DataBean> list=beans.getData();
                        // An empty list keeps the old beanList and adapter contents. So a refresh
                        // that returns no records leaves the list as onRefresh cleared it.
                        if(list.size()>0){
                            beanList=list;
                            initList(list);
                        }
                    }else{
                        Toast.makeText(instance,msg,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                    // Every request failure, not only a missing connection, shows this same
                    // network message.
                    Toast.makeText(instance,"网络异常，请稍后再试",Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void initList(List<SJ_TiXian_Bean.Tx_DataBean> list){
        if(adapter!=null){
            adapter.addList(list);
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                this.finish();
                break;
            default:
                break;
        }
    }
    public class ReViewAdapter extends BaseAdapter {
        private Context context;
        private List<SJ_TiXian_Bean.Tx_DataBean> dataList=new ArrayList<>();
        public ReViewAdapter(Context context){
            this.context=context;
        }
        public void addList(List<SJ_TiXian_Bean.Tx_DataBean> list){
            // Stores the given list reference rather than copying it, which is what makes beanList
            // and dataList the same object after a load.
            this.dataList=list;
        }
        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated, and its five TextViews cached in the tag, only when no
            // recycled view is passed in.
            if(convertView==null){
                holder=new ViewHolder();
                convertView= LayoutInflater.from(context).inflate(R.layout.review_item,null);
                holder.tx_sj_login_name=(TextView)convertView.findViewById(R.id.tx_sj_login_name);//商家登录号
                holder.tx_sj_name=(TextView)convertView.findViewById(R.id.tx_sj_name);//昵称
                holder.tx_money_num=(TextView)convertView.findViewById(R.id.tx_money_num);
                holder.tx_time=(TextView)convertView.findViewById(R.id.tx_time);

                holder.tx_state=(TextView)convertView.findViewById(R.id.tx_state);

                convertView.setTag(holder);
            }else{
                holder=(ViewHolder)convertView.getTag();
            }
            SJ_TiXian_Bean.Tx_DataBean item=dataList.get(position);
            if(item!=null){
                holder.tx_sj_login_name.setText(item.getTrader_name());//获取商家登录号(信息获取)
                holder.tx_sj_name.setText(item.getTrader_nickname());//商家昵称
                holder.tx_money_num.setText(item.getBill()+"元");//提现金额
                holder.tx_time.setText(item.getCreate_time());//时间

                // Status 1 shows approved in green and 3 shows rejected in red. Every other value
                // shows pending in black.
                String state=item.getStatus();
                if(state.equals("1")){//1 已审核
                    holder.tx_state.setText("审核通过");
                    holder.tx_state.setTextColor(Color.GREEN);
                }else if(state.equals("3")){//3已驳回
                    holder.tx_state.setText("审核拒绝");
                    holder.tx_state.setTextColor(Color.RED);
                }else{
                    holder.tx_state.setText("待审核");
                    holder.tx_state.setTextColor(Color.BLACK);
                }
            }
            return convertView;
        }
    }
    public class ViewHolder{
        public TextView tx_sj_login_name;//商家登录号
        public TextView tx_sj_name;//昵称
        public TextView tx_money_num;//提现金额
        public TextView tx_time;//提现时间
        public TextView tx_state;//审核状态

    }

    @Override
    public void onRefresh() {
        if(isRefresh==false){
            isRefresh=true;
            if(!NetWorkUtils.isNetWorkAvailable(instance)){
                isRefresh=false;
                swipeLayout.setRefreshing(false);
            }else{
                // After a successful load, beanList is the adapter's list, so this clear plus
                // notifyDataSetChanged empties the screen before the new request. Before any load
                // it clears only the separate initial list.
                beanList.clear();
                adapter.notifyDataSetChanged();

                loadAllData();//加载数据
                // The spinner and guard are released after 2500 ms whether or not the response has
                // come back. A slow response can therefore fill the list after the spinner has
                // stopped.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.setRefreshing(false);
                        isRefresh=false;
                    }
                },2500);
            }
        }
    }
}
