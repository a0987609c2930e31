package com.cytanix.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片：内存缓存 -> 文件缓存 -> 网络，加载完在主线程回调
 */
public class AsyncBitmapLoader {

	/** 内存缓存 */
	private HashMap<String, SoftReference<Bitmap>> imageCache;
	private ExecutorService executorService;
	private Handler handler;

	public AsyncBitmapLoader() {
		imageCache = new HashMap<String, SoftReference<Bitmap>>();
		executorService = Executors.newFixedThreadPool(2);
		handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * @param head 图片地址的前缀，可为空串
	 * @param context 用于取缓存目录
	 * @param imageView 显示图片的控件，原样交回回调
	 * @param imageURL 图片地址
	 * @param imageCallBack 加载完成的回调
	 * @return 内存缓存中已有的图片，没有返回null（之后经回调交付）
	 */
	public Bitmap loadBitmap(String head, Context context, final ImageView imageView,
			String imageURL, final ImageCallBack imageCallBack) {
		final String url = (head == null ? "" : head) + imageURL;
		synchronized (imageCache) {
			SoftReference<Bitmap> reference = imageCache.get(url);
			if (reference != null) {
				Bitmap bitmap = reference.get();
				if (bitmap != null && !bitmap.isRecycled()) {
					imageCallBack.imageLoad(imageView, bitmap);
					return bitmap;
				}
			}
		}
		final File cacheFile = new File(new File(context.getCacheDir(), "images"),
				MD5.toMD5(url));
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				if (cacheFile.exists()) {
					bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
				}
				if (bitmap == null) {
					bitmap = download(url, cacheFile);
				}
				if (bitmap != null) {
					synchronized (imageCache) {
						imageCache.put(url, new SoftReference<Bitmap>(bitmap));
					}
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						imageCallBack.imageLoad(imageView, result);
					}
				});
			}
		});
		return null;
	}

	/**
	 * 下载图片存入缓存文件并解码
	 */
	private Bitmap download(String url, File cacheFile) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			File dir = cacheFile.getParentFile();
			if (!dir.exists()) {
				dir.mkdirs();
			}
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(cacheFile);
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
			fos.close();
			is.close();
			Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
			if (bitmap == null) {
				cacheFile.delete();
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			cacheFile.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 图片加载完成的回调，在主线程调用，bitmap 可能为null
	 */
	public interface ImageCallBack {
		void imageLoad(ImageView imageView, Bitmap bitmap);
	}
}
