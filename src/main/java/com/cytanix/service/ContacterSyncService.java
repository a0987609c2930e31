package com.cytanix.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cytanix.R;
import com.cytanix.activity.MyMessageActivity;
import com.cytanix.net.AppActionImpl;
import com.cytanix.tools.CallsLogDB;
import com.cytanix.tools.CallsLogUtils;
import com.cytanix.tools.ContactBean;
import com.cytanix.tools.ContactDB;
import com.cytanix.xiaoxi.MyOpenHelper;
import com.cytanix.xiaoxi.XiaoXi;
import com.cytanix.xiaoxi.dbutil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContacterSyncService extends Service {
	private static final String TAG = "ContacterSyncService";

	private NotificationManager mNotificationManager;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	private MyOpenHelper myOpenHelper; 
	public static boolean change=false;

	/**
	 * 通讯录内容观察者
	 */
	public ContentObserver mObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
		}
	};

	/**
	 * 通话记录内容观察者
	 */
	private ContentObserver mCallLogObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
		}
	};

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化NotificationManager实例
		mNotificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);

		// 获取Preferences实例
		sp = PreferenceManager.getDefaultSharedPreferences(ContacterSyncService.this);
		editor = PreferenceManager.getDefaultSharedPreferences(ContacterSyncService.this).edit();

		try {
			// 获取CallLog信息
			CallsLogDB cldb = new CallsLogDB(this.getApplicationContext());
			LinkedList<ContactBean> list = cldb.getAllCallsLog();
			CallsLogUtils.instance().setCallsLogs(list);
			// 获取通讯录信息
			ContactDB.Instance().setContext(this.getApplicationContext());
			ContactDB.Instance().setContact();
		} catch (Exception e) {
			
		}
		
		handler2.postDelayed(runnable, 1000*5);
	}

	Handler handler2 = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			getData();
		}
	};  
	
	private void getData(){
		AppActionImpl aai = new AppActionImpl(getApplicationContext());
		aai.getNewsFromServer(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jsonObject) {
				try {
					int code = jsonObject.getInt("code");
					if(code == 1){
						
						JSONObject ob = jsonObject.getJSONObject("data");
						
						String title = ob.getString("title");
						String content = ob.getString("content");
						String ctime = ob.getString("ctime");
						
						String x_time = sp.getString("x_time", "0");
						
						if(ctime.equals(x_time)){
							
						}else{
							editor.putString("x_time", ctime);
							editor.putString("title", title);
							editor.putString("msg", content);
							editor.commit();
							showIntentActivityNotify(title, content);
							
							if(title.equals("") && content.equals("")){
								
							}else{
								XiaoXi xiaoxi = new XiaoXi(title,content, ctime);
								dbutil dbutil = new dbutil(getApplicationContext());
								dbutil.save(xiaoxi);
								ContacterSyncService.this.sendBroadcast(new Intent("action_xiaoxi"));
								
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
	
	
	
	private void updateContacts() {
	}

	private void updateCallLogList() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return flags;
	}
	
	public static boolean isBackground(Context context) {
		boolean isBack = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					Log.i("后台", appProcess.processName);
					isBack = true;
				} else {
					Log.i("前台", appProcess.processName);
					isBack = false;
				}
				break;
			}
		}
		return isBack;
	}

	/***
	 * 显示新消息
	 */
	public void showIntentActivityNotify(String title,String content) {
		if(title.equals("") && content.equals("")){
			
		}else{
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
			mBuilder.setAutoCancel(true).setContentTitle(title)
					.setContentText(content).setTicker("有新消息")
					.setSmallIcon(R.drawable.logo).setWhen(System.currentTimeMillis())
					.setDefaults(Notification.DEFAULT_ALL);
	
			Intent resultIntent = new Intent(this, MyMessageActivity.class);
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);
			change = true;
			mNotificationManager.notify(101, mBuilder.getNotification());
		}
	}

}
