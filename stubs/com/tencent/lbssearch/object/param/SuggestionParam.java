/*
 * 代替腾讯位置服务检索 SDK 的 com.tencent.lbssearch.object.param.SuggestionParam：关键词输入提示的查询参数。
 */
package com.tencent.lbssearch.object.param;

public class SuggestionParam {
	private String keyword;
	private String region = "";

	public SuggestionParam keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public String getKeyword() {
		return keyword;
	}

	/** 限定的城市，未设时为空（不限） */
	public String getRegion() {
		return region;
	}
}
