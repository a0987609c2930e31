package com.cytanix.tools;

import android.content.Context;

/**
 * 网页去广告：广告地址的判断和清除广告块的js
 */
public class Ad_Url_Util {

	/** 常见广告联盟的地址片段 */
	private static final String[] AD_URLS = {
			"pos.baidu.com",
			"cpro.baidu.com",
			"cbjs.baidu.com",
			"googleads.g.doubleclick.net",
			"pagead2.googlesyndication.com",
			"adservice.google.com",
			"tanx.com",
			"mmstat.com",
			"union.sogou.com",
	};

	/** 页面中常见广告块的id */
	private static final String[] AD_DIV_IDS = {
			"ad",
			"ads",
			"adv",
			"ad_box",
			"adLayer",
			"float_ad",
	};

	/**
	 * 地址(已转小写)是否属于广告
	 */
	public static boolean hasAd(Context context, String url) {
		for (String adUrl : AD_URLS) {
			if (url.contains(adUrl)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 移除广告块的js，页面加载完后执行
	 */
	public static String getClearAdDivJs(Context context) {
		StringBuilder js = new StringBuilder("javascript:");
		for (int i = 0; i < AD_DIV_IDS.length; i++) {
			js.append("var adDiv").append(i).append("=document.getElementById('")
					.append(AD_DIV_IDS[i]).append("');if(adDiv").append(i)
					.append("!=null)adDiv").append(i).append(".parentNode.removeChild(adDiv")
					.append(i).append(");");
		}
		return js.toString();
	}
}
