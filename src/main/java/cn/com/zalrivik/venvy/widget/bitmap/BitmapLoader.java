/*
 * Returns the bitmap for one URL, looking in a process-wide BitmapCache first and downloading and
 * caching it on a miss. The cache is built from the first instance's context and reused by all
 * later ones. getBitmap blocks on the network.
 */
package cn.com.zalrivik.venvy.widget.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class BitmapLoader implements BitmapSource {

	private static BitmapCache sharedCache;

	private String url;

	public BitmapLoader(Context context, String url) {
		super();
		this.url = url;
		if (sharedCache == null)
			sharedCache = new BitmapCache(context);
	}

	/**
	 * Any failure yields null, including a 5 s connect timeout, a 10 s read timeout or undecodable
	 * data.
	 */
	private static Bitmap downloadBitmap(String url) {
		Bitmap result = null;
		try {
			URL downloadUrl = new URL(url);
			URLConnection connection = downloadUrl.openConnection();
			connection.setConnectTimeout(5 * 1000);
			connection.setReadTimeout(10 * 1000);
			InputStream inputStream = (InputStream) connection.getContent();
			try {
				result = BitmapFactory.decodeStream(inputStream);
			} finally {
				inputStream.close();
			}
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public final Bitmap getBitmap() {
		Bitmap result = null;
		if (url != null) {
			// 获取缓存中是否有下载的Bitmap
			result = sharedCache.getCachedBitmap(url);
			if (result == null) {
				result = downloadBitmap(url);
				// Only successful downloads are cached, so a failed URL is retried on the next
				// call.
				if (result != null)
                    sharedCache.cacheBitmap(url, result);
			}
		}
		return result;
	}

}
