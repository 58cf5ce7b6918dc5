/*
 * Refreshes an ImageAdapter once a downloaded image can be read from the cache. On a message with
 * what 10003 it decodes the cache file named by msg.obj for the adapter's appId. If that works, it
 * calls notifyDataSetChanged on the looper it was built with.
 */
package com.draterel.tuhpu.banner;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.draterel.tuhpu.appdetail.BitmapUtils;
import com.draterel.tuhpu.download.DownloadManager;

class AdapterHandler extends Handler {
	final ImageAdapter adapter;

	AdapterHandler(ImageAdapter adapter, Looper looper) {
		super(looper);
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {

		// ImageAdapter.onResult posts this code with the download key in obj. Any other code is
		// ignored.
		if (msg.what == 10003) {

			Bitmap bitmap = BitmapUtils.decodeBitmap(DownloadManager.getCachePath(
					this.adapter.appId, String.valueOf(msg.obj)), null);

			// A null bitmap means the file could not be decoded yet, so the list is left as it is.
			// The decoded bitmap is only a test here; getView decodes the file again when it
			// redraws.
			if (bitmap != null) {
				this.adapter.notifyDataSetChanged();
			}
		}
	}
}
