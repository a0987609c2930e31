/*
 * Shows one product's detail screen. initViews reads the item id from the launching intent and
 * requests its details and a recommendation grid, and setDatatoView fills every view once the
 * detail response arrives. The loaded id in goodIds, the parsed response in commody_dital and the
 * dialog texts dh_sm and dh_ts are shared by the later click handlers, so coupon, collect and
 * outbound actions act on whichever item was shown last. Tapping a grid item reloads this same
 * screen with another item instead of opening a new one. Collection and browsing history are
 * stored as lists of single-entry maps keyed by item id, and userConfig.isJD picks between two
 * storefront variants for labels, detail display and outbound links.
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
import android.widget.AdapterView;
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
import com.cytanix.adapter.JDGridAdapterTj;
import com.cytanix.adapter.MyListImgAdapter;
import com.cytanix.custom.MyGridview;
import com.cytanix.custom.MyList;
import com.cytanix.custom.TranslucentScrollView;
import com.cytanix.entity.JDGoodsDital;
import com.cytanix.entity.JinDMeuaGoodsBean;
import com.cytanix.entity.PddPicListBean;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.DateUtil;
import com.cytanix.tools.JeterUnitUtils;
import com.cytanix.tools.ListDataSaveUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CommodyJDDitalActivity extends BaseActivity implements View.OnClickListener,
        TranslucentScrollView.OnScrollChangedListener {


    private RelativeLayout rel_rool;
    private ImageView img_back;
    private ImageView img_small;
    private MyGridview myGridview;
    private TextView tx_more_picture;
    private TextView tx_go_TB;
    private ImageView img_big_icon;
    private TextView tx_title;
    private TextView tx_pay_money;
    private RelativeLayout rel_tikey;
    private ImageView img_zy_collect;
    private TextView tx_collect;
    private RelativeLayout rel_collect;

    private TextView tx_money;
    private TextView tx_quan_num;
    private TextView tx_pople_pay;
    private ImageView img_small_icon;
    private TextView tx_after_quan;
    private TextView quan_number;
    private TextView expiry_date;
    private TextView tx_tb;
    private TextView tx_about;
    private RelativeLayout rel_go_tb;
    private TextView tx_ord_price;
    private TextView tx_quan_price;
    private RelativeLayout rel_about;
    /**
     * Id of the item on screen. It starts as the intent extra and is overwritten with the loaded
     * SKU id each time setDatatoView runs, so later actions use the latest item.
     */
    private String goodIds;
    /**
     * Dialog texts taken from the detail data and shown by showMyDialog. Both stay null until a
     * detail response has been applied.
     */
    private String dh_ts;
    private String dh_sm;
    private AppActionImpl app;
    private TranslucentScrollView scrollview;
    private JDGoodsDital commody_dital;
    private CommodyJDDitalActivity instance;
    private Gson gson;
    private ListDataSaveUtil dataSave;
    /**
     * Collected items, stored as a list of maps that each normally hold one item id mapped to its
     * detail response. It is loaded in initViews and rewritten on each collect toggle.
     */
    private List<Map<String, Object>> listBeanMap;
    private List<String> newList;
    /**
     * Mirrors whether goodIds is a key in listBeanMap. getStateFromSer sets it and collection
     * flips it.
     */
    private boolean isCollect;
    private Dialog dialog;

    /**
     * Raw detail field. When isJD is set it is loaded as a URL in the WebView; otherwise it is
     * passed to getImgData to fetch picture URLs.
     */
    private String detailList;
    private WebView webView;
    private LinearLayout lin_listview;
    private MyList listview;
    /**
     * Toggled by each tap on tx_more_picture to expand or collapse the detail area.
     */
    private boolean isShow = false;
    private MyListImgAdapter myImgadapter;
    private int width;
    private int height;
    /**
     * True until the detail area has been filled for the current item. A grid click resets it, so
     * the next expand loads the new item's details.
     */
    private boolean isFrist = true;
    /**
     * Tracks whether img_small is visible, so the scroll listener makes it visible only once per
     * crossing of the threshold.
     */
    private boolean img_small_isShow=false;
    private String zyGoodId;
    private String type_price;
    private String price;
    /**
     * Message 1 shows a fixed toast and message 2 shows the String in msg.obj as a toast; other
     * codes are ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(instance, R.string.no_link, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(instance, (String) msg.obj,
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    private UserConfig userConfig;
    private String materUrl;
    @Override
    public void initViews(Bundle savedInstanceState) {
        // instance is set first because the callbacks and adapters below use it as their Context.
        instance = this;
        userConfig = UserConfig.instance();
        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.jdcommodital);

        scrollview = (TranslucentScrollView) findViewById(R.id.scrollview);
        scrollview.setOnScrollChangedListener(this);
        rel_rool = (RelativeLayout) findViewById(R.id.rel_rool);

        tx_more_picture = (TextView) findViewById(R.id.tx_more_picture);
        tx_more_picture.setOnClickListener(this);

        lin_listview = (LinearLayout) findViewById(R.id.lin_listview);

        webView = (WebView) findViewById(R.id.web);
        listview = (MyList) findViewById(R.id.listview);

        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        img_small = (ImageView) findViewById(R.id.img_small);
        img_small.setOnClickListener(this);

        myGridview = (MyGridview) findViewById(R.id.myGridview);
        myGridview.setFocusable(false);

        tx_go_TB = (TextView) findViewById(R.id.tx_go_TB);

        img_big_icon = (ImageView) findViewById(R.id.img_big_icon);

        tx_title = (TextView) findViewById(R.id.tx_title);

        tx_pay_money = (TextView) findViewById(R.id.tx_pay_money);

        rel_tikey = (RelativeLayout) findViewById(R.id.rel_tikey);
        rel_tikey.setOnClickListener(this);

        img_zy_collect = (ImageView) findViewById(R.id.img_zy_collect);

        tx_collect = (TextView) findViewById(R.id.tx_collect);

        rel_collect = (RelativeLayout) findViewById(R.id.rel_collect);
        rel_collect.setOnClickListener(this);


        tx_money = (TextView) findViewById(R.id.tx_money);

        tx_quan_num = (TextView) findViewById(R.id.tx_quan_num);

        tx_pople_pay = (TextView) findViewById(R.id.tx_pople_pay);

        img_small_icon = (ImageView) findViewById(R.id.img_small_icon);

        tx_after_quan = (TextView) findViewById(R.id.tx_after_quan);

        quan_number = (TextView) findViewById(R.id.quan_number);

        expiry_date = (TextView) findViewById(R.id.expiry_date);

        tx_tb = (TextView) findViewById(R.id.tx_TB);
        tx_tb.setOnClickListener(this);


        tx_about = (TextView) findViewById(R.id.tx_about);

        rel_go_tb = (RelativeLayout) findViewById(R.id.rel_go_TB);
        rel_go_tb.setOnClickListener(this);

        tx_ord_price = (TextView) findViewById(R.id.tx_ord_price);

        tx_quan_price = (TextView) findViewById(R.id.tx_quan_price);

        rel_about = (RelativeLayout) findViewById(R.id.rel_about);

        app = new AppActionImpl(this);
        gson = new Gson();

        // The collected list is read before the detail request starts, because the response path
        // ends in getStateFromSer, which reads listBeanMap.
        dataSave = new ListDataSaveUtil(instance,
                "MySharedPre");
        if (dataSave != null) {
            listBeanMap = dataSave.getDataList("listMap");
        }
        // Without the extra, no detail request is made and the screen only shows the
        // recommendation grid.
        goodIds = getIntent().getStringExtra("goodIds");
        if (goodIds != null) {
            getDataFromService(goodIds);
        }
        // The recommendation grid loads independently of the detail request, so the two responses
        // can arrive in either order.
        getJDTJList();
    }

    private void getJDTJList() {
        // The grid is filled only when code is 1 and the list is non-empty. Other codes, parse
        // errors and network errors leave the grid empty with no message.
        app.GetJDGoods(1, 14, "", "", new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        JinDMeuaGoodsBean bean = gson.fromJson(jsonObject.toString(), JinDMeuaGoodsBean.class);
                        List<JinDMeuaGoodsBean.GoodsDataBean> beanList = bean.getData();
                        if (beanList != null && beanList.size() > 0) {
                            initMyGridview(beanList);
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
     * Binds the list to the grid. A click reloads this screen in place with the clicked item's SKU
     * id instead of starting a new activity.
     */
    private void initMyGridview(final List<JinDMeuaGoodsBean.GoodsDataBean> jdGoodsList) {
        JDGridAdapterTj adapter = new JDGridAdapterTj(instance, jdGoodsList);
        myGridview.setAdapter(adapter);
        myGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JinDMeuaGoodsBean.GoodsDataBean bean = jdGoodsList.get(position);
                if (bean != null) {
                    // Hides the expanded detail area and marks it unloaded, since detailList will
                    // belong to the new item once its response arrives.
                    isFrist = true;
                    lin_listview.setVisibility(View.GONE);
                    getDataFromService(bean.getSkuId());
                }
            }
        });
    }

    /**
     * Collects the keys of every map in listBeanMap and checks goodIds against them, then sets
     * isCollect and the collect icon and label to match. When goodIds is empty or the list was
     * never loaded it does nothing, and the previous state stays on screen.
     */
    private void getStateFromSer() {
        if (!TextUtils.isEmpty(goodIds) && listBeanMap != null) {
            List<String> strList = new ArrayList<>();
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

    /**
     * On code 1 the whole response is kept in commody_dital, because that is what collect and
     * history store, and its data part is rendered. Other codes and errors are dropped silently,
     * so the screen keeps showing the previous item.
     */
    private void getDataFromService(String goodIds) {
        app.GetJinDGoodsDital(goodIds, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        commody_dital = gson.fromJson(jsonObject.toString(), JDGoodsDital.class);
                        setDatatoView(commody_dital.getData());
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

    @SuppressLint("NewApi")
    protected void setDatatoView(JDGoodsDital.DataBean data) {
        if (data != null) {

            // A picture URL that does not start with http, such as one beginning with //, gets
            // https: prepended. http and https values pass through unchanged.
            String url=data.getPicUrl();
            if(url!=null &&!url.startsWith("http")){
              url="https:"+url;
            }


            // The same image goes to the full-width header and to a 150 by 150 center-cropped
            // thumbnail that acts as the scroll-to-top button. RGB_565 uses two bytes per pixel
            // instead of the four used by ARGB_8888.
            Picasso.with(instance).load(url).fit().config(Bitmap.Config.RGB_565)
                    .into(img_big_icon);
            Picasso.with(instance).load(url).centerCrop().resize(150, 150).config(Bitmap.Config.RGB_565)
                    .into(img_small);

            tx_title.setText(data.getSkuName());
            tx_pay_money.setText(data.getWlPrice_after());

            materUrl = data.getMateriaUrl();
            // The detail display mode is fixed here for each item: the WebView when isJD is set,
            // otherwise a fresh image adapter that getImgData fills later.
            if (userConfig.isJD) {
                listview.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);

            } else {
                listview.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                myImgadapter = new MyListImgAdapter(instance);
                listview.setAdapter(myImgadapter);

            }

            if (!TextUtils.isEmpty(data.getSkuDesc())) {
                rel_about.setVisibility(View.VISIBLE);
                tx_about.setText(data.getSkuDesc());
            } else {
                rel_about.setVisibility(View.GONE);
            }

            tx_ord_price.setText("¥ " + data.getWlPrice());
            tx_quan_price.setText("¥ " + data.getWlPrice_after());
            if (userConfig.isJD) {
                tx_go_TB.setText(R.string.go_JD);
                img_small_icon.setImageResource(R.drawable.pptj_icon3);
                tx_after_quan.setText("京东价:" + data.getWlPrice());
            } else {
                tx_go_TB.setText(R.string.go_PDD);
                img_small_icon.setImageResource(R.drawable.pddlogo);
                tx_after_quan.setText("拼多多价:" + data.getWlPrice());
            }
            dh_sm = data.getDh_sm();
            dh_ts = data.getDh_ts();
            // goodIds is replaced here, before the history check and getStateFromSer below, so
            // both use the id of the item just loaded rather than the one from the intent.
            goodIds = data.getSkuId();
            tx_quan_num.setText("¥" + data.getDiscount() + "优惠券");
            price = data.getDiscount();

            // tx_quan_num and quan_number are set even when the discount is empty, but tx_money is
            // only overwritten when a discount exists.
            if (!TextUtils.isEmpty(data.getDiscount())) {
                tx_money.setText("可抵扣 ¥" + data.getDiscount());
            }

            tx_pople_pay.setText(data.getSales() + "人已购买");
            quan_number.setText(data.getDiscount() + " 元抵扣券");

            // A value without a dash is treated as an epoch timestamp: a 10-digit seconds value
            // gets three zeros appended to make 13-digit milliseconds before formatting, and a
            // 13-digit value is formatted as is. A value containing a dash is shown unchanged as
            // an already formatted date.
            String endTime = data.getEndTime();
            if (!endTime.contains("-")) {
                if (endTime.length() == 10) {
                    endTime += "000";
                }
                expiry_date.setText("有效期至:" + DateUtil.times2Date(endTime));
            } else {
                expiry_date.setText("有效期至:" + endTime);
            }

            detailList = data.getDetail();
            zyGoodId = data.getSkuId();

            // Returns to the top so that a grid click shows the new item from its header.
            scrollview.scrollTo(0, 0);

            // Browsing history lives in a separate store from the collection. The item is appended
            // only when no existing map already has its id as a key, so revisits add no
            // duplicates.
            ListDataSaveUtil historyDataSave = new ListDataSaveUtil(instance,
                    "MyHistorySharedPre");
            List<Map<String, Object>> historyBeanMap = historyDataSave.getDataList(
                    "listMapHistory");
            List<String> strList = new ArrayList<String>();
            for (Map<String, Object> map : historyBeanMap) {
                for (String key : map.keySet()) {
                    strList.add(key);
                }
            }
            if (!strList.contains(goodIds)) {
                if (commody_dital != null) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put(goodIds, commody_dital);
                    historyBeanMap.add(map);
                    historyDataSave.setDataList("listMapHistory",
                            historyBeanMap);

                }
            }
            // 获取是否已收藏
            getStateFromSer();

        }
    }

    @Override
    public void loadData() {

    }

    /**
     * dialog_cancel and dialog_ok are buttons inside the dialog from showMyDialog, which routes
     * them here. They can only arrive after that dialog exists.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:// 返回
                finish();
                break;
            case R.id.dialog_cancel:// 取消领取
                dialog.dismiss();
                break;
            case R.id.dialog_ok:
                dialog.dismiss();
                getJDQuan();
                break;
            case R.id.tx_TB:
            // Both the coupon text and its row open the confirmation dialog; the coupon request
            // itself runs only from dialog_ok.
            case R.id.rel_tikey:
                // 立即领取
                showMyDialog();
                break;
            case R.id.tx_more_picture:
                isShow = !isShow;// 图片展开查看
                // Details are fetched only on the first expand for each item. Later toggles just
                // show or hide the area that is already filled.
                if (isShow) {
                    lin_listview.setVisibility(View.VISIBLE);
                    if(isFrist){
                      initListView();
                    }
                } else {
                    lin_listview.setVisibility(View.GONE);
                }

                break;
            case R.id.img_small:
                if (scrollview != null) {
                    scrollview.scrollTo(0, 0);
                }

                break;
            case R.id.rel_collect:
                collection(); // 收藏
                break;

            // Outbound button. With isJD set it opens the app deep link for the SKU; otherwise it
            // opens a web page for the item in WebActivity.
            case R.id.rel_go_TB:
                // 调起
                if (userConfig.isJD) {
                    goJinD();
                } else {
                    getPinDD();
                }
                break;

            default:
                break;
        }

    }

    /**
     * Builds the item's mobile web URL from goodIds and opens it in WebActivity under the url
     * extra. Any exception while starting it shows a toast instead.
     */
    private void getPinDD() {
        try {
            String url = "http://mobile.yangkeduo.com/goods2.html?goods_id=" + goodIds;
            startActivity(new Intent(instance, WebActivity.class).putExtra("url", url));
        } catch (Exception e) {
            Toast.makeText(instance, "跳转异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 京东单品领取优惠券
     */
    private void getJDQuan() {
        // On code 1 the data field is inspected. Only an object with a non-empty url opens the
        // coupon, through the app deep link when isJD is set and through a plain VIEW intent
        // otherwise. Data that is not an object shows the empty-link toast, an object without url
        // does nothing, and any other code shows the server's msg.
        app.GetJinDGoodsquan(goodIds, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");

                    if (code == 1) {
                        // JSONTokener reveals the type of data without throwing, whereas
                        // getJSONObject on a string or array value would throw JSONException.
                        Object obj = new JSONTokener(jsonObject.getString("data")).nextValue();
                        if (obj instanceof JSONObject) {
                            JSONObject object = jsonObject.getJSONObject("data");
                            if (object.has("url")) {
                                String JdUrl = object.getString("url");
                                if (!TextUtils.isEmpty(JdUrl)) {
                                    if (userConfig.isJD) {
                                        goJDQuan(JdUrl); // 京东
                                    } else {
                                        goPDDQuan(JdUrl);  // 跳到拼多多
                                    }
                                } else {
                                    Toast.makeText(instance, "链接为空", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(instance, "链接为空", Toast.LENGTH_SHORT).show();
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

            }
        });
    }

    /**
     * 拼多多
     *
     * @param jdUrl
     */
    private void goPDDQuan(String jdUrl) {
        try {
            // Lets the system pick any app that handles the URL. If none resolves, the exception
            // is caught and a retry toast is shown.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(jdUrl);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(instance, "跳转失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 京东
     *
     * @param jdUrl
     */
    private void goJDQuan(String jdUrl) {
        // If that app's package is installed, the coupon URL is encoded with Uri.encode and
        // embedded in the app's deep-link parameters so it opens inside the app. Otherwise the raw
        // coupon URL goes to whichever app handles VIEW.
        boolean isPK = checkPackage(instance, "com.jingdong.app.mall");
        if (isPK) {
            try {
                String url = "openapp.jdmobile://virtual?params=%7B%22category%22:%22jump%22,%22des%22:%22m%22,%22sourceValue%22:%22babel-act%22,%22sourceType%22:%22babel%22,%22url%22:%22" + Uri.encode(jdUrl) + "%22,%22M_sourceFrom%22:%22H5_UL%22%7D";
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(instance, "跳转失败，请重试", Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(jdUrl);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    private void goJinD() {

        try {
            // Deep link carrying the SKU id. When no app handles it, startActivity throws, and the
            // catch opens the item's mobile product page in QuanLinkActivity instead, passing it
            // under the goodsid extra.
            String url = "openapp.jdmobile://virtual?params=%7B%22sourceValue%22:%220_productDetail_97%22,%22des%22:%22productDetail%22,%22skuId%22:%22"
                    + goodIds + "%22,%22category%22:%22jump%22,%22sourceType%22:%22PCUBE_CHANNEL%22%7D";
            Intent intent1 = new Intent();
            intent1.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(url);
            intent1.setData(uri);
            startActivity(intent1);
        } catch (Exception e) {
            Toast.makeText(instance, R.string.open_jdlink_onWeb, Toast.LENGTH_SHORT).show();
            String urlMsg = "https://item.m.jd.com/product/" + goodIds + ".html";
            startActivity(new Intent(instance, QuanLinkActivity.class)
                    .putExtra("goodsid", urlMsg)
                    .putExtra("title", "商品详情"));
        }
    }

    /**
     * Toggles collection for goodIds. Removing deletes that key from every map, leaving any
     * now-empty maps in the list, and then saves. Adding needs a loaded commody_dital and appends
     * a new single-entry map; without it only an error toast is shown and the item stays
     * uncollected.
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
                    Toast.makeText(instance, "收藏出现异常，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Opens the URL in one specific activity, named by package and class through setClassName.
     */
    private void goLink(String url) {
        Intent it = new Intent();
        it.setAction("Android.intent.action.VIEW");
        Uri uri = Uri.parse(url);
        it.setData(uri);
        it.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
        startActivity(it);
    }

    /**
     * Calls show() before setContentView on the dialog's window, so the inflated layout replaces
     * the default dialog content. Its buttons use this activity as their listener and are handled
     * in onClick, which reads the dialog field.
     */
    private void showMyDialog() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.act_dialog, null);

        dialog = new AlertDialog.Builder(instance).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(layout);
        Button dialog_cancel = (Button) layout.findViewById(R.id.dialog_cancel);

        dialog_cancel.setOnClickListener(this);

        Button dialog_ok = (Button) layout.findViewById(R.id.dialog_ok);

        dialog_ok.setOnClickListener(this);

        TextView dialog_text_msg = (TextView) layout.findViewById(R.id.dialog_text_msg);
        dialog_text_msg.setVisibility(View.VISIBLE);
        TextView dialog_text_about = (TextView) layout.findViewById(R.id.dialog_text_about);
        TextView dialog_text = (TextView) layout.findViewById(R.id.dialog_text);
        dialog_text.setText(R.string.title);
        dialog_text_about.setText(dh_sm);
        // When dh_ts is empty or equals the text null, the message line is left blank.
        if (!TextUtils.isEmpty(dh_ts)&&!dh_ts.equals("null")) {
            dialog_text_msg.setText(dh_ts);
        } else {
            dialog_text_msg.setText("");
        }

    }

    /**
     * 判断手机是否安装某个应用
     */
    public static boolean checkPackage(Context context, String packageName) {
        // A null or empty name returns false without asking PackageManager. Otherwise
        // getPackageInfo throws NameNotFoundException for a package that is not installed, which
        // is mapped to false.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Fills the detail area once. With isJD set it loads detailList as a page with JavaScript and
     * overview scaling enabled; otherwise it fetches picture URLs. isFrist becomes false even when
     * detailList is null, so a null value is not retried until another item is picked.
     */
    private void initListView() {
        if (detailList != null) {
            if(userConfig.isJD){
                WebSettings wSet = webView.getSettings();
                wSet.setJavaScriptEnabled(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setUseWideViewPort(true);
                // Returning true from shouldOverrideUrlLoading keeps the WebView on the detail
                // page, so link taps inside it are ignored.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) // 不跳网页
                    {
                        return true;
                    }
                });
                webView.loadUrl(detailList);
            }else{
                getImgData(detailList);
            }

        }
        isFrist=false;
    }

    private void getImgData(String detailList) {
        // On code 1, at most five picture URLs are added to the adapter created in setDatatoView.
        // For example, eight URLs are cut to the first five, while three are all kept.
        app.getPddImagList(detailList, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        PddPicListBean bean = gson.fromJson(jsonObject.toString(), PddPicListBean.class);
                        PddPicListBean.DataBean data = bean.getData();
                        if (data != null) {
                            List<String> imgList = data.getPicUrls();
                            if (imgList.size() > 0) {
                                if (imgList.size() > 5) {
                                    imgList = imgList.subList(0, 5);
                                }
                                myImgadapter.addList(imgList);
                                myImgadapter.notifyDataSetChanged();
                            }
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

    @Override
    protected void onDestroy() {
        // Only the in-memory list is cleared; the saved collection was already written on each
        // toggle.
        if (listBeanMap != null) {
            listBeanMap.clear();
        }
        // Switching to an empty layout detaches this screen's views, including the WebView, before
        // the activity is torn down.
        setContentView(R.layout.empty_view);
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
        // The scroll offset t is converted with px2dip and compared with 340. At or past that
        // value the thumbnail is shown, once per crossing because of the flag; below it the
        // thumbnail is hidden and the flag is reset.
        if(JeterUnitUtils.px2dip(instance,t)>=340) {
            if(!img_small_isShow){
                img_small_isShow=true;
                img_small.setVisibility(View.VISIBLE);
            }
        }else{
            img_small_isShow=false;
            img_small.setVisibility(View.GONE);
        }
    }
}
