/*
 * Decodes the image at url off the UI thread through ImageLoadUtil, scaled for 250 by 250, and
 * stores a successful result in the app-wide ImageLruCache under url. Back on the UI thread it
 * shows the bitmap only if the ImageView's tag still equals url.
 */
package com.cytanix.net;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.cytanix.App;
import com.cytanix.tools.ImageLruCache;

public class BitmapTask extends AsyncTask<Integer, Void, Bitmap> {
	private ImageView imageView;
	private String url;
	/**
	 * Set by doInBackground and stays null if decoding fails.
	 */
	private Bitmap bitmap;
	private ImageLruCache lrucache;

	public BitmapTask(ImageView imageView, String url) {
		this.imageView = imageView;
		this.url = url;
		lrucache = App.getLruCache();
	}

	@Override
	protected Bitmap doInBackground(Integer... params) {
		try {
			bitmap = ImageLoadUtil.decodeSampledBitmapFromResource(url, 250, 250);
		} catch (Exception e) {
			// A failed decode leaves bitmap null, so nothing is cached and onPostExecute does
			// nothing.
			e.printStackTrace();
		}

		if (bitmap != null) {
			// The cache is filled on the background thread, keyed by the same url string that the
			// tag is compared with.
			lrucache.putBitmap(url, bitmap);
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		if (result != null) {
			// The view may have been given a different url while decoding ran, and the tag check
			// stops a stale image from showing; the tag must be set before the task runs, since a
			// null tag would throw here.
			if (imageView.getTag().equals(url)) {
				imageView.setImageBitmap(result);
			} else {
				// A mismatched tag clears the image instead of leaving the old one in place.
				imageView.setImageBitmap(null);
			}
		}
	}
}
