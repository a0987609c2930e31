/*
 * 代替腾讯位置服务检索 SDK 的 com.tencent.lbssearch.object.Location：检索结果里的经纬度。
 */
package com.tencent.lbssearch.object;

public class Location {
	public double lat;
	public double lng;
}
