/*
 * 代替腾讯位置服务检索 SDK 的 com.tencent.lbssearch.object.result.SuggestionResultObject：关键词输入提示的结果。
 */
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.Location;

import java.util.List;

public class SuggestionResultObject extends BaseObject {
	public int count;
	public List<SuggestionData> data;

	/** 一条提示：地点名、地址、行政区划和坐标 */
	public static class SuggestionData {
		public String id;
		public String title;
		public String address;
		public String province;
		public String city;
		public String district;
		public Location location;
	}
}
