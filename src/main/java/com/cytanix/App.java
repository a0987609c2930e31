package com.cytanix;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cytanix.tools.ImageLruCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class App extends Application {

	/**
	 * 广告图片地址、链接和滚动标题
	 */
	public static String imgAdUrl = "";
	public static String imgAdlink = "";
	public static String title = "";

	private static RequestQueue requestQueue;
	private static ImageLruCache lruCache;

	@Override
	public void onCreate() {
		super.onCreate();
		requestQueue = Volley.newRequestQueue(this);
		lruCache = new ImageLruCache(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static RequestQueue getRequestQueue() {
		return requestQueue;
	}

	public static ImageLruCache getLruCache() {
		return lruCache;
	}
}
