/*
 * Blocks ad requests inside a WebView and removes ad elements after each page loads, taking its
 * rules from Ad_Url_Util in both cases.
 */
package com.cytanix.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cytanix.tools.Ad_Url_Util;

/**
 * Class: WebviewClient去广告定制.<br>
 * 
 */
public class NoAdWebViewClient extends WebViewClient {
	private Context context;
	private String homeurl;// 用来判断根目录上的广告

	public NoAdWebViewClient(Context context, String url) {
		this.context = context;
		this.homeurl = url;
	}

	@SuppressLint("NewApi")
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		// The lowercased URL is matched against homeurl as given, and requests under the home
		// address are never filtered.
		url = url.toLowerCase();// 转小写
		if (!url.contains(homeurl)) {
			// For other URLs, a hasAd hit gets a response with null type, encoding and body, so
			// nothing loads.
			if (!Ad_Url_Util.hasAd(context, url)) {
				return super.shouldInterceptRequest(view, url);
			}
			// 广告请求返回空响应
			return new WebResourceResponse(null, null, null);
		} else {
			return super.shouldInterceptRequest(view, url);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		String adClearJs = Ad_Url_Util.getClearAdDivJs(context);
		// The script string runs through loadUrl once per finished page.
		view.loadUrl(adClearJs);
	}
}
