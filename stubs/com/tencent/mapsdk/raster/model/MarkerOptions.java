/*
 * 代替腾讯地图 SDK 的 com.tencent.mapsdk.raster.model.MarkerOptions：要加到地图上的标记的位置、标题、锚点、图标等。
 */
package com.tencent.mapsdk.raster.model;

public final class MarkerOptions {
	private LatLng position;
	private String title;
	private float anchorU = 0.5f;
	private float anchorV = 1.0f;
	private BitmapDescriptor icon = BitmapDescriptorFactory.defaultMarker();
	private boolean draggable;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	/** 图标上对准坐标点的位置（0~1，相对图标宽高） */
	public MarkerOptions anchor(float u, float v) {
		this.anchorU = u;
		this.anchorV = v;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public float getAnchorU() {
		return anchorU;
	}

	public float getAnchorV() {
		return anchorV;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public boolean isDraggable() {
		return draggable;
	}
}
