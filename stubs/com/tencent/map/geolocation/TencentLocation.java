/*
 * 代替腾讯定位 SDK 的 com.tencent.map.geolocation.TencentLocation：一次定位结果（经纬度和行政区划）。
 */
package com.tencent.map.geolocation;

public interface TencentLocation {
	/** 定位成功 */
	int ERROR_OK = 0;
	/** 定位失败（没有可用的位置） */
	int ERROR_UNKNOWN = 404;

	double getLatitude();

	double getLongitude();

	/** 省 */
	String getProvince();

	/** 市 */
	String getCity();

	/** 区县 */
	String getDistrict();

	/** 乡镇街道 */
	String getTown();

	/** 村 */
	String getVillage();
}
