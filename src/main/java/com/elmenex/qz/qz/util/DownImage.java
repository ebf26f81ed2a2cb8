package com.elmenex.qz.qz.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片异步加载: keeps loaded drawables by address (soft references) and loads the others on a
 * background thread.
 */
public class DownImage {

	public interface ImageCallback {
		/** Runs on the main thread; imageDrawable is null when the load failed. */
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	/**
	 * Keys are image addresses. Soft references let the system reclaim drawables under memory
	 * pressure, so a hit still needs ref.get() to be checked.
	 */
	private final Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * At most three downloads run at once; further misses wait in the pool's queue.
	 */
	private final ExecutorService pool = Executors.newFixedThreadPool(3);

	/**
	 * Returns the cached drawable for imageUrl, or null; in that case the image is loaded and
	 * callback.imageLoaded gets it later with the same imageUrl.
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback callback) {
		synchronized (imageCache) {
			SoftReference<Drawable> ref = imageCache.get(imageUrl);
			// A reclaimed reference counts as a miss, and the image is loaded again.
			if (ref != null && ref.get() != null) {
				return ref.get();
			}
		}
		// Each miss starts its own load, so two calls for the same address before the first
		// finishes both download it.
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Drawable drawable = loadImageFromUrl(imageUrl);
				// Failed loads are not cached, so the next call for that address tries again.
				if (drawable != null) {
					synchronized (imageCache) {
						imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
					}
				}
				// Posted to the main looper, so the callback runs on the UI thread even though the
				// load ran on a pool thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.imageLoaded(drawable, imageUrl);
						}
					}
				});
			}
		});
		return null;
	}

	/** Reads the image over HTTP; null on any failure. */
	public static Drawable loadImageFromUrl(String imageUrl) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(imageUrl).openConnection();
			// Fails after 5 s without a connection or 10 s without data on a read.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			InputStream in = connection.getInputStream();
			try {
				return Drawable.createFromStream(in, "src");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.i("HTTP::", "" + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
