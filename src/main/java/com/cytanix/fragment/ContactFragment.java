/*
 * Shows a search screen with saved search history, server-provided hot tags and a paged grid of
 * goods requested with the "sales" code. loadData wires the views and then starts three loads in
 * order: history from the default SharedPreferences, hot tags, and page 1 of goods. Touch moves
 * that reach the bottom of the ScrollView request the next page, gated by isLoading and capped at
 * page 6. Pull-to-refresh resets page to 1 and sets isRefresh, so the response replaces the grid
 * instead of appending to it. Tapping a history or hot entry, or submitting the search box, opens
 * SuperSearch_Activity with the keyword as the "code" extra, and submitted keywords are prepended
 * to the stored history.
 */
package com.cytanix.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.activity.CommodyDitalActivity;
import com.cytanix.activity.SuperSearch_Activity;
import com.cytanix.adapter.GridAppSearchAdapter;
import com.cytanix.adapter.SuperSearch_Adapter;
import com.cytanix.entity.CommodyList;
import com.cytanix.entity.hotTag_Bean;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.NetWorkUtils;
import com.cytanix.tools.Util;
import com.cytanix.custom.MyGridview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 超级搜
 */
public class ContactFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener{
    private GridAppSearchAdapter history_adapter;//搜索历史
    private GridAppSearchAdapter hot_adapter;//热搜
    private MyGridview gridview_history;//历史搜索数据
    private MyGridview gridview_hot;//热门商品
    private ImageView img_clean;
    private MyGridview myGrid_view_all;//所有商品
    private ImageView deleter;//搜索框清空浮标
    private Handler handler;

    private EditText edit_search;//搜索关键字
    private TextView tx_search_start;//开始搜索
    private LayoutInflater inflater;

    private ScrollView scroll_view;
    /**
     * Set by onRefresh and cleared by either request callback; while true, a goods response
     * replaces the grid and further pulls are ignored.
     */
    private boolean isRefresh = false;//刷新中，正在刷新数据
    private SuperSearch_Adapter all_adapter;//上下拉各种商品的adapter
    /**
     * Must hold the same rows in the same order as all_adapter, because grid item clicks look up
     * the goods ID here by position; it is replaced on refresh and appended on paging.
     */
    private List<CommodyList.Data> datalist = new ArrayList<CommodyList.Data>();//上下拉所有数据
    /**
     * One-based page number sent to GetTBCommody; it is raised before a load-more request and
     * lowered again by the error listener if that request fails.
     */
    private int page = 1;
    /**
     * With the scroll cap of page 6, scrolling can fill the grid with at most 6 × 14 = 84 items.
     */
    private int pagesize = 14;
    /**
     * Set when a goods request is sent, then cleared 1.5 s after a response or at once on error,
     * so scroll events in between cannot send a second request.
     */
    private boolean isLoading;//是否正在加载数据，防止多次请求接口
    /**
     * History keywords, newest first, trimmed to 10 whenever they are read from storage.
     */
    private List<String> myList = new ArrayList<String>();
    private SwipeRefreshLayout swipeLayout;

    /**
     * Holds the history as one serialised string under the key "SUPER_SEARCH_CODE", written
     * through editor.
     */
    private SharedPreferences share;//用来缓存搜索关键字
    private SharedPreferences.Editor editor;

    private AppActionImpl app;


    @Override
    public void initVariables() {

    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // loadData and the network callbacks use app and handler, so both must exist before those
        // run.
        app = new AppActionImpl(getActivity());
        handler = new Handler();
        return inflater.inflate(R.layout.fragment_contacts, null);
    }

    @Override
    public void loadData(View view) {
        gridview_history = (MyGridview) view.findViewById(R.id.gridview_history);
        gridview_hot = (MyGridview) view.findViewById(R.id.gridview_hot);
        img_clean = (ImageView) view.findViewById(R.id.img_clean);
        img_clean.setOnClickListener(this);

        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.gray_del),Color.GREEN,
                Color.BLUE);
        //下拉触发刷新的距离
        swipeLayout.setDistanceToTriggerSync(300);

        myGrid_view_all = (MyGridview) view.findViewById(R.id.myGrid_view_all);
        // Keeps the grid from taking focus, so the enclosing ScrollView is not scrolled to the
        // grid when its rows are filled in.
        myGrid_view_all.setFocusable(false);
        all_adapter = new SuperSearch_Adapter(getActivity());
        myGrid_view_all.setAdapter(all_adapter);
        myGrid_view_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // If datalist and the adapter ever differ in size, get throws, and the catch turns
                // that into a toast instead of a crash.
                try {
                    startActivity(new Intent(getActivity(), CommodyDitalActivity.class).putExtra("goodIds", datalist.get
                            (position).getID()));
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "跳转异常", Toast.LENGTH_SHORT).show();
                }
            }
        });

        scroll_view = (ScrollView) view.findViewById(R.id.scroll_view);
        deleter = (ImageView) view.findViewById(R.id.deleter);
        deleter.setOnClickListener(this);
        tx_search_start = (TextView) view.findViewById(R.id.tx_search_start);
        tx_search_start.setOnClickListener(this);
        edit_search = (EditText) view.findViewById(R.id.edit_search);
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the box holds text; clearing the box
                // through the icon also hides it again.
                if (!TextUtils.isEmpty(s)) {
                    deleter.setVisibility(View.VISIBLE);
                } else {
                    deleter.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Created here, before getDataFromService fills it, because the hot grid's click listener
        // reads entries from it by position.
        list_hot = new ArrayList<String>();
        gridview_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String code = list_hot.get(position);
                // A network check runs before leaving the screen; without a network, only a toast
                // is shown.
                if(NetWorkUtils.isNetWorkAvailable(getActivity())){
                    getActivity().startActivity(new Intent(getActivity(), SuperSearch_Activity.class)
                            .putExtra("code", code));
                }else{
                    Toast.makeText(getActivity(),R.string.net_error, Toast.LENGTH_SHORT).show();
                }

            }
        });
        //监听滚动事件，滑到底部时加载更多
        scroll_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (scroll_view.getScrollY() <= 0) { //表示已经滑动到顶端
                        }
                        // The ScrollView's single child gives the full content height. The bottom
                        // is reached when that height is no more than scrollY plus the visible
                        // height. Example: content 3000 px, view 1200 px, scrollY 1800 gives 3000
                        // <= 3000, so a request is sent unless one is already in flight.
                        int scrollViewMeasuredHeight = scroll_view.getChildAt(0).getMeasuredHeight();
                        //用ScrollView测量的高度，加上滚动距离大于了子控件的测量高度，说明已经到底部
                        if ((scrollViewMeasuredHeight <= scroll_view.getScrollY() + scroll_view.getHeight()) && isLoading == false) {
                            //请求数据
                            if (page < 6) {
                                //最多加载到第6页
                                page += 1;
                                // Pages 2 to 6 are requested this way. Once page is 6, further
                                // bottom scrolls only show the toast.
                                getAllData("sales");
                            } else {
                                Toast.makeText(getActivity(), "更多商品请进行超级搜获取", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Returning false leaves the event to the ScrollView, so normal scrolling still
                // works alongside this check.
                return false;
            }
        });
        // initData must run before any search click, because it creates share and editor, which
        // onClick uses.
        initData();//初始化搜索历史数据
        getDataFromService();//从服务器获取热搜信息
        getAllData("sales");//从淘宝获取所有商品数据

    }

    /**
     * 服务请求
     */
    private void getAllData(String code) {
        // Set before the request so scroll moves during the request are ignored.
        isLoading = true;//正在加载数据
        app.GetTBCommody(page, pagesize, "", code, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject arg0) {
                try {//解析数据，并展示在Gv中
                    // A code of 1 means success; any other code shows the server's msg instead.
                    int code = arg0.getInt("code");
                    String msg = arg0.getString("msg");
                    if (code == 1) {
                        CommodyList commodyList = new Gson().fromJson(arg0.toString(), CommodyList.class);
                        List<CommodyList.Data> data = commodyList.getList();
                        // An empty page leaves the grid as it is, including after a refresh, when
                        // the old rows then stay.
                        if (data.size() > 0) {
                            // A refresh swaps in the new list for both datalist and the adapter; a
                            // load-more appends through setData.
                            if (isRefresh) {
                                //刷新中
                                datalist = data;
                                all_adapter.getData(data);
                                all_adapter.notifyDataSetChanged();
                                isRefresh = false;
                            } else {
                                setData(data);
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Cleared whatever the outcome, including after a JSONException, so the next pull
                // can refresh again.
                isRefresh = false;
                // Throttles paging: the next bottom scroll can request only 1.5 s after this
                // response arrives.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //1.5秒之后可以获取数据
                        isLoading = false;
                    }
                }, 1500);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                //发生异常
                if (!isRefresh && page > 1) {
                    // Undoes the increment from a failed load-more, so the next bottom scroll asks
                    // for the same page. Example: page 3 fails, page falls to 2, and the next
                    // scroll requests 3 again; a failed refresh leaves page at 1.
                    page -= 1;
                }
                isRefresh = false;
                isLoading = false;
                // The fragment may already be detached when the error arrives, so the toast is
                // skipped then.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 分页
     */
    private void setData(List<CommodyList.Data> data) {
        // Both lists get the same rows in the same order, keeping click positions aligned with the
        // goods IDs.
        datalist.addAll(data);
        all_adapter.addData(data);
        all_adapter.notifyDataSetChanged();
    }

    /**
     * 初始化 搜索历史
     */
    private void initData() {
        share = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = share.edit();
        // An empty default means nothing is stored, so parsing is skipped and myList stays empty.
        String liststr = share.getString("SUPER_SEARCH_CODE", "");
        if (!TextUtils.isEmpty(liststr)) {
            //将本地存放的关键字信息转为List集合
            try {
                // If parsing fails, myList keeps its previous value, which on the first load is
                // the empty list.
                myList = Util.String2SceneList(liststr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //只获取10个搜索历史
        if (myList.size() > 10) {
            // Keeps the 10 newest keywords, since new ones are stored at the front.
            myList = myList.subList(0, 10);
        }

        history_adapter = new GridAppSearchAdapter(getActivity(), myList);//历史搜索
        gridview_history.setAdapter(history_adapter);
        gridview_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the keyword from myList by position, so myList must match the rows the
                // history adapter shows.
                String code = myList.get(position);
                if(NetWorkUtils.isNetWorkAvailable(getActivity())){
                    getActivity().startActivity(new Intent(getActivity(), SuperSearch_Activity.class)
                            .putExtra("code", code));
                }else{
                    Toast.makeText(getActivity(),R.string.net_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 从服务器获取热搜数据
     */
    private void getDataFromService() {
        // Each hot-tag name from a code 1 response is appended to list_hot, and the grid gets an
        // adapter only once names exist. The error listener does nothing, so the hot grid then
        // stays without items.
        app.hottagList(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        hotTag_Bean hotTag_bean = new Gson().fromJson(jsonObject.toString(), hotTag_Bean.class);
                        List<hotTag_Bean.DataBean> hotTag_beanList = hotTag_bean.getData();
                        if (hotTag_beanList.size() > 0) {
                            String name;
                            for (hotTag_Bean.DataBean data : hotTag_beanList) {
                                name = data.getHottag_name();
                                // list_hot is appended to, not reset, so the names follow any that
                                // are already in the list.
                                list_hot.add(name);
                            }
                            if (list_hot.size() > 0) {
                                hot_adapter = new GridAppSearchAdapter(getActivity(), list_hot);
                                gridview_hot.setAdapter(hot_adapter);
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

    private List<String> list_hot;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tx_search_start://搜索
                // Trimmed, so input of only spaces counts as empty and keywords are stored without
                // surrounding spaces.
                String str = edit_search.getText().toString().trim();
                if(NetWorkUtils.isNetWorkAvailable(getActivity())){
                    if (!TextUtils.isEmpty(str)) {
                        // Hides the keyboard before SuperSearch_Activity is opened.
                        hideSoftWorldInput(edit_search, true);
                        //更新搜索记录
                        getActivity().startActivity(new Intent(getActivity(), SuperSearch_Activity.class)
                                .putExtra("code", str));
                        //不重复的关键字才存入myList中
                        if (!myList.contains(str)) {
                            try {
                                // A keyword already in myList keeps its old position, because of
                                // the contains check above; a new one goes first.
                                myList.add(0, str);
                                //最新搜索放在最前
                                List<String> cleanList = new ArrayList<String>();
                                // The list is copied into a fresh ArrayList before it is
                                // serialised into one string.
                                cleanList.addAll(myList);
                                String strList = Util.SceneList2String(cleanList);
                                editor.putString("SUPER_SEARCH_CODE", strList);
                                // commit writes synchronously, so the read-back below sees the new
                                // string.
                                editor.commit();

                                if (share != null) {
                                    // Reads back and parses what was just stored, trims it to 10
                                    // and passes that list to the history adapter.
                                    String liststr = share.getString("SUPER_SEARCH_CODE", "");
                                    if (!TextUtils.isEmpty(liststr)) {
                                        //将本地存放的关键字信息转为List集合
                                        try {
                                            myList = Util.String2SceneList(liststr);
                                            if (myList.size() > 10) {
                                                myList = myList.subList(0, 10);
                                            }
                                            if (history_adapter != null) {
                                                history_adapter.addList(myList);
                                                history_adapter.notifyDataSetChanged();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.deleter://清空搜索框数据
                edit_search.setText("");
                break;
            case R.id.img_clean://清空搜索历史
                // Clears the in-memory list and stores an empty string, which initData treats as
                // no history.
                if (myList.size() > 0) {
                    myList.clear();
                    editor.putString("SUPER_SEARCH_CODE", "");
                    editor.commit();
                    if (history_adapter != null) {
                        history_adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    // b为true隐藏,false显示
    public void hideSoftWorldInput(EditText edit, boolean b) {
        // Hiding uses the edit's window token; showing passes SHOW_FORCED to the input method
        // manager.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!b) {
            // 显示输入法
            imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
        } else {
            // 隐藏输入法
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        //要防止多次下拉刷新，就随便搞个变量来控制一下
        if (!isRefresh) {
            // Set first, so repeated pulls are ignored until a request callback or the no-network
            // branch clears it.
            isRefresh = true;
            // Without a network, the spinner and the flag are reset at once and no request is
            // made.
            if(!NetWorkUtils.isNetWorkAvailable(getActivity())){
                //无网络
                swipeLayout.setRefreshing(false);
                isRefresh = false;
            }else{
                //有网络，重新获取Data
                page = 1;
                // page 1 together with isRefresh true makes the response replace the grid's rows.
                getAllData("sales");
                // The spinner is hidden after a fixed 2 s, whether or not the response has
                // arrived.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.setRefreshing(false);//不显示刷新进度条
                    }
                }, 2000);
            }

        }
    }

}
