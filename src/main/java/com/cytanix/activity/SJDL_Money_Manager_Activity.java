/*
 * Shows the earnings summary for a merchant or agent account and lets the user switch between
 * today's and yesterday's settlement figures. loadData binds the views, then picks showDLYJ or
 * showSJYJ by config.IsDL. Both post a request through AppActionImpl and, on code 1, parse the
 * whole response with Gson and pass the data to setViewData. setViewData fills the monthly
 * estimates and hands the daily detail to showDetailData, which caches both days' strings in
 * fields so onClick can swap the four detail views without another request. onRefresh repeats the
 * same request and stops the spinner on a timer.
 */
package com.cytanix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.entity.UserConfig;
import com.cytanix.entity.YJInfoBean;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.NetWorkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SJDL_Money_Manager_Activity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {
    private SJDL_Money_Manager_Activity instance;
    private UserConfig config;

    private ImageView img_back;
    private TextView tx_go_getMoney;//申请提现

    private TextView tx_all_monet;//可申请提现金额
    private TextView today;//今天结算
    private TextView yestoday;//昨天结算


    private TextView more;
    private TextView tx_review_tx;//提现预览

    private TextView tx_last_money,tx_the_money;//上月预估,本月预估
    private TextView tx_last_money_state,tx_the_money_state;//上月提现状态,本月提现金额

    private TextView tx_jiesuan_total;//预估结算金额
    private TextView pay_times,pay_total;//付款次数,付款总金额

    private TextView tx_prediction_total;//预估总金额
    private AppActionImpl app;

    /**
     * True while the four detail views show today's figures. onClick only rewrites the views when
     * the tapped day differs from this flag, and showDetailData sets it again from each response.
     */
    private boolean isToday=true;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Guards onRefresh against overlapping pulls. It is set on entry and cleared either at once
     * when offline or by the delayed runnable.
     */
    private boolean  isFresher;
    @Override
    public void initViews(Bundle savedInstanceState) {
        instance=this;
        // config and app must be set here before loadData uses them for the account name, the IsDL
        // flag and both requests.
        config=UserConfig.instance();
        app=new AppActionImpl(instance);
        setContentView(R.layout.lay_money_manager);
    }

    @Override
    public void loadData() {
        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setDistanceToTriggerSync(300);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.gray_del), Color.GREEN, Color.BLUE);
        img_back=(ImageView)findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        tx_go_getMoney=(TextView)findViewById(R.id.tx_go_getMoney);
        tx_go_getMoney.setOnClickListener(this);//申请提现

        tx_all_monet=(TextView)findViewById(R.id.tx_all_monet);//可申请提现金额
        // The withdrawable amount is read from config once, when the views are bound. The refresh
        // path below does not rewrite this view.
        tx_all_monet.setText(config.effective+" 元");

        today=(TextView)findViewById(R.id.today);
        yestoday=(TextView)findViewById(R.id.yestoday);
        today.setOnClickListener(this);
        yestoday.setOnClickListener(this);
        // Today starts out selected to match the initial true of isToday before any response
        // arrives.
        today.setSelected(true);


        more=(TextView)findViewById(R.id.more);//提现记录列表
        more.setOnClickListener(this);

        tx_review_tx=(TextView)findViewById(R.id.tx_review_tx);
        tx_review_tx.setOnClickListener(this);

        tx_last_money=(TextView)findViewById(R.id.tx_last_money);//上月预估
        tx_the_money=(TextView)findViewById(R.id.tx_the_money);//本月预估
        tx_last_money_state=(TextView)findViewById(R.id.tx_last_money_state);//上月提现状态
        tx_the_money_state=(TextView)findViewById(R.id.tx_the_money_state);//本月提现金额


        tx_jiesuan_total=(TextView)findViewById(R.id.tx_jiesuan_total);//预估结算金额
        pay_times=(TextView)findViewById(R.id.pay_times);//付款次数
        pay_total=(TextView)findViewById(R.id.pay_total);//付款总金额

        tx_prediction_total=(TextView)findViewById(R.id.tx_prediction_total);//预估总金额
        // IsDL chooses the agent request and shows the withdrawal-preview entry. Otherwise the
        // merchant request runs and the preview entry is hidden, so tx_review_tx can only be
        // tapped for agents.
        if(config.IsDL){
            showDLYJ();
            tx_review_tx.setVisibility(View.VISIBLE);
        }else{
            showSJYJ();
            tx_review_tx.setVisibility(View.GONE);
        }
    }
    /**
     * 加载商家预估信息
     * */
    private void showSJYJ(){
        app.getTraderInfo(config.SJlogin_name, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // Only code 1 is handled. Other codes and a JSONException leave the views as
                    // they were.
                    int code=jsonObject.getInt("code");
                    if(code==1){
                        Gson gson=new Gson();
                        // The whole response is turned back into a string and parsed by Gson into
                        // YJInfoBean, rather than read field by field from jsonObject.
                        YJInfoBean yjBean=gson.fromJson(jsonObject.toString(),YJInfoBean.class);
                        YJInfoBean.DataBean beans=yjBean.getData();
                        if(beans!=null){//beans 不为空
                            setViewData(beans);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Request failures are ignored, so values already on screen stay there.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }

    /**
     * 加载代理信息
     * */
    private void showDLYJ(){
        // Same handling as showSJYJ but against the agent call. Both feed setViewData, so the two
        // account types fill the same views the same way.
        app.getAgentInfo(config.SJlogin_name, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code=jsonObject.getInt("code");
                    if(code==1){
                        Gson gson=new Gson();
                        YJInfoBean yjBean=gson.fromJson(jsonObject.toString(),YJInfoBean.class);
                        YJInfoBean.DataBean beans=yjBean.getData();
                        if(beans!=null){//beans 不为空
                            setViewData(beans);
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
     *
     * @param beans 设置上月预估,本月预估数据
     * */
    private void setViewData(YJInfoBean.DataBean beans){
        YJInfoBean.DataBean.PredictionBean preBean=beans.getPrediction();
        // Each part of the data is optional. A missing prediction leaves the monthly views
        // unchanged, and the detail is still applied on its own.
        if(preBean!=null){
            tx_last_money.setText(preBean.getLastmonth()+"元");
            tx_the_money.setText(preBean.getLatestmonth()+"元");
        }
        YJInfoBean.DataBean.DetailBean detailBean=beans.getDetail();
        if(detailBean!=null){
            showDetailData(detailBean);
        }
    }

    /**
     * Cached strings for each day so the today and yesterday tabs can be toggled locally. They
     * hold whatever the last response supplied and stay null until one does.
     */
    private String td_jiesuan;
    private String td_pay_time,td_allpay_total,td_yugu_total;
    private String yes_jiesuan;
    private String yes_pay_time,yes_allpay_total,yes_yugu_total;

    /**
     *
     * @param detail 展示今天,昨天的预估结算信息
     * */
    private void showDetailData(YJInfoBean.DataBean.DetailBean detail){
        YJInfoBean.DataBean.DetailBean.TodayBean today_detail=detail.getToday();//今天
        YJInfoBean.DataBean.DetailBean.YesterdayBean yestoday_detail=detail.getYesterday();//昨天
        // Today wins only when it exists and its settlement estimate is non-empty. Example:
        // today's predictionjiesuan is "", so the else branch sets isToday to false and selects
        // the yesterday tab, and the block below then writes yesterday's four values into the
        // views.
        if(today_detail!=null&&!TextUtils.isEmpty(today_detail.getPredictionjiesuan())){
            isToday=true;
            today.setSelected(true);
            yestoday.setSelected(false);
            tx_jiesuan_total.setText(today_detail.getPredictionjiesuan());//今天结算预估金额
            pay_times.setText(today_detail.getPayedcount());//今天付款次数
            pay_total.setText(today_detail.getPayedtotal());//今天付款总金额
            tx_prediction_total.setText(today_detail.getPredictiontotal());//今天预估总金额
            td_jiesuan=today_detail.getPredictionjiesuan();//今天结算预估金额
            td_pay_time=today_detail.getPayedcount();//今天支付次数
            td_allpay_total=today_detail.getPayedtotal();//支付总金额
            td_yugu_total=today_detail.getPredictiontotal();//预估总金额
        }else{//没有值
            isToday=false;
            today.setSelected(false);
            yestoday.setSelected(true);
        }
        // Yesterday's values are cached whenever present, but are written to the views only when
        // today was not chosen above.
        if(yestoday_detail!=null) {
            yes_jiesuan = yestoday_detail.getPredictionjiesuan();//昨天结算预估金额
            yes_pay_time = yestoday_detail.getPayedcount();//昨天支付次数
            yes_allpay_total = yestoday_detail.getPayedtotal();//支付总金额
            yes_yugu_total = yestoday_detail.getPredictiontotal();//预估总金额
            if(!isToday){
                tx_jiesuan_total.setText(yes_jiesuan);//昨天预估结算金额
                pay_times.setText(yes_pay_time);//昨天付款次数
                pay_total.setText(yes_allpay_total);//昨天付款总金额
                tx_prediction_total.setText(yes_yugu_total);//昨天预估预估总金额
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back://关闭
                this.finish();
                break;
            case R.id.tx_review_tx://提现预览
                startActivity(new Intent(instance,SJDL_ReviewMon_Activity.class));
                break;
            case R.id.tx_go_getMoney://申请提现
                startActivity(new Intent(instance,Settle_money_activity.class));
                break;
            case R.id.today://今天
                // Swaps in the cached today values only when moving away from yesterday. Tapping
                // the tab that is already selected changes nothing.
                if(isToday==false){
                    isToday=true;
                    today.setSelected(true);
                    yestoday.setSelected(false);
                    tx_jiesuan_total.setText(td_jiesuan);//今天预估结算金额
                    pay_times.setText(td_pay_time);//今天付款次数
                    pay_total.setText(td_allpay_total);//今天付款总金额
                    tx_prediction_total.setText(td_yugu_total);//今天预估预估总金额
                }

                break;
            case R.id.yestoday://昨天

                // Mirror of the today case, using the cached yesterday strings.
                if(isToday==true){
                    isToday=false;
                    today.setSelected(false);
                    yestoday.setSelected(true);
                    tx_jiesuan_total.setText(yes_jiesuan);//昨天预估结算金额
                    pay_times.setText(yes_pay_time);//昨天付款次数
                    pay_total.setText(yes_allpay_total);//昨天付款总金额
                    tx_prediction_total.setText(yes_yugu_total);//昨天预估预估总金额
                }

                break;
            case R.id.more://查看记录
                startActivity(new Intent(instance,SJDL_list_Activity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A pull while a refresh is still pending is ignored.
        if(isFresher==false){
            isFresher=true;
            // Without a network the spinner is stopped at once and the guard released, so the next
            // pull can try again.
            if(!NetWorkUtils.isNetWorkAvailable(instance)){
                swipeRefreshLayout.setRefreshing(false);
                isFresher=false;
            }else{
                if(config.IsDL){
                    showDLYJ();
                }else{
                    showSJYJ();
                }
                // The spinner and guard are reset after a fixed 2000 ms, whether or not the
                // response has arrived. This reset is scheduled only when mhandler is non-null.
                if(mhandler!=null) {
                    mhandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isFresher = false;
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }, 2000);
                }
            }
        }
    }
}
