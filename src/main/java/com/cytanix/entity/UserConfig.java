/*
 * Holds the current user's login, profile and SJ-prefixed settings in one shared object, mirroring
 * part of them in the app's default SharedPreferences. getUserConfig and getSJConfig copy stored
 * values into the fields, saveUserConfig and saveSJConfig write fields back, and exit resets the
 * login fields both in memory and on disk. A fresh instance holds only field defaults, so callers
 * load from preferences before reading persisted values. Every method that takes a Context does
 * nothing when it is null.
 */
package com.cytanix.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cytanix.R;

public class UserConfig {
    /**
     * 是否第一次登陆
     */
    public boolean IS_FIRST_LAUNCH = true;
    /**
     * 是否已登录
     */
    public boolean isLogin = false;
    /**
     * Loaded from the icallstorage_first key with default true; since saveUserConfig always stores
     * false there, it reads true only until the first save.
     */
    public boolean isFirst = true;
    public boolean isloaded = false;
    public boolean isLive = false;
    public String balance = "";
    public String validate = "";
    /**
     * 版本信息
     */
    public boolean isupdate = false;
    public String update_url = "";
    public String hotline = "";
    public String sound = "";
    public String found_url = "www.baidu.com";
    public String shop_token="";
    public String title="";
    public String user_icon_l="";
    public String nickname_l="";
    /**
     * 上级
     */
    public boolean SJisLogin=false;
    public String SJnick_name="";
    /**
     * Kept as text with "0.0" as both field default and load default, so an unsaved commission
     * still reads as a number-like string.
     */
    public String SJcommission="0.0";
    public String SJtrader_id="";
    public String SJlogin_name="";
    public String SJpwd="";
    /**
     * Defaults to true in memory and when loading, so it is false only after saveSJConfig has
     * stored false.
     */
    public boolean IsDL=true;

    /**
     * 总背率，预计收益
     */
    public String total="";
    public String effective="";
    public String settlement="";
    public String auditing="";
    /**
     * 预计收益需要
     */
    public String  agent_id="";



    /**
     * 区域，省，市，县
     */
    public String sheng="";
    public String shi="";
    public String xian="";
    public String zhen="";
    /**
     * 经纬度
     */
    public float lat;
    public float lnt;
    /**
     * 会话ID
     */
    public String uid;
    /**
     * 用户名
     */
    public String phone;
    /**
     * 密码：存手机号加密码的MD5，用来核对原密码（早先保存的是明文）
     */
    public String password;

    /**
     * 用户昵称
     */
    public String nickname;
    /**
     * 用户小头像
     */
    public String icon;
    public String packages;
    public String packages_time;
    public boolean isJD = false;

    private SharedPreferences share;

    /**
     * Created on the first instance() call and returned by every later call, so all callers share
     * the same field values.
     */
    private static UserConfig instance;

    private UserConfig() {
    }

    public static UserConfig instance() {
        if (instance == null) {
            instance = new UserConfig();
        }
        return instance;
    }

    /**
     * 保存相关的信息
     *
     * @param context
     */
    public void saveUserConfig(Context context) {
        if (context != null) {
            SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = share.edit();
            editor.putBoolean(context.getString(R.string.icallstorage_login), isLogin);
            editor.putString(context.getString(R.string.icallstorage_pho), phone);
            editor.putBoolean(context.getString(R.string.icallstorage_first), false);
            editor.putString(context.getString(R.string.icallstorage_pwd), password);
            editor.putString(context.getString(R.string.icallstorage_uid), uid);
            editor.putString(context.getString(R.string.icallstorage_icon), icon);
            editor.putString(context.getString(R.string.icallstorage_nickname), nickname);
            editor.putString(context.getString(R.string.icallstorage_sound_url), sound);
            editor.putBoolean(context.getString(R.string.first), false);
            editor.putString(context.getString(R.string.icallstorage_shop_token), shop_token);
            editor.putString(context.getString(R.string.icallstorage_shop_icon), user_icon_l);
            editor.putString(context.getString(R.string.icallstorage_shop_name), nickname_l);
            // commit writes to disk before returning, so a getUserConfig right after sees these
            // values.
            editor.commit();
        }
    }
    /**
     * 保存SJ相关信息
     */
    public void saveSJConfig(Context context){
        if (context != null) {
            SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = share.edit();
            editor.putBoolean("SJisLogin", SJisLogin);
            editor.putString("SJnick_name",SJnick_name);
            editor.putString("SJcommission", SJcommission);
            editor.putString("SJtrader_id", SJtrader_id);
            editor.putString("SJlogin_name", SJlogin_name);
            editor.putString("SJAgent_id",agent_id);
            // SJpwd is removed from storage instead of written, so the next getSJConfig sets SJpwd
            // to the empty default.
            editor.remove("SJpwd");
            editor.putBoolean("IsDL", IsDL);
            editor.commit();
        }
    }

    /**
     * Every default here matches the field's own initial value, so loading from empty preferences
     * leaves the SJ fields as a new instance has them.
     */
    public void getSJConfig(Context context){
        if (context != null) {
            SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(context);
            SJisLogin=share.getBoolean("SJisLogin", false);
            SJnick_name=share.getString("SJnick_name", "");
            SJcommission=share.getString("SJcommission", "0.0");
            SJtrader_id=share.getString("SJtrader_id", "");
            SJlogin_name=share.getString("SJlogin_name","");
            agent_id=share.getString("SJAgent_id","");
            SJpwd=share.getString("SJpwd","");
            IsDL=share.getBoolean("IsDL",true);
        }
    }
    /**
     * 获得配置信息
     *
     * @param context
     */
    public void getUserConfig(Context context) {
        if (context != null) {
            SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(context);
            isLogin = share.getBoolean(context.getString(R.string.icallstorage_login), false);
            isFirst = share.getBoolean(context.getString(R.string.icallstorage_first), true);
            phone = share.getString(context.getString(R.string.icallstorage_pho), "");
            password = share.getString(context.getString(R.string.icallstorage_pwd), "");
            uid = share.getString(context.getString(R.string.icallstorage_uid), "");
            icon = share.getString(context.getString(R.string.icallstorage_icon), "");
            nickname = share.getString(context.getString(R.string.icallstorage_nickname), "");
            sound = share.getString(context.getString(R.string.icallstorage_sound_url), "");
            // Read from R.string.first, separate from the icallstorage_first key behind isFirst,
            // though saveUserConfig sets both to false together.
            IS_FIRST_LAUNCH = share.getBoolean(context.getString(R.string.first), true);
            shop_token = share.getString(context.getString(R.string.icallstorage_shop_token), "");
            user_icon_l = share.getString(context.getString(R.string.icallstorage_shop_icon), "");
            nickname_l = share.getString(context.getString(R.string.icallstorage_shop_name), "");
        }
    }

    /**
     * 退出登录
     */
    public void exit(Context context) {
        if (context != null) {
            SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = share.edit();
            isLogin = false;
            isLive = false;
            isloaded = false;
            uid = "";
            phone = "";
            password = "";
            user_icon_l = "";
            nickname_l = "";
            editor.putBoolean(context.getString(R.string.icallstorage_login), false);
            editor.putString(context.getString(R.string.icallstorage_pho), "");
            editor.putString(context.getString(R.string.icallstorage_pwd), "");
            editor.putString(context.getString(R.string.icallstorage_uid), "");
            // Stored icon and nickname are blanked here even though their in-memory fields keep
            // their values until the next getUserConfig.
            editor.putString(context.getString(R.string.icallstorage_icon), "");
            editor.putString(context.getString(R.string.icallstorage_nickname), "");
            editor.putString(context.getString(R.string.icallstorage_shop_icon), "");
            editor.putString(context.getString(R.string.icallstorage_shop_name), "");
            editor.commit();
        }
    }
}
