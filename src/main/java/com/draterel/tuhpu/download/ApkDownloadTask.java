package com.draterel.tuhpu.download;

import android.content.Context;

import com.draterel.tuhpu.appdetail.Constants;
import com.draterel.tuhpu.appdetail.DisplayUtil;
import com.draterel.tuhpu.appdetail.DownloadFileUtils;
import com.draterel.tuhpu.appdetail.NotificationHelper;
import com.draterel.tuhpu.model.ApiCodes;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An app's APK, fetched in byte ranges by DownloadThreads into filePath, and made complete at
 * DownloadFileUtils.getPath once every range is in; then the install prompt shows.
 */
public class ApkDownloadTask extends Thread {

	public interface ProgressListener {
		void onProgress(int appId, long bytesDone, long totalSize);
	}

	final Context context;
	final ApiCodes app;
	final String url;
	final String appVersion;
	final String filePath;
	final ProgressListener progressListener;
	final int bufferSize = 8192;
	final int threadCount = 2;
	/** 3 stops the download. */
	volatile int status;
	volatile boolean cancelled;
	final AtomicInteger finishedCount = new AtomicInteger();
	long totalSize;
	/** The whole file; its bytesDone counts every range's bytes. */
	DownloadItem item;

	public ApkDownloadTask(Context context, ApiCodes app, ProgressListener progressListener) {
		this.context = context;
		this.app = app;
		this.url = app.urlPrefix + app.url;
		this.appVersion = app.version;
		// The ".part" name keeps a partial file away from the final path, which
		// DownloadFileUtils.exists checks.
		this.filePath = DownloadFileUtils.getPath(app.id, app.url) + ".part";
		this.progressListener = progressListener;
	}

	/** Learns the file's size, then starts a DownloadThread a range. */
	@Override
	public void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// An identity body keeps the content length equal to the file's own bytes, which the
			// ranges split.
			conn.setRequestProperty(Constants.getHeaderKey(), Constants.getHeaderValue());
			totalSize = conn.getContentLengthLong();
			conn.disconnect();
		} catch (Exception e) {
			// Any failure ends the task quietly, with no notification.
			return;
		}
		// Unknown length (-1) or an empty file: nothing to split, so no thread starts.
		if (totalSize <= 0) {
			return;
		}
		// The app's own folder in the cache.
		new File(filePath).getParentFile().mkdirs();
		item = new DownloadItem(app.id, 0, totalSize - 1);
		// Example: 10,001 bytes in 2 threads: part 5,000, ranges 0–4,999 and 5,000–10,000; the
		// last range takes the remainder.
		long part = totalSize / threadCount;
		for (int i = 0; i < threadCount; i++) {
			long end = i == threadCount - 1 ? totalSize - 1 : (i + 1) * part - 1;
			new DownloadThread(this, new DownloadItem(app.id, i * part, end)).start();
		}
	}

	/** Called by the last DownloadThread to end. */
	synchronized void onAllFinished() {
		String path = DownloadFileUtils.getPath(app.id, app.url);
		// On a failed rename the .part file stays and no install prompt shows.
		if (!new File(filePath).renameTo(new File(path))) {
			return;
		}
		// The progress notification goes first; the install one takes the same id.
		NotificationHelper.cancelNotification(context, app.id);
		NotificationHelper.showNotification(context,
				NotificationHelper.buildInstallNotification(context, app), app.id, 0);
		// Started from the service's context, which works because getInstallIntent adds
		// FLAG_ACTIVITY_NEW_TASK.
		DisplayUtil.installApk(context, path);
	}
}
