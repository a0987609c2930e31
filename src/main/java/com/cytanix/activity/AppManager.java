/*
 * Keeps one lazily created instance that opens this app's screens through explicit intents and
 * ends the process. All public startActivity overloads funnel into one private method, which can
 * attach extras and finish the caller. AppExit kills the package's background processes and then
 * exits the VM.
 */
package com.cytanix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class AppManager {
	private AppManager(){}
	private static AppManager instance;
	private String tag="AppManager";
	public static AppManager getAppManager(){
		if(instance==null){
			instance=new AppManager();
		}
		return instance;
	}
	
	/**
	 * Starts cls from act and finishes act afterwards only when isfinish is true, so the caller
	 * leaves the back stack. A null act logs an error and starts nothing.
	 */
	private void startActivity(Activity act,Class<?> cls,boolean isfinish,Bundle bundle){
		if(act!=null){
			Intent intent=new Intent(act,cls);
			if(bundle!=null){
				intent.putExtras(bundle);
			}
			act.startActivity(intent);
			if(isfinish){
				act.finish();
			}
		}else{
			Log.e(tag, "act can't be null");
		}
	}
	
	public void startActivity(Activity act,Class<?> cls,boolean isfinish){
			startActivity(act, cls, isfinish,null);
	}
	
	/**
	 * 跳转不销毁当前activity
	 * @param act
	 * @param cls
	 */
	public void startActivity(Activity act,Class<?> cls){
		startActivity(act, cls, false,null);
	}
	
	
	public void startActivity(Activity act,Class<?> cls,Bundle bundle){
		startActivity(act, cls, false,bundle);
	}
	
	/**
	 * 退出程序
	 */
	@SuppressLint("NewApi")
	public void AppExit(Context context) {  
	    try {
	    	ActivityManager activityMgr= (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    	activityMgr.killBackgroundProcesses(context.getPackageName());
	        System.exit(0);  
	    } catch (Exception e) {
	        // The catch also exits, so a failing service lookup still ends the process.
	        System.exit(0);  
	    }  
	} 
}
