/*
 * Builds a scrolling screen with four parts: an auto-rotating ad banner, a paged grid of menu
 * tiles, two featured "hot" merchant cards, and an endlessly paged merchant list that can be
 * filtered by hot, near or coupon. loadData binds the views, shows cached ads, and then starts
 * three request chains through AppActionImpl: ads, store menu followed by the nav list, and hot
 * merchants followed by the first list page. A bottom-of-scroll touch check loads further pages,
 * with page and isLoad controlling when that happens. The static handler, ad_viewpage, isStart and
 * pos are shared by the banner runnable, the page-change callbacks, the lifecycle methods and
 * MyAdThread.
 */
package com.cytanix.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.activity.MainActivity;
import com.cytanix.activity.SJ_DatilInfo_Activity;
import com.cytanix.activity.Sj_Meua_ListActivity;
import com.cytanix.activity.Watch_NewsActivity;
import com.cytanix.activity.WebActivity;
import com.cytanix.adapter.MyFragemtAdapter;
import com.cytanix.adapter.ViewPage_Meua_Adapter;
import com.cytanix.custom.MyList;
import com.cytanix.custom.MyScrollView;
import com.cytanix.custom.ViewpagerView;
import com.cytanix.entity.AdBean;
import com.cytanix.entity.AllNearSjBean;
import com.cytanix.entity.UserConfig;
import com.cytanix.entity.newsMeuaList;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.FixedSpeedScroller;
import com.cytanix.tools.InputUtil;
import com.cytanix.tools.NetWorkUtils;
import com.cytanix.tools.OutputUtil;
import com.cytanix.tools.PicassoNewsRoundTransform;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.feezu.liuli.timeselector.Utils.TextUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that acts as its own pull-to-refresh, click and banner page-change listener, so
 * onRefresh, onClick and the onPage* callbacks below all receive events from views bound in
 * loadData.
 */
public class TestFragment extends BaseFragment implements SwipeRefreshLayout
        .OnRefreshListener, View.OnClickListener, ViewPager.OnPageChangeListener {


    private MyList my_listview;
    private SwipeRefreshLayout swipeLayout;
    private ListAdapeter adapter;

    /**
     * 1-based page number sent with every list request. It is incremented before a bottom-scroll
     * request, decremented when that request fails on a page above 1, and reset to 1 by a refresh
     * or a filter change.
     */
    private int page = 1;

    /**
     * Number of items asked for per request, used by both the hot-merchant and the merchant-list
     * calls.
     */
    private int pageSize = 14;
    /**
     * Set while a refresh is running and cleared 2 seconds later, so repeated pull gestures during
     * that window are ignored.
     */
    private boolean isRefresh = false;
    /**
     * True while a list request is in flight and for 1.5 seconds after a successful one; the
     * scroll listener requests no new page while it is set.
     */
    private boolean isLoad = false;
    private AppActionImpl app;
    private Gson gson;
    /**
     * Mirrors the adapter's rows so that a clicked position maps to a merchant id; it must be
     * appended and cleared together with adapter.addList and adapter.clean.
     */
    private List<AllNearSjBean.DataBean> dataList = new ArrayList<>();

    private LinearLayout lin_sj_one, lin_sj_two;
    private ImageView img_icon_one,img_icon_two;
    private TextView tx_sj_nickname1,tx_sj_nickname2,tx_coupon_msg1,tx_coupon_msg2;
    private TextView coupon_get1,coupon_get_2;

    private MyScrollView scroll_view;

    private LinearLayout lin_yj_sj;
    private LinearLayout ll_tag;

    private TextView tx_sj_hot, tx_sj_locat, tx_sj_coupon;
    private ViewpagerView viewpagemeua;
    private TextView tx_sj_hot1, tx_sj_locat1, tx_sj_coupon1;
    /**
     * First row of filter tabs, in the order hot, locat, coupon; initView recolours this row.
     */
    private List<TextView> viewList = new ArrayList<>();
    /**
     * Second, parallel row of the same three tabs. Clicks on either row go to the same onClick
     * case, and initViewTag recolours this row.
     */
    private List<TextView> viewList1 = new ArrayList<>();
    /**
     * Filter sent to nearTrader: "hot", "near" or "coupon", set by the tab clicks and reused by
     * scroll loading and refresh.
     */
    private String type = "hot";
    private UserConfig userConfig;
    /**
     * Menu tiles in display order. Two placeholders with ids "ChouJ" and "NewS" are added first,
     * then store-menu entries with id "SJ_MEUA", then Gson-parsed nav entries. Sj_MeuaAdapter
     * depends on the placeholders sitting at positions 0 and 1.
     */
    private List<newsMeuaList> newsDataList = new ArrayList<>();
    /**
     * Slice of newsDataList backing the menu page currently being built in setMeuaData.
     */
    private List<newsMeuaList> sublist = new ArrayList<>();
    /**
     * Id of the first featured merchant, set by setHotSjData; a click on the first card is ignored
     * while it is empty.
     */
    private String firstSJId;

    /**
     * Id of the second featured merchant, used the same way for the second card.
     */
    private String secSJId;
    @Override
    public void initVariables() {

    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent, so layout params come only from the layout file. The request
        // client, Gson and user location used by every request below are created here.
        View view = inflater.inflate(R.layout.testfragment, null);
        app = new AppActionImpl(getActivity());
        gson = new Gson();
        userConfig = UserConfig.instance();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    /**
     * Sets isStart, then reposts the banner runnable only when goRun is false, meaning onInvisible
     * removed it. If onVisible is called twice in a row, only one copy is queued.
     */
    protected void onVisible() {
        startRun();
        if (handler != null && viewpagerRunnable != null && !goRun) {
            goRun = true;
            handler.postDelayed(viewpagerRunnable, 6000);
        }
    }

    /**
     * Clears isStart, removes any pending banner runnable and marks it as not posted, so the next
     * onVisible reposts it.
     */
    protected void onInvisible() {
        stopRun();
        goRun = false;
        if (handler != null && viewpagerRunnable != null) {
            handler.removeCallbacks(viewpagerRunnable);
        }
    }

    /**
     * Static handler shared by every instance. Message what 1 moves the static ad_viewpage to the
     * page held in msg.obj; MyAdThread sends it. The handler also runs the delayed runnables
     * posted by this class.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int page = (int) msg.obj;
                    ad_viewpage.setCurrentItem(page);
                    break;
            }
        }
    };

    @Override
    public void loadData(View view) {


        my_listview = (MyList) view.findViewById(R.id.my_Listview);
        // Keeps the list from taking focus.
        my_listview.setFocusable(false);

        adapter = new ListAdapeter(getActivity());
        my_listview.setAdapter(adapter);
        my_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The size guard and the catch ensure that a click position without a matching
                // dataList entry shows a toast instead of crashing.
                if(dataList.size()>0){
                try{
                    String SjId= dataList.get(position).getId();
                    startActivity(new Intent(getActivity(), SJ_DatilInfo_Activity.class).putExtra("SjId",SjId));
                }catch (Exception e){
                    Toast.makeText(getActivity(), "跳转异常，请重试", Toast.LENGTH_SHORT).show();
                }
                }
            }
        });
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.gray_del),
                Color.GREEN, Color.BLUE);
        // The pull must travel 300 pixels before onRefresh fires.
        swipeLayout.setDistanceToTriggerSync(300);

        // Seeds the two fixed tiles before any menu request, so they take positions 0 and 1 ahead
        // of server entries.
        if (newsDataList == null) {
            newsDataList = new ArrayList<>();
        }

        for (int i = 0; i < 2; i++) {
            newsMeuaList item_Meua = new newsMeuaList();
            if (i == 0) {
                item_Meua.setId("ChouJ");
            } else {
                item_Meua.setId("NewS");
            }
            newsDataList.add(item_Meua);
        }
        viewpagemeua = (ViewpagerView) view.findViewById(R.id.viewpagemeua);

        scroll_view = (MyScrollView) view.findViewById(R.id.scroll_view);


        LinearLayout Line_top_tag = (LinearLayout) view.findViewById(R.id.Line_top_tag);
        scroll_view.setV1(Line_top_tag);
        // Drives endless loading by checking, on every move event, whether the scroll view has
        // reached the bottom. Example: content height 2000, viewport 800 and scrollY 1200 give
        // 2000 <= 2000, so the next page loads. The listener returns false so that the scroll view
        // still handles the touch.
        scroll_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (scroll_view.getScrollY() <= 0) {
                        }
                        int heightall = scroll_view.getChildAt(0).getMeasuredHeight();
                        int top = scroll_view.getScrollY();
                        int inher = scroll_view.getHeight();

                        // Reached the bottom: load the next page
                        if (heightall <= top + inher) {
                            if (!isLoad) {
                                // page is advanced before the request; the error listener in
                                // getAllSJData rolls it back.
                                page++;
                                // Set here as well as inside getAllSJData, so that further move
                                // events in the same gesture cannot pass the !isLoad check.
                                isLoad = true;
                                getAllSJData(type);
                            }
                        }
                        break;
                    default:
                        break;

                }
                return false;
            }
        });

        lin_sj_one =(LinearLayout)view.findViewById(R.id.lin_sj_one);
        lin_sj_two=(LinearLayout)view.findViewById(R.id.lin_sj_two);
        lin_sj_one.setOnClickListener(this);
        lin_sj_two.setOnClickListener(this);
        img_icon_one = (ImageView) view.findViewById(R.id.img_icon_one);
        img_icon_two = (ImageView) view.findViewById(R.id.img_icon_two);
         tx_sj_nickname1= (TextView) view.findViewById(R.id.tx_sj_nickname1);
         tx_coupon_msg1= (TextView) view.findViewById(R.id.tx_coupon_msg1);
         coupon_get1= (TextView) view.findViewById(R.id.coupon_get1);
         tx_sj_nickname2= (TextView) view.findViewById(R.id.tx_sj_nickname2);
        tx_coupon_msg2= (TextView) view.findViewById(R.id.tx_coupon_msg2);
        coupon_get_2= (TextView) view.findViewById(R.id.coupon_get_2);

        lin_yj_sj = (LinearLayout) view.findViewById(R.id.lin_yj_sj);

        ad_viewpage = (ViewPager) view.findViewById(R.id.ad_viewpage);
        // Page changes update the dot indicators, and drag state pauses and resumes rotation
        // (onPageSelected, onPageScrollStateChanged).
        ad_viewpage.setOnPageChangeListener(this);
        ll_tag = (LinearLayout) view.findViewById(R.id.ll_tag);


        tx_sj_hot = (TextView) view.findViewById(R.id.tx_sj_hot);
        tx_sj_locat = (TextView) view.findViewById(R.id.tx_sj_locat);
        tx_sj_coupon = (TextView) view.findViewById(R.id.tx_sj_coupon);

        tx_sj_hot1 = (TextView) view.findViewById(R.id.tx_sj_hot1);
        tx_sj_locat1= (TextView) view.findViewById(R.id.tx_sj_locat1);
        tx_sj_coupon1 =(TextView) view.findViewById(R.id.tx_sj_coupon1);


        tx_sj_hot1.setOnClickListener(this);
        tx_sj_locat1.setOnClickListener(this);
        tx_sj_coupon1.setOnClickListener(this);
        tx_sj_hot.setOnClickListener(this);
        tx_sj_locat.setOnClickListener(this);
        tx_sj_coupon.setOnClickListener(this);

        viewList.add(tx_sj_hot);
        viewList.add(tx_sj_locat);
        viewList.add(tx_sj_coupon);

        viewList1.add(tx_sj_hot1);
        viewList1.add(tx_sj_locat1);
        viewList1.add(tx_sj_coupon1);

        // Cached ads are shown before the network call, and inputList is loaded here as the
        // baseline resetList compares against.
        readListFromSDcard();

        // These three requests run independently and their responses can arrive in any order. The
        // menu and hot-merchant calls each chain to a follow-up request.
        getAdFromService();
        getSj_MeuaList();
        gethostJData();
    }

    /**
     * Serialises the ad list to the fixed file name "TestADlist.out" through OutputUtil;
     * readListFromSDcard reads the same name.
     */
    private void writeListIntoSDcard(List<AdBean> list) {
        OutputUtil util = null;
        if (util == null) {
            util = new OutputUtil();
        }
        util.writeListIntoSDcard("TestADlist.out", list);
    }

    private List<AdBean> inputList;

    /**
     * Reads the cached ad list with an unchecked cast and shows it at once if it is non-empty.
     * inputList is assigned only here.
     */
    private void readListFromSDcard() {
        InputUtil inputUtil = null;
        if (inputUtil == null) {
            inputUtil = new InputUtil();
        }
        inputList = (List<AdBean>) inputUtil.readListFromSdCard("TestADlist.out");
        if (inputList != null && inputList.size() > 0) {
            setAd(inputList);
        }
    }


    //没有就直接写进去，有就判断是否存在，或者值是否曾经改变
    private void resetList(List<AdBean> list) {
        // Writes and shows the new list when there is no cache. Otherwise it rewrites the cache
        // and rebuilds the banner only on a size difference or a differing content or link at the
        // same index. Example: 3 cached and 3 new ads with the second link changed gives isUpAd
        // true; 3 cached and 4 new gives true by size; an identical list keeps the cached banner.
        boolean isUpAd = false;
        if (inputList == null || inputList.size() == 0) {
            writeListIntoSDcard(list);
            setAd(list);
        } else {
            if (list.size() == inputList.size()) {
                for (int i = 0; i < list.size(); i++) {
                    //只要有一个区别就可以换，广告是全部替换的
                    if (!(list.get(i).content).equals(inputList.get(i).content) ||
                            !list.get(i).link.equals(inputList.get(i).link)) {
                        isUpAd = true;
                        break;
                    }
                }
            } else {
                isUpAd = true;
            }

            if (isUpAd) {
                // Writes the field listAdbean, which is the same list that getAdFromService, the
                // only caller, passes in as list.
                writeListIntoSDcard(listAdbean);
                setAd(list);
            }
        }
    }



    private void getSj_MeuaList() {
        // Adds one "SJ_MEUA" tile per entry from name and icon. getMeuaList is called after the
        // try block and from the error listener, so the nav list is always requested once this
        // response arrives, even after a JSONException or network error.
        app.GetSj_MeuaList(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        JSONArray arr = jsonObject.getJSONArray("data");
                        if (arr.length() > 0) {
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject jsObject = arr.getJSONObject(i);

                                newsMeuaList meua = new newsMeuaList();
                                meua.setNav_name(jsObject.getString("name"));
                                meua.setNav_icon(jsObject.getString("icon"));
                                meua.setId("SJ_MEUA");

                                newsDataList.add(meua);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getMeuaList();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                getMeuaList();
            }
        });
    }

    //获取导航
    private void getMeuaList() {
        // Appends Gson-parsed nav entries, then builds the menu pager. Because the two
        // placeholders are added before getSj_MeuaList runs, the size check passes even when both
        // requests fail. A JSONException here skips setMeuaData.
        app.GetNavList(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        JSONArray arr = jsonObject.getJSONArray("data");
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject object = (JSONObject) arr.get(i);
                            newsMeuaList meuaList = gson.fromJson(object.toString(), newsMeuaList.class);
                            newsDataList.add(meuaList);
                        }
                    }
                    if (newsDataList.size() > 0) {
                        setMeuaData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                if (newsDataList.size() > 0) {
                    setMeuaData();
                }
            }
        });

    }

    /**
     * Splits the tiles into pages of up to 10 using integer division. Size 7 gives FoorNum 0 and
     * one page of 7, with the adapter set at i 0. Size 10 gives FoorNum 1; i 0 takes items 0–9 and
     * sets the adapter through the size==10 test, then i 1 resets FoorNum and ends the loop. Size
     * 15 gives pages of items 0–9 and 10–14, with the adapter set at i 1. Items from index 10
     * onward go to the second slice.
     */
    protected void setMeuaData() {

        int FoorNum = (int) Math.floor(newsDataList.size() / 10);
        List<View> listView = new ArrayList<>();
        for (int i = 0; i <= FoorNum; i++) {
            if (FoorNum == 0) {
                sublist = new ArrayList<>(newsDataList.subList(0, newsDataList.size()));
            } else {
                if (i == 1 && newsDataList.size() == 10) {
                    FoorNum = 0;
                    continue;
                } else {
                    if (i == 0) {
                        sublist = new ArrayList<>(newsDataList.subList(0, 10));
                    } else if (i == 1) {
                        sublist = new ArrayList<>(newsDataList.subList(10, newsDataList.size()));
                    }
                }
            }
            // Each page gets its own GridView and Sj_MeuaAdapter over a copied slice, so later
            // changes to newsDataList do not change pages already built until setMeuaData runs
            // again.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.gridelist_meua, null);
            GridView gridview_meua = (GridView) view.findViewById(R.id.gridview_meua);
            Sj_MeuaAdapter adapter = new Sj_MeuaAdapter(getActivity(), sublist);
            gridview_meua.setAdapter(adapter);
            listView.add(view);

            // The pager adapter is set once, after the last page view is added, with the full list
            // of page views.
            if (i == FoorNum || (i == 0 && newsDataList.size() == 10)) {
                ViewPage_Meua_Adapter adapter_meua = new ViewPage_Meua_Adapter(getActivity(), listView, i);
                viewpagemeua.setAdapter(adapter_meua);
            }
        }
    }


    //抽奖链接
    private void getAnmiyionLink() {
        // On code 1, builds the draw URL by appending phone, balance and agent_id as query
        // parameters, without encoding, and opens WebActivity with isCJ true. Example: url "base",
        // phone "p", balance 5 and agent_id "a" give "base?phone=p&balance=5&agent_id=a". Other
        // codes show the server msg; network errors are ignored.
        app.GetChouJiangLink(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String getUrl = data.getString("url");

                        String getPhone = data.getString("phone");


                        int getBalance = data.getInt("balance");

                        String agent_id = data.getString("agent_id");

                        if (!TextUtils.isEmpty(getUrl)) {
                            String url = getUrl + "?phone=" + getPhone + "&balance=" + getBalance + "&agent_id=" + agent_id;


                            startActivity(new Intent(getActivity(), WebActivity.class)
                                    .putExtra("url", url)
                                    .putExtra("isCJ", true));
                        }
                    } else {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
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

    private void gethostJData() {
        // Loads the featured merchants with the current page and location and shows or hides their
        // section. After a success, a JSONException or an error, it chains to getAllSJData(type),
        // so the first list page always follows this request.
        app.hotTrader(page, pageSize, userConfig.lnt, userConfig.lat, userConfig.sheng, userConfig.shi, userConfig.xian, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");

                    if (code == 1) {
                        // Parses the whole response into AllNearSjBean, whose data list feeds the
                        // two cards.
                        AllNearSjBean bean = gson.fromJson(jsonObject.toString(), AllNearSjBean.class);
                        List<AllNearSjBean.DataBean> data = bean.getData();

                        if (data.size() > 0) {
                            lin_yj_sj.setVisibility(View.VISIBLE);
                            setHotSjData(data);
                        } else {
                            lin_yj_sj.setVisibility(View.GONE);
                        }
                    } else {
                        lin_yj_sj.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getAllSJData(type);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                lin_yj_sj.setVisibility(View.GONE);
                getAllSJData(type);
            }
        });

    }

    /**
     * Fills the two featured cards from the first two entries; it is called only with a non-empty
     * list. With one entry the second card is INVISIBLE, which keeps its space. Each coupon label
     * shows only when both the string form of the coupon id and the coupon title are non-empty.
     */
    private void setHotSjData(List<AllNearSjBean.DataBean> data) {
        int size=data.size();
        AllNearSjBean.DataBean dataBean=data.get(0);
        if(dataBean!=null){
            firstSJId = dataBean.getId();

            String logo=dataBean.getLogo();
            if(!TextUtil.isEmpty(logo)){
                Picasso.with(getActivity()).load(logo).config(Bitmap.Config.RGB_565).fit().into(img_icon_one);
            }
            tx_sj_nickname1.setText(dataBean.getNick_name());
            tx_coupon_msg1.setText(dataBean.getCoupon_title());

            String couponId=""+dataBean.getCoupon_id();
            if(!TextUtils.isEmpty(couponId)&&!TextUtils.isEmpty(dataBean.getCoupon_title())){
                coupon_get1.setVisibility(View.VISIBLE);
            }else{
                coupon_get1.setVisibility(View.GONE);
            }
        }

        if(size>=2){
        AllNearSjBean.DataBean dataBean2=data.get(1);
        if(dataBean2!=null){
            lin_sj_two.setVisibility(View.VISIBLE);
            secSJId= dataBean2.getId();
            String logo=dataBean2.getLogo();
            if(!TextUtil.isEmpty(logo)){
                Picasso.with(getActivity()).load(logo).config(Bitmap.Config.RGB_565).fit().into(img_icon_two);
            }
            tx_sj_nickname2.setText(dataBean2.getNick_name());
            tx_coupon_msg2.setText(dataBean2.getCoupon_title());
            String couponId=""+dataBean2.getCoupon_id();
            if(!TextUtils.isEmpty(couponId)&&!TextUtils.isEmpty(dataBean2.getCoupon_title())){
                coupon_get_2.setVisibility(View.VISIBLE);
            }else{
                coupon_get_2.setVisibility(View.GONE);
            }
        }
        }else{
            lin_sj_two.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Requests one page for the given filter and appends it to dataList and the adapter together,
     * so click positions stay aligned. After a response, isLoad is cleared 1.5 seconds later
     * through the handler, which stops more move events at the bottom from requesting again at
     * once. On a network error, page rolls back and isLoad clears immediately. An empty page
     * appends nothing.
     */
    private void getAllSJData(final String type) {
        isLoad = true;
        app.nearTrader(page, pageSize, userConfig.lnt, userConfig.lat, userConfig.sheng, userConfig.shi, userConfig.xian, type, "", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 1) {
                        AllNearSjBean bean = gson.fromJson(jsonObject.toString(), AllNearSjBean.class);
                        List<AllNearSjBean.DataBean> data = bean.getData();
                        if (data.size() > 0) {
                            dataList.addAll(data);
                            adapter.addList(data);
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        adapter.notifyDataSetChanged();
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This is posted after the catch, so isLoad is also released when the response
                // cannot be parsed.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isLoad = false;
                    }
                }, 1500);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Rolls back the page++ done by the scroll listener, so a retry asks for the same
                // page; page 1 is never taken below 1.
                if (page > 1) {
                    page--;
                }
                adapter.notifyDataSetChanged();
                isLoad = false;
            }
        });
    }

    @Override
    public void initListener() {

    }


    @Override
    public void onRefresh() {
        if (!isRefresh) {
            isRefresh = true;
            if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
                swipeLayout.setRefreshing(false);
                isRefresh = false;
            } else {

                //刷新广告数据，
                listAdbean.clear();
                getAdFromService();



                if(adapter!=null){
                    dataList.clear();
                    adapter.clean();
                    adapter.notifyDataSetChanged();
                    page=1;
                }
                gethostJData();
                // Rebuilds the two placeholders exactly as loadData does before the menu requests
                // append to them.
                newsDataList.clear();
                for (int i = 0; i < 2; i++) {
                    newsMeuaList item_Meua = new newsMeuaList();
                    if (i == 0) {
                        item_Meua.setId("ChouJ");
                    } else {
                        item_Meua.setId("NewS");
                    }
                    newsDataList.add(item_Meua);
                }
                getSj_MeuaList();


                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.setRefreshing(false);
                        isRefresh = false;
                    }
                }, 2000);
            }

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tx_sj_hot:
            case R.id.tx_sj_hot1:
                initView(tx_sj_hot);
                initViewTag(tx_sj_hot1);
                dataList.clear();
                adapter.clean();
                page = 1;
                type = "hot";
                getAllSJData(type);
                break;
            case R.id.tx_sj_locat:
            case R.id.tx_sj_locat1:
                initView(tx_sj_locat);
                initViewTag(tx_sj_locat1);
                dataList.clear();
                adapter.clean();
                page = 1;
                type = "near";
                getAllSJData(type);
                break;
            case R.id.tx_sj_coupon:
            case R.id.tx_sj_coupon1:
                initView(tx_sj_coupon);
                initViewTag(tx_sj_coupon1);
                dataList.clear();
                adapter.clean();
                page = 1;
                type = "coupon";
                getAllSJData(type);
                break;
            case R.id.lin_sj_one:
                if(!TextUtils.isEmpty(firstSJId)){
                    startActivity(new Intent(getActivity(), SJ_DatilInfo_Activity.class).putExtra("SjId", firstSJId));
                }
                break;
            case R.id.lin_sj_two:
                if(!TextUtils.isEmpty(secSJId)){
                    startActivity(new Intent(getActivity(), SJ_DatilInfo_Activity.class).putExtra("SjId", secSJId));
                }
                break;
        }
    }

    /**
     * Colours the given tab orange and every other tab in the first row gray, comparing with
     * equals.
     */
    private void initView(TextView txView) {

        for (TextView view : viewList) {
            if (txView.equals(view)) {
                view.setTextColor(getResources().getColor(R.color.oriange_));
            } else {
                view.setTextColor(getResources().getColor(R.color.gray_del));
            }
        }
    }

    /**
     * Applies the same highlight to the second tab row.
     */
    private void initViewTag(TextView txView) {

        for (TextView view : viewList1) {
            if (txView.equals(view)) {
                view.setTextColor(getResources().getColor(R.color.oriange_));
            } else {
                view.setTextColor(getResources().getColor(R.color.gray_del));
            }
        }
    }

    //获得服务器的广告数据
    private void getAdFromService() {
        app.AccountInfo(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    if (code == 1) {
                        JSONObject jsonObject = response.getJSONObject("data");

                        if (jsonObject.has("pic5")) {

                            JSONArray pic5 = jsonObject.getJSONArray("pic5");
                            JSONArray url = null;
                            if (jsonObject.has("pic5_url")) {
                                url = jsonObject.getJSONArray("pic5_url");
                            }

                            if (pic5 != null && pic5.length() > 0) {
                                //封装成实体
                                for (int i = 0; i < pic5.length(); i++) {
                                    AdBean bean = new AdBean();
                                    bean.content = pic5.getString(i);
                                    // This catch covers both a missing "pic5_url" array, where url
                                    // is null, and one shorter than "pic5".
                                    try {
                                        bean.link = url.getString(i);
                                    } catch (Exception e) {
                                        bean.link = "http://";
                                    }
                                    listAdbean.add(bean);
                                }
                            }

                            if (listAdbean.size() > 0) {
                                resetList(listAdbean);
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

    //--------------------------------------------------------------------------------------------
    //----------------------------------------轮播并填充数据----------------------------------------

    private MyFragemtAdapter frag_adapter;
    /**
     * Count of fragments created in the current setAd pass; when it reaches adNum, the pager is
     * built.
     */
    private int num;
    /**
     * Number of ads in the current set; rotation and drag handling are skipped when it is 1 or
     * less.
     */
    private int adNum;
    /**
     * Dot indicator views, one per ad, indexed like the banner pages.
     */
    private ImageView[] tags;
    /**
     * Self-reposting 6-second rotation task, created once by initRunnable and removed by
     * onInvisible and onDestroy.
     */
    private Runnable viewpagerRunnable;
    /**
     * Whether the rotation runnable counts as posted; onVisible checks it to avoid queuing a
     * second copy.
     */
    private boolean goRun = true;
    /**
     * Ads most recently fetched from the server; onPageSelected uses its size for the dot index.
     */
    private List<AdBean> listAdbean = new ArrayList<>();
    /**
     * Backing list handed to MyFragemtAdapter. It is cleared and refilled in place so that the
     * same adapter can just be notified.
     */
    private List<Fragment> FragmentList = new ArrayList<>();

    /**
     * Resets the counter, pages and dots, and clears isStart so the runnable does not advance
     * during the rebuild, then adds one page per ad.
     */
    private void setAd(List<AdBean> listAdbean) {
        num = 0;
        FragmentList.clear();
        ll_tag.removeAllViews();
        isStart = false;
        for (int i = 0; i < listAdbean.size(); i++) {
            getImageView(listAdbean.get(i).content, listAdbean, listAdbean.get(i).link);

        }
    }

    /**
     * Creates an ImageFragment carrying img_url and link_url for one ad. Only the call where num
     * reaches adNum, the last ad, sets up the pager. Example: 3 ads give num 1, 2, 3 and only the
     * third call builds the adapter and dots and restarts rotation.
     */
    private void getImageView(String content, List<AdBean> listAdbean, final String link) {
        adNum = listAdbean.size();
        num++;
        ImageFragment fragment = new ImageFragment();
        if (!FragmentList.contains(fragment)) {
            Bundle bundle = new Bundle();
            bundle.putString("img_url", content);
            bundle.putString("link_url", link);
            fragment.setArguments(bundle);
            FragmentList.add(fragment);
        }

        if (num == adNum) {

            // The first call creates the adapter over FragmentList; later calls reuse that same
            // list object, so notifyDataSetChanged is enough.
            if (frag_adapter == null) {
                frag_adapter = new MyFragemtAdapter(getChildFragmentManager(), FragmentList);
                ad_viewpage.setAdapter(frag_adapter);
            } else {
                frag_adapter.notifyDataSetChanged();
            }
            //开始轮播
            creatTag(adNum);
            isStart = true;
            if (adNum > 1) {
                // Rotation is started only when there is more than one ad.
                initRunnable();
            }
        }
    }

    /**
     * Creates the runnable only once and posts it 6 seconds out. Each run moves to the next page
     * and wraps from the last page to 0; with 3 pages, index 2 goes to 0. It then reposts itself
     * even while isStart is false, so pausing only flips the flag.
     */
    protected void initRunnable() {
        if (viewpagerRunnable == null) {
            viewpagerRunnable = new Runnable() {
                private FixedSpeedScroller mScroller;

                @Override
                public void run() {
                    if (isStart) {
                        //设置viewpager滑动的切换速度
                        try {
                            // Replaces ViewPager's private mScroller through reflection with a
                            // FixedSpeedScroller, so each automatic slide takes 800 ms. Any
                            // failure is swallowed and the default scroller stays in place.
                            Field mField = ViewPager.class.getDeclaredField("mScroller");
                            mField.setAccessible(true);
                            if (mScroller == null) {
                                mScroller = new FixedSpeedScroller(ad_viewpage.getContext(), new AccelerateInterpolator());
                            }
                            mField.set(ad_viewpage, mScroller);
                            mScroller.setmDuration(800);
                        } catch (Exception e) {

                        }
                        int nowIndex = ad_viewpage.getCurrentItem();
                        int count = ad_viewpage.getAdapter().getCount();
                        if (nowIndex + 1 >= count) {
                            ad_viewpage.setCurrentItem(0);
                        } else {
                            ad_viewpage.setCurrentItem(nowIndex + 1);
                        }
                    }
                    if (handler != null) {
                        handler.postDelayed(viewpagerRunnable, 6000);
                    }
                }
            };
            if (handler != null && viewpagerRunnable != null) {
                goRun = true;
                handler.postDelayed(viewpagerRunnable, 6000);
            }
        }
    }

    /**
     * Adds one 40x40-pixel dot with 10-pixel padding per ad, with the first selected. ll_tag was
     * emptied in setAd, so the dots are not duplicated.
     */
    private void creatTag(int size) {
        tags = new ImageView[size];
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(getActivity());
            if (i == 0) {
                imageView.setImageResource(R.drawable.page_point_selected);
            } else {
                imageView.setImageResource(R.drawable.page_point_normal);
            }
            imageView.setPadding(10, 10, 10, 10);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
            tags[i] = imageView;
            ll_tag.addView(imageView);

        }
    }

    /**
     * Merchant list adapter with two row types: position 0 uses the multi-image layout and every
     * other position the single-image layout. Because getViewTypeCount returns 2, recycled views
     * come back only for the same type, and each type keeps its holder under its own tag key.
     */
    public class ListAdapeter extends BaseAdapter {
        private List<AllNearSjBean.DataBean> data = new ArrayList<>();
        private Context context;

        public ListAdapeter(Context context) {
            this.context = context;

        }

        public void addList(List<AllNearSjBean.DataBean> data) {
            this.data.addAll(data);
        }

        public void clean() {
            data.clear();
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
            return position;
        }

        @Override
        public int getItemViewType(int i) {
            // Example: position 0 gives type 0; positions 1, 2 and later give type 1.
            return (i < 1) ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);

            switch (type) {
                case 0:
                    MoreViewHolder moreHolder;
                    if (convertView == null) {
                        moreHolder = new MoreViewHolder();
                        convertView = LayoutInflater.from(context).inflate(R.layout.more_img_item, null);
                        moreHolder.img_1 = (ImageView) convertView.findViewById(R.id.img_1);
                        moreHolder.img_2 = (ImageView) convertView.findViewById(R.id.img_2);
                        moreHolder.img_3 = (ImageView) convertView.findViewById(R.id.img_3);
                        moreHolder.tx_Sjtitle = (TextView) convertView.findViewById(R.id.tx_Sjtitle);
                        moreHolder.tx_hot = (TextView) convertView.findViewById(R.id.tx_hot);
                        moreHolder.locat_long = (TextView) convertView.findViewById(R.id.locat_long);

                        moreHolder.coupon_title = (TextView) convertView.findViewById(R.id.coupon_title);
                        moreHolder.coupon_msg = (LinearLayout) convertView.findViewById(R.id.coupon_msg);
                        convertView.setTag(R.id.tag_first, moreHolder);
                    } else {
                        moreHolder = (MoreViewHolder) convertView.getTag(R.id.tag_first);
                    }
                    AllNearSjBean.DataBean bean = data.get(position);
                    if (bean != null) {
                        moreHolder.tx_Sjtitle.setText(bean.getNick_name());
                        moreHolder.tx_hot.setText("人气 " + bean.getHot());
                        moreHolder.locat_long.setText("距离 " + bean.getDistance());

                        String id = "" + bean.getCoupon_id();
                        // The coupon row shows only when the coupon id string is non-empty and not
                        // "null" and the coupon title is non-empty; otherwise it is hidden so that
                        // a recycled row drops the old coupon.
                        if (!TextUtils.isEmpty(id) && id != "null" && !TextUtil.isEmpty(bean.getCoupon_title())) {
                            moreHolder.coupon_msg.setVisibility(View.VISIBLE);
                            moreHolder.coupon_title.setText(bean.getCoupon_title());
                        } else {
                            moreHolder.coupon_msg.setVisibility(View.GONE);
                        }

                        // Clears all three images before loading, so a recycled row does not show
                        // the previous merchant's pictures while loading or when the new merchant
                        // has fewer.
                        moreHolder.img_1.setImageDrawable(null);
                        moreHolder.img_2.setImageDrawable(null);
                        moreHolder.img_3.setImageDrawable(null);

                        List<String> img_List = bean.getPic();
                        if (img_List.size() > 0) {
                            int size = img_List.size();
                            // Only the first three pictures are used; any extras are skipped.
                            for (int i = 0; i < size; i++) {
                                if (i == 0) {
                                    Picasso.with(context).load(img_List.get(0)).fit().config(Bitmap.Config.RGB_565).into(moreHolder.img_1);
                                } else if (i == 1) {
                                    Picasso.with(context).load(img_List.get(1)).fit().config(Bitmap.Config.RGB_565).into(moreHolder.img_2);
                                } else if (i == 2) {
                                    Picasso.with(context).load(img_List.get(2)).fit().config(Bitmap.Config.RGB_565).into(moreHolder.img_3);
                                }
                            }

                        }
                    }
                    break;
                case 1:
                    ViewHolder holder;
                    if (convertView == null) {

                        holder = new ViewHolder();
                        convertView = LayoutInflater.from(context).inflate(R.layout.more_item, null);
                        holder.tx_title = (TextView) convertView.findViewById(R.id.tx_title);
                        holder.tx_host = (TextView) convertView.findViewById(R.id.tx_host);
                        holder.tx_long = (TextView) convertView.findViewById(R.id.tx_long);
                        holder.tx_get_coupon = (LinearLayout) convertView.findViewById(R.id.tx_get_coupon);
                        holder.coupon_title = (TextView) convertView.findViewById(R.id.coupon_title);

                        holder.tx_msg = (TextView) convertView.findViewById(R.id.tx_msg);
                        holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
                        convertView.setTag(R.id.tag_second, holder);

                    } else {
                        holder = (ViewHolder) convertView.getTag(R.id.tag_second);
                    }

                    AllNearSjBean.DataBean sjbean = data.get(position);
                    if (sjbean != null) {
                        holder.tx_title.setText(sjbean.getNick_name());
                        holder.tx_host.setText("人气 " + sjbean.getHot());
                        holder.tx_long.setText("距离 " + sjbean.getDistance());


                        String id = "" + sjbean.getCoupon_id();
                        // Same coupon visibility rule as the multi-image row.
                        if (!TextUtils.isEmpty(id) && id != "null" && !TextUtil.isEmpty(sjbean.getCoupon_title())) {
                            holder.tx_get_coupon.setVisibility(View.VISIBLE);
                            holder.coupon_title.setText(sjbean.getCoupon_title());
                        } else {
                            holder.tx_get_coupon.setVisibility(View.GONE);
                        }


                        holder.tx_msg.setText(sjbean.getDescription());

                        List<String> img_List = sjbean.getPic();
                        // Only the first picture is loaded into the single icon.
                        if (img_List.size() > 0) {
                            Picasso.with(context).load(img_List.get(0)).fit().config(Bitmap.Config.RGB_565).into(holder.img_icon);
                        }
                    }
                    break;

            }

            return convertView;
        }
    }

    /**
     * Views cached for single-image rows, stored under tag_second.
     */
    public class ViewHolder {
        public TextView tx_title, tx_host, tx_long;
        public TextView coupon_title, tx_msg;
        public ImageView img_icon;
        public LinearLayout tx_get_coupon;
    }

    /**
     * Views cached for the multi-image first row, stored under tag_first.
     */
    public class MoreViewHolder {
        public TextView tx_Sjtitle, tx_hot, locat_long;
        public TextView coupon_title;
        public LinearLayout coupon_msg;
        public ImageView img_1, img_2, img_3;
    }


    //执行广告
    public static class MyAdThread extends Thread {

        /**
         * Number of ads; the thread posts page changes only when it is above 1.
         */
        private int size;
        /**
         * Held weakly so the thread does not keep the activity alive; run exits once the reference
         * is cleared.
         */
        WeakReference<MainActivity> mThreadActivityRef;

        public MyAdThread(int size) {
            this.size = size;
            mThreadActivityRef = new WeakReference<MainActivity>(MainActivity.instance());
        }

        /**
         * volatile so that a write from another thread stops the loop on its next check.
         */
        public volatile boolean exit = false;

        @Override
        public void run() {
            super.run();
            while (!exit) {
                Activity mMainActivty = mThreadActivityRef.get();
                if (mMainActivty == null) {
                    break;
                }
                if (isStart && size > 1) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = pos;
                    handler.sendMessage(msg);
                    try {
                        sleep(6000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    pos++;
                } else {
                    onThreadWait();
                }
            }
        }
    }

    /**
     * Waits up to 6 seconds on the adThread monitor. Every exception is caught, so the thread loop
     * keeps running.
     */
    private static void onThreadWait() {
        try {
            synchronized (adThread) {
                try {
                    adThread.wait(6000);
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static page index shared between onPageSelected and MyAdThread.
     */
    private static int pos = 0;
    /**
     * Static so that the static handler can reach it; it holds the pager of the instance that ran
     * loadData most recently.
     */
    private static ViewPager ad_viewpage;
    /**
     * Static pause flag read by the rotation runnable and MyAdThread and set by the visibility,
     * lifecycle and drag callbacks.
     */
    private static boolean isStart = false;
    private static MyAdThread adThread;

    @Override
    public void onResume() {
        super.onResume();
        // Only sets the flag; the self-reposting runnable picks it up on its next 6-second tick.
        startRun();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopRun();
    }

    @Override
    public void onDestroy() {
        // Removes the pending rotation before the fragment goes, so the static handler stops
        // running this instance's runnable.
        if (handler != null && viewpagerRunnable != null) {
            handler.removeCallbacks(viewpagerRunnable);
        }
        super.onDestroy();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (tags == null) return;
        if (listAdbean == null) return;
        pos = position;
        int currentIndex;
        if (listAdbean.size() == 0) return;
        currentIndex = position % listAdbean.size();
        for (int i = 0; i < tags.length; i++) {
            if (i == currentIndex) {
                tags[i].setImageResource(R.drawable.page_point_selected);
            } else {
                tags[i].setImageResource(R.drawable.page_point_normal);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (adNum == 1 || adNum <= 1) {
            return;
        }
        switch (state) {
            case 0:
                startRun();
                break;
            case 1:
                stopRun();
                break;
            case 2:
                stopRun();
                break;
        }
    }

    /**
     * Flag only; nothing is posted here.
     */
    private void startRun() {
        isStart = true;
    }

    /**
     * Flag only; pending runnables stay queued but do not advance the pager.
     */
    private void stopRun() {
        isStart = false;
    }

    /**
     * 首页菜单
     */
    public class Sj_MeuaAdapter extends BaseAdapter {
        /**
         * Context used for inflation, Picasso and starting the store-menu list activity.
         */
        private Context context;
        /**
         * Slice of tiles for one menu page, indexed by grid position.
         */
        private List<newsMeuaList> list;

        public Sj_MeuaAdapter(Context con, List<newsMeuaList> list) {
            this.context = con;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(context).inflate(R.layout.meua_item_page, null);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.tx_title = (TextView) convertView.findViewById(R.id.tx_title);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            final newsMeuaList bean = list.get(position);

            if (position == 0 && bean.getId().equals("ChouJ")) {
                holder.img.setImageResource(R.drawable.choujiang);
                holder.tx_title.setText("抽大奖");
            } else if (position == 1 && bean.getId().equals("NewS")) {
                holder.img.setImageResource(R.drawable.watch_news);
                holder.tx_title.setText("看新闻");
            } else if (bean != null) {

                holder.tx_title.setText(bean.getNav_name());
                String icon = bean.getNav_icon();
                if (!TextUtils.isEmpty(icon)) {
                    Picasso.with(context).load(icon).fit().config(Bitmap.Config.RGB_565).transform(new PicassoNewsRoundTransform()).into(holder.img);
                }

            }
            // A new listener is set on each bind so that it captures this binding's position and
            // bean. Without network the click does nothing. Otherwise it opens the draw link, the
            // news screen, the store list for "SJ_MEUA" tiles with the nav name as SJ_CODE, or a
            // web page for nav_link.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetWorkUtils.isNetWorkAvailable(context)) {
                        if (position == 0 && bean.getId().equals("ChouJ")) {
                            getAnmiyionLink();
                        } else if (position == 1 && bean.getId().equals("NewS")) {
                            startActivity(new Intent(context, Watch_NewsActivity.class));
                        } else if (bean.getId().equals("SJ_MEUA")) {
                            context.startActivity(new Intent(context, Sj_Meua_ListActivity.class).putExtra("SJ_CODE", bean.getNav_name()));
                        } else {
                            try {
                                // Any exception while reading or opening the nav link is
                                // swallowed; an empty link opens nothing.
                                String link = bean.getNav_link();
                                if (!TextUtils.isEmpty(link)) {
                                    startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", link));
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            });
            return convertView;
        }

        /**
         * Views cached per tile, stored as the view's plain tag.
         */
        public class Holder {
            public ImageView img;
            public TextView tx_title;
        }

    }
}
