/*
 * 代替腾讯定位 SDK 的 com.tencent.map.geolocation.TencentLocationManager：按请求的周期，
 * 在主线程把 Android LocationManager 里最新的已知位置（各定位源的 getLastKnownLocation）
 * 连同 Geocoder 给出的行政区划交给监听器，直到 removeUpdates。没有位置时报 ERROR_UNKNOWN。
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class TencentLocationManager {
	private static TencentLocationManager sInstance;

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Map<TencentLocationListener, Runnable> mUpdates = new HashMap<TencentLocationListener, Runnable>();

	private TencentLocationManager(Context context) {
		mContext = context.getApplicationContext();
	}

	/** 每个应用（Application）一个 */
	public static synchronized TencentLocationManager getInstance(Context context) {
		if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
			sInstance = new TencentLocationManager(context);
		}
		return sInstance;
	}

	/** 开始定位，返回 0 表示注册成功 */
	public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener) {
		removeUpdates(listener);
		Runnable update = new Runnable() {
			@Override
			public void run() {
				deliver(request, listener);
				if (mUpdates.get(listener) == this && request.getInterval() > 0) {
					mHandler.postDelayed(this, request.getInterval());
				}
			}
		};
		mUpdates.put(listener, update);
		mHandler.post(update);
		return 0;
	}

	/** 停止定位 */
	public void removeUpdates(TencentLocationListener listener) {
		Runnable update = mUpdates.remove(listener);
		if (update != null) {
			mHandler.removeCallbacks(update);
		}
	}

	private void deliver(TencentLocationRequest request, TencentLocationListener listener) {
		Location fix;
		try {
			fix = lastKnownLocation();
		} catch (SecurityException e) {
			listener.onLocationChanged(null, TencentLocation.ERROR_UNKNOWN, "没有定位权限");
			return;
		}
		if (fix == null) {
			listener.onLocationChanged(null, TencentLocation.ERROR_UNKNOWN, "定位失败");
			return;
		}
		Address address = null;
		if (request.getRequestLevel() != TencentLocationRequest.REQUEST_LEVEL_GEO) {
			address = geocode(fix);
		}
		listener.onLocationChanged(new Fix(fix, address), TencentLocation.ERROR_OK, "OK");
	}

	/** 各定位源里时间最新的已知位置 */
	private Location lastKnownLocation() {
		LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		Location best = null;
		for (String provider : manager.getAllProviders()) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		return best;
	}

	private Address geocode(Location fix) {
		if (!Geocoder.isPresent()) {
			return null;
		}
		try {
			List<Address> list = new Geocoder(mContext, Locale.getDefault())
					.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			return list == null || list.isEmpty() ? null : list.get(0);
		} catch (IOException e) {
			return null;
		}
	}

	/** 一次定位结果；Geocoder 没给的部分为空串 */
	private static final class Fix implements TencentLocation {
		private final Location location;
		private final Address address;

		Fix(Location location, Address address) {
			this.location = location;
			this.address = address;
		}

		private static String text(String s) {
			return s == null ? "" : s;
		}

		@Override
		public double getLatitude() {
			return location.getLatitude();
		}

		@Override
		public double getLongitude() {
			return location.getLongitude();
		}

		@Override
		public String getProvince() {
			return address == null ? "" : text(address.getAdminArea());
		}

		@Override
		public String getCity() {
			return address == null ? "" : text(address.getLocality());
		}

		@Override
		public String getDistrict() {
			return address == null ? "" : text(address.getSubLocality());
		}

		@Override
		public String getTown() {
			return address == null ? "" : text(address.getThoroughfare());
		}

		/** Geocoder 没有村一级 */
		@Override
		public String getVillage() {
			return "";
		}
	}
}
