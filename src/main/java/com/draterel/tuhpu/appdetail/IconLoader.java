package com.draterel.tuhpu.appdetail;

import android.graphics.Bitmap;

import com.draterel.tuhpu.download.DownloadManager;
import com.draterel.tuhpu.ui.ResultListener;

/**
 * Images from the download cache; a missing one is asked of DownloadManager, whose listener is
 * told once it lands.
 */
public class IconLoader {

	/** The icon name under urlPrefix, cached for appId; null until it is there. */
	public static Bitmap loadIcon(int appId, String urlPrefix, String name, boolean download,
			ResultListener listener) {
		Bitmap bitmap = loadImage(appId, name);
		// Only downloads when nothing is cached and download is set; this call still returns null,
		// and the listener hears later.
		if (bitmap == null && download) {
			DownloadManager.downloadIfMissing(appId, urlPrefix, name, listener);
		}
		return bitmap;
	}

	/** The cached image, or null. */
	public static Bitmap loadImage(int appId, String name) {
		// Null options: full size, default config.
		return BitmapUtils.decodeBitmap(DownloadManager.getCachePath(appId, name), null);
	}
}
