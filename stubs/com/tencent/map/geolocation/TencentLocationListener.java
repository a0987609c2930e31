/*
 * 代替腾讯定位 SDK 的 com.tencent.map.geolocation.TencentLocationListener：接收定位结果（主线程）。
 */
package com.tencent.map.geolocation;

public interface TencentLocationListener {

	/** error 为 TencentLocation.ERROR_OK 时 location 有效，否则 reason 说明原因 */
	void onLocationChanged(TencentLocation location, int error, String reason);

	void onStatusUpdate(String name, int status, String desc);
}
