package com.cytanix.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.cytanix.App;
import com.cytanix.net.ImageLoadUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsynImageLoadFromService {

	//需要缓存所有ImageView和图片url的键值对
	private Map<ImageView, String> mImageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	//任务队列
	private List<LoadPhotoTask> mTaskQueue;
	private ImageLruCache lrucache;

	//线程池
	private ExecutorService mExecutorService;

	public AsynImageLoadFromService() {
		mTaskQueue = new ArrayList<LoadPhotoTask>();
		lrucache  =  App.getLruCache();
		mExecutorService = Executors.newFixedThreadPool(6);// 创建一个固定大小的线程池
	}

	public static void recycleImageView(ImageView imageView) {
		if (imageView != null) {
			Drawable d = imageView.getDrawable();
			if (d != null && d instanceof BitmapDrawable) {
				BitmapDrawable bmpDrawable = (BitmapDrawable) d;
				Bitmap b = bmpDrawable.getBitmap();
				if (b != null && !b.isRecycled()) {
					b.recycle();
				}
			}
		}
	}
	
	/**
	 * 对外界开放的回调接口
	 * @param imageView  需要显示图片的imageview
	 * @param url 网络图片链接
	 * @return
	 */
	public Bitmap loadBitmap(ImageView imageView, String url,View view) {
		//先设置Tag
		mImageViews.put(imageView, url);

		//先从内存缓存中获取Bitmap
		Bitmap bitmap = lrucache.getBitmap(url);

		if (bitmap == null) {
			//若没有的话则开启新线程加载图片
			enquequeLoadPhoto(url, imageView,view);
		}else{
			if (view != null) {
				view.setVisibility(View.GONE);
			}
			imageView.setImageBitmap(bitmap); //如果有内存缓存中读取
		}
		return bitmap;

	}

	/**
	 * 加载图片
	 * @param url   获取位图的地址
	 * @param imageView   需要显示图片的imageview
	 */
	public void enquequeLoadPhoto(String url, ImageView imageView,View view) {
		if (isTaskExisted(url, imageView))
			return;// 如果任务已经存在了则不重复添加任务

		//创建一个新的任务
		LoadPhotoTask task = new LoadPhotoTask(url, imageView,view);
		synchronized (mTaskQueue) {
			mTaskQueue.add(task);
		}
		mExecutorService.execute(task); // 在线程池中开辟一个新的线程
	}

	// 判断是否已有线程在执行当前下载任务
	private boolean isTaskExisted(String url, ImageView imageView) {
		if (url == null) {
			return false;
		}
		synchronized (mTaskQueue) {
			int size = mTaskQueue.size();
			for (int i = 0; i < size; i++) {
				LoadPhotoTask task = mTaskQueue.get(i);
				if (task != null && task.getUrl().equals(url) && task.imageView == imageView)
					return true;
			}
		}
		return false;
	}

	private void removeTask(LoadPhotoTask task) {
		List<LoadPhotoTask> queue = mTaskQueue;
		if (queue == null) {
			return;
		}
		synchronized (queue) {
			queue.remove(task);
		}
	}

	/**
	 * 根据url,返回相应的bitmap对象
	 * @param url  网络图片链接
	 * @return  一张图片的Bitmap对象
	 */
	private Bitmap getBitmapByUrl(String url,ImageView IV) {
		Bitmap b = null;
		try {
			if (!url.startsWith("http")) {
				url = "https:" + url;
			}
			b = ImageLoadUtil.decodeSampledBitmapFromResource(url, 400, 400);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * 判断图片的tag是否一致
	 * @param imageView    需要显示图片的imageview
	 * @param url  网络图片链接
	 * @return  true 不一致,false一致
	 */
	private boolean imageViewReused(ImageView imageView, String url) {
		Map<ImageView, String> views = mImageViews;
		if (views == null) {
			return true;
		}
		String tag = views.get(imageView);
		if (tag == null || !tag.equals(url)) {
			return true;
		}
		return false;
	}

	public void destroy() {
		mImageViews.clear();
		mImageViews = null;

		mTaskQueue.clear();
		mTaskQueue = null;

		mExecutorService.shutdown();
		mExecutorService = null;
	}

	/**
	 * @Des 在LoadPhotoTask中最后被回调
	 * @Task 回到UI线程中更新主界面
	 */
	class BitmapDisplayer implements Runnable {
		private Bitmap bitmap;
		private ImageView imageView;
		private String url;
		private View view;

		public BitmapDisplayer(Bitmap b, ImageView imageView, String url,View v) {
			this.bitmap = b;
			this.imageView = imageView;
			this.url = url;
			this.view = v;
		}

		@Override
		public void run() {
			if (imageViewReused(imageView, url))
				return;

			//子线程中需要重写判断一次
			if (view != null) {
				view.setVisibility(View.GONE);
			}
			
			if (bitmap != null) {
				if(url!=null){
					if(imageView.getTag().toString().equals(url)){
         	         	imageView.setImageBitmap(bitmap);
					}
				}
				
				
			} else {
				imageView.setImageBitmap(null);
			}
		}
	};

	class LoadPhotoTask implements Runnable {

		private String url;
		private ImageView imageView;
		private View view;

		LoadPhotoTask(String url, ImageView imageView,View v) {
			this.url = url;
			this.imageView = imageView;
			this.view = v;
		}

		@Override
		public void run() {
			//开启加载新图片前进行判断，若此前任务中已经设置了相同的url，则不需要重新设置
			if (imageViewReused(imageView, url)) {
				removeTask(this);
				return;
			}
			Bitmap bmp = getBitmapByUrl(url,imageView);	//读取网络图片，此步操作较为耗时
			if (bmp != null) {
				lrucache.putBitmap(url, bmp);		//设置缓存，待用			
			}
			


			// 再次判断一次是否需要更新了，由于是后期的启动的线程，故而有较大概率是需要更新此图片的
			if (imageViewReused(imageView, url)) {
				removeTask(this);
				return;
			}

			//交给UI线程里更新界面
			BitmapDisplayer bd = new BitmapDisplayer(bmp, imageView, url,view);
			Activity a = (Activity) imageView.getContext();
			a.runOnUiThread(bd);
			removeTask(this);
		}

		public String getUrl() {
			return this.url;
		}
	}

}
