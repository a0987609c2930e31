/*
 * 代替腾讯定位 SDK 的 com.tencent.map.geolocation.TencentLocationRequest：定位请求的参数（周期等）。
 */
package com.tencent.map.geolocation;

public final class TencentLocationRequest {
	/** 只要经纬度 */
	public static final int REQUEST_LEVEL_GEO = 0;

	private long interval = 10000;
	private int requestLevel;
	private boolean allowCache;
	private boolean allowDirection;
	private String qq = "";

	private TencentLocationRequest() {
	}

	public static TencentLocationRequest create() {
		return new TencentLocationRequest();
	}

	/** 定位周期（毫秒） */
	public TencentLocationRequest setInterval(long interval) {
		this.interval = interval;
		return this;
	}

	public long getInterval() {
		return interval;
	}

	/** 定位结果包含的信息级别 */
	public TencentLocationRequest setRequestLevel(int requestLevel) {
		this.requestLevel = requestLevel;
		return this;
	}

	public int getRequestLevel() {
		return requestLevel;
	}

	public TencentLocationRequest setAllowCache(boolean allowCache) {
		this.allowCache = allowCache;
		return this;
	}

	public TencentLocationRequest setAllowDirection(boolean allowDirection) {
		this.allowDirection = allowDirection;
		return this;
	}

	public TencentLocationRequest setQQ(String qq) {
		this.qq = qq;
		return this;
	}
}
