/*
 * 代替 okhttputils 的 com.zhy.http.okhttp.builder.PostFormBuilder：收集表单 POST 的地址和参数。
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder {
	private String url;
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public PostFormBuilder url(String url) {
		this.url = url;
		return this;
	}

	public PostFormBuilder addParams(String key, String val) {
		params.put(key, val);
		return this;
	}

	public RequestCall build() {
		FormBody.Builder body = new FormBody.Builder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			body.add(entry.getKey(), entry.getValue());
		}
		return new RequestCall(new Request.Builder().url(url).post(body.build()).build());
	}
}
