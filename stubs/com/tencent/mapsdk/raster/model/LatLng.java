/*
 * 代替腾讯地图 SDK 的 com.tencent.mapsdk.raster.model.LatLng：一个经纬度坐标。
 */
package com.tencent.mapsdk.raster.model;

public final class LatLng {
	private final double latitude;
	private final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public String toString() {
		return "lat/lng: (" + latitude + "," + longitude + ")";
	}
}
