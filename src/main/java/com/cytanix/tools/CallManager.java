package com.cytanix.tools;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.cytanix.activity.AppManager;
import com.cytanix.activity.OutCallActivity;

public class CallManager {
	private Activity act;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	public static final int DIAL_DIRE = 1;
	public static final int DIAL_BACK = 2;
	public static final int DIAL_NET = 3;

	public CallManager(Activity act) {
		super();
		this.act = act;
		shared = act.getSharedPreferences("aicall_config", 0);
		editor = shared.edit();
	}

	public int getCallSet() {
		return shared.getInt("callset", DIAL_BACK);
	}

	public void setCallSet(int flag) {
		editor.putInt("callset", flag);
		editor.commit();
	}

	/**
	 * @Title: DialBack
	 * @Description: 网络回拨
	 * @param name
	 * @param phone
	 */
	public void DialBack(String name, String phone) {
		Bundle bundle = new Bundle();
		bundle.putString("name", name);
		bundle.putString("phone", phone);
		AppManager.getAppManager().startActivity(act, OutCallActivity.class, bundle);
	}

	

}
