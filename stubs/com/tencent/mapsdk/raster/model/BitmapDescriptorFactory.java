/*
 * 代替腾讯地图 SDK 的 com.tencent.mapsdk.raster.model.BitmapDescriptorFactory：造标记图标。
 */
package com.tencent.mapsdk.raster.model;

public final class BitmapDescriptorFactory {
	private static final BitmapDescriptor DEFAULT_MARKER = new BitmapDescriptor();

	private BitmapDescriptorFactory() {
	}

	/** 默认的标记图标 */
	public static BitmapDescriptor defaultMarker() {
		return DEFAULT_MARKER;
	}
}
