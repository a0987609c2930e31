/*
 * Runs the app's main screen: a five-page pager switched by a bottom menu, plus background work
 * started when the screen is created. onCreate loads the shared UserConfig and sends users who are
 * not logged in to registration. Otherwise it builds the pages, wires the menu, starts
 * ContacterSyncService, asks the server for update info and, if no sheng or shi is stored yet,
 * asks for a single location fix. mHandler connects the asynchronous parts: the update response
 * posts 100, flush posts 901 or 902 for the dialer page, and the back key schedules EXIT_INFO.
 * While resumed, the activity listens for the "action_xiaoxi" broadcast and checks the clipboard
 * for new text.
 */
package com.cytanix.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.cytanix.R;
import com.cytanix.adapter.FragmentAdapter;
import com.cytanix.entity.UserConfig;
import com.cytanix.fragment.ContactFragment;
import com.cytanix.fragment.DialerFragment;
import com.cytanix.fragment.FoundFragment;
import com.cytanix.fragment.MoreFragment;
import com.cytanix.fragment.TestFragment;
import com.cytanix.net.AppAction;
import com.cytanix.net.AppActionImpl;
import com.cytanix.net.PreLoading;
import com.cytanix.service.ContacterSyncService;
import com.cytanix.tools.NetWorkUtils;
import com.cytanix.tools.SPUtils;
import com.cytanix.tools.SystemBarTintManager;
import com.cytanix.custom.CustomViewPager;
import com.cytanix.ui.UpdateManager;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TencentLocationListener so getLocat can register the activity itself for location
 * callbacks and remove itself again in onLocationChanged.
 */
public class MainActivity extends FragmentActivity implements TencentLocationListener {
    private FragmentAdapter fadapter;

    private CustomViewPager main_fragment;
    private static LinearLayout menu_bottom;
    private RelativeLayout menu_bottom_1;
    private RelativeLayout menu_bottom_2;
    private RelativeLayout menu_bottom_3;
    private RelativeLayout menu_bottom_4;
    private RelativeLayout menu_bottom_5;
    private ImageView image_1;

    /**
     * Page order is fixed by initVariables: index 0 is the dialer, then contacts, found, more and
     * test. ChangeFragment and mHandler cast index 0 to DialerFragment, so reordering breaks both.
     */
    private List<Fragment> list_fragment = new ArrayList<Fragment>();

    Message m = null;

    /**
     * Assigned in initVariables, so it stays null for an activity that returned early to
     * registration. It is used below as the Context for SPUtils, AppActionImpl, NetWorkUtils and
     * the location manager.
     */
    private static MainActivity instance;

    public static MainActivity instance() {
        return instance;
    }

    /**
     * True once any MainActivity has run initVariables; none of the code shown resets instance
     * afterwards.
     */
    public static final boolean isInstanciated() {
        return instance != null;
    }

    private Intent serviceIntent;
    private UserConfig config;
    /**
     * The first back press arms this flag. An EXIT_INFO message 2000 ms later disarms it, so only
     * a second press inside that window exits.
     */
    private boolean isExit = false;

    public static final int EXIT_INFO = 1010;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so every case can touch views and fragments directly.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // Reached only after getUpdateInfo's response set isupdate and a non-empty
                    // path. The versionName is read again here and passed to UpdateManager with
                    // the url; if the package lookup fails, it stays empty.
                    if (config.isupdate && config.update_url.length() > 0) {
                        String vString = "";
                        try {
                            vString = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                        }
                        UpdateManager updateManager = new UpdateManager(MainActivity.this, config.update_url, vString);
                        updateManager.checkUpdate();
                    }
                    break;
                case 901:
                    try {
                        // Messages 901 and 902 are passed on unchanged to the dialer page's
                        // handler. The catch absorbs a null list after onDestroy and a fragment
                        // whose handler is not yet set.
                        DialerFragment dialer = (DialerFragment) list_fragment.get(0);
                        dialer.handler.sendEmptyMessage(901);
                    } catch (Exception e) {
                    }
                    break;
                case 902:
                    try {
                        DialerFragment dialer = (DialerFragment) list_fragment.get(0);
                        dialer.handler.sendEmptyMessage(902);
                    } catch (Exception e) {
                    }
                    break;
                case EXIT_INFO:
                    // Disarms the double-press exit, so a press after the 2 s window counts as a
                    // first press again.
                    isExit = false;
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * 设置全透明状态栏
     *
     * @param on
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        // The OR and the AND-NOT change only the translucent-status bit and leave every other
        // window flag as it was. The changed attributes apply only once they are written back with
        // setAttributes.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Must run before loadData, because the adapter is built from this list. clear() stops a
     * repeat call from adding a second set of five pages.
     */
    public void initVariables() {
        instance = this;
        try {
            if (list_fragment == null) list_fragment = new ArrayList<Fragment>();
            list_fragment.clear();
            Fragment f1 = new DialerFragment();
            Fragment f2 = new ContactFragment();
            Fragment f3 = new FoundFragment();
            Fragment f4 = new MoreFragment();
            Fragment f5 = new TestFragment();
            list_fragment.add(f1);
            list_fragment.add(f2);
            list_fragment.add(f3);
            list_fragment.add(f4);
            list_fragment.add(f5);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: a press at 0 s arms the flag and shows a toast, and a press at 1.5 s exits.
        // With a press at 0 s and the next at 2.5 s, the second press only re-arms. Returning
        // false means super.onKeyDown never handles back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true;
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                Message msg = new Message();
                msg.what = EXIT_INFO;
                mHandler.sendMessageDelayed(msg, 2000);
            } else {
                // The same cleanup as onDestroy, done here because System.exit ends the process
                // right after finish(). A service started with startService keeps running until it
                // is stopped explicitly.
                if (config != null) config.isloaded = false;
                if (serviceIntent != null) {
                    try {
                        stopService(serviceIntent);
                    } catch (Exception e) {
                    }
                }
                finish();
                System.exit(0);
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Also runs for an instance that redirected in onCreate, where config and serviceIntent
        // were never set, which is why both are null-checked.
        if (config != null) config.isloaded = false;
        try {
            if (list_fragment != null) {
                list_fragment.clear();
                list_fragment = null;
            }
            // After the list is nulled, later 901 or 902 messages fail on list_fragment.get and
            // are caught in mHandler.
            setContentView(R.layout.empty_view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (serviceIntent != null) {
            try {
                stopService(serviceIntent);
            } catch (Exception e) {
            }
        }
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both loaders run before isLogin is read, so the login check sees the config they load.
        UserConfig.instance().getUserConfig(this);
        UserConfig.instance().getSJConfig(this);
        if (!UserConfig.instance().isLogin) {// 未绑定手机号的用户先去注册
            // The early return skips all setup, so this instance has no views, listeners, service
            // or location request. Any later callback would find those fields null.
            AppManager.getAppManager().startActivity(this, RegisterActivity.class, true);
            return;
        }
        setContentView(R.layout.activity_main);
        initSystemBar();
        initVariables();
        // config is assigned only after initVariables. Everything that reads it (the handler,
        // getUpdateInfo, the location code) runs later.
        config = UserConfig.instance();
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        menu_bottom_1 = (RelativeLayout) findViewById(R.id.menu_bottom_1);
        menu_bottom_2 = (RelativeLayout) findViewById(R.id.menu_bottom_2);
        menu_bottom_3 = (RelativeLayout) findViewById(R.id.menu_bottom_3);
        menu_bottom_4 = (RelativeLayout) findViewById(R.id.menu_bottom_4);
        menu_bottom_5 = (RelativeLayout) findViewById(R.id.menu_bottom_5);
        main_fragment = (CustomViewPager) findViewById(R.id.main_fragment);
        image_1 = (ImageView) findViewById(R.id.image_1);
        menu_bottom = (LinearLayout) findViewById(R.id.menu_bottom);
        // The intent is kept so onKeyDown and onDestroy stop the same service that is started
        // here.
        if (serviceIntent == null) serviceIntent = new Intent(this, ContacterSyncService.class);
        startService(serviceIntent);
        initListener();
        loadData();
        // flush only queues 901 or 902. mHandler handles them after onCreate returns, and the
        // catch there covers a dialer page that is not ready yet.
        flush();
        // Posting defers PreLoading until onCreate has finished and the pending messages queued
        // before it have run on the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                new PreLoading(MainActivity.this);
            }
        });
        getUpdateInfo();
        // 获取当前的定位信息
        if (config != null) {
            // Location is requested only when both sheng and shi are empty; one stored value is
            // enough to skip it.
            if (TextUtils.isEmpty(config.sheng) && TextUtils.isEmpty(config.shi)) getLocat();
        }
    }

    /**
     * 获得Update信息
     */
    private void getUpdateInfo() {
        String vString = "";
        try {
            vString = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // The response callbacks run on the main thread, so they write config and post to mHandler
        // without extra synchronisation.
        AppAction app = new AppActionImpl(instance);
        app.UpdateVersion(vString, new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    // Only code 1 triggers an update. Other codes and network errors (the empty
                    // error listener) do nothing, and a missing key throws JSONException, which is
                    // printed.
                    if (code == 1) {
                        JSONObject data = response.getJSONObject("data");
                        config.isupdate = true;
                        config.update_url = data.getString("path");
                        if (mHandler != null) mHandler.sendEmptyMessage(100);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {

            }
        });

    }

    private ClipboardManager manager;
    /**
     * Holds the last clipboard text already offered. registerClipEvents also keeps it in SPUtils
     * under "SEARCH_CODE", so the same text is not offered again after a restart.
     */
    private String clipboard_content = "";// 存储复制到粘贴板上的内容

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered on each resume and removed on each pause, so broadcasts are
        // handled only while the screen is in front.
        registerBoardCast();
        try {
            // The catch covers an empty clipboard, where getPrimaryClip can return null, and an
            // item with no text.
            registerClipEvents();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        onUnBindReceiver();
    }

    /**
     * 注册粘贴事件
     */
    @SuppressWarnings("deprecation")
    private void registerClipEvents() {
        // Seeds the last-seen text from storage only when nothing is held in memory yet.
        if (TextUtils.isEmpty(clipboard_content)) {
            clipboard_content = (String) SPUtils.get(instance, "SEARCH_CODE", "");
        }
        if (manager == null) manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData cd = manager.getPrimaryClip();
        ClipData.Item item = cd.getItemAt(0);
        String content = item.getText().toString();
        if (TextUtils.isEmpty(content)) return;
        // Example: stored "abc" and clipboard "abc" shows nothing; clipboard "xyz" stores "xyz"
        // and shows the dialog once, and later resumes with "xyz" stay quiet.
        if (!clipboard_content.equals(content)) {
            clipboard_content = content;
            SPUtils.put(instance, "SEARCH_CODE", content);
            showDialog(content);
        }
    }

    private SharedPreferences sp;
    /**
     * Tracks registration so repeated resumes do not register twice and pauses do not unregister a
     * receiver that is not registered.
     */
    private boolean mReceiverTag = false;
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            // Only the "action_xiaoxi" action, the single one in the filter, leads to showXiaoXi.
            if (intent.getAction().equals("action_xiaoxi")) showXiaoXi();
        }
    };

    /**
     * 注册广播
     */
    private void registerBoardCast() {
        if (mReceiverTag == false) {
            mReceiverTag = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_xiaoxi");
            registerReceiver(mReceiver, filter);
        }
    }

    /**
     * 解除广播绑定
     */
    private void onUnBindReceiver() {
        try {
            if (mReceiverTag && mReceiver != null) {
                // The flag is cleared before the call, so even if unregisterReceiver throws
                // IllegalArgumentException, the next resume registers again.
                mReceiverTag = false;
                unregisterReceiver(mReceiver);
            }
        } catch (IllegalArgumentException e) {
        }
    }

    protected void showXiaoXi() {
        // Reads "title" and "msg" from the default SharedPreferences. The dialog is skipped only
        // when both are empty, and one non-empty value is enough to show it.
        final String title = sp.getString("title", "");
        final String msg = sp.getString("msg", "");
        if (title.equals("") && msg.equals("")) return;
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.act_dialog, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        // show() comes before the window's setContentView, so the inflated layout replaces the
        // content the dialog installs when it is first shown.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(layout);
        Button dialog_cancel = (Button) layout.findViewById(R.id.dialog_cancel);
        Button dialog_ok = (Button) layout.findViewById(R.id.dialog_ok);
        dialog_cancel.setText("关闭");
        dialog_ok.setText("查看");
        dialog_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // "查看" opens MyMessageActivity, and dismiss() follows startActivity so the dialog
                // closes too.
                Intent Intent = new Intent(MainActivity.this, MyMessageActivity.class);
                startActivity(Intent);
                dialog.dismiss();
            }
        });
        TextView dialog_text_about = (TextView) layout.findViewById(R.id.dialog_text_about);
        TextView dialog_text = (TextView) layout.findViewById(R.id.dialog_text);
        dialog_text.setText(title);
        dialog_text_about.setText(msg);
    }

    /**
     * Uses the same dialog layout as showXiaoXi, but shows the clipboard text under a fixed
     * heading.
     */
    protected void showDialog(final String text) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.act_dialog, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(layout);
        Button dialog_cancel = (Button) layout.findViewById(R.id.dialog_cancel);
        Button dialog_ok = (Button) layout.findViewById(R.id.dialog_ok);
        dialog_cancel.setText("关闭");
        dialog_ok.setText("去看看");
        dialog_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The copied text goes to SuperSearch_Activity as the "code" extra.
                startActivity(new Intent(instance, SuperSearch_Activity.class).putExtra("code", text));
                dialog.dismiss();
            }
        });
        TextView dialog_text_about = (TextView) layout.findViewById(R.id.dialog_text_about);
        TextView dialog_text = (TextView) layout.findViewById(R.id.dialog_text);
        dialog_text.setText("发现商品名或商品链接");
        dialog_text_about.setText(text);
    }

    public void initListener() {
        // Each of the five menu items passes its matching FragmentsAvailable value to
        // ChangeFragment, which both highlights the item and moves the pager.
        menu_bottom_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeFragment(FragmentsAvailable.BOTTOM_1);
            }
        });

        menu_bottom_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeFragment(FragmentsAvailable.BOTTOM_2);
            }
        });
        menu_bottom_3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeFragment(FragmentsAvailable.BOTTOM_3);
            }
        });
        menu_bottom_4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeFragment(FragmentsAvailable.BOTTOM_4);
            }
        });
        menu_bottom_5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeFragment(FragmentsAvailable.BOTTOM_5);
            }
        });
    }

    public void loadData() {
        fadapter = new FragmentAdapter(getSupportFragmentManager(), list_fragment);
        main_fragment.setAdapter(fadapter);
        // The offscreen page limit is set before the start page so the pager applies it from the
        // first page it shows.
        main_fragment.setOffscreenPageLimit(0);
        // Page 2 and BOTTOM_3 are set together so the pager and the highlighted menu item agree
        // when the screen opens.
        main_fragment.setCurrentItem(2);
        selectMenu(FragmentsAvailable.BOTTOM_3);
    }

    /**
     * Highlights first, then switches pages without animation (false). The order matters because
     * selectMenu resets image_1, and the BOTTOM_1 branch then overrides that background.
     */
    public void ChangeFragment(FragmentsAvailable menuToSelect) {
        selectMenu(menuToSelect);
        DialerFragment fragment1 = (DialerFragment) list_fragment.get(0);

        switch (menuToSelect) {
            case BOTTOM_1:
                // A tap on BOTTOM_1 while already on page 0 works as a toggle. If dialer_num is
                // visible, it sends 998 and shows bottom_over_up; otherwise it sends 999 and shows
                // bottom_bg_1.
                if (main_fragment.getCurrentItem() == 0) {
                    if (fragment1 != null && fragment1.dialer_num != null) {
                        if (fragment1.dialer_num.getVisibility() == View.VISIBLE) {
                            fragment1.handler.sendEmptyMessage(998);
                            image_1.setBackgroundResource(R.drawable.bottom_over_up);
                        } else {
                            fragment1.handler.sendEmptyMessage(999);
                            image_1.setBackgroundResource(R.drawable.bottom_bg_1);
                            menu_bottom_1.setSelected(true);
                        }
                    }
                } else {
                    // When arriving from another page, it always sends 999 and shows bottom_bg_1.
                    main_fragment.setCurrentItem(0, false);
                    if (fragment1 != null || fragment1.dialer_num != null) {
                        fragment1.handler.sendEmptyMessage(999);
                        image_1.setBackgroundResource(R.drawable.bottom_bg_1);
                    } else {
                        fragment1.handler.sendEmptyMessage(999);
                        image_1.setBackgroundResource(R.drawable.bottom_bg_1);
                    }
                }
                break;
            case BOTTOM_2:
                main_fragment.setCurrentItem(1, false);
                break;
            case BOTTOM_3:
                main_fragment.setCurrentItem(2, false);
                break;
            case BOTTOM_4:
                main_fragment.setCurrentItem(3, false);
                break;
            case BOTTOM_5:
                main_fragment.setCurrentItem(4, false);
                break;
        }
    }

    public void selectMenu(FragmentsAvailable menuToSelect) {
        // Clears all five items first, so after this call exactly one item is selected.
        resetSelection();
        switch (menuToSelect) {
            case BOTTOM_1:
                menu_bottom_1.setSelected(true);
                break;
            case BOTTOM_2:
                menu_bottom_2.setSelected(true);
                break;
            case BOTTOM_3:
                menu_bottom_3.setSelected(true);
                break;
            case BOTTOM_4:
                menu_bottom_4.setSelected(true);
                break;
            case BOTTOM_5:
                menu_bottom_5.setSelected(true);
                break;
        }
    }

    private void resetSelection() {
        menu_bottom_1.setSelected(false);
        menu_bottom_2.setSelected(false);
        menu_bottom_3.setSelected(false);
        menu_bottom_4.setSelected(false);
        menu_bottom_5.setSelected(false);
        // Restores image_1's default background on every selection change, so the bottom_over_up
        // image lasts only until the next menu tap.
        image_1.setBackgroundResource(R.drawable.bottom_bg_1);
    }

    @TargetApi(android.os.Build.VERSION_CODES.KITKAT)
    private void initSystemBar() {
        // Below KitKat the status bar is left unchanged. From KitKat on, it is made translucent
        // and then SystemBarTintManager tints it with main_app_color.
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            return;
        }
        setTranslucentStatus(true);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.main_app_color);// 通知栏所需颜色
    }

    private void flush() {
        // 901 is sent when NetWorkUtils reports no network and 902 otherwise. Both reach the
        // dialer page through mHandler, and instance() is this activity here because initVariables
        // already ran.
        if (!NetWorkUtils.isNetWorkAvailable(instance)) {
            instance().mHandler.sendEmptyMessage(901);
        } else {
            instance().mHandler.sendEmptyMessage(902);
        }
    }

    private TencentLocationManager locationManager;

    /**
     * 注册定位信息
     */
    private void getLocat() {
        try {
            if (instance == null) return;
            // The manager is created once and reused, so removeUpdates in any later failure or
            // callback targets the same manager.
            if (locationManager == null) locationManager = TencentLocationManager.getInstance(instance);
            if (locationManager == null) return;
            TencentLocationRequest request;
            try {
                request = TencentLocationRequest.create();
            } catch (Exception e) {
                request = null;
                // Any failure in creating or registering the request removes this listener, so no
                // half-set-up registration is left behind.
                if (locationManager != null) locationManager.removeUpdates(MainActivity.this);
            }
            if (request == null) return;
            request.setRequestLevel(3);
            request.setAllowCache(true);
            // The interval asks for updates every 10 000 ms, but onLocationChanged removes the
            // listener on its first callback, so in practice one result arrives per getLocat call.
            request.setInterval(10000);
            request.setAllowDirection(true);
            try {
                locationManager.requestLocationUpdates(request, this);
            } catch (Exception e) {
                if (locationManager != null) locationManager.removeUpdates(MainActivity.this);
            }
        } catch (Exception e) {
            if (locationManager != null) locationManager.removeUpdates(MainActivity.this);
        }
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int errorlevel, String reason) {
        // Only errorlevel 0 copies the location into config. Both branches remove updates, so one
        // callback, success or error, ends the request.
        if (errorlevel == 0) {
            try {
                if (tencentLocation != null && config != null) {
                    config.sheng = tencentLocation.getProvince();
                    config.shi = tencentLocation.getCity();
                    config.xian = tencentLocation.getDistrict();
                    config.zhen = tencentLocation.getTown();
                    tencentLocation.getVillage();
                    // Latitude and longitude are narrowed to float. Near 40 degrees a float moves
                    // in steps of about 0.0000038 degrees, so digits beyond that are lost.
                    config.lat = (float) tencentLocation.getLatitude();
                    config.lnt = (float) tencentLocation.getLongitude();
                }
            } catch (Exception e) {
            }
            if (locationManager != null) locationManager.removeUpdates(MainActivity.this);
        } else {
            if (locationManager != null) locationManager.removeUpdates(MainActivity.this);
        }
    }

    /**
     * Required by TencentLocationListener; status changes are ignored.
     */
    @Override
    public void onStatusUpdate(String arg0, int arg1, String arg2) {

    }

}
