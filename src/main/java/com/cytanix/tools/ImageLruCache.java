/*
 * Caches bitmaps by image URL in an LRU cache limited to one eighth of the heap, counted in
 * kilobytes; soft references let the collector reclaim bitmaps, which then read as misses.
 */
package com.cytanix.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;

public class ImageLruCache
{

	private LruCache<String, SoftReference<Bitmap>> lruCache;
	private Context context;

	public ImageLruCache(Context context)
	{
		this.context = context;
		// Heap limit in kilobytes, the unit sizeOf uses: a 64 MB heap gives 65536, so the cache
		// gets 8192 KB.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		int cacheSize = maxMemory / 8;
		lruCache = new LruCache<String, SoftReference<Bitmap>>(cacheSize)
		{
			@Override
			protected int sizeOf(String key, SoftReference<Bitmap> value)
			{
				// The cast holds because putBitmap only inserts BitmapReference.
				return ((BitmapReference) value).size;
			}
		};
	}

	/** 记下放入时的大小：位图被回收后移出缓存时减去的仍是这个大小 */
	private static class BitmapReference extends SoftReference<Bitmap>
	{
		final int size;

		@SuppressLint("NewApi")
		BitmapReference(Bitmap bitmap)
		{
			super(bitmap);
			size = bitmap.getByteCount() / 1024;
		}
	}

	public void putBitmap(String imageUrl, Bitmap bitmap)
	{
		if (bitmap != null)
		lruCache.put(imageUrl, new BitmapReference(bitmap));
	}

	public Bitmap getBitmap(String imageUrl)
	{
		SoftReference<Bitmap> ref = lruCache.get(imageUrl);
		if (ref != null)
		{
			Bitmap bitmap = ref.get();
			// A cleared reference returns null here but leaves its entry in the cache.
			if (bitmap != null) return bitmap;
		}
		return null;
	}

}
