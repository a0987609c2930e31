/*
 * Shows a paged goods list in one of three modes chosen by the "flagCode" Intent extra. Mode 1
 * shows a category menu grid plus goods from GetMyTBCommody. Modes 2 and 3 load GetTopCommody with
 * the type "top100" or "99". Each success callback appends the page both to the activity's list
 * (listZYData or listCommodyData) and to MyListviewAdapter, whose getCount and getView also branch
 * on flagCode. Reaching the list end calls onLoad, which advances page and repeats the same fetch,
 * and a failed fetch steps page back. Row taps open a detail screen with the id at that position,
 * and menu taps open MyZyGoodsListActivity.
 */
package com.cytanix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.adapter.MyGridviewMeuaAdapter;
import com.cytanix.custom.MyImageView;
import com.cytanix.entity.CommodyList;
import com.cytanix.entity.TBbean;
import com.cytanix.entity.ZYCommodyList;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.PicassoRoundTransform;
import com.cytanix.ui.LoadListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返利网商品
 */
public class MyZYCommodyListActivity extends BaseActivity implements View.OnClickListener, LoadListView.ILoadListener {
    /**
     * Self reference used as the Context for the request helper, the adapters, Intents and toasts
     * inside the anonymous listeners.
     */
    private MyZYCommodyListActivity instance;
    private TextView back_btn;
    private LoadListView commody_grid;
    private AppActionImpl app;
    private Gson gson;
    private boolean isRefresh = false;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Page number sent with every fetch, starting at 1. onLoad increments it before the request
     * and the error listeners decrement it again, never below 1. For example, a failed load of
     * page 3 leaves page at 2, so the next onLoad asks for page 3 again.
     */
    private int page = 1;//第几页
    private int page_size = 10;//每页显示几条
    private String keyword = "";
    private MyListviewAdapter adapter;
    /**
     * Read in initViews from the "flagCode" extra with default 2, so a launch without the extra
     * behaves as mode 2. A value other than 1, 2 or 3 sets no title and loads nothing, here or in
     * onLoad.
     */
    private int flagCode;//判断是那个页面跳转过来的
    private LinearLayout lin_grid;
    private GridView myGridview;
    /**
     * Menu entries for mode 1, filled by initMeua. onDestroy sets this to null, so a menu response
     * arriving afterwards is dropped by the null check in initMeua.
     */
    private ArrayList<TBbean> listTb = new ArrayList<TBbean>();
    /**
     * Created only in mode 1 and null in the other modes. Holds every loaded row in display order,
     * so a tapped position maps to its goods id.
     */
    private List<ZYCommodyList.ZYData> listZYData;
    /**
     * Same role for modes 2 and 3; stays null in mode 1.
     */
    private List<CommodyList.Data> listCommodyData;
    /**
     * Type values passed to GetTopCommody, top for mode 2 and cheap for mode 3.
     */
    private String top = "top100";
    private String cheap = "99";

    /**
     * One rounding transform shared by every Picasso load in the adapter.
     */
    private PicassoRoundTransform transform;

    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;
        app = new AppActionImpl(instance);
        gson = new Gson();
        transform = new PicassoRoundTransform();

        if (getIntent() != null) {
            flagCode = getIntent().getIntExtra("flagCode", 2);
        }

        setContentView(R.layout.zycommodylist);
    }


    @Override
    public void loadData() {
        back_btn = (TextView) findViewById(R.id.back_btn);
        commody_grid = (LoadListView) findViewById(R.id.commody_grid);
        commody_grid.setInterface(this);
        adapter = new MyListviewAdapter(instance);
        commody_grid.setAdapter(adapter);
        lin_grid = (LinearLayout) findViewById(R.id.lin_grid);
        TextView main_title = (TextView) findViewById(R.id.main_title);
        myGridview = (GridView) findViewById(R.id.myGridview);
        back_btn.setOnClickListener(this);

        // Only the list of the active mode is created. The callbacks and the click handler check
        // that list for null, so the other mode's list is never touched.
        if (flagCode == 1) {//全网返利
            lin_grid.setVisibility(View.VISIBLE);
            main_title.setText(R.string.zy_commody);
            listZYData = new ArrayList<ZYCommodyList.ZYData>();
            initMeua();
            initData();

        } else if (flagCode == 2) {//热销榜
            main_title.setText(R.string.zy_commody_top);
            listCommodyData = new ArrayList<CommodyList.Data>();
            initDataTop(top);

        } else if (flagCode == 3) {//9块9包邮
            main_title.setText(R.string.zy_commody_free);
            listCommodyData = new ArrayList<CommodyList.Data>();
            initDataTop(cheap);
        }

        initListense();
    }


    private void initListense() {
        if (commody_grid != null) {
            commody_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions index straight into the activity list because each callback
                    // appends the same page to it and to the adapter in the same order. The size
                    // check ignores taps while nothing has loaded.
                    if (flagCode == 1) {
                        if (listZYData != null && listZYData.size() > 0) {
                            startActivity(new Intent(instance, CommodyZYDitalActivity.class)
                                    .putExtra("goodIds", listZYData.get(position).getId()));
                        }
                    } else {
                        if (listCommodyData != null && listCommodyData.size() > 0) {
                            startActivity(new Intent(instance, CommodyDitalActivity.class)
                                    .putExtra("goodIds", listCommodyData.get(position).getID()));
                        }
                    }

                }
            });
        }
    }

    /**
     * 获取菜单
     */
    private void initMeua() {
        // Parses the menu by hand: on code 1, each element of "data" becomes a TBbean from its
        // cate_name, cate_icon and id, and the grid is filled after the loop. A missing field
        // throws JSONException, which is only printed; entries added before it stay in listTb but
        // setMeuaData is not called. Network errors are ignored.
        app.GetZYTBMenu(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    if (code == 1) {
                        JSONArray arr = response.getJSONArray("data");
                        if (arr != null && arr.length() > 0 && listTb != null) {
                            for (int i = 0; i < arr.length(); i++) {
                                TBbean data = new TBbean();
                                JSONObject object = arr.getJSONObject(i);
                                data.cate_name = object.getString("cate_name");
                                data.cate_icon = object.getString("cate_icon");
                                data.id = object.getString("id");
                                listTb.add(data);
                            }
                            setMeuaData();
                        }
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
     * 填充菜单数据
     */
    protected void setMeuaData() {
        // Builds a separate MyGridviewMeuaAdapter held only by the menu grid, not by the adapter
        // field that backs the goods list.
        if (listTb != null && listTb.size() > 0) {

            MyGridviewMeuaAdapter adapter = new MyGridviewMeuaAdapter(instance, listTb);
            myGridview.setAdapter(adapter);
            myGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The "id" and "name" extras are the ones MyZyGoodsListActivity reads. An
                    // empty id opens nothing.
                    String goodId = listTb.get(position).getId();
                    String goodName = listTb.get(position).getCate_name();
                    if (!TextUtils.isEmpty(goodId)) {
                        startActivity(new Intent(instance, MyZyGoodsListActivity.class).putExtra("name", goodName).putExtra("id", goodId));
                    }
                }
            });
        }
    }

    /**
     * 获取热销列表
     */
    private void initDataTop(String type) {
        // Requests the current page with two empty strings and the given type. On code 1 the
        // response is turned back into a string and mapped by Gson to CommodyList. A non-empty
        // page is appended to listCommodyData and to the adapter, and an empty one changes
        // nothing. Any other code shows the server's msg as a toast.
        app.GetTopCommody(page, page_size, "", "", type, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    // Read before the code check, so a response without "msg" throws here and is
                    // discarded even when code is 1.
                    String msg = response.getString("msg");
                    if (code == 1) {
                        CommodyList commodyList = gson.fromJson(response.toString(), CommodyList.class);
                        List<CommodyList.Data> listdata = commodyList.getList();
                        if (listdata != null && listdata.size() > 0 && adapter != null && listCommodyData != null) {
                            listCommodyData.addAll(listdata);
                            adapter.addDataTop(listdata);
                            adapter.notifyDataSetChanged();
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
            public void onErrorResponse(VolleyError error) {
                // Steps page back so the next onLoad asks for the failed page again; page 1 stays
                // 1. No message is shown in these modes.
                if (page > 1) {
                    page--;
                }
            }
        });
        // Called as soon as the request is issued rather than from a listener, so it runs before
        // either callback.
        commody_grid.loadComplete();
    }

    /**
     * 获取返利网商品
     */
    private void initData() {
        // Mode 1 fetch, with keyword, which is only ever the empty string here. It follows the
        // same flow as initDataTop but uses ZYCommodyList and listZYData, and a failure also shows
        // the VolleyError text as a toast.
        app.GetMyTBCommody(page, page_size, keyword, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    String msg = response.getString("msg");
                    if (code == 1) {
                        ZYCommodyList commodyList = gson.fromJson(response.toString(), ZYCommodyList.class);
                        List<ZYCommodyList.ZYData> listData = commodyList.getData();
                        if (listData != null && listData.size() > 0 && adapter != null && listZYData != null) {
                            listZYData.addAll(listData);
                            adapter.addData(commodyList.getData());
                            adapter.notifyDataSetChanged();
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
            public void onErrorResponse(VolleyError error) {
                if (page > 1) {
                    page--;
                }
                Toast.makeText(instance, error.toString(), Toast.LENGTH_SHORT).show();
            }
        });

        commody_grid.loadComplete();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoad() {
        // Advances first so the fetch asks for the next page. The dispatch mirrors loadData, and
        // with a flagCode outside 1 to 3 page still advances but nothing is fetched.
        page++;
        if (flagCode == 1) {
            initData();
        } else if (flagCode == 2) {
            initDataTop(top);
        } else if (flagCode == 3) {
            initDataTop(cheap);
        }
    }


    @Override
    protected void onDestroy() {

        // Clearing and nulling the lists makes any callback that arrives after destroy skip its
        // append through the null checks.
        if (listZYData != null) {
            listZYData.clear();
            listZYData = null;
        }

        if (listCommodyData != null) {
            listCommodyData.clear();
            listCommodyData = null;
        }

        if (listTb != null) {
            listTb.clear();
            listTb = null;
        }

        setContentView(R.layout.empty_view);
        System.gc();
        super.onDestroy();
    }

    /**
     * Holds a row's child views in the row's tag so recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {
        public TextView tx_title, price_tb, Deductible_price, coupon, sales_volume;//商品名称，标题，原价，优惠券金额，销量
        public MyImageView img;//商品图片
    }


    /**
     * 返利网
     *
     */
    public class MyListviewAdapter extends BaseAdapter {
        /**
         * Rows for mode 1, while listdata holds rows for modes 2 and 3. Only the list matching
         * flagCode is read, and it gets the same pages as the activity's list for that mode.
         */
        private List<ZYCommodyList.ZYData> list = new ArrayList<ZYCommodyList.ZYData>();
        private List<CommodyList.Data> listdata = new ArrayList<CommodyList.Data>();
        private Context context;

        public void cleanData() {
            list.clear();
            listdata.clear();
        }

        public void addData(List<ZYCommodyList.ZYData> list) {
            this.list.addAll(list);
        }

        public void addDataTop(List<CommodyList.Data> list) {
            this.listdata.addAll(list);
        }

        public MyListviewAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Reads the outer flagCode, so the count and every row come from the list of the
            // current mode.
            return flagCode == 1 ? list.size() : listdata.size();
        }

        @Override
        public Object getItem(int position) {
            return flagCode == 1 ? list.get(position) : listdata.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.list_goods_item, null);
                holder.img = (MyImageView) convertView.findViewById(R.id.icon);
                holder.tx_title = (TextView) convertView.findViewById(R.id.tx_title);
                holder.price_tb = (TextView) convertView.findViewById(R.id.price_tb);
                holder.sales_volume = (TextView) convertView.findViewById(R.id.sales_volume);
                holder.Deductible_price = (TextView) convertView.findViewById(R.id.Deductible_price);
                holder.coupon = (TextView) convertView.findViewById(R.id.coupon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Fields start as empty strings, so a null entry still renders with empty values in
            // every label.
            String Goods_pic = "";
            String Goods_name = "";
            String Goods_price = "";
            String Sales_num = "";
            String Quan_price = "";

            if (flagCode == 1 && list != null && list.size() > 0) {
                ZYCommodyList.ZYData data = list.get(position);
                if (data != null) {
                    Goods_pic = data.getGoods_pic();
                    Goods_name = data.getGoods_name();
                    Goods_price = data.getGoods_price();
                    Sales_num = data.getSales_num();
                    Quan_price = data.getQuan_price();
                }
            } else if (listdata != null && listdata.size() > 0) {
                CommodyList.Data data = listdata.get(position);
                if (data != null) {
                    Goods_pic = data.getPic();
                    Goods_name = data.getD_title();
                    Goods_price = data.getOrg_Price();
                    Sales_num = data.getSales_num();
                    Quan_price = data.getQuan_price();
                }
            }

            if (!TextUtils.isEmpty(Goods_pic)) {
                // A picture path without a scheme, such as one starting with "//", gets "https:"
                // put in front, making a full https address. Paths starting with "http", which
                // also covers "https", are left as they are.
                if (!Goods_pic.startsWith("http")) {//不带协议的地址补上https:
                    Goods_pic = "https:" + Goods_pic;
                }
                // Loads the image at 300 by 300, center-cropped, then rounded by the shared
                // transform. No load starts when the path is empty.
                Picasso.with(context).load(Goods_pic).resize(300, 300).centerCrop().transform(transform).into(holder.img);
            }
            holder.tx_title.setText(Goods_name);
            holder.price_tb.setText("淘宝价：" + Goods_price + "元");
            holder.sales_volume.setText("销量：" + Sales_num + "件");
            holder.Deductible_price.setText("可抵扣：" + Quan_price + "元");
            return convertView;
        }
    }

}
