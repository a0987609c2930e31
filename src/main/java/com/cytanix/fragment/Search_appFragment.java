/*
 * Shows a search screen with two panels: a history and category panel, and a grid of goods results
 * fetched page by page. Tapping a history entry or a category hands its text to the
 * FragmentInteraction listener. A category tap also puts the text at the front of the history kept
 * in default SharedPreferences. The query itself arrives through a "search_zn" broadcast, which
 * sets the shared fields code, page and order before getDataSearch replaces the grid contents.
 * Sort tabs reuse code and restart at page 1, and an upward drag at the last item calls
 * getMoreDataSearch to append the next page.
 */
package com.cytanix.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.activity.CommodyDitalActivity;
import com.cytanix.adapter.Grid2Adapter;
import com.cytanix.adapter.GridAppSearchAdapter;
import com.cytanix.adapter.MySearchGridviewAdapter;
import com.cytanix.entity.CommodyList;
import com.cytanix.entity.CommodyListTj;
import com.cytanix.entity.TBbean;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.NetWorkUtils;
import com.cytanix.tools.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Search_appFragment extends BaseFragment implements View.OnClickListener,AbsListView.OnScrollListener,View.OnTouchListener{

    private GridView gridview_app;
    private GridView gridview_all;
    private FragmentInteraction listterner;
    /**
     * Search history, newest first; it is loaded from the "SEARCH_CODE_LIST" preference and cut to
     * 10 entries when the views are built.
     */
    private List<String> myList=new ArrayList<>();
    private GridAppSearchAdapter adapter;
    private ImageView img_clean;
    private LinearLayout lin_all_app;
    private LinearLayout lin_all_data;
    private TextView tx_pople;
    private TextView tx_newest;
    private TextView tx_top;

    private TextView tx_price;
    private GridView commody_grid;
    /**
     * Position just past the last visible grid item, written by onScroll and compared with
     * totalItemCount to detect the end of the list.
     */
    private int lastVisibleItem;
    /**
     * Next page to request, counted from 1; reset to 1 by every new query or sort, raised before a
     * load-more and lowered again if that request fails.
     */
    private int page=1;
    /**
     * Items per request, sent with page to GetTBCommody.
     */
    private int page_size=14;
    private AppActionImpl app;
    private Gson gson;
    /**
     * Last parsed response, overwritten by both the first-page and the load-more callbacks.
     */
    private CommodyList commodyList;
    /**
     * Price sort direction for the next tap: true sends "price1", false sends "price2"; it flips
     * after each tap on the price tab.
     */
    private boolean isCheap=true;
    /**
     * Tab group tapped last: 0 for popular or sales, 1 for price, 2 for offer; setView uses it to
     * choose which arrow images to set or reset.
     */
    private int type_sel=0;//分类
    private RelativeLayout rel_price;
    /**
     * Same toggle as isCheap, for the offer tab: true sends "offer", false sends "offer2".
     */
    private boolean isOffer=true;
    private RelativeLayout rel_offer;
    /**
     * Bound to the Looper of the thread that creates the fragment; getMoreDataSearch uses it to
     * delay clearing isLoading, and a message with what 1 shows the network error toast.
     */
    public Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void initVariables() {

    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.search_app,null);
        // The fragment must be created with an arguments bundle; "listTb" fills the category grid
        // and "commodyTj" is passed unchanged to the detail screen.
        tBbeanList = this.getArguments().getParcelableArrayList("listTb");
        commodyTj = (CommodyListTj) getArguments().getSerializable("commodyTj");
        // Default sort, used until a tab is tapped and after every new broadcast query.
        order="popular";
        app=new AppActionImpl(getActivity());
        gson=new Gson();
        return view;
    }
    private ImageView img1;
    private ImageView img2;
    @Override
    @SuppressLint("NewApi")
    public void loadData(View view) {
        img_clean= (ImageView) view.findViewById(R.id.img_clean);
        img_clean.setOnClickListener(this);
        gridview_app= (GridView) view.findViewById(R.id.gridview_app);
        gridview_all= (GridView) view.findViewById(R.id.gridview_all);

        commody_grid= (GridView) view.findViewById(R.id.commody_grid);
        commody_grid.setOnScrollListener(this);
        commody_grid.setOnTouchListener(this);
        lin_all_app= (LinearLayout) view.findViewById(R.id.lin_all_app);
        lin_all_data= (LinearLayout) view.findViewById(R.id.lin_all_data);
        tx_pople= (TextView) view.findViewById(R.id.tx_pople);
        tx_pople.setOnClickListener(this);
        tx_newest= (TextView) view.findViewById(R.id.tx_newest);

        rel_offer= (RelativeLayout) view.findViewById(R.id.rel_offer);
        rel_offer.setOnClickListener(this);

        tx_top= (TextView) view.findViewById(R.id.tx_top);
        tx_top.setOnClickListener(this);

        tx_price= (TextView) view.findViewById(R.id.tx_price);
        rel_price= (RelativeLayout) view.findViewById(R.id.rel_price);
        rel_price.setOnClickListener(this);
        img1= (ImageView) view.findViewById(R.id.img1);
        img2= (ImageView) view.findViewById(R.id.img2);
        img1.setImageResource(R.drawable.j_1);
        img2.setImageResource(R.drawable.j_2);
        tx_list=new ArrayList<>();
        tx_list.add(tx_pople);
        tx_list.add(tx_newest);
        tx_list.add(tx_top);
        tx_list.add(tx_price);

        view_1=view.findViewById(R.id.view_1);
        view_2=view.findViewById(R.id.view_2);
        view_3=view.findViewById(R.id.view_3);
        view_4=view.findViewById(R.id.view_4);

        list=new ArrayList<>();
        list.add(view_1);
        list.add(view_2);
        list.add(view_3);
        list.add(view_4);

        img1_offer= (ImageView) view.findViewById(R.id.img1_offer);
        img2_offer= (ImageView) view.findViewById(R.id.img2_offer);

        share=PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor=share.edit();
        // The history is stored as one string and converted by Util; a parse failure is printed
        // and leaves myList empty.
        String strList=share.getString("SEARCH_CODE_LIST","");
        if(!TextUtils.isEmpty(strList)){
            try {
                myList= Util.String2SceneList(strList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The history grid gets an adapter only when stored history exists, so adapter stays null
        // otherwise and onClick checks for that.
        if(myList.size()>0){
            if(myList.size()>10){
                // Keeps the 10 newest entries; for example, 13 stored entries become entries 0 to
                // 9, and the next save writes only those plus any newly added names.
                myList=myList.subList(0,10);
            }
            adapter=new GridAppSearchAdapter(getActivity(),myList);
            gridview_app.setAdapter(adapter);
            gridview_app.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A history tap does not reorder the history; it only passes the text on when
                    // a network is available.
                    String code=myList.get(position);
                    if(NetWorkUtils.isNetWorkAvailable(getActivity())){
                        if(listterner!=null){
                            listterner.process(code);
                        }
                    }else{
                        Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
        // An absent or empty "listTb" argument leaves the category grid without an adapter.
        if(tBbeanList!=null&&tBbeanList.size()>0){
            Grid2Adapter adapter=new Grid2Adapter(getActivity(),tBbeanList);
            gridview_all.setAdapter(adapter);
            gridview_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final String code=tBbeanList.get(position).getCate_name();
                    if(NetWorkUtils.isNetWorkAvailable(getActivity())){
                        // A new category name goes in at index 0 and is saved at once; a name
                        // already present is neither duplicated nor moved. If the conversion
                        // throws, the preference keeps its old value while myList keeps the new
                        // entry.
                        if(!myList.contains(code)){
                            myList.add(0,code) ;
                            try {
                                String strList=Util.SceneList2String(myList);
                                editor.putString("SEARCH_CODE_LIST",strList);
                                editor.commit();
                            } catch (Exception e) {
                            }
                        }
                        // Without a listener set through setFragmentInteraction, the tap only
                        // updates the history.
                        if(listterner!=null){
                            listterner.process(code);
                        }
                    }else{
                        Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public void initListener() {

    }
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_clean:
                // Clears both the in-memory list and the stored string; nothing happens when the
                // history is already empty.
                if(myList.size()>0){
                    myList.clear();
                    editor.putString("SEARCH_CODE_LIST","");
                    editor.commit();
                    if(adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.tx_pople:
                // From here on, getDataSearch refreshes the adapter built by an earlier result
                // instead of building a new one.
                isFrist=false;
                type_sel=0;
                setView(view_1,tx_pople);
                order="popular";
                // A new sort always starts again from the first page, using the current code.
                page=1;
                getDataSearch(order);
                break;
            case R.id.tx_top:
                isFrist=false;
                type_sel=0;
                setView(view_3,tx_top);
                order="sales";
                page=1;
                getDataSearch(order);
                break;
            case R.id.rel_price:
                isFrist=false;
                type_sel=1;
                setView(view_4,tx_price);
                page=1;
                // setView runs before the toggle, so the arrows match the order being sent. The
                // first tap sends "price1" with img2 set to j_2_1, the second sends "price2" with
                // img1 set to j_1_1, and the two then alternate.
                if(isCheap==true){
                    order="price1";
                    getDataSearch(order);
                    isCheap=isCheap?false:true;
                }else{
                    order="price2";
                    getDataSearch(order);
                    isCheap=isCheap?false:true;
                }
                break;
            case R.id.rel_offer:
                isFrist=false;
                type_sel=2;
                setView(view_2,tx_newest);
                page=1;
                // Alternates "offer" and "offer2" in the same way, using the offer arrow pair.
                if(isOffer==true){
                    order="offer";
                    getDataSearch(order);
                    isOffer=isOffer?false:true;
                }else{
                    order="offer2";
                    getDataSearch(order);
                    isOffer=isOffer?false:true;
                }
                break;
        }
    }
    /**
     * Marks the tapped tab: only its indicator view from list is shown, only its label takes the
     * app colour, and the arrows follow type_sel and the current toggle. Returns early if loadData
     * has not filled the lists.
     */
    private void setView(View v,TextView tx) {
        if (list == null || list.size() == 0) {return;}
        if (tx_list == null || tx_list.size() == 0) {return;}
        for (View vw:list) {
            if (vw == v) {
                v.setVisibility(View.VISIBLE);
            } else {
                vw.setVisibility(View.GONE);
            }
        }
        // Arrow updates happen inside this loop, so each label that does not match resets the
        // arrow group that is not in use.
        for (TextView tx_view:tx_list) {
            if (tx == tx_view) {
                tx.setTextColor(getResources().getColor(R.color.main_app_color));
            } else {
                tx_view.setTextColor(Color.BLACK);
            }
            if(tx == tx_view){
                if(type_sel==1){
                    if (isCheap == true) {
                        img1.setImageResource(R.drawable.j_1);
                        img2.setImageResource(R.drawable.j_2_1);
                    } else {
                        img1.setImageResource(R.drawable.j_1_1);
                        img2.setImageResource(R.drawable.j_2);
                    }
                }else if(type_sel==2){
                    if (isOffer == true) {
                        img1_offer.setImageResource(R.drawable.j_1);
                        img2_offer.setImageResource(R.drawable.j_2_1);
                    } else {
                        img1_offer.setImageResource(R.drawable.j_1_1);
                        img2_offer.setImageResource(R.drawable.j_2);
                    }
                }

            }else{
                // For every other label, reset the arrow pair of the other group; with type_sel 0
                // (popular or sales), both pairs go back to j_1 and j_2.
                if(type_sel==1){
                    img1_offer.setImageResource(R.drawable.j_1);
                    img2_offer.setImageResource(R.drawable.j_2);
                }else if(type_sel==2){
                    img1.setImageResource(R.drawable.j_1);
                    img2.setImageResource(R.drawable.j_2);
                }else{
                    img1_offer.setImageResource(R.drawable.j_1);
                    img2_offer.setImageResource(R.drawable.j_2);
                    img1.setImageResource(R.drawable.j_1);
                    img2.setImageResource(R.drawable.j_2);
                }
            }
        }
    }

    /**
     * Callback that receives the text of a tapped history entry or category.
     */
    public interface FragmentInteraction{
        public void process(String code);
    }
    public void setFragmentInteraction(FragmentInteraction lis){
        listterner=lis;
    }
    //搜索界面
    private BroadReceiver broadReceiver;
    /**
     * Prevents registering the receiver twice and unregistering one that is not registered.
     */
    private boolean mReceiverTag = false;   //广播接受者标识
    private String code;
    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered with the host activity, so getActivity() must be non-null
        // here.
        if (!mReceiverTag) {     //避免重复注册
            mReceiverTag = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("search_zn");
            broadReceiver = new BroadReceiver();
            getActivity().registerReceiver(broadReceiver, filter);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // The receiver is removed on every pause, so broadcasts are handled only while the
        // fragment is resumed.
        onUnBindReceiver();
    }
    //解绑广播接收
    private void onUnBindReceiver() {
        if (mReceiverTag) {
            if (broadReceiver != null) {
                try {
                    // The flag is cleared before the call so it stays false even if the call
                    // throws; the IllegalArgumentException thrown for a receiver that is not
                    // registered is ignored.
                    mReceiverTag = false;   //标识值
                    getActivity().unregisterReceiver(broadReceiver);//解绑
                } catch (IllegalArgumentException e) {
                }
            }
        }
    }
    /**
     * True until any sort tab is tapped; while it is true, each successful first-page result
     * builds a new adapter through setGridview.
     */
    private boolean isFrist=true;
    /**
     * Starts a new search with the "strCode" extra of a "search_zn" broadcast; an empty or missing
     * extra is ignored.
     */
    public class BroadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("search_zn")){
                code=intent.getStringExtra("strCode");
                if(!TextUtils.isEmpty(code)){
                    // Switches from the history and category panel to the result panel.
                    lin_all_data.setVisibility(View.VISIBLE);
                    lin_all_app.setVisibility(View.GONE);
                    // Empties the list used for click lookups before the new first page arrives.
                    dataListt.clear();
                    page=1;
                    order="popular";
                    getDataSearch(order);
                }
            }
        }
    }

    /**
     * Requests page `page` of code, sorted by type. On code 1 it builds the adapter (first load)
     * or replaces its items, then refills dataListt so positions match the grid. Any other
     * response code, and any request error, leaves the grid unchanged.
     */
    private void getDataSearch(String type) {
        app.GetTBCommody(page,page_size,code,type, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                commodyList=gson.fromJson(response.toString(),CommodyList.class);
                if(commodyList.getCode()==1){
                    if(isFrist==true){
                        setGridview(commodyList);
                    }else{
                        // Replaces rather than appends, because a tab tap or a new query always
                        // restarts at page 1.
                        mySearchGridviewAdapter.setData(commodyList.getList());
                        mySearchGridviewAdapter.notifyDataSetChanged();
                        dataListt.clear();
                        // Runs later on the grid's queue, after the data change, and moves the
                        // grid back to its first item.
                        commody_grid.post(new Runnable() {
                            @Override
                            public void run() {
                                commody_grid.requestFocusFromTouch();
                                commody_grid.setSelection(0);
                            }
                        });
                    }
                    // dataListt mirrors the adapter's items; item clicks read IDs from it by
                    // position.
                    dataListt.addAll(commodyList.getList());
                    // Releases the load-more lock at once, unlike getMoreDataSearch, which waits
                    // 1500 ms.
                    isLoading=false;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }
    private MySearchGridviewAdapter mySearchGridviewAdapter;
    /**
     * Creates the result adapter and a click handler that opens the detail screen with the item's
     * ID and the commodyTj argument; it is called only while isFrist is true.
     */
    private void setGridview(CommodyList List) {
        mySearchGridviewAdapter=new MySearchGridviewAdapter(getActivity(),List.getList());
        commody_grid.setAdapter(mySearchGridviewAdapter);
        commody_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(NetWorkUtils.isNetWorkAvailable(getActivity())){
                    // Reads from dataListt rather than the adapter, so both must hold the same
                    // items in the same order.
                    startActivity(new Intent(getActivity(), CommodyDitalActivity.class).putExtra("goodIds",dataListt.get(position).getID()).putExtra("list", commodyTj));
                }
            }
        });
    }
    /**
     * Set while a load-more request is pending, so repeated scroll events do not request the same
     * page twice.
     */
    private boolean isLoading;
    //对商品滚动监听
    private int totalItemCount;
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //对商品数据进行滚动加载
        if(this.totalItemCount == this.lastVisibleItem && scrollState==AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL &&isup){
            if(!isLoading){
                isLoading=true;
                // page is raised before the request; the error callback lowers it again so the
                // same page is retried.
                page++;
                getMoreDataSearch(order);
            }
        }
    }
    private String order;
    private SharedPreferences.Editor editor;
    private SharedPreferences share;
    private ImageView img1_offer;
    private ImageView img2_offer;
    /**
     * Appends the next page for the current code and order. Code 1 adds the items to both the
     * adapter and dataListt, and code 4009 shows the no-data toast. After any response, another
     * load is blocked for 1500 ms, which stops one fast drag from firing several requests.
     */
    private void getMoreDataSearch(String order) {
        app.GetTBCommody(page,page_size,code,order, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson=new Gson();
                commodyList=gson.fromJson(response.toString(),CommodyList.class);
                if(commodyList.getCode()==1){
                    mySearchGridviewAdapter.addData(commodyList.getList());
                    mySearchGridviewAdapter.notifyDataSetChanged();
                    dataListt.addAll(commodyList.getList());
                } else if(commodyList.getCode()==4009){
                    Toast.makeText(getActivity(), R.string.no_data, Toast.LENGTH_SHORT).show();
                }
                handle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isLoading=false;
                    }
                }, 1500);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Undoes the page increment so the failed page is requested again next time.
                page--;
                isLoading=false;
            }
        });
    }
    /**
     * Items shown in the result grid, in grid order; cleared by a new query or re-sort and
     * extended by each loaded page.
     */
    private List<CommodyList.Data> dataListt=new ArrayList<>();
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stores the position just past the last visible item, plus the total count, for
        // onScrollStateChanged.
        lastVisibleItem=firstVisibleItem + visibleItemCount;
        this.totalItemCount=totalItemCount;
    }
    private float x1,y1;
    private ArrayList<TBbean> tBbeanList;
    private java.util.List<TextView> tx_list;
    private List<View> list;
    private CommodyListTj commodyTj;
    private View view_1;
    private View view_2;
    private View view_3;
    private View view_4;
    /**
     * True when the latest move event is more than 30 px above the touch-down point, meaning the
     * finger is dragging the content up toward later items.
     */
    private boolean isup;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touch-down records the starting point and every move is compared with it, so isup
        // reflects the whole drag rather than the last step.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            x1=event.getX();
            y1=event.getY();
        }
        if(event.getAction()==MotionEvent.ACTION_UP){

        }
        if(event.getAction()==MotionEvent.ACTION_MOVE){
            float y2=event.getY();
            // Screen y grows downward, so y1 - y2 > 30 means an upward move of more than 30 px;
            // for example, touch-down at 500 and a move at 460 give 40 and set isup.
            if(y1-y2>30){
                isup=true;
            }else{
                isup=false;
            }
        }
        // Returns false so the grid still receives the event and scrolls normally.
        return false;
    }
}
