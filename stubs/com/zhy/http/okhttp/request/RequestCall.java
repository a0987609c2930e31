/*
 * 代替 okhttputils 的 com.zhy.http.okhttp.request.RequestCall：把建好的请求交给 okhttp3 异步发出，结果在主线程交给回调。
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
	private final Request request;

	public RequestCall(Request request) {
		this.request = request;
	}

	public <T> void execute(final Callback<T> callback) {
		final OkHttpUtils utils = OkHttpUtils.getInstance();
		final Call call = utils.getOkHttpClient().newCall(request);
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call c, IOException e) {
				sendFail(utils, call, e, callback);
			}

			@Override
			public void onResponse(Call c, Response response) {
				try {
					if (!response.isSuccessful()) {
						sendFail(utils, call, new IOException("request failed , reponse's code is : " + response.code()), callback);
						return;
					}
					final T result = callback.parseNetworkResponse(response);
					utils.getDelivery().post(new Runnable() {
						@Override
						public void run() {
							callback.onResponse(result);
						}
					});
				} catch (Exception e) {
					sendFail(utils, call, e, callback);
				} finally {
					response.close();
				}
			}
		});
	}

	private static void sendFail(OkHttpUtils utils, final Call call, final Exception e, final Callback<?> callback) {
		utils.getDelivery().post(new Runnable() {
			@Override
			public void run() {
				callback.onError(call, e);
			}
		});
	}
}
