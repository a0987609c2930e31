/*
 * Builds a menu screen whose contents depend on userConfig.IsDL. initViews loads the saved config
 * into the UserConfig singleton and creates gson, and loadData relies on both. loadData picks one
 * of two label/icon array pairs for the grid and maps grid positions to target activities. It then
 * starts getMyMonay plus either getDLInfo or getSJInfo; their Volley callbacks write commission
 * fields into the singleton and load a picture into img_icon with Picasso. onResume redraws the
 * balance from userConfig.effective, and logout clears the login fields, saves them and closes the
 * screen.
 */
package com.cytanix.activity;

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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cytanix.R;
import com.cytanix.entity.DLInfo;
import com.cytanix.entity.SJDLInfo;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppActionImpl;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.feezu.liuli.timeselector.Utils.TextUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SjDl_Activity 商家中心以及 代理中心 页面
 */
public class SjDl_Activity extends BaseActivity implements View.OnClickListener {

    private TextView logout;
    /**
     * Seven icons paired by index with StrSJStr; the order must match both the label array and the
     * position switch in onItemClick.
     */
    private int[] imgSJ = {R.drawable.sjxx, R.drawable.dlxx, R.drawable.ddlb, R.drawable.yhgl, R.drawable.kmgl, R.drawable.gglb, R.drawable.czjl};
    /**
     * Six icons paired by index with strDLStr. With this shorter pair the grid has six cells, so
     * position 6 never occurs in IsDL mode.
     */
    private int[] imgDL = {R.drawable.sjxx, R.drawable.dlxx, R.drawable.ddlb, R.drawable.yhgl, R.drawable.kmgl, R.drawable.gglb};
    private String[] strDLStr = {"商家管理", "用户管理", "订单管理", "卡密管理", "广告管理", "财务管理"};
    private String[] StrSJStr = {"商家信息", "用户管理", "订单管理", "卡密管理", "广告管理", "财务管理", "优惠券管理"};
    private ImageView img_back, img_icon;
    /**
     * Kept so anonymous listeners can pass the activity as a Context, where a bare this would be
     * the listener.
     */
    private SjDl_Activity instance;
    private UserConfig userConfig;
    private GridView meua_list;
    private Meua_listAdapter adapter;
    private TextView tx_user_niname, tx_num, tx_user_liv, get_money;
    private RelativeLayout rel_about;
    private Gson gson;

    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;
        gson = new Gson();
        userConfig = UserConfig.instance();
        // Must run before loadData, which reads SJnick_name, IsDL and SJlogin_name from the
        // singleton.
        userConfig.getSJConfig(instance);
        setContentView(R.layout.lay_sjdl_center);
    }

    @Override
    public void loadData() {
        TextView tx_title = (TextView) findViewById(R.id.tx_title);
        rel_about = (RelativeLayout) findViewById(R.id.rel_about);
        get_money = (TextView) findViewById(R.id.get_money);//提现
        get_money.setOnClickListener(this);
        tx_user_niname = (TextView) findViewById(R.id.tx_user_niname);
        tx_user_niname.setText(userConfig.SJnick_name);
        tx_num = (TextView) findViewById(R.id.tx_num);
        tx_user_liv = (TextView) findViewById(R.id.tx_user_liv);

        // IsDL decides the title, the level label, the menu arrays and whether rel_about gets a
        // click listener. In the else branch rel_about has no listener, so its onClick case is
        // only reached in IsDL mode.
        if (userConfig.IsDL) {
            tx_user_liv.setText("代理");
            tx_title.setText("代理中心");
            rel_about.setOnClickListener(this);
            adapter = new Meua_listAdapter(instance, strDLStr, imgDL);
        } else {
            tx_user_liv.setText("商家");
            tx_title.setText("商家中心");
            adapter = new Meua_listAdapter(instance, StrSJStr, imgSJ);
        }
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        img_icon = (ImageView) findViewById(R.id.img_icon);
        logout = (TextView) findViewById(R.id.logout);
        logout.setOnClickListener(this);
        meua_list = (GridView) findViewById(R.id.meua_list);
        meua_list.setAdapter(adapter);
        meua_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes whichever array pair the adapter was built with. Position 0
                // opens a different screen per mode, 1 to 5 are shared, and 6 exists only in the
                // seven-cell grid.
                switch (position) {
                    case 0:
                        if (userConfig.IsDL) {
                            startActivity(new Intent(instance, DL_Message_Activity.class));
                        } else {
                            startActivity(new Intent(instance, SJ_MessageDetil_Activity.class));
                        }
                        break;
                    case 1:
                        startActivity(new Intent(instance, SJDL_UserManager_Activity.class));
                        break;
                    case 2://订单管理
                        startActivity(new Intent(instance, SJDL_list_Activity.class));
                        break;
                    case 3://卡密管理
                        startActivity(new Intent(instance, SJDL_Card_Manager_Activity.class));
                        break;
                    case 4://广告管理
                        startActivity(new Intent(instance, SJDL_AD_Manager_Activity.class));
                        break;
                    case 5://收益 流水
                        startActivity(new Intent(instance, SJDL_Money_Manager_Activity.class));
                        break;
                    case 6://优惠券
                        startActivity(new Intent(instance, MyCoupon_ManagerActivity.class));
                        break;
                }
            }
        });
        // The commission request runs in both modes; the mode-specific request only updates
        // img_icon.
        getMyMonay();
        if (userConfig.IsDL) {
            getDLInfo();
        } else {
            getSJInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the singleton on every return to the screen, so the text follows any later
        // change to userConfig.effective. Before getMyMonay answers, it shows whatever the
        // singleton already held.
        tx_num.setText(userConfig.effective + "元");
    }

    private void getMyMonay() {
        AppActionImpl app = new AppActionImpl(instance);
        app.getCommission(userConfig.SJlogin_name, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    // Only code 1 is applied. Any other code, a missing key (caught as
                    // JSONException) or a network error (empty error listener) leaves the stored
                    // values and the text unchanged.
                    if (code == 1) {
                        JSONObject obj = response.getJSONObject("data");
                        // All four values are stored on the shared singleton for other screens
                        // that read UserConfig; only effective is shown here.
                        userConfig.total = obj.getString("total");
                        userConfig.effective = obj.getString("effective");
                        userConfig.settlement = obj.getString("settlement");
                        userConfig.auditing = obj.getString("auditing");
                        tx_num.setText(userConfig.effective + "元");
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
     * Feeds the menu grid from a label array and an icon array that share indexes.
     */
    public class Meua_listAdapter extends BaseAdapter {
        private Context context;
        private List<String> list = new ArrayList<>();
        private int[] img = new int[]{};

        public Meua_listAdapter(Context context, String[] strs, int[] img) {
            this.context = context;
            // Arrays.asList gives a fixed-size list backed by the array. getCount follows the
            // number of labels, not img.length.
            list = Arrays.asList(strs);
            this.img = img;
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
            // Row recycling: a cell is inflated only when no recycled view is passed in, and its
            // children are cached in a ViewHolder tag so reused cells skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                // With a null root, the item layout's root layout parameters are not applied by
                // the GridView.
                convertView = LayoutInflater.from(context).inflate(R.layout.meua_adapter_item, null);
                holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
                holder.tx_title = (TextView) convertView.findViewById(R.id.tx_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // If img were shorter than the label list, img[position] would throw
            // ArrayIndexOutOfBoundsException and the catch would show R.drawable.logo instead.
            // With the arrays above the lengths match, 6 and 6 or 7 and 7.
            try {
                holder.tx_title.setText(list.get(position));
                holder.img_icon.setImageResource(img[position]);
            } catch (Exception e) {
                holder.img_icon.setImageResource(R.drawable.logo);
            }
            return convertView;
        }
    }

    /**
     * Inner class caching one grid cell's title and icon views.
     */
    public class ViewHolder {

        public TextView tx_title;
        public ImageView img_icon;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.get_money:
                startActivity(new Intent(instance, Settle_money_activity.class));
                break;
            case R.id.rel_about:
                startActivity(new Intent(instance, DL_Msg_Activity.class));
                break;
            case R.id.logout:
                logout();
                break;
        }
    }

    /**
     * Resets the IsDL flag, the login flag, the credentials and the four commission fields on the
     * singleton, and passes it to saveSJConfig before finishing. The balance text is not redrawn
     * here because the activity closes.
     */
    private void logout() {
        userConfig.IsDL = false;
        userConfig.SJisLogin = false;
        userConfig.SJlogin_name = "";
        userConfig.SJpwd = "";
        userConfig.total = "";
        userConfig.effective = "";
        userConfig.settlement = "";
        userConfig.auditing = "";
        userConfig.saveSJConfig(instance);
        finish();
    }

    private void getDLInfo() {
        AppActionImpl app = new AppActionImpl(instance);
        app.getAgent(userConfig.SJlogin_name, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    if (code == 1) {
                        // Gson re-parses the whole response into DLInfo to reach the avatar inside
                        // its data object.
                        DLInfo datalist = gson.fromJson(response.toString(), DLInfo.class);
                        String logo;
                        if (datalist != null) {
                            logo = datalist.getData().getAvatar();
                            if (!TextUtils.isEmpty(logo)) {
                                if (!logo.contains("http")) {
                                    logo = "http://" + logo;
                                }
                                // RGB_565 drops alpha and uses two bytes per pixel instead of
                                // four. fit() scales the image to img_icon's measured size, and
                                // R.drawable.aa is shown if loading fails.
                                Picasso.with(instance).load(logo).config(Bitmap.Config.RGB_565).fit().error(R.drawable.aa).into(img_icon);
                            }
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

    private void getSJInfo() {
        AppActionImpl app = new AppActionImpl(instance);
        app.GetTrader(userConfig.SJlogin_name, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    if (code == 1) {
                        SJDLInfo datalist = gson.fromJson(response.toString(), SJDLInfo.class);
                        // The logo string is handed to Picasso exactly as returned, with no scheme
                        // added, unlike the avatar in getDLInfo.
                        SJDLInfo.DataBean info = datalist.getData();
                        if (info != null) {
                            String logoImg = info.getLogo();
                            if (!TextUtil.isEmpty(logoImg)) {
                                Picasso.with(instance).load(logoImg).config(Bitmap.Config.RGB_565).fit().error(R.drawable.aa).into(img_icon);
                            }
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

}
