/*
 * Shows one product's detail screen for the id passed in the intent under "goodIds". It fetches
 * the details from the server, fills the views and records the product in a browsing-history list,
 * and lets the user add it to or remove it from a favorites list. Both lists are stored through
 * ListDataSaveUtil as lists of single-entry maps keyed by product id. initViews loads the
 * favorites, starts the asynchronous detail request and sets the favorite icon. The response
 * handler (setDatatoView) fills fields that the coupon dialog, the detail web view and the
 * favorite action read later. Confirming the dialog asks the server for a coupon link, then opens
 * it in the external store app or in QuanLinkActivity; failures reach the user as toasts through
 * handler.
 */
package com.cytanix.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.entity.ZYCommody_dital;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.ListDataSaveUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情页
 */

public class CommodyZYDitalActivity extends BaseActivity implements
        View.OnClickListener {
    private AppActionImpl app;
    /**
     * Always this activity; it is used as the Context for toasts, Picasso and intents built inside
     * anonymous callbacks.
     */
    private CommodyZYDitalActivity instance;
    /**
     * Holds the most recent coupon dialog; showMyDialog replaces it on each call, and the dialog
     * buttons dismiss it through onClick.
     */
    private Dialog dialog;
    private Gson gson;
    /**
     * Text for the coupon dialog, copied from the detail response; it stays null until
     * setDatatoView runs.
     */
    private String dh_sm;
    /**
     * Optional hint for the coupon dialog; an empty value or the literal text "null" is shown as
     * empty.
     */
    private String dh_ts;
    /**
     * The last parsed detail response; adding to favorites requires it to be non-null.
     */
    private ZYCommody_dital commody_dital;
    private int width;
    private int height;
    /**
     * Toggles on each tap of tx_more_picture and decides whether lin_listview is shown or hidden.
     */
    private boolean isShow = false;
    /**
     * Product id from the intent; it is the map key used for both favorites and history entries.
     */
    private String goodIds;
    private ScrollView scrollview;
    private ImageView img_back, img_big_icon, img_zy_collect;
    private TextView tx_title, tx_pay_money, tx_money, tx_pople_pay,
            tx_after_quan, tx_quan_price, quan_number, expiry_date, tx_tm,
            tx_collect;
    private TextView tx_tb, tx_go_TB, tx_more_picture;
    private RelativeLayout rel_rool, rel_tikey, rel_collect;
    private ListDataSaveUtil dataSave;
    private String tb_url;
    private boolean isCollect;
    /**
     * Favorites list loaded from the "MySharedPre" store under "listMap"; each element is a map
     * whose key is a product id and whose value is a ZYCommody_dital.
     */
    private List<Map<String, Object>> listBeanMap;
    private List<String> newList;
    /**
     * True until initListView has run once, so the detail page is loaded into the web view at most
     * once.
     */
    private boolean isFrist = true;
    private LinearLayout lin_listview;
    private WebView webView;
    /**
     * URL of the product detail page, loaded into webView the first time more pictures are shown.
     */
    private String detailList;
    private String zyGoodId;
    private String price;
    private String order;
    private String type_price;

    /**
     * Loads the favorites before getStateFromSer, which needs them. The detail request is
     * asynchronous, so getStateFromSer runs before the response and depends only on goodIds.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;
        setContentView(R.layout.zycommodital);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        rel_rool = (RelativeLayout) findViewById(R.id.rel_rool);
        tx_more_picture = (TextView) findViewById(R.id.tx_more_picture);
        tx_more_picture.setOnClickListener(this);
        lin_listview = (LinearLayout) findViewById(R.id.lin_listview);
        webView = (WebView) findViewById(R.id.web);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        img_big_icon = (ImageView) findViewById(R.id.img_big_icon);
        tx_title = (TextView) findViewById(R.id.tx_title);
        tx_pay_money = (TextView) findViewById(R.id.tx_pay_money);
        tx_tm = (TextView) findViewById(R.id.tx_tm);
        img_zy_collect = (ImageView) findViewById(R.id.img_zy_collect);
        tx_collect = (TextView) findViewById(R.id.tx_collect);
        rel_collect = (RelativeLayout) findViewById(R.id.rel_collect);
        rel_collect.setOnClickListener(this);
        tx_money = (TextView) findViewById(R.id.tx_money);
        tx_pople_pay = (TextView) findViewById(R.id.tx_pople_pay);
        tx_after_quan = (TextView) findViewById(R.id.tx_after_quan);
        quan_number = (TextView) findViewById(R.id.quan_number);
        expiry_date = (TextView) findViewById(R.id.expiry_date);
        tx_tb = (TextView) findViewById(R.id.tx_TB);
        tx_tb.setOnClickListener(this);
        tx_quan_price = (TextView) findViewById(R.id.tx_quan_price);
        rel_tikey = (RelativeLayout) findViewById(R.id.rel_tikey);
        rel_tikey.setOnClickListener(this);
        app = new AppActionImpl(this);
        gson = new Gson();
        dataSave = new ListDataSaveUtil(instance, "MySharedPre");
        // The object was just constructed, so this check always passes.
        if (dataSave != null) {
            listBeanMap = dataSave.getDataList("listMap");
        }
        // 获取商品id
        goodIds = getIntent().getStringExtra("goodIds");
        // Without an id no request is sent, and the screen keeps its layout defaults.
        if (goodIds != null) {
            getDataFromService(goodIds);
        }
        getStateFromSer();

    }

    /**
     * Sets the favorite icon and label by checking whether goodIds appears as a key in any
     * favorites map. If the list is null the views keep their layout state.
     */
    private void getStateFromSer() {
        if (!TextUtils.isEmpty(goodIds)) {
            if (listBeanMap != null) {
                List<String> strList = new ArrayList<String>();
                // Flattens the keys of all single-entry maps; any emptied maps left behind by
                // collection() add nothing here.
                for (Map<String, Object> map : listBeanMap) {
                    for (String key : map.keySet()) {

                        strList.add(key);
                    }
                }
                if (strList.contains(goodIds)) {
                    isCollect = true;
                    img_zy_collect.setImageResource(R.drawable.collexted);
                    tx_collect.setText("已收藏");
                } else {
                    isCollect = false;
                    img_zy_collect.setImageResource(R.drawable.collext);
                    tx_collect.setText("收藏");
                }
            }

        }

    }

    /**
     * Requests the product details. Only a response whose "code" is 1 is parsed; the whole JSON is
     * mapped onto ZYCommody_dital by Gson and shown. Any other code, a JSON error or a network
     * error leaves the views unfilled.
     */
    private void getDataFromService(String goodIds) {
        app.GetZYCommodyDital(goodIds, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    if (code == 1) {
                        commody_dital = gson.fromJson(response.toString(),
                                ZYCommody_dital.class);
                        setDatatoView(commody_dital);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Fills the views from the response's data object, stores the values later read by the dialog,
     * the web view and the coupon flow, and adds the product to browsing history. Nothing happens
     * if data is null.
     */
    @SuppressLint("NewApi")
    protected void setDatatoView(ZYCommody_dital commody_dital) {
        com.cytanix.entity.ZYCommody_dital.ZYData data2 = commody_dital
                .getData();
        if (data2 != null) {
            String url = data2.getGoods_pic();
            if (!TextUtils.isEmpty(url)) {
                // Turns a protocol-relative address that starts with two slashes into an https:
                // URL before Picasso loads it.
                if (!url.startsWith("http")) {
                    url = "https:" + url;
                }

                // fit() scales the image to img_big_icon's measured size, and RGB_565 halves
                // memory per pixel compared with ARGB_8888.
                Picasso.with(instance).load(url).fit()
                        .config(Bitmap.Config.RGB_565).into(img_big_icon);
            }

            tx_title.setText(data2.getGoods_title());
            tx_pay_money.setText(data2.getPrice());

            tx_after_quan.setText("淘宝价: ¥" + data2.getGoods_price());
            quan_number.setText(data2.getQuan_price() + "元抵扣券");
            expiry_date.setText("有效期至:" + data2.getGoods_time());
            tx_quan_price.setText("¥ " + data2.getPrice());
            dh_sm = data2.getDh_sm();
            dh_ts = data2.getDh_ts();
            price = data2.getQuan_price();
            type_price = data2.getType_price();
            // The deductible amount line is only set when a coupon price exists; other lines
            // concatenate the raw values whatever they hold.
            if (!TextUtils.isEmpty(data2.getQuan_price())) {
                tx_money.setText("可抵扣 ¥" + data2.getQuan_price());
            }

            tb_url = data2.getTb_goods_url();
            order = data2.getType();
            tx_pople_pay.setText(data2.getSales_num() + "人已购买");
            tx_tm.setText("可折扣：" + data2.getQuan_price() + "元");
            detailList = data2.getDetail();

            zyGoodId = data2.getGoods_id();
            // 滚动回顶部
            scrollview.scrollTo(0, 0);

            // 保存历史记录
            ListDataSaveUtil dataSave = new ListDataSaveUtil(instance,
                    "MyHistorySharedPre");
            // These locals shadow the dataSave and listBeanMap fields. History is kept in the
            // separate "MyHistorySharedPre" store under "listMapHistory", so the favorites list is
            // untouched.
            List<Map<String, Object>> listBeanMap = dataSave
                    .getDataList("listMapHistory");

            List<String> strList = new ArrayList<String>();
            for (Map<String, Object> map : listBeanMap) {
                for (String key : map.keySet()) {
                    strList.add(key);
                }
            }
            // Deduplicates by the intent id goodIds (not data2's goods_id), so reopening the same
            // product does not add a second history entry.
            if (!strList.contains(goodIds)) {
                if (commody_dital != null) {

                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put(goodIds, commody_dital);
                    listBeanMap.add(map);
                    dataSave.setDataList("listMapHistory", listBeanMap);

                }

            }

        }

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            // dialog_cancel and dialog_ok belong to the dialog layout; showMyDialog registers this
            // activity as their listener.
            case R.id.dialog_cancel:
                dialog.dismiss();
                break;
            case R.id.dialog_ok:
                dialog.dismiss();
                // 获得优惠券
                getLinkFromService(goodIds);

                break;
            // 去购物
            case R.id.tx_TB:
            // Both the shop text and the coupon area open the same confirmation dialog; the coupon
            // request only starts when the user confirms.
            case R.id.rel_tikey:
                showMyDialog();

                break;
            case R.id.tx_more_picture:
                isShow = !isShow;
                if (isShow) {
                    lin_listview.setVisibility(View.VISIBLE);
                    // The web view is loaded only on the first reveal; later taps just switch
                    // visibility.
                    if (isFrist) {
                        initListView();
                    }

                } else {
                    lin_listview.setVisibility(View.GONE);
                }

                break;
            case R.id.rel_collect:
                collection();

                break;
            default:
                break;
        }
    }

    /**
     * Toggles the favorite state and saves the whole list after each change. Removal clears
     * goodIds from every map but leaves the emptied maps in the list. Adding appends a new
     * single-entry map and only works once the detail response has arrived.
     */
    private void collection() {
        if (!TextUtils.isEmpty(goodIds)) {
            if (isCollect) {
                isCollect = false;
                img_zy_collect.setImageResource(R.drawable.collext);
                tx_collect.setText("收藏");
                for (Map<String, Object> map : listBeanMap) {
                    map.remove(goodIds);

                }
                dataSave.setDataList("listMap", listBeanMap);

                Toast.makeText(instance, "已取消收藏", Toast.LENGTH_SHORT).show();

            } else {
                if (commody_dital != null) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put(goodIds, commody_dital);
                    listBeanMap.add(map);
                    dataSave.setDataList("listMap", listBeanMap);
                    isCollect = true;
                    img_zy_collect.setImageResource(R.drawable.collexted);
                    tx_collect.setText("已收藏");
                    Toast.makeText(instance, "收藏成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(instance, "收藏出现异常，请重试", Toast.LENGTH_SHORT)
                            .show();
                }
            }

        }
    }

    /**
     * Builds an item page URL from goodsId. It opens that URL in the store app when the package is
     * installed, otherwise in QuanLinkActivity with the extras "goodsid" and "title".
     */
    private void startToGoods(String goodsId) {
        if (goodsId != null && goodsId != "" && !TextUtils.isEmpty(goodsId)) {
            boolean checkPackage = checkPackage(instance, "com.taobao.taobao");
            String url = "https://item.taobao.com/item.htm?id=" + goodsId;
            if (checkPackage) {
                goLink(url);
            } else {
                // 直接跳到内部浏览器
                Toast.makeText(instance, R.string.open_link_onWeb,
                        Toast.LENGTH_SHORT).show();
                startActivity(new Intent(instance, QuanLinkActivity.class)
                        .putExtra("goodsid", url).putExtra("title", "商品详情"));
            }

        }

    }

    /**
     * Targets the store app's detail activity explicitly by class name, so no chooser is shown.
     */
    private void goLink(String url) {
        Intent intent = new Intent();
        intent.setAction("Android.intent.action.VIEW");
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        intent.setClassName("com.taobao.taobao",
                "com.taobao.tao.detail.activity.DetailActivity");
        startActivity(intent);
    }

    /**
     * 优惠券使用提示dialog
     */
    private void showMyDialog() {
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.act_dialog, null);
        dialog = new AlertDialog.Builder(instance).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);// 外部点击取消
        dialog.getWindow().setContentView(root);
        Button dialog_cancel = (Button) root.findViewById(R.id.dialog_cancel);
        dialog_cancel.setOnClickListener(this);
        Button dialog_ok = (Button) root.findViewById(R.id.dialog_ok);
        dialog_ok.setOnClickListener(this);
        TextView dialog_text_msg = (TextView) root
                .findViewById(R.id.dialog_text_msg);
        dialog_text_msg.setVisibility(View.VISIBLE);
        TextView dialog_text_about = (TextView) root
                .findViewById(R.id.dialog_text_about);
        TextView dialog_text = (TextView) root.findViewById(R.id.dialog_text);
        dialog_text.setText(R.string.title);
        dialog_text_about.setText(dh_sm);
        if (!TextUtils.isEmpty(dh_ts) && !dh_ts.equals("null")) {
            dialog_text_msg.setText(dh_ts);
        } else {
            dialog_text_msg.setText("");
        }

    }

    /**
     * Asks the server for the coupon link. Code 1 with a non-empty "url" inside "data" opens the
     * link; code 1 with an empty url sends message 1; any other code sends message 2 carrying the
     * server's "msg". A missing key throws JSONException, which is only printed, and network
     * errors do nothing.
     */
    private void getLinkFromService(String goodIds) {
        app.GetZYCoupon(goodIds, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    if (code == 1) {
                        String url = response.getJSONObject("data").getString("url");
                        if (url != null && !url.isEmpty()) {
                            loadDataFromService(url);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    } else {
                        // 出现错误
                        Message ms = new Message();
                        ms.what = 2;
                        ms.obj = response.getString("msg");
                        handler.sendMessage(ms);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Created during activity construction on the main thread, so handleMessage runs there and can
     * show toasts. Message 1 shows the no-link text and message 2 shows the string in obj.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(instance, R.string.no_link,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(instance, (String) msg.obj,
                            Toast.LENGTH_SHORT).show();
                default:
                    break;
            }
        }

        ;
    };

    /**
     * 检测程序是否已安装
     */
    public static boolean checkPackage(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException when the package is not installed, and that
        // exception becomes false.
        if (packageName == null || "".equals(packageName))
            return false;

        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /*
     * 获取数据，调用淘宝或者web
     */
    protected void loadDataFromService(String url) {
        // 判断是否安装了淘宝
        boolean checkTB = checkPackage(instance, "com.taobao.taobao");
        if (checkTB) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                if (url.contains(":")) {
                    String[] split = url.split(":");
                    // Errors from building the URI or starting the activity are caught here and
                    // only show a toast. The outer catch, which falls back to QuanLinkActivity,
                    // handles exceptions raised outside this block.
                    try {
                        String url1 = "taobao" + ":" + split[1];
                        Uri uri = Uri.parse(url1);
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(instance, R.string.open_link_erro,
                                Toast.LENGTH_SHORT).show();
                    }

                }
            } catch (Exception e) {
                // 出现错误就调起网页
                Toast.makeText(instance, R.string.open_link_erro,
                        Toast.LENGTH_SHORT).show();
                if (url.contains(":")) {
                    String url1 = url;
                    String[] split = url.split(":");
                    if (split.length > 1) {
                        url1 = "https" + ":" + split[1];
                    }
                    startActivity(new Intent(instance, QuanLinkActivity.class)
                            .putExtra("goodsid", url1));
                }
            }
        } else {
            // 调起内部网页
            Toast.makeText(instance, R.string.open_link_onWeb,
                    Toast.LENGTH_SHORT).show();

            // Without the app, the link opens in QuanLinkActivity with its scheme forced to https.
            // A URL that contains no colon is not opened in any branch.
            if (url.contains(":")) {
                String url1 = url;
                String[] split = url.split(":");
                if (split.length > 1) {
                    url1 = "https" + ":" + split[1];
                }

                startActivity(new Intent(instance, QuanLinkActivity.class)
                        .putExtra("goodsid", url1));
            }

        }

    }

    /**
     * Enables JavaScript and returns false from shouldOverrideUrlLoading, so links clicked on the
     * page load inside this web view instead of leaving the app. isFrist is cleared even when
     * detailList is null, so a tap before the detail response arrives leaves the web view unloaded
     * on later taps too.
     */
    private void initListView() {
        if (detailList != null) {

            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            });
            webView.loadUrl(detailList);
        }

        isFrist = false;
    }

    /**
     * Clears only the in-memory favorites list; every change was already saved through
     * setDataList. Then it swaps in an empty layout and requests garbage collection before the
     * base teardown.
     */
    @Override
    protected void onDestroy() {
        // 收藏
        if (listBeanMap != null) {
            listBeanMap.clear();

        }
        setContentView(R.layout.empty_view);
        System.gc();
        super.onDestroy();
    }

}
