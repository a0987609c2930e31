/*
 * 代替腾讯地图 SDK 的 com.tencent.mapsdk.raster.model.BitmapDescriptor：标记的图标（地图不绘制，这里只作标识）。
 */
package com.tencent.mapsdk.raster.model;

public final class BitmapDescriptor {
	BitmapDescriptor() {
	}
}
