/*
 * Lists the account's recharge history in a LoadListView. loadData wires the back button and the
 * adapter, then getData requests the records for userconfig.SJlogin_name through AppActionImpl. On
 * code 1 the response is parsed with Gson into CardSearchBean, and a non-empty data list is
 * appended to LoadViewAdapter, which renders each record as number, recharge type and date.
 */
package com.cytanix.activity;

import android.content.Context;
import android.os.Bundle;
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
import com.cytanix.entity.CardSearchBean;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppActionImpl;
import com.cytanix.ui.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SJDL_RechargeList_activity extends BaseActivity implements View.OnClickListener, LoadListView.ILoadListener {

    private SJDL_RechargeList_activity instance;
    private UserConfig userconfig;
    private ImageView img_back;
    private LoadViewAdapter adapter;
    private LoadListView loadView;
    @Override
    public void initViews(Bundle savedInstanceState) {
        instance=this;
        userconfig=UserConfig.instance();
        setContentView(R.layout.recharge_history);
    }

    @Override
    public void loadData() {
        img_back=(ImageView)findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        loadView=(LoadListView)findViewById(R.id.loadView);
        loadView.setInterface(this);
        adapter=new LoadViewAdapter(instance);
        loadView.setAdapter(adapter);
        getData();//获取远程数据
    }
    private void getData(){
        new AppActionImpl(instance).getRecharge(userconfig.SJlogin_name, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code=jsonObject.getInt("code");
                    if(code==1){
                        Gson gson=new Gson();
                        CardSearchBean bean=gson.fromJson(jsonObject.toString(),CardSearchBean.class);
                        List<CardSearchBean.DataBean> dataBeans=bean.getData();
                        // An empty or missing data list leaves the adapter untouched, so rows
                        // already shown stay as they are.
                        if(dataBeans!=null&&dataBeans.size()>0){
                            // addLiat appends rather than replaces, so each successful response
                            // adds its records after the ones already in the list.
                            adapter.addLiat(dataBeans);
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


        // This runs as soon as the request is posted. The listener above runs later, when the
        // response arrives.
        loadView.loadComplete();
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

    @Override
    public void onLoad() {

    }

    public class LoadViewAdapter extends BaseAdapter {
        private Context context;
        /**
         * Backing list owned by the adapter. It starts empty, so getCount returns 0 until the
         * first records are added.
         */
        private List<CardSearchBean.DataBean> data= new ArrayList<>();
        public LoadViewAdapter(Context context){
            this.context=context;
        }
        public void addLiat( List<CardSearchBean.DataBean> list){
            data.addAll(list);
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
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A new row is inflated, and its three TextViews cached in the tag, only when no
            // recycled view is passed in. Otherwise the cached holder is reused.
            if(convertView==null){
                holder=new Holder();
                convertView= LayoutInflater.from(context).inflate(R.layout.recharge_item,null);
                holder.tx_phone_num=(TextView)convertView.findViewById(R.id.tx_phone_num);//充值号码
                holder.tx_telephone_fare=(TextView)convertView.findViewById(R.id.tx_telephone_fare);
                holder.tx_time=(TextView)convertView.findViewById(R.id.tx_time);
                convertView.setTag(holder);
            }else{
                holder=(Holder)convertView.getTag();
            }
            //(套餐，面值，现金，混合)

            CardSearchBean.DataBean item=  data.get(position);
            if(item!=null){
                holder.tx_phone_num.setText(item.getCard_num());//充值号码
                // Concatenating with "" turns the time value into a string, and a null value
                // becomes the text "null".
                String active_time=(((item.getActive_time())+""));//激活时间
                // Only the part before the first space is shown. A value in the form date space
                // time keeps just the date part, and a value without a space leaves tx_time as it
                // is.
                if(!TextUtils.isEmpty(active_time)&&active_time.contains(" ")){//不为空
                    String times[]=active_time.split(" ");
                    holder.tx_time.setText(times[0]);//充值时间
                }
                String  bao_yue=item.getBaoyue();
                // Maps the code to a label: 1 is package, 2 is face value, 3 is cash and 4 is
                // mixed. Any other code leaves the label empty.
                String value="";
                if(bao_yue.equals("1")){//套餐
                    value="套餐";
                }else if(bao_yue.equals("2")){//面值
                    value="面值";
                }else if(bao_yue.equals("3")){//现金
                    value="现金";
                }if(bao_yue.equals("4")){//混合
                    value="混合";
                }
                holder.tx_telephone_fare.setText(value);//充值面值(套餐，面值，现金，混合)
            }
            return convertView;
        }
    }
    public class Holder{
        public TextView tx_phone_num;//号码
        public TextView tx_telephone_fare;//充值类型
        public TextView tx_time;//充值时间
    }
}
