/*
 * 代替 okhttputils 的 com.zhy.http.okhttp.callback.Callback：请求结果的回调，先在后台把响应解析成 T，再在主线程交出。
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

	/** 在后台线程把响应解析成结果 */
	public abstract T parseNetworkResponse(Response response) throws Exception;

	/** 网络出错或响应码不是 2xx（主线程） */
	public abstract void onError(Call call, Exception e);

	/** 请求成功（主线程） */
	public abstract void onResponse(T response);
}
