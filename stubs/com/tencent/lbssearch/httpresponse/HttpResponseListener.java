/*
 * 代替腾讯位置服务检索 SDK 的 com.tencent.lbssearch.httpresponse.HttpResponseListener：检索结果的回调（主线程）。
 */
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener {

	/** statusCode 为 HTTP 状态码，object 为解析好的结果 */
	void onSuccess(int statusCode, BaseObject object);

	void onFailure(int statusCode, String responseString, Throwable throwable);
}
