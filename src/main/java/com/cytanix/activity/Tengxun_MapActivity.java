/*
 * Shows a Tencent map screen with two modes chosen by the isSj intent extra. In isSj mode it marks
 * a fixed point from the intent and offers a dialog that hands that point to an external
 * navigation app or a browser route page. Otherwise it shows a keyword search box whose Tencent
 * suggestion results fill a list; tapping a result marks it, and the save button uploads either
 * that pick or the device's own fix through AppActionImpl, then returns the joined region text to
 * the caller. A one-shot location fix fills la, lo and the shared UserConfig, drops the "current
 * position" marker and, outside isSj mode, seeds the list with a search.
 */
package com.cytanix.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cytanix.R;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.LocatUtil;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Tengxun_MapActivity extends BaseActivity implements View.OnClickListener, TencentLocationListener, HttpResponseListener {
    /**
     * Holds this activity so inner listeners and adapters can use it as a Context without
     * qualifying the outer class.
     */
    private Tengxun_MapActivity instance;
    private MapView mapview;
    private TencentLocationManager locationManager;
    private TencentMap tencentMap;
    private Marker marker;
    private ImageView img_back;
    private ImageView img_daohang;
    private Dialog dialog;
    /**
     * Latitude and longitude of the device's last successful fix; both stay 0 until
     * onLocationChanged succeeds.
     */
    private double la, lo;
    /**
     * Target point read from the intent's "lat" and "lnt" float extras, defaulting to 0 when
     * absent; every navigation option in the dialog routes to this point.
     */
    private float sjlat, sjlnt;

    private UserConfig userConfig;
    private String sheng, shi, xian, zhen;
    private TextView tx_center, tx_save_locat;
    private String login_name, trader_sjid;
    private ListView listView;
    private EditText edit;
    private MyListAdapter adapter;
    private RelativeLayout rel_edit;
    /**
     * isFirst lets showView add the current-position marker only once; isSj selects the mode for
     * the whole screen and is fixed in initViews.
     */
    private boolean isFirst = true, isSj = false;
    /**
     * Search results for the current keyword; after the first addList call the adapter holds this
     * same list object, so clearing it here also empties the visible list.
     */
    private List<SuggestionResultObject.SuggestionData> dataList = new ArrayList<>();
    private String search_code = "";
    /**
     * Counter bumped by every getPOI call; a response is applied only if its captured id still
     * equals this value.
     */
    private int poiRequestId;
    /**
     * Coordinates of the suggestion last tapped in the list; tx_save_locat uploads these instead
     * of la and lo once sheng or shi is set.
     */
    private double la_num, lo_num;

    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;
        userConfig = UserConfig.instance();
        setContentView(R.layout.tengxun_map);
        sjlnt = getIntent().getFloatExtra("lnt", 0);
        sjlat = getIntent().getFloatExtra("lat", 0);
        isSj = getIntent().getBooleanExtra("isSj", false);
        login_name = getIntent().getStringExtra("login_name");
        trader_sjid = getIntent().getStringExtra("trader_sjid");
        edit = findViewById(R.id.edit);
        rel_edit = findViewById(R.id.rel_edit);
        mapview = findViewById(R.id.mapview);
        // MapView needs the lifecycle calls forwarded to it, starting here with onCreate before
        // loadData asks it for the map.
        mapview.onCreate(savedInstanceState);
        listView = findViewById(R.id.listView);
        if (isSj) {
            //不显示列表，不显示搜索框
            listView.setVisibility(View.GONE);
            rel_edit.setVisibility(View.GONE);
        } else {
            //显示列表，显示搜索框
            rel_edit.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            adapter = new MyListAdapter(instance);
            listView.setAdapter(adapter);
            // Tapping a result centers it on the map and stores its fields; sheng and shi becoming
            // non-empty is what later makes the save button upload this pick rather than the
            // device fix.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SuggestionResultObject.SuggestionData data = dataList.get(position);
                    Location location = data.location;
                    showPOI(location, data.title);//展示经纬度和标题
                    la_num = location.lat;
                    lo_num = location.lng;
                    sheng = data.province;
                    shi = data.city;
                    // xian joins district and address directly with no separator, e.g. a district
                    // "A" and address "B" give "AB".
                    xian = data.district + data.address;
                }
            });
        }
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text starts no search and leaves the current list as it is.
                if (!TextUtils.isEmpty(s)) {
                    if (!search_code.equals(s)) {
                        search_code = s.toString();
                        if(dataList!=null){
                            // Old results are cleared and the adapter refreshed before the new
                            // request goes out, so results from the previous keyword never mix
                            // with the new ones.
                            dataList.clear();
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        getPOI(search_code);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void loadData() {
        // Depends on mapview having been found and created in initViews.
        tencentMap = mapview.getMap();
        tencentMap.setSatelliteEnabled(false);//显示标准地图
        tencentMap.setTrafficEnabled(false);//不显示实时路况
        tencentMap.setZoom(11);//默认放大倍数
        tencentMap.setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                marker.showInfoWindow();
                // Returning false here does not consume the click, so the map's own handling still
                // runs after the info window is shown.
                return false;
            }
        });
        tencentMap.setOnInfoWindowClickListener(new TencentMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                marker.hideInfoWindow();
            }
        });

        // Periodic location updates are requested, but onLocationChanged removes the listener
        // after its first callback, so the 10-second interval only bounds how long the first fix
        // may take.
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setRequestLevel(3);//定位级别
        request.setAllowCache(true);//允许使用缓存
        request.setInterval(10000);//请求定位周期
        request.setAllowDirection(true);
        request.setQQ("");//设置qq号码
        locationManager = TencentLocationManager.getInstance(this);
        locationManager.requestLocationUpdates(request, this);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        tx_center = findViewById(R.id.tx_center);
        tx_center.setOnClickListener(this);
        tx_save_locat = findViewById(R.id.tx_save_locat);
        tx_save_locat.setOnClickListener(this);
        img_daohang = findViewById(R.id.img_daohang);
        img_daohang.setOnClickListener(this);
        if (isSj) {
            // A target point is marked only when both extras are positive; missing extras stay 0
            // and leave the map unmarked.
            if (sjlnt > 0 && sjlat > 0) {
                showSjLocat(sjlat, sjlnt);
            }
            img_daohang.setVisibility(View.VISIBLE);
            tx_save_locat.setVisibility(View.GONE);
        } else {
            img_daohang.setVisibility(View.GONE);
            tx_save_locat.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 在地图上标出搜索结果的坐标点
     *
     * @param location 坐标点
     */
    private void showPOI(Location location, String title) {
        // Only the previous search marker's info window is hidden; the marker itself stays on the
        // map, so each pick adds another marker.
        if (marker != null) {
            marker.hideInfoWindow();
        }
        LatLng ShowLatLng = new LatLng(location.lat, location.lng);
        marker = tencentMap.addMarker(new MarkerOptions()
                .position(ShowLatLng)
                .title(title)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory
                        .defaultMarker())
                .draggable(true));
        marker.showInfoWindow();
        tencentMap.setCenter(ShowLatLng);
    }

    private void getPOI(String keyword) {
        // Each call captures its own id; typing "ab" then "abc" issues ids 1 and 2, and if the
        // reply for id 1 arrives after id 2 was issued, 1 != 2 and that stale reply is dropped.
        final int requestId = ++poiRequestId;
        SuggestionParam suggestionParam =
                new SuggestionParam()
                        .keyword(keyword);
        TencentSearch search = new TencentSearch(instance);
        // Both callbacks are filtered by request id and then forwarded to the activity's own
        // HttpResponseListener methods, which do the list update.
        search.suggestion(suggestionParam, new HttpResponseListener() {
            @Override
            public void onSuccess(int requestType, BaseObject baseObject) {
                if (requestId == poiRequestId) {
                    Tengxun_MapActivity.this.onSuccess(requestType, baseObject);
                }
            }

            @Override
            public void onFailure(int requestType, String errorMsg, Throwable throwable) {
                if (requestId == poiRequestId) {
                    Tengxun_MapActivity.this.onFailure(requestType, errorMsg, throwable);
                }
            }
        });
    }

    /**
     * 显示商家位置
     */
    private void showSjLocat(float sjlat, float sjlnt) {
        LatLng latLng = new LatLng(sjlat, sjlnt);
        // Uses a local marker, so this point is never the one hidden by showPOI.
        Marker marker = tencentMap.addMarker(new MarkerOptions()
                .position(latLng)
                .title("商家位置")
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory
                        .defaultMarker())
                .draggable(true));
        marker.showInfoWindow();
        tencentMap.setCenter(latLng);
    }

    /**
     * 提交位置数据，上传到后台
     */
    private void postLocat(double la, double lo, String loc_sheng, String loc_shi, String loc_xian) {
        // The upload takes floats, so the double coordinates lose precision here.
        float lat = (float) la;
        float lng = (float) lo;
        new AppActionImpl(instance).uploadTrader(login_name, trader_sjid, loc_sheng, loc_shi, loc_xian, lat, lng, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    String msg = jsonObject.getString("msg");
                    // Only code 1 closes the screen; the server's msg is toasted either way, but a
                    // reply lacking "msg" or "code" throws before the toast and shows nothing.
                    if (jsonObject.getInt("code") == 1) {
                        //成功
                        close_view(loc_sheng + loc_shi + loc_xian);
                    }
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


    /**
     * 移动地图中心点
     */
    private void center() {
        // Does nothing until a fix has set la or lo above 0, since both start at 0.
        if (la > 0 || lo > 0) {
            LatLng latLng = new LatLng(la, lo);
            if (tencentMap != null) {
                tencentMap.setCenter(latLng);
            }
        }
    }


    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int errorNo, String reason) {
        // errorNo 0 is the success case; on success or failure the listener is removed, so at most
        // one fix is taken per screen.
        if (errorNo == 0) {
            //定位成功
            userConfig.sheng = tencentLocation.getProvince();
            userConfig.shi = tencentLocation.getCity();
            userConfig.xian = tencentLocation.getDistrict();
            userConfig.zhen = tencentLocation.getTown();
            String cun = tencentLocation.getVillage();
            la = tencentLocation.getLatitude();
            lo = tencentLocation.getLongitude();
            // showView ignores every call after the first, so a later fix would update la and lo
            // without moving the marker.
            showView(la, lo);
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }

        } else {
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }
            Toast.makeText(instance, reason, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示当前位置
     */
    private void showView(double la, double lo) {
        if (isFirst) {
            LatLng latLng = new LatLng(la, lo);
            Marker marker = tencentMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .title("当前位置")
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory
                            .defaultMarker())
                    .draggable(true));
            marker.showInfoWindow();
            tencentMap.setCenter(latLng);
            isFirst = false;
            // The automatic search joins userConfig.shi and userConfig.xian as the keyword, e.g.
            // "X" and "Y" give "XY"; it fills the list but sets no sheng or shi, so saving still
            // uses the device fix until a result is tapped.
            if (!isSj) {
                //解析地址
                getPOI(userConfig.shi + userConfig.xian);
            }
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    @Override
    protected void onDestroy() {
        // Each lifecycle override forwards to the MapView before the superclass call so the map
        // view tracks the activity state.
        mapview.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        mapview.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapview.onResume();
        super.onResume();
    }

    @Override
    protected void onStop() {
        mapview.onStop();
        super.onStop();
    }

    @Override
    public void onSuccess(int requestType, BaseObject baseObject) {
        // Only suggestion searches reach this method, through getPOI's filtered listener, so the
        // cast matches what getPOI requests.
        SuggestionResultObject oj = (SuggestionResultObject) baseObject;
        if (oj.data != null) {
            for (SuggestionResultObject.SuggestionData data : oj.data) {
                dataList.add(data);
            }
        }
        // An empty reply leaves the list cleared by the text watcher; a non-empty one hands the
        // shared list to the adapter.
        if (dataList.size() > 0) {
            adapter.addList(dataList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(int requestType, String errorMsg, Throwable throwable) {


    }

    @Override
    public void onClick(View v) {
        // Handles both the screen's own buttons and the five options of the navigation dialog,
        // since showMyDialog registers this activity as their listener.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tengxun_map:
                // Each navigation option dismisses the reused dialog after launching, whether or
                // not an external app was actually started.
                openTencentMap(sjlat, sjlnt);//腾讯地图
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.gaode_map:
                startNaviGao(sjlat, sjlnt);//高德地图
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.baidu_map:
                // This is the only app option given the current fix as well, though startBaiDu
                // builds its link from the target point alone.
                startBaiDu(la, lo, sjlat, sjlnt);//百度地图
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.google_map:
                startNaviGoogle(sjlat, sjlnt);//谷歌地图
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.ling_map:
                //网页版导航
                openBrowserToGuide(la, lo, sjlat, sjlnt);
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.tx_center://移动地图中心点
                center();
                break;
            case R.id.img_daohang://点击导航
                showMyDialog();
                break;
            case R.id.tx_save_locat:
                // The device fix is used only when both sheng and shi are empty, which holds until
                // a search result is tapped.
                if (TextUtils.isEmpty(sheng) && TextUtils.isEmpty(shi)) {
                    //当前定位位置
                    postLocat(la, lo, userConfig.sheng, userConfig.shi, userConfig.xian);
                } else {
                    postLocat(la_num, lo_num, sheng, shi, xian);
                }

                break;
        }
    }


    /**
     * 打开网页版导航（使用浏览器打开，**不需要安装**）
     */
    private void openBrowserToGuide(double la, double lo, float lat, float lng) {
        try {
            // Starts from the current fix la,lo and ends at the target point; before any fix
            // succeeds the start is 0.0,0.0. Any failure to launch is swallowed silently.
            String url = "http://apis.map.qq.com/uri/v1/routeplan?type=drive&from=&fromcoord=" + la + "," + lo + "&to= &tocoord=" + lat + "," + lng + "&policy=0&referer=myapp";
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void close_view(String locat) {
        // The 600 ms delay lets the success toast appear before the screen closes; the caller
        // receives RESULT_OK with the joined region text under "locat".
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("locat", locat);
                setResult(RESULT_OK, intent);
                instance.finish();
            }
        }, 600);
    }

    protected void showMyDialog() {
        View view = null;
        LayoutInflater factory = LayoutInflater.from(instance);
        // A fresh layout is inflated on every call while the same dialog is reused, so its content
        // and click bindings are replaced each time.
        view = factory.inflate(R.layout.map_dialog, null);
        RelativeLayout layout = (RelativeLayout) view;
        if (dialog == null) {
            dialog = new AlertDialog.Builder(instance).create();
        }
        // The window content is set after show(), so the dialog's default content is swapped for
        // the inflated layout once its window exists.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(layout);
        TextView tengxun_map = layout.findViewById(R.id.tengxun_map);
        TextView gaode_map = layout.findViewById(R.id.gaode_map);
        TextView baidu_map = layout.findViewById(R.id.baidu_map);
        TextView google_map = layout.findViewById(R.id.google_map);
        TextView ling_map = layout.findViewById(R.id.ling_map);
        tengxun_map.setOnClickListener(this);
        gaode_map.setOnClickListener(this);
        baidu_map.setOnClickListener(this);
        google_map.setOnClickListener(this);
        ling_map.setOnClickListener(this);
    }


    /**
     * 打开腾讯地图路线规划
     */
    public void openTencentMap(float la, float lo) {
        // Checks the installed-package list first and shows a toast instead of launching when the
        // app is absent.
        if (isAvilible(instance, "com.tencent.map")) {
            try {
                //允许调用方以坐标的方式指定起点和终点
                String url1 = "qqmap://map/routeplan?type=drive&to=&tocoord=" + la + "," + lo + "&policy=2&referer=myapp";
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url1));
                startActivity(intent);
            } catch (Exception e) {
            }
        } else {
            Toast.makeText(instance, "您尚未安装腾讯地图或地图版本过低", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 打开百度地图路线规划
     */
    void startBaiDu(double la, double lo, float lat, float lng) {
        // Defaults to the unconverted target point, used when the converted string is empty, has
        // no comma, or splits into fewer than two parts.
        String laStr = "" + lat;
        String loStr = "" + lng;
        // LocatUtil converts the point for the qqmap-style coordinates to the baidumap format; a
        // result such as "31.2,121.4" is split so laStr becomes "31.2" and loStr "121.4".
        String locat = LocatUtil.map_tx2bd(lat, lng);
        if (!TextUtils.isEmpty(locat)) {
            if (locat.contains(",")) {
                String[] strArr = locat.split(",");
                if (strArr.length > 1) {
                    laStr = strArr[0];
                    loStr = strArr[1];
                }
            }
        }
        // No installed-app check and no exception handling here, unlike the other app options; the
        // implicit VIEW-less intent relies only on the data URI to find a handler.
        Intent intent = new Intent();
        String url = "baidumap://map/direction?destination=name:|latlng:" + laStr + "," + loStr + "&mode=transit&sy=3&index=0&target=1";
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        startActivity(intent);
    }


    /**
     * 打开高德地图导航功能。
     */
    public void startNaviGao(float la, float lo) {
        if (isAvilible(instance, "com.autonavi.minimap")) {
            try {
                // Intent.getIntent parses the string as an intent URI and can throw
                // URISyntaxException, which is only logged.
                Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=&poiname=&lat=" + la + "&lon=" + lo + "&dev=0");
                startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(instance, "您尚未安装高德地图或地图版本过低", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 打开谷歌地图导航功能。
     */
    public void startNaviGoogle(float la, float lo) {
        if (isAvilible(instance, "com.google.android.apps.maps")) {
            // setPackage restricts the intent to the Google Maps app, so no other handler of the
            // google.navigation scheme is chosen.
            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + la + "," + lo);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        } else {
            Toast.makeText(instance, "您尚未安装谷歌地图或地图版本过低", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Returns true only when a package with exactly this name appears in the installed-package
     * list; a null list gives false. The scan visits every installed package on each call.
     */
    public static boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    /**
     * 适配器
     */
    public class MyListAdapter extends BaseAdapter {
        /**
         * Starts as its own empty list, then after addList is the activity's dataList object
         * itself, so changes made there show up on the next notifyDataSetChanged.
         */
        private List<SuggestionResultObject.SuggestionData> dataList;
        private Context context;

        public MyListAdapter(Context context) {
            this.context = context;
            this.dataList = new ArrayList<>();
        }

        public void addList(List<SuggestionResultObject.SuggestionData> dataList) {
            // Stores the reference rather than copying it, which is why the activity's clear()
            // also empties the adapter.
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so ids are not stable across result changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Recycled rows reuse the Holder stored in the view tag, avoiding repeated
            // findViewById calls.
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(context).inflate(R.layout.map_list_item, null);
                holder.title = convertView.findViewById(R.id.title);
                holder.locat_info = convertView.findViewById(R.id.locat_info);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            SuggestionResultObject.SuggestionData suggestionData = dataList.get(position);

            if (suggestionData != null) {
                // The second line joins province, city, district and address with no separator;
                // the title goes on the first line.
                holder.locat_info.setText(suggestionData.province + suggestionData.city + suggestionData.district + suggestionData.address);
                holder.title.setText(suggestionData.title);
            }
            return convertView;
        }
    }

    /**
     * Caches a list row's two text views; getView stores one per inflated row as the view tag.
     */
    public class Holder {
        public TextView title, locat_info;
    }
}
