package com.draterel.tuhpu.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.draterel.tuhpu.prefs.DownloadDatabase;
import com.draterel.tuhpu.ui.ResultListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One cached image: baseUrl + key fetched into DownloadManager.getCachePath(appId, key).
 * DownloadStarter makes one try a call of tryDownload and schedules the next.
 */
public class DownloadTask {
	private final Context context;
	private final Handler handler;
	private final int appId;
	private final String baseUrl;
	private final String key;
	private final ResultListener listener;
	/**
	 * The volatile fields are set or read from other threads than the fetching one.
	 */
	private volatile boolean running;
	private volatile boolean cancelled;
	private volatile HttpURLConnection connection;
	private int retryCount;

	public DownloadTask(Context context, Handler handler, int appId, String baseUrl, String key,
			ResultListener listener) {
		this.context = context;
		this.handler = handler;
		this.appId = appId;
		this.baseUrl = baseUrl;
		this.key = key;
		this.listener = listener;
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public int getRetryCount() {
		return retryCount;
	}

	/** Stops a fetch in progress. */
	public void cancel() {
		cancelled = true;
		// Read once into a local so the null test and the call see the same connection.
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
	}

	public void deleteCache(String key) {
		new File(DownloadManager.getCachePath(appId, key)).delete();
	}

	/**
	 * Fetches the file unless it is complete already. Whether it is complete now: if so the
	 * listener is told and the task is dropped (10014); if not the failed try is counted. Either
	 * way the task leaves the running state.
	 */
	public boolean tryDownload() {
		try {
			// An already cached file counts as success without a fetch.
			if (!DownloadManager.isCached(appId, key) && !fetch()) {
				// Only failed fetches raise retryCount, which DownloadStarter reads.
				retryCount++;
				return false;
			}
			// Recorded only once the file is complete at its cache path.
			DownloadDatabase.getInstance(context).record(key);
			if (listener != null) {
				listener.onResult(appId, key);
			}
			// What 10014 carries in obj is the key; the handler's thread receives it.
			handler.sendMessage(Message.obtain(handler, 10014, key));
			return true;
		} finally {
			// Cleared even when the listener throws, so the task can be scheduled again.
			running = false;
		}
	}

	/** Written beside the cache file, then renamed, so that no half file is ever cached. */
	private boolean fetch() {
		DownloadDatabase database = DownloadDatabase.getInstance(context);
		// Pending while the fetch runs; the finally clears it on every path.
		database.setPending(key);
		File file = new File(DownloadManager.getCachePath(appId, key));
		File part = new File(file.getPath() + ".part");
		try {
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl + key).openConnection();
			connection = conn;
			// 15-second connect and read limits make a stalled server fail the try.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				int n;
				// cancelled is checked every buffer; cancel() also disconnects, so a blocked read
				// ends with an exception.
				while (!cancelled && (n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			// Cancelled, empty or not renamed counts as failure, so no zero-length file is cached.
			return !cancelled && part.length() > 0 && part.renameTo(file);
		} catch (Exception e) {
			return false;
		} finally {
			// After a successful rename no .part file remains; otherwise this removes the
			// leftover.
			part.delete();
			database.clearPending(key);
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
