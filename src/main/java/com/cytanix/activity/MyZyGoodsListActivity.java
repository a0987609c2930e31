/*
 * Lists the goods of one category. The category id and title arrive as the "id" and "name" extras,
 * as sent by the menu grid in MyZYCommodyListActivity. loadData sets the title, attaches
 * GoodsMeuaListAdapter and, when id is non-empty, fetches the first page with GetZYTBMenuList.
 * Each successful page is appended to listZYData and to the adapter in the same order, so a tapped
 * position gives the goods id passed to CommodyZYDitalActivity. Reaching the end calls onLoad for
 * the next page, and a failure steps page back and shows a toast.
 */
package com.cytanix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.entity.ZYCommodyList;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.PicassoRoundTransform;
import com.cytanix.ui.LoadListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返利网商品列表
 */
public class MyZyGoodsListActivity extends BaseActivity implements View.OnClickListener, LoadListView.ILoadListener {
    private MyZyGoodsListActivity instance;
    private LoadListView commody_grid;
    private String name = "";
    private String id;
    /**
     * Page number of the next fetch, starting at 1, with 15 rows per page. After a failed load of
     * page 2 it returns to 1, so the next onLoad requests page 2 again.
     */
    private int page = 1;//第几页
    private int page_size = 15;//每页显示几条
    private GoodsMeuaListAdapter adapter;
    private List<ZYCommodyList.ZYData> listZYData;
    private TextView back_btn, main_title;
    private PicassoRoundTransform picassoRoundTransform;

    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;

        picassoRoundTransform = new PicassoRoundTransform();
        name = getIntent().getStringExtra("name");
        // An absent or empty id makes loadData skip the request, leaving the list empty.
        id = getIntent().getStringExtra("id");

        setContentView(R.layout.zygoods_list);
    }

    @Override
    public void loadData() {
        // Created only when absent, so calling loadData again keeps the rows already loaded.
        if (listZYData == null) {
            listZYData = new ArrayList<ZYCommodyList.ZYData>();
        }
        back_btn = (TextView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        main_title = (TextView) findViewById(R.id.main_title);
        main_title.setText(name);
        commody_grid = (LoadListView) findViewById(R.id.commody_grid);
        commody_grid.setInterface(this);

        adapter = new GoodsMeuaListAdapter(instance);
        commody_grid.setAdapter(adapter);
        commody_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes listZYData directly because it receives the same rows as
                // the adapter, in the same order. The size check ignores taps before anything has
                // loaded.
                if (listZYData.size() > 0) {
                    startActivity(new Intent(instance, CommodyZYDitalActivity.class)
                            .putExtra("goodIds", listZYData.get(position).getId()));
                }
            }
        });

        if (!TextUtils.isEmpty(id)) {
            initData();
        }
    }

    /**
     * 获取返利网分类下的商品列表
     */
    private void initData() {
        // A new AppActionImpl is made for every page, and a new Gson for every successful
        // response.
        AppActionImpl app = new AppActionImpl(instance);
        app.GetZYTBMenuList(page, page_size, id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                try {
                    int code = response.getInt("code");
                    // Read before the code check, so a response without "msg" throws and is
                    // discarded even when code is 1.
                    String msg = response.getString("msg");

                    if (code == 1) {
                        ZYCommodyList commodyList = gson.fromJson(response.toString(), ZYCommodyList.class);
                        List<ZYCommodyList.ZYData> zyDataList = commodyList.getData();
                        // An empty page leaves both lists unchanged. The null check drops results
                        // that arrive after onDestroy has cleared listZYData.
                        if (zyDataList != null && zyDataList.size() > 0 && listZYData != null) {
                            listZYData.addAll(zyDataList);
                            adapter.addList(zyDataList);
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
                // Steps page back so the next onLoad asks for the same page again; page 1 stays 1.
                if (page > 1) {
                    page--;
                }
                Toast.makeText(instance, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
        // Called as soon as the request is issued rather than from a listener, so it runs before
        // either callback.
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
        page++;
        initData();
    }


    @Override
    protected void onDestroy() {

        if (listZYData != null) {
            listZYData.clear();
            listZYData = null;
        }
        commody_grid = null;
        setContentView(R.layout.empty_view);
        System.gc();
        super.onDestroy();
    }

    public class ViewHolder {
        public TextView tx_title, price_tb, Deductible_price, coupon, sales_volume;//商品名称，标题，原价，优惠券金额，销量
        public ImageView img;//商品图片
    }

    /**
     * 返利网
     */
    public class GoodsMeuaListAdapter extends BaseAdapter {
        /**
         * Display copy of the rows, filled by addList in the same order as listZYData.
         */
        private List<ZYCommodyList.ZYData> list = new ArrayList<ZYCommodyList.ZYData>();
        private Context context;

        public void addList(List<ZYCommodyList.ZYData> list) {
            this.list.addAll(list);
        }

        public GoodsMeuaListAdapter(Context context) {
            this.context = context;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.list_zygoods_item, null);
                holder.img = (ImageView) convertView.findViewById(R.id.icon);
                holder.tx_title = (TextView) convertView.findViewById(R.id.tx_title);
                holder.price_tb = (TextView) convertView.findViewById(R.id.price_tb);
                holder.sales_volume = (TextView) convertView.findViewById(R.id.sales_volume);
                holder.Deductible_price = (TextView) convertView.findViewById(R.id.Deductible_price);
                holder.coupon = (TextView) convertView.findViewById(R.id.coupon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ZYCommodyList.ZYData data = list.get(position);
            // Null entries skip all binding for that row.
            if (data != null) {
                String Goods_pic = data.getGoods_pic();
                if (Goods_pic != null) {
                    // A path without a scheme gets "https:" put in front; paths starting with
                    // "http" are kept as they are.
                    if (!Goods_pic.startsWith("http")) {//不带协议的地址补上https:
                        Goods_pic = "https:" + Goods_pic;
                    }
                    // Loads the image at 300 by 300, center-cropped and rounded. Only a null path
                    // skips the load.
                    Picasso.with(context).load(Goods_pic).resize(300, 300).centerCrop().transform(picassoRoundTransform).into(holder.img);
                }
                holder.tx_title.setText(data.getGoods_name());
                holder.price_tb.setText("淘宝价：" + data.getGoods_price() + "元");
                holder.sales_volume.setText("销量：" + data.getSales_num() + "件");
                holder.Deductible_price.setText("可抵扣：" + data.getQuan_price() + "元");
            }
            return convertView;
        }
    }
}
