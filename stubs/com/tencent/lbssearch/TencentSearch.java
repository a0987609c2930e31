/*
 * 代替腾讯位置服务检索 SDK 的 com.tencent.lbssearch.TencentSearch：把检索参数发到服务端
 * （Api.HEAD + "ws/place/v1/suggestion"），用 Gson 解析应答，在主线程交给监听器。
 */
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cytanix.net.Api;
import com.google.gson.Gson;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.SuggestionResultObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TencentSearch {
	private static final String SUGGESTION_URL = "ws/place/v1/suggestion";
	private static final OkHttpClient CLIENT = new OkHttpClient();
	private static final Handler DELIVERY = new Handler(Looper.getMainLooper());

	public TencentSearch(Context context) {
	}

	/** 关键词输入提示 */
	public void suggestion(SuggestionParam param, final HttpResponseListener listener) {
		String url;
		try {
			url = Api.HEAD + SUGGESTION_URL
					+ "?keyword=" + URLEncoder.encode(param.getKeyword(), "UTF-8")
					+ "&region=" + URLEncoder.encode(param.getRegion(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				DELIVERY.post(new Runnable() {
					@Override
					public void run() {
						listener.onFailure(-1, e.getMessage(), e);
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) {
				final int code = response.code();
				String body = null;
				SuggestionResultObject result = null;
				Exception error = null;
				try {
					body = response.body().string();
					if (response.isSuccessful()) {
						result = new Gson().fromJson(body, SuggestionResultObject.class);
					}
				} catch (Exception e) {
					error = e;
				} finally {
					response.close();
				}
				final String responseString = body;
				final SuggestionResultObject object = result;
				final Throwable throwable = error;
				DELIVERY.post(new Runnable() {
					@Override
					public void run() {
						if (object != null && object.status == 0) {
							listener.onSuccess(code, object);
						} else if (object != null) {
							listener.onFailure(object.status, object.message, null);
						} else {
							listener.onFailure(code, responseString, throwable);
						}
					}
				});
			}
		});
	}
}
