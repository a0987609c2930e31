package com.cytanix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cytanix.activity.MainActivity;

public class NetWorkBReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		//网络断开标识
		Boolean isConnect = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
		if(MainActivity.isInstanciated() == false){
			return ;
		}else{
			if(isConnect){
				MainActivity.instance().mHandler.sendEmptyMessage(901);
			}else{
				MainActivity.instance().mHandler.sendEmptyMessage(902);
			}
		}
	}
}
