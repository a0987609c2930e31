/*
 * 代替腾讯地图 SDK 的 com.tencent.mapsdk.raster.model.Marker：地图上的一个标记，可显示或隐藏它的信息窗（标题）。
 */
package com.tencent.mapsdk.raster.model;

public final class Marker {
	private final MarkerOptions options;
	private boolean infoWindowShown;

	/** 由 TencentMap.addMarker 创建 */
	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	public LatLng getPosition() {
		return options.getPosition();
	}

	public String getTitle() {
		return options.getTitle();
	}

	public MarkerOptions getOptions() {
		return options;
	}
}
