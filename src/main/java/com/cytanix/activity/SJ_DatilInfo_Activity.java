/*
 * Shows one merchant's detail page, chosen by the "SjId" intent extra. After the layout is set and
 * the views are bound, one trader request is sent with the user's stored location and region
 * fields. A successful reply is parsed with Gson and fills the text views, logo, coupon section
 * and photo grid. The parsed coordinates, phone number and photo list are kept in fields so later
 * taps can open the map, the call-confirm dialog or the full-size image viewer. One click handler
 * serves both the page and the dialog's buttons.
 */
package com.cytanix.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.custom.MyGridview;
import com.cytanix.entity.SJ_Info_bean;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.CallManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SJ_DatilInfo_Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds this activity so anonymous listeners, where this would mean the listener, can pass it
     * as a Context.
     */
    private SJ_DatilInfo_Activity instance;
    private ImageView img_back;
    private ImageView icon;
    private TextView tx_nick_name;
    private TextView tx_host;
    private TextView tx_locat_long;
    private TextView tx_locat_info;
    private TextView tx_phone;
    private TextView tx_time;
    private TextView tx_sj_about;
    private LinearLayout lin_locat;
    private LinearLayout lin_call;
    private String nickName;
    private UserConfig userconfig;
    private String sjId;
    private AppActionImpl app;
    private TextView coupon_title;
    private TextView coupon_get;
    private MyGridview grid_view;
    private MyGridViewAdapter adapter;
    private LinearLayout coupon_isShow;
    /**
     * Merchant coordinates parsed from the reply; 0 stays as the marker for unknown, which the
     * location click checks.
     */
    private float lnt = 0;
    private float lat = 0;
    private String tel_phone;
    private Dialog dialog;
    private Button dialog_cancel;
    private Button dialog_ok;
    /**
     * Same list object that setData hands to the grid adapter, so clearing it here also empties
     * the adapter's data.
     */
    private ArrayList<String> imgList;

    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;
        // A missing extra leaves sjId null, which loadData checks before requesting anything.
        sjId = getIntent().getStringExtra("SjId");
        userconfig = UserConfig.instance();
        app = new AppActionImpl(instance);
        setContentView(R.layout.sj_info_lay);
    }

    @Override
    public void loadData() {
        // findViewById only works because initViews has already set sj_info_lay as the content
        // view, so this must run after it.
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        icon = (ImageView) findViewById(R.id.icon);
        tx_nick_name = (TextView) findViewById(R.id.tx_nick_name);
        tx_host = (TextView) findViewById(R.id.tx_host);
        tx_locat_long = (TextView) findViewById(R.id.tx_locat_long);
        tx_locat_info = (TextView) findViewById(R.id.tx_locat_info);
        tx_phone = (TextView) findViewById(R.id.tx_phone);
        tx_time = (TextView) findViewById(R.id.tx_time);
        lin_locat = (LinearLayout) findViewById(R.id.lin_locat);
        lin_locat.setOnClickListener(this);
        lin_call = (LinearLayout) findViewById(R.id.lin_call);
        lin_call.setOnClickListener(this);
        coupon_title = (TextView) findViewById(R.id.coupon_title);
        coupon_get = (TextView) findViewById(R.id.coupon_get);
        coupon_get.setOnClickListener(this);
        tx_sj_about = (TextView) findViewById(R.id.tx_sj_about);
        grid_view = (MyGridview) findViewById(R.id.grid_view);
        // The adapter starts with an empty list and is filled later by setData once the reply
        // arrives.
        adapter = new MyGridViewAdapter(instance);
        grid_view.setAdapter(adapter);
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the viewer at the tapped index over the full photo list, with deleting
                // turned off.
                startActivity(new Intent(instance, MyImage_showActivity.class).putStringArrayListExtra("imgList", imgList).putExtra("position", position).putExtra("isDeleter", false));
            }
        });
        coupon_isShow = (LinearLayout) findViewById(R.id.coupon_isShow);

        // Without a merchant id no request is made and the page keeps its layout defaults.
        if (!TextUtils.isEmpty(sjId)) {
            getSJInfo();
        }

    }

    private void getSJInfo() {
        // Sends the merchant id with the user's stored longitude, latitude and province, city and
        // county fields; the reply arrives on the listener below.
        app.getTrader(sjId, userconfig.lnt, userconfig.lat, userconfig.sheng, userconfig.shi, userconfig.xian, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    // Only code 1 counts as success; any other code is ignored without feedback,
                    // and a reply lacking code lands in the catch.
                    if (code == 1) {
                        // The whole reply object is mapped, not just its data part, since
                        // SJ_Info_bean wraps the payload reached through getData.
                        SJ_Info_bean bean = new Gson().fromJson(jsonObject.toString(), SJ_Info_bean.class);
                        setData(bean);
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

    private void setData(SJ_Info_bean bean) {
        SJ_Info_bean.DataBean bean_data = bean.getData();
        if (bean_data != null) {
            String logoUrl = bean_data.getLogo();
            String lntStr = bean_data.getLnt();
            String latStr = bean_data.getLat();
            // Both strings must be non-empty to replace the coordinates; otherwise they stay 0 and
            // the map is refused later.
            if (!TextUtils.isEmpty(lntStr) && !TextUtils.isEmpty(latStr)) {
                lnt = Float.valueOf(lntStr);
                lat = Float.valueOf(latStr);
            }
            if (!TextUtils.isEmpty(logoUrl)) {
                // fit() scales the image to the ImageView's size, and RGB_565 uses two bytes per
                // pixel instead of four.
                Picasso.with(instance).load(logoUrl).config(Bitmap.Config.RGB_565).fit().into(icon);
            }
            nickName = bean_data.getNick_name();
            tx_nick_name.setText(nickName);
            tx_host.setText("人气: " + bean_data.getHot());
            tx_locat_long.setText(bean_data.getDistance());
            // Province, city and address are joined with no separator, and this same text is later
            // passed to the map screen.
            tx_locat_info.setText(bean_data.getProvince() + bean_data.getCity() + bean_data.getAddress());
            tel_phone = bean_data.getServicePhone();
            tx_phone.setText("电话:  " + tel_phone);
            tx_time.setText("营业时间:  " + bean_data.getOpeningTime());
            tx_sj_about.setText(bean_data.getDescription());
            String couponId = bean_data.getCoupon_id();
            // An empty coupon id hides the whole coupon block, so the get button can only be
            // reached when a coupon exists.
            if (TextUtils.isEmpty(couponId)) {
                coupon_isShow.setVisibility(View.GONE);
            } else {
                coupon_isShow.setVisibility(View.VISIBLE);
                coupon_title.setText(bean_data.getCoupon_title());
            }
            imgList = bean_data.getPic();
            // The grid is refilled only when there is at least one picture; with none the adapter
            // keeps its empty list.
            if (imgList.size() > 0) {
                adapter.addList(imgList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles both page views and dialog buttons, since showMyDialog registers this activity
        // as their listener too.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.lin_locat:
                // Either coordinate being exactly 0 counts as unknown: lnt 116.4 with lat 0 shows
                // the toast instead of opening the map.
                if (lnt != 0 && lat != 0) {
                    startActivity(new Intent(instance, Tengxun_SJMapActivity.class).putExtra("lnt", lnt).putExtra("lat", lat).putExtra("locat", tx_locat_info.getText().toString()));
                } else {
                    Toast.makeText(instance, "定位异常", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.lin_call:
                // The dialog appears only once setData has filled a non-empty service phone.
                if (!TextUtils.isEmpty(tel_phone)) {
                    showMyDialog();
                }

                break;
            case R.id.coupon_get:
                get_coupon();
                break;
            case R.id.dialog_cancel:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.dialog_ok:
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Dialing goes through CallManager with the merchant name and number, after the
                // dialog is closed.
                CallManager call = new CallManager(instance);
                call.DialBack(nickName, tel_phone);
                break;
            default:
                break;
        }
    }

    private void showMyDialog() {
        // Inflated with no parent because the view becomes the dialog window's content rather than
        // joining an existing hierarchy.
        RelativeLayout dia_layout = (RelativeLayout) LayoutInflater.from(instance).inflate(R.layout.act_dialog, null);
        dialog = new AlertDialog.Builder(instance).create();
        // show() comes before setContentView because AlertDialog builds its own content when first
        // shown, which would replace a layout set earlier.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(dia_layout);
        dialog_cancel = (Button) dia_layout.findViewById(R.id.dialog_cancel);
        dialog_cancel.setOnClickListener(this);
        dialog_ok = (Button) dia_layout.findViewById(R.id.dialog_ok);
        dialog_ok.setOnClickListener(this);
        TextView dialog_text_about = (TextView) dia_layout.findViewById(R.id.dialog_text_about);
        dialog_text_about.setText("是否拨打商家热线？");
    }

    /**
     * Requests this merchant's coupon and shows the server's msg text whatever the outcome;
     * network errors show nothing.
     */
    private void get_coupon() {
        if (!TextUtils.isEmpty(sjId)) {
            app.getCoupon(sjId, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    try {
                        String msg = jsonObject.getString("msg");
                        Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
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
    }

    @Override
    protected void onDestroy() {
        // Clearing also empties the adapter's list, since the adapter holds the same object.
        if (imgList != null) {
            imgList.clear();
            imgList = null;
        }
        // Swapping to an empty layout drops the inflated views before super.onDestroy runs;
        // System.gc only asks for a collection.
        setContentView(R.layout.empty_view);
        System.gc();
        super.onDestroy();
    }

    /**
     * Backs the photo grid with a list of image URLs; each position's id is just its index.
     */
    public class MyGridViewAdapter extends BaseAdapter {
        private List<String> imgList = new ArrayList<>();
        private Context context;

        public MyGridViewAdapter(Context context) {
            this.context = context;
        }

        public void addList(List<String> imgList) {
            // Keeps the given list itself rather than a copy, so later changes to that list show
            // in the grid after notifyDataSetChanged.
            this.imgList = imgList;
        }

        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public Object getItem(int position) {
            return imgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mholder;
            // Rows are inflated once and then reused; the holder stored in the tag saves a
            // findViewById on each recycled row.
            if (convertView == null) {
                mholder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.img_adapter_item, null);
                mholder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
                convertView.setTag(mholder);
            } else {
                mholder = (ViewHolder) convertView.getTag();
            }
            String imgUrl = imgList.get(position);
            // Empty URLs are skipped rather than passed to Picasso.
            if (!TextUtils.isEmpty(imgUrl)) {
                Picasso.with(context).load(imgUrl).config(Bitmap.Config.RGB_565).fit().into(mholder.img_pic);
            }
            return convertView;
        }
    }

    /**
     * Caches a grid row's image view in that row's tag.
     */
    public class ViewHolder {
        public ImageView img_pic;

    }

}
