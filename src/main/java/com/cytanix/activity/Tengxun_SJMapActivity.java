/*
 * Shows a merchant's position, passed in as float "lat" and "lnt" intent extras, on a Tencent map
 * next to the device's own position, and hands navigation to that merchant to an external map app
 * or a web route page. initViews reads the extras and starts the MapView; loadData then configures
 * the map, requests location updates and marks the merchant. The first successful location fix
 * writes province, city, district and town into the shared UserConfig, drops a current-position
 * marker, runs a keyword suggestion search and stops further updates. The screen's buttons and the
 * route dialog's items all go through one onClick, and every lifecycle callback is forwarded to
 * the MapView.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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

/**
 * Acts as its own click listener, location listener and search response listener, so all of those
 * callbacks arrive in methods of this class.
 */
public class Tengxun_SJMapActivity extends BaseActivity implements View.OnClickListener,TencentLocationListener,HttpResponseListener{

    /**
     * Reference to this activity, used as the Context inside anonymous callbacks where plain this
     * would mean the inner object.
     */
    private Tengxun_SJMapActivity instance;

    private MapView mapview;
    private TencentMap tencentMap;
    private Marker marker;
    private TencentLocationManager locationManager;
    private TextView tx_center,tx_locat;
    private RelativeLayout rel_daohang;
    /**
     * Device latitude and longitude from the first successful fix; both stay 0 until then, which
     * center() treats as no position yet.
     */
    private double la,lo;
    private ImageView img_back;
    /**
     * Merchant longitude (sjlnt) and latitude (sjlat) as read from the intent; a missing extra
     * leaves 0.
     */
    private float sjlnt,sjlat;
    /**
     * Cleared after the first fix, so the current-position marker and the POI search happen at
     * most once per activity.
     */
    private boolean isFirst =true;
    private String locatMsg;
    /**
     * Created lazily by showMyDialog and reused; onClick dismisses it after any map item is
     * chosen.
     */
    private Dialog dialog;
    /**
     * Taken from the intent and sent unchanged with postLocat's upload.
     */
    private String login_name,trader_sjid;
    private UserConfig userConfig;

    @Override
    public void initViews(Bundle savedInstanceState) {
        instance=this;
        userConfig = UserConfig.instance();
        setContentView(R.layout.tengxun_locatmap);
        sjlnt=getIntent().getFloatExtra("lnt",0);
        sjlat=getIntent().getFloatExtra("lat",0);
        locatMsg = getIntent().getStringExtra("locat");
        login_name = getIntent().getStringExtra("login_name");
        trader_sjid = getIntent().getStringExtra("trader_sjid");
        mapview = (MapView) findViewById(R.id.mapview);
        // Hands the saved state to the MapView; the pause, resume, stop and destroy overrides
        // below forward the rest of its lifecycle.
        mapview.onCreate(savedInstanceState);
    }

    @Override
    public void loadData() {
        // Uses the MapView found in initViews, so this must run after initViews.
        tencentMap = mapview.getMap();
        tencentMap.setSatelliteEnabled(false);// 设置卫星地图.true：卫星地图，false：普通地图
        tencentMap.setTrafficEnabled(false);// 设置实时路况,true：开启，false：关闭
        tencentMap.setZoom(11);// 设置地图缩放级别

        //mark点击事件
        tencentMap.setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker arg0) {
                arg0.showInfoWindow();// 点击时显示infowindow
                return false;
            }
        });

        //infowindow的点击事件
        tencentMap.setOnInfoWindowClickListener(new TencentMap.OnInfoWindowClickListener(){
            @Override
            public void onInfoWindowClick(Marker arg0) {
                arg0.hideInfoWindow();// 点击infowindow隐藏
            }});

        TencentLocationRequest request = TencentLocationRequest.create();
        request.setRequestLevel(3);//设置获取位置类型
        request.setAllowCache(true);
        // Asks for a fix every 10000 ms, but onLocationChanged removes the listener on its first
        // callback, success or not, so at most one result is handled.
        request.setInterval(10000);
        request.setAllowDirection(true);
        request.setQQ("");
        locationManager = TencentLocationManager.getInstance(this);
        locationManager.requestLocationUpdates(request, this);

        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        tx_center = (TextView) findViewById(R.id.tx_center);
        tx_center.setOnClickListener(this);
        rel_daohang = (RelativeLayout) findViewById(R.id.rel_daohang);
        rel_daohang.setOnClickListener(this);
        tx_locat = (TextView) findViewById(R.id.tx_locat);
        // locatMsg is the "locat" extra, shown exactly as passed in, and may be null.
        tx_locat.setText(locatMsg);

        // Both coordinates must be strictly positive; lat 22.5 with lnt 114.0 shows the marker,
        // while the 0 default from a missing extra skips it.
        if (sjlnt>0&&sjlat>0){
            showSjLocat(sjlat,sjlnt);
        }
    }

    //显示兴趣点
    private void showPOI(Location location, String title) {
        // Only the previous POI marker's info window is hidden; that marker stays on the map and
        // the field then points at the new one.
        if (marker != null) {
            marker.hideInfoWindow();
        }
        LatLng ShowLatLng = new LatLng(location.lat, location.lng);
        // The new marker is kept in the field so the next call can hide its info window; it is
        // anchored at its center, draggable, and the view is moved to it.
        marker = tencentMap.addMarker(new MarkerOptions()
                .position(ShowLatLng)
                .title(title)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.defaultMarker())
                .draggable(true));
        marker.showInfoWindow();// 设置默认显示一个infowinfow
        tencentMap.setCenter(ShowLatLng);  //将视图移至选中位置
    }
    //通过关键字搜索地点
    private void getPOI(String keyword) {

        SuggestionParam suggestionParam = new SuggestionParam()
                .keyword(keyword);

        TencentSearch search = new TencentSearch(instance);
        // Passing this as the listener routes the suggestion response to this activity's onSuccess
        // or onFailure.
        search.suggestion(suggestionParam, this);
    }

    /**
     * Adds the merchant marker, kept only in a local variable that shadows the field, so showPOI
     * never hides its info window; arguments are latitude first, then longitude.
     */
    private void showSjLocat(float sjlat,float sjlnt){
        // latitude 纬度，longitude 经度
        LatLng latLng = new LatLng(sjlat,sjlnt);
        Marker marker = tencentMap.addMarker(new MarkerOptions()
                .position(latLng)
                .title("商家位置")
                .anchor(0.5f, 0.5f)

                .icon(BitmapDescriptorFactory.defaultMarker())
                .draggable(true));
        marker.showInfoWindow();// 设置默认显示一个infowinfow
        tencentMap.setCenter(latLng);  //将视图移至选中位置
    }

    /**
     * Narrows both coordinates to float and uploads them with the login name, merchant id and
     * three region names; a reply whose "code" is 1 schedules close_view with the joined region
     * text, e.g. "A", "B", "C" give "ABC".
     */
    private void postLocat(double la,double lo,final String loc_sheng,final String loc_shi,final String loc_xian){
        float lat = (float)la;
        float lng = (float)lo;
        new AppActionImpl(instance).uploadTrader(login_name, trader_sjid, loc_sheng, loc_shi, loc_xian, lat, lng, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // "msg" is read before "code" is checked, so a reply without "msg" throws
                    // JSONException, which is printed, and neither toasts nor closes.
                    String msg = jsonObject.getString("msg");
                    if (jsonObject.getInt("code")==1){
                        close_view(loc_sheng+loc_shi+loc_xian);
                    }
                    // The message toast appears for every parsed reply, whether or not the code
                    // was 1.
                    Toast.makeText(instance,msg,Toast.LENGTH_SHORT).show();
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

    private void center(){
        // Skips only when both are <= 0; la 0 with lo 114 still centers, while before the first
        // fix, with both at 0, nothing happens.
        if (!(la<=0&&lo<=0)){
            LatLng latLng = new LatLng(la,lo);
            if (tencentMap!=null)tencentMap.setCenter(latLng);
        }
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        // Both branches remove the listener, so the first callback ends location updates.
        if (i==TencentLocation.ERROR_OK){
            // Writes the region names into the shared UserConfig, where showView reads city and
            // district for the search.
            userConfig.sheng = tencentLocation.getProvince();
            userConfig.shi = tencentLocation.getCity();
            userConfig.xian = tencentLocation.getDistrict();
            userConfig.zhen = tencentLocation.getTown();
            tencentLocation.getVillage();
            la  = tencentLocation.getLatitude();
            lo = tencentLocation.getLongitude();
            showView(la,lo);
            if (locationManager != null)locationManager.removeUpdates(this);
        }else{
            if (locationManager != null)locationManager.removeUpdates(this);
            // On failure the toast shows the reason string supplied by the location SDK.
            Toast.makeText(instance,s,Toast.LENGTH_SHORT).show();
        }

    }

    private void showView(double la,double lo){
        // The body runs only while isFirst is true; its marker, like the merchant marker, is not
        // stored in the field.
        if (isFirst){
            LatLng latLng = new LatLng(la,lo);
            Marker marker = tencentMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .title("当前位置")
                    .anchor(0.5f, 0.5f)

                    .icon(BitmapDescriptorFactory.defaultMarker())
                    .draggable(true));
            marker.showInfoWindow();// 设置默认显示一个infowinfow
            tencentMap.setCenter(latLng);  //将视图移至选中位置
            isFirst=false;

            // Searches for city and district joined without a separator, e.g. "X" and "Y" give
            // "XY".
            getPOI(userConfig.shi+userConfig.xian);
        }

    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    @Override
    protected void onDestroy() {
        // Each lifecycle override here calls the matching MapView method before super.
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
    public void onSuccess(int i, BaseObject response) {

    }

    @Override
    public void onFailure(int i, String s, Throwable throwable) {

    }

    @Override
    public void onClick(View v) {
        // One handler serves the back button, the center label, the route row and the five dialog
        // items, whose listeners are attached each time showMyDialog runs.
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.tengxun_map:
                // Every map item targets the merchant coordinates; the Baidu and web items also
                // receive the device position from la and lo.
                openTencentMap(sjlat,sjlnt);
                if (dialog!=null)dialog.dismiss();
                break;
            case R.id.gaode_map:
                startNaviGao(sjlat,sjlnt);
                if (dialog!=null)dialog.dismiss();
                break;
            case R.id.baidu_map:
                startBaiDu(la,lo,sjlat,sjlnt);
                if (dialog!=null)dialog.dismiss();
                break;
            case R.id.google_map:
                startNaviGoogle(sjlat, sjlnt);
                if (dialog!=null)dialog.dismiss();
                break;
            case R.id.ling_map:
                openBrowserToGuide(la,lo,sjlat, sjlnt);
                if (dialog!=null)dialog.dismiss();
                break;
            case R.id.tx_center:
                center();
                break;
            case R.id.rel_daohang:
                showMyDialog();
                break;
        }
    }

    /**
     * Builds a driving route-plan web URL from the device to the merchant, e.g. la 22.5, lo 114.0,
     * lat 23.1, lon 113.3 give fromcoord=22.5,114.0 and tocoord=23.1,113.3; an exception from
     * startActivity, such as no app for the URL, is caught and nothing else happens.
     */
    private void openBrowserToGuide(double la,double lo,float lat,float lon) {
        try {
            String url = "http://apis.map.qq.com/uri/v1/routeplan?type=drive&from" +
                    "="+ "&fromcoord=" + la + "," + lo + "&to= " +"&tocoord="+ lat + "," +lon+ "&policy=0&referer=myapp";
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {}
    }


    private void close_view(final String locat){
        // Waits 600 ms on mhandler, then returns the region text as the "locat" extra with
        // RESULT_OK and finishes.
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("locat",locat);
                setResult(RESULT_OK,intent);
                instance.finish();
            }
        }, 600);
    }

    /**
     * 弹框
     */
    protected void showMyDialog() {
        // A new layout is inflated on every call, while the dialog itself is created once and
        // reused.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(instance).inflate(R.layout.map_dialog, null);
        if(dialog == null){
            dialog = new AlertDialog.Builder(instance).create();
        }
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        // The content view is set after show(), replacing what AlertDialog installs when first
        // shown; the item listeners below are attached to this fresh layout.
        dialog.getWindow().setContentView(layout);
        TextView tengxun_map=(TextView) layout.findViewById(R.id.tengxun_map);
        TextView gaode_map=(TextView) layout.findViewById(R.id.gaode_map);
        TextView baidu_map=(TextView) layout.findViewById(R.id.baidu_map);
        TextView google_map=(TextView) layout.findViewById(R.id.google_map);
        TextView ling_map=(TextView) layout.findViewById(R.id.ling_map);
        tengxun_map.setOnClickListener(this);
        gaode_map.setOnClickListener(this);
        baidu_map.setOnClickListener(this);
        google_map.setOnClickListener(this);
        ling_map.setOnClickListener(this);
    }
    /**
     * @param lat
     * @param lng
     * 打开腾讯地图并且进行导航
     */
    public void openTencentMap(float lat,float lng)
    {
        // Launches only when the Tencent Map package is installed, otherwise shows a toast; the
        // qqmap URI carries the merchant as tocoord in lat,lng order with driving type.
        if(isAvilible(instance, "com.tencent.map")){
            try {
                String url1 = "qqmap://map/routeplan?type=drive&to=&tocoord="+lat+","+lng+"&policy=2&referer=myapp";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url1));
                startActivity(intent);

            } catch (Exception e) {
            }
        }else {
            Toast.makeText(instance, "您尚未安装腾讯地图或地图版本过低", Toast.LENGTH_SHORT).show();
        }
    }

    //百度地图
    void startBaiDu(double lb, double ll,float lat, float lon) {
        // Starts from the Tencent-based coordinates as text; they are kept when the conversion
        // returns an empty string or one without a comma.
        String latStr=""+lat;
        String lonStr=""+lon;

        // Converts for Baidu through LocatUtil.map_tx2bd; a result such as "22.51,114.07" is split
        // into latitude, then longitude.
        String loc = LocatUtil.map_tx2bd(lat, lon);
        if (!TextUtils.isEmpty(loc)&&loc.contains(",")){
            String[] loc_arr = loc.split(",");
            if (loc_arr.length>1){
                latStr=loc_arr[0];
                lonStr = loc_arr[1];
            }
        }
        Intent intent = new Intent();
        StringBuffer url = new StringBuffer("baidumap://map/direction?");
        url.append("destination=name:|latlng:");
        url.append(latStr).append(",").append(lonStr).append("&");
        url.append( "mode=transit&sy=3&index=0&target=1");
        Uri uri = Uri.parse(url.toString());
        intent.setData(uri);
        startActivity(intent);
    }
    /**
     * @param lat
     * @param lon
     * 开始高德导航
     */

    public void startNaviGao(float lat, float lon){
        // Runs only when the Gaode package is present; Intent.getIntent parses the androidamap URI
        // string, and a malformed one raises URISyntaxException, which is printed.
        if(isAvilible(instance, "com.autonavi.minimap")){
            try {
                Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=&poiname=&lat="+lat+"&lon="+lon+"&dev=0");
                startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }else {
            Toast.makeText(instance, "您尚未安装高德地图或地图版本过低", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 打开谷歌地图并导航
     */

    public void startNaviGoogle(float lat,float lon){
        // Runs only when the Google Maps package is installed; setPackage sends the navigation
        // intent to that app rather than to any handler.
        if(isAvilible(instance, "com.google.android.apps.maps")){
            // 从地图 URI 创建一个 intent 并进行导航
            Uri gmmIntentUri = Uri.parse("google.navigation:q="+lat+","+lon+"");
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

// 指定由 Google 地图打开
            mapIntent.setPackage("com.google.android.apps.maps");
// 尝试启动一个 Activity
            startActivity(mapIntent);
        }else {
            Toast.makeText(instance, "您尚未安装谷歌地图或地图版本过低", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 判断第三方手机是否安装
     */
    public static boolean isAvilible(Context context, String packageName){
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
//获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
//用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
//将包名逐一取出，存入packageNames中
        if(packageInfos != null){
            // Copies every installed package name into a list and then checks membership, a scan
            // over all installed apps on each call; a null package list gives false.
            for(int i = 0; i < packageInfos.size(); i++){
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
//判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

}
