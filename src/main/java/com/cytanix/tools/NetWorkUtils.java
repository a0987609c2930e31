/*
 * Reports connectivity from the active NetworkInfo of the system ConnectivityManager, which each
 * method fetches fresh. Every exception gives false, including a null active network in the mobile
 * and wifi checks.
 */
package com.cytanix.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {

	public static boolean isNetWorkAvailable(Context cxt) {
		boolean isNetWork = false;

		try {
			final ConnectivityManager conn = (ConnectivityManager) cxt
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// Any active network counts here, even one that is not yet in the CONNECTED state.
			final NetworkInfo networkINfo = conn.getActiveNetworkInfo();

			if (null != networkINfo)
				isNetWork = true;

		} catch (Exception e) {
			isNetWork = false;
		}
		return isNetWork;
	}
	
	@SuppressLint("DefaultLocale")
	public static boolean isGprsAvailable(Context cxt) {
		boolean isGprs = false;

		try {
			final ConnectivityManager conn = (ConnectivityManager) cxt
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			final NetworkInfo networkINfo = conn.getActiveNetworkInfo();

			if (networkINfo.getState() == NetworkInfo.State.CONNECTED) {

				// Either the uppercased type name or the numeric type constant is enough to count
				// the network as mobile.
				if (networkINfo.getTypeName().toUpperCase().equals("MOBILE")
						|| networkINfo.getType() == ConnectivityManager.TYPE_MOBILE)
					isGprs = true;
			}
		} catch (Exception e) {
			isGprs = false;
		}
		return isGprs;
	}
	
	@SuppressLint("DefaultLocale")
	public static boolean isWifiAvailable(Context cxt) {
		boolean isWifi = false;

		try {
			final ConnectivityManager conn = (ConnectivityManager) cxt
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			final NetworkInfo networkINfo = conn.getActiveNetworkInfo();

			if (networkINfo.getState() == NetworkInfo.State.CONNECTED) {
				// Uses the same two-way match as the mobile check, here against "WIFI" and
				// TYPE_WIFI.
				if (networkINfo.getTypeName().toUpperCase().equals("WIFI"))
					isWifi = true;
				else if (networkINfo.getType() == ConnectivityManager.TYPE_WIFI) {
					isWifi = true;
				}
			}
		} catch (Exception e) {
			isWifi = false;
		}
		return isWifi;
	}

}
