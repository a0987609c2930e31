/*
 * Settings menu: initViews binds the rows to onClick, and loadData shows the installed version
 * name, shows the cache size and asks the server whether an update exists. getUpdateInfo writes
 * its answer into the shared UserConfig fields isupdate and update_url, and the update row reads
 * them when tapped. A tap that comes before the answer arrives shows the "already latest" toast
 * unless those fields were set earlier. The exit rows call UserConfig.exit and finish both
 * MainActivity and this screen.
 */
package com.cytanix.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cytanix.R;
import com.cytanix.entity.UserConfig;
import com.cytanix.net.AppAction;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.CacheUtil;
import com.cytanix.tools.TUtils;
import com.cytanix.ui.UpdateManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements
        View.OnClickListener {
    private RelativeLayout setting_recommend, setting_retake, setting_help,
            rel_quest_online, setting_cath;

    private RelativeLayout setting_update, setting_about, setting_exit,
            setting_callset, setting_hotline;
    private RelativeLayout rel_user_msg;

    private TextView setting_version;
    private TextView setting_up_info;
    private TextView back_btn;
    private TextView main_title;
    private TextView tv_setting_exit;
    private UserConfig config;
    private String vString;
    private TextView tx_cache;


    @Override
    public void initVariables() {
        super.initVariables();
        // The UserConfig.instance() result is kept here; onClick reads it, and the update callback
        // writes into it.
        config = UserConfig.instance();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.setting);
        back_btn = (TextView) getView(R.id.back_btn);
        main_title = (TextView) getView(R.id.main_title);
        setting_recommend = (RelativeLayout) getView(R.id.setting_recommend);
        setting_retake = (RelativeLayout) getView(R.id.setting_retake);
        setting_help = (RelativeLayout) getView(R.id.setting_help);
        setting_update = (RelativeLayout) getView(R.id.setting_update);
        setting_about = (RelativeLayout) getView(R.id.setting_about);
        setting_exit = (RelativeLayout) getView(R.id.setting_exit);
        setting_callset = (RelativeLayout) getView(R.id.setting_callset);
        tv_setting_exit = (TextView) getView(R.id.tv_setting_exit);
        setting_version = (TextView) getView(R.id.setting_version);
        setting_up_info = (TextView) getView(R.id.setting_up_info);
        setting_hotline = (RelativeLayout) getView(R.id.setting_hotline);
        rel_quest_online = (RelativeLayout) getView(R.id.rel_quest_online);
        rel_user_msg = (RelativeLayout) getView(R.id.rel_user_msg);
        tx_cache = (TextView) getView(R.id.tx_cache);
        setting_cath = (RelativeLayout) getView(R.id.setting_cath);
        rel_user_msg.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        setting_recommend.setOnClickListener(this);
        setting_retake.setOnClickListener(this);
        setting_help.setOnClickListener(this);
        setting_update.setOnClickListener(this);
        tv_setting_exit.setOnClickListener(this);
        setting_about.setOnClickListener(this);
        setting_exit.setOnClickListener(this);
        setting_callset.setOnClickListener(this);
        setting_hotline.setOnClickListener(this);
        rel_quest_online.setOnClickListener(this);
        setting_cath.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        main_title.setText("设置");
        try {
            // If the package lookup fails, vString becomes "", and that empty version is still
            // shown and sent to UpdateVersion.
            vString = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            vString = "";
        }

        setting_version.setText(vString);

        getUpdateInfo(vString);
        getCache();
    }

    /**
     * Any exception from CacheUtil is printed and swallowed, and tx_cache keeps whatever text the
     * layout gave it.
     */
    private void getCache() {
        try {
            tx_cache.setText(CacheUtil.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.setting_recommend:
                AppManager.getAppManager().startActivity(this,
                        RecommendActivity.class);
                break;
            case R.id.rel_user_msg:
                //修改用户信息
                startActivityForResult(new Intent(this, SelectIconActivity.class), 1);
                break;

            case R.id.rel_quest_online:
                //意见反馈
                startActivity(new Intent(this, YiJianActivity.class));
                break;
            case R.id.setting_retake:
                AppManager.getAppManager().startActivity(this,
                        RetakePwdActivity.class);
                break;
            case R.id.setting_help:
                AppManager.getAppManager().startActivity(this, HelpActivity.class);
                break;
            case R.id.setting_callset:
                AppManager.getAppManager().startActivity(this, CallSetActivity.class);
                break;
            case R.id.setting_about:
                AppManager.getAppManager().startActivity(this, AboutActivity.class);
                break;
            case R.id.setting_update:

                // Needs both the isupdate flag and a non-empty update_url, which the getUpdateInfo
                // callback sets on a code of 1; otherwise only the "already latest" toast appears.
                if (config.isupdate && config.update_url.length() > 0) {
                    UpdateManager updateManager = new UpdateManager(SettingActivity.this,
                            config.update_url, vString);
                    updateManager.checkUpdate();

                } else {
                    TUtils.showShort(this, "已经是最新版本！");
                }
                break;
            case R.id.setting_cath:
                // After clearing, the size label is set to "" instead of being measured again with
                // getCache.
                CacheUtil.clearAllCache(this);
                Toast.makeText(this, "缓存已清理", Toast.LENGTH_SHORT).show();
                tx_cache.setText("");
                break;
            case R.id.setting_hotline:
                String phone = config.hotline;
                // An empty hotline in config gives the "no hotline" toast instead of opening the
                // dialer.
                if (!phone.equals("")) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to place the call.
                    Intent inTent = new Intent(
                            Intent.ACTION_DIAL,
                            Uri.parse("tel:" + phone));
                    startActivity(inTent);
                } else {
                    Toast.makeText(this, "暂无客服热线", Toast.LENGTH_LONG).show();
                }
                break;
            // The exit text and the exit row share one handler: it clears the session through
            // UserConfig.exit, then finishes MainActivity and this activity.
            case R.id.tv_setting_exit:
            case R.id.setting_exit:
                UserConfig.instance().exit(this);
                MainActivity.instance().finish();
                finish();
                break;
        }

    }

    /*检查版本更新 */
    private void getUpdateInfo(String ver) {

        // Sends the current version name. A code of 1 must bring a "data" object with a "path"; if
        // either is missing, the JSONException is printed and config stays unchanged.
        AppAction app = new AppActionImpl(this);

        app.UpdateVersion(ver, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject arg0) {
                try {
                    int code = arg0.getInt("code");
                    if (code == 1) {
                        JSONObject data = arg0.getJSONObject("data");

                        // These are stored in the shared config so that the setting_update branch
                        // of onClick can later build an UpdateManager from update_url and vString.
                        config.isupdate = true;
                        config.update_url = data.getString("path");

                        // Shows the update hint label only when the server reports code 1.
                        setting_up_info.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {

            // Network errors are ignored, so isupdate and update_url keep their earlier values.
            @Override
            public void onErrorResponse(VolleyError arg0) {


            }
        });
    }

}
