/*
 * 代替腾讯地图 SDK 的 com.tencent.tencentmap.mapsdk.map.TencentMap：MapView 的地图对象，
 * 记着标记、中心点、缩放级别和图层开关；点到标记或其信息窗时调用所设的监听器。不绘制地图。
 */
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {

	/** 点击标记；返回 true 表示已处理，false 时显示它的信息窗 */
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	/** 点击信息窗 */
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	/** 标记图标边长（dp） */
	private static final float ICON_DP = 40;
	/** 信息窗宽、高（dp），在图标上方居中 */
	private static final float INFO_WIDTH_DP = 160;
	private static final float INFO_HEIGHT_DP = 40;
	private static final int TILE_SIZE = 256;

	private final List<Marker> markers = new ArrayList<Marker>();
	private LatLng center = new LatLng(39.908692, 116.397477);
	private int zoom = 11;
	private boolean satelliteEnabled;
	private boolean trafficEnabled;
	private OnMarkerClickListener onMarkerClickListener;
	private OnInfoWindowClickListener onInfoWindowClickListener;

	TencentMap() {
	}

	/** true 卫星图，false 普通地图 */
	public void setSatelliteEnabled(boolean enabled) {
		satelliteEnabled = enabled;
	}

	/** 实时路况 */
	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	public int getZoomLevel() {
		return zoom;
	}

	/** 把视图移到这一点 */
	public void setCenter(LatLng latLng) {
		center = latLng;
	}

	public LatLng getMapCenter() {
		return center;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	void clear() {
		markers.clear();
		onMarkerClickListener = null;
		onInfoWindowClickListener = null;
	}

	/** 墨卡托投影：经纬度在整个世界图上的像素坐标 */
	private static double[] worldPixel(LatLng latLng, double worldSize) {
		double x = (latLng.getLongitude() + 180) / 360 * worldSize;
		double sin = Math.sin(Math.toRadians(latLng.getLatitude()));
		double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
		return new double[] { x, y };
	}

	/** 视图上 (x, y) 处的点击：先看信息窗，再看标记（后加的在上） */
	void onTap(float x, float y, int width, int height, float density) {
		double worldSize = TILE_SIZE * density * Math.pow(2, zoom);
		double[] c = worldPixel(center, worldSize);
		float icon = ICON_DP * density;
		for (int i = markers.size() - 1; i >= 0; i--) {
			Marker marker = markers.get(i);
			if (marker.getPosition() == null) {
				continue;
			}
			double[] p = worldPixel(marker.getPosition(), worldSize);
			float px = (float) (width / 2f + p[0] - c[0]);
			float py = (float) (height / 2f + p[1] - c[1]);
			float left = px - marker.getOptions().getAnchorU() * icon;
			float top = py - marker.getOptions().getAnchorV() * icon;
			if (marker.isInfoWindowShown()) {
				float infoLeft = left + icon / 2 - INFO_WIDTH_DP * density / 2;
				float infoTop = top - INFO_HEIGHT_DP * density;
				if (x >= infoLeft && x <= infoLeft + INFO_WIDTH_DP * density && y >= infoTop && y <= top) {
					if (onInfoWindowClickListener != null) {
						onInfoWindowClickListener.onInfoWindowClick(marker);
					}
					return;
				}
			}
			if (x >= left && x <= left + icon && y >= top && y <= top + icon) {
				if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
					marker.showInfoWindow();
				}
				return;
			}
		}
	}
}
