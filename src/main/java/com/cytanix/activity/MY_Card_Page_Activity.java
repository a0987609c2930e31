/*
 * Shows the user's coupon cards fetched from the server in a pull-to-refresh list, and pops up a
 * QR code for a tapped card. loadData looks up views in the layout that initViews sets, so that
 * layout must be in place first; it then wires the list, adapter and refresh listener and starts
 * the first fetch. getData parses the response into one list shared by allData, for clicks, and
 * the adapter, for rows. Results reach the refresh control through numbered messages to mHandler.
 * A click stores the card's number and title in fields that initQR and showMyDialog then read.
 */
package com.cytanix.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.cytanix.net.Api;
import com.cytanix.R;
import com.cytanix.custom.CircleImageView;
import com.cytanix.custom.PullToRefreshLayout;
import com.cytanix.custom.PullableListView;
import com.cytanix.entity.Card_page_bean;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.DateUtil;
import com.cytanix.tools.EncodingHandler;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.feezu.liuli.timeselector.Utils.TextUtil;
import org.json.JSONException;
import org.json.JSONObject;

//我的卡包

public class MY_Card_Page_Activity extends BaseActivity implements View.OnClickListener{

    /**
     * Holds this activity and serves as the Context for the adapter, the network action, the
     * layout inflater and the dialog.
     */
    private MY_Card_Page_Activity instance;
    private TextView back_btn, main_title;
    private PullableListView loadView;
    private LoadViewAdapter adapter;

    private PullToRefreshLayout shop_refresh_view;

    /**
     * Item clicks index into this list, and getData stores here the same list it hands to the
     * adapter, so a click position matches the row shown.
     */
    private List<Card_page_bean.DataBean> allData = new ArrayList<>();

    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;
        setContentView(R.layout.my_card_lay);
    }

    @Override
    public void loadData() {
        back_btn = (TextView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        main_title = (TextView) findViewById(R.id.main_title);
        main_title.setText("我的卡包");
        loadView = (PullableListView) findViewById(R.id.loadView);
        adapter = new LoadViewAdapter(instance);
        loadView.setAdapter(adapter);
        // Copies the tapped card's number, nick name and title into fields before building the QR
        // code, because showMyDialog reads the number and title from those fields; a card with an
        // empty number shows no dialog.
        loadView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Card_page_bean.DataBean bean = allData.get(position);
                if (bean != null){
                    codeNum = bean.getNumber();
                    sjnick_name = bean.getNick_name();
                    sj_title = bean.getTitle();
                    if (!TextUtil.isEmpty(codeNum)) {
                        initQR(codeNum);
                    }
                }
            }
        });

        shop_refresh_view = (PullToRefreshLayout) findViewById(R.id.shop_refresh_view);
        // Turns off the pull-up gesture; onLoadMore only ends the load-more state and fetches
        // nothing.
        shop_refresh_view.setCanPullUp(false);
        shop_refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                loadAccountList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                loadMoreAccountList();
            }
        });
        getData();
    }

    public void loadAccountList(){
        getData();
    }

    /**
     * Loads no further page; it only sends message 2, which ends the load-more state with code 0.
     */
    public void loadMoreAccountList(){
        mHandler.sendEmptyMessage(2);
    }

    /**
     * Maps message codes to finish calls on the refresh layout: 1 and 3 end a refresh with 0 and
     * 1, and 2, 4 and 5 end a load-more with 0, 1 and 6. Built with no Looper argument, it binds
     * to the thread that constructs the activity, so the finish calls run there. Exceptions from
     * those calls are printed and not rethrown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        shop_refresh_view.refreshFinish(0);
                        break;
                    case 2:
                        shop_refresh_view.loadmoreFinish(0);
                        break;
                    case 3:
                        shop_refresh_view.refreshFinish(1);
                        break;
                    case 4:
                        shop_refresh_view.loadmoreFinish(1);
                        break;
                    case 5:
                        shop_refresh_view.loadmoreFinish(6);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * sj_title is later shown as the dialog's tx_sign_in text.
     */
    private String sjnick_name, sj_title;

    /**
     * On a response whose code is 1, Gson parses the whole JSON into Card_page_bean; a non-empty
     * list replaces the displayed one, and message 1 ends the refresh. An empty list leaves the
     * previous rows in place. Any other code, or a Volley error, sends message 3. A JSONException,
     * such as a missing "code" key, is only printed.
     */
    private void getData(){
        AppActionImpl appAction3 = new AppActionImpl(instance);
        appAction3.getCouponList(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    if (code == 1){
                        Gson gson = new Gson();
                        Card_page_bean bean = gson.fromJson(jsonObject.toString(), Card_page_bean.class);
                        List<Card_page_bean.DataBean> data = bean.getData();
                        if (data.size() > 0){
                            allData = data;
                            adapter.addList(data);
                            adapter.notifyDataSetChanged();
                        }
                        mHandler.sendEmptyMessage(1);
                    }else {
                        mHandler.sendEmptyMessage(3);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mHandler.sendEmptyMessage(3);
            }
        });

    }

    /**
     * Created once on first use and reused; each showMyDialog call gives it a freshly inflated
     * content view.
     */
    private Dialog dialog;
    private String codeNum;

    /**
     * The dialog appears only when encoding returns a non-null bitmap. A WriterException is
     * printed, and any other exception is dropped, so a failed encode simply shows nothing.
     */
    public void initQR(String code) {
        try {
            Bitmap qrCodeBitmap = EncodingHandler.createQRCode(code, 350);
            if (qrCodeBitmap != null){
                showMyDialog(qrCodeBitmap);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (Exception e1){

        }

    }

    /**
     * show() runs before the window's content view is set, because AlertDialog installs its own
     * content when first shown; setting the custom layout afterwards keeps it from being replaced.
     */
    private void showMyDialog(Bitmap bitmap) {
        RelativeLayout linearLayout = (RelativeLayout) LayoutInflater.from(
                instance).inflate(R.layout.my_card_dailog, null);
        if (dialog == null)
            dialog = new AlertDialog.Builder(instance).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(linearLayout);
        ImageView lin_bt = (ImageView) linearLayout
                .findViewById(R.id.imageView);
        TextView tx_sign_in = (TextView) linearLayout.findViewById(R.id.tx_sign_in);
        TextView tx_about = (TextView) linearLayout.findViewById(R.id.tx_about);
        // Both texts come from the last clicked card: tx_about gets its number and tx_sign_in its
        // title.
        tx_about.setText(codeNum);
        tx_sign_in.setText(sj_title);
        lin_bt.setImageBitmap(bitmap);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

    public class LoadViewAdapter extends BaseAdapter {

        private List<Card_page_bean.DataBean> data = new ArrayList<Card_page_bean.DataBean>();
        private Context context;

        public LoadViewAdapter(Context ctx) {
            context = ctx;
        }

        /**
         * Replaces the backing list with the given reference rather than appending or copying it;
         * getData passes the same list it stores in allData.
         */
        public void addList(List<Card_page_bean.DataBean> list) {
            this.data = list;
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
            // Uses the position as the row id, since the cards carry no other id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CardHolder hold;
            // Inflates and looks up child views only for a new row; a recycled row reuses the
            // CardHolder stored in its tag.
            if(convertView==null){
                hold = new CardHolder();
                convertView = LayoutInflater.from(this.context).inflate(R.layout.card_page_item, null);
                hold.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
                hold.code = (TextView) convertView.findViewById(R.id.code);
                hold.time = (TextView) convertView.findViewById(R.id.time);
                hold.state = (TextView) convertView.findViewById(R.id.state);
                hold.rel_roll = (RelativeLayout) convertView.findViewById(R.id.rel_roll);
                hold.img_circle = (CircleImageView) convertView.findViewById(R.id.img_circle);
                convertView.setTag(hold);
            }else{
                hold = (CardHolder) convertView.getTag();
            }
            Card_page_bean.DataBean bean = data.get(position);
            if (bean != null){
                // Cycles through three backgrounds by position: rows 0, 3 and 6 get card_state_1,
                // row 4 (4 % 3 = 1) gets card_state_2, and row 5 gets card_state_3.
                if (position%3==0){
                    hold.rel_roll.setBackgroundResource(R.drawable.card_state_1);
                }else if (position%3 == 1){
                    hold.rel_roll.setBackgroundResource(R.drawable.card_state_2);
                }else {
                    hold.rel_roll.setBackgroundResource(R.drawable.card_state_3);
                }
                hold.nick_name.setText(bean.getNick_name());
                hold.code.setText("¥ " + bean.getPrice());
                hold.time.setText("有效期: " + bean.getValid_time());
                // A consume value of "1" marks the card as redeemed. Otherwise DateUtil.getTime on
                // the valid time picks "unused" when true and "expired" when false.
                if (bean.getConsume().equals("1")){
                    hold.state.setText("已核销");
                }else {
                    if (DateUtil.getTime(bean.getValid_time())){
                        hold.state.setText("未使用");
                    }else {
                        hold.state.setText("已过期");
                    }
                }
                String avatar = bean.getLogo() ;
                if (!TextUtils.isEmpty(avatar)){
                    // A logo without "http" is treated as a relative path and prefixed with
                    // Api.HEAD; for example, "img/a.png" becomes Api.HEAD + "img/a.png".
                    if (!avatar.contains("http")){
                        avatar = Api.HEAD + avatar;
                    }
                    // RGB_565 decodes at two bytes per pixel with no alpha, half the memory of
                    // ARGB_8888.
                    Picasso.with(context).load(avatar).config(Bitmap.Config.RGB_565).into(hold.img_circle);
                }
            }
            return convertView;
        }
    }



    /**
     * Caches each row's views, found once when the row is inflated, so a recycled row skips
     * further findViewById calls.
     */
    public class CardHolder {
        public TextView nick_name;
        public TextView code;
        public TextView time;
        public TextView state;
        public TextView msg;
        public RelativeLayout rel_roll;
        public CircleImageView img_circle;
    }

    protected void onDestroy() {
        if(mHandler != null){
            mHandler.removeCallbacks(null);
        }
        super.onDestroy();
    }
}
