/*
 * 代替 hongyang 的 okhttputils 的 com.zhy.http.okhttp.OkHttpUtils：链式发起网络请求的入口，
 * 请求由 okhttp3 发出，回调在主线程。
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
	private static OkHttpUtils mInstance;
	private final OkHttpClient mOkHttpClient;
	private final Handler mDelivery;

	private OkHttpUtils() {
		mOkHttpClient = new OkHttpClient();
		mDelivery = new Handler(Looper.getMainLooper());
	}

	public static synchronized OkHttpUtils getInstance() {
		if (mInstance == null) {
			mInstance = new OkHttpUtils();
		}
		return mInstance;
	}

	/** 表单 POST */
	public static PostFormBuilder post() {
		return new PostFormBuilder();
	}

	public OkHttpClient getOkHttpClient() {
		return mOkHttpClient;
	}

	/** 把回调交到主线程 */
	public Handler getDelivery() {
		return mDelivery;
	}
}
