package com.draterel.tuhpu.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.draterel.tuhpu.appdetail.Constants;
import com.draterel.tuhpu.prefs.DownloadDatabase;
import com.draterel.tuhpu.ui.ResultListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Static manager for download tasks.
 * Handles task creation, retry scheduling and cache checks.
 */
public class DownloadManager {
	//context used for the download database
	static Context context;
	//main-thread handler for download control messages
	static final Handler handler = new DownloadHandler(Looper.getMainLooper());
	//key is the download key, value is the DownloadTask
	public static Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();
	
	/**
	 * The cache directory is joined directly with appId, e.g. appId 7 and key "abc" give directory
	 * + "7/abc.data".
	 */
	public static String getCachePath(int appId, String key) {
		return Constants.getCacheDirectory() + appId + File.separator + key + ".data";
	}

	/**
	 * Keys that already have a task are skipped; startDownload itself does not check.
	 */
	public static void downloadIfMissing(int appId, String url, String key, ResultListener listener) {
		if (!tasks.containsKey(key)) {
			startDownload(url, key, appId, listener);
	    }
	}
	
	/**
	 * Must be set before any download starts, since every database lookup uses it.
	 */
	public static void setContext(Context context){
		DownloadManager.context = context;
	}

	/**
	 * A recorded key whose file is missing or empty loses its record first. An unrecorded key has
	 * its pending flag cleared. Every path starts a task.
	 */
	public static void startDownload(String baseURL, String key, int appId, ResultListener listener) {
		if (DownloadDatabase.getInstance(context).isRecorded(key)) {
			if (isCached(appId, key)) {
				startTask(baseURL, key, appId, listener);
	    	}
			else {
				DownloadDatabase.getInstance(context).removeRecord(key);
				startTask(baseURL, key, appId, listener);
	        }
	    }
		else {
			if (DownloadDatabase.getInstance(context).isPending(key)) {
				DownloadDatabase.getInstance(context).clearPending(key);
	        }
			startTask(baseURL, key, appId, listener);
	    }
	}
	
	public static void startTask(String baseURL, String key, int appId, ResultListener listener) {
		// Runs on a new thread, so this returns at once.
		new DownloadStarter(key, appId, baseURL, listener).start();
	}

	//checks the cache directory for the data file
	public static boolean isCached(int appId, String key) {
		String path = getCachePath(appId, key);
		File f = new File(path);
		//cached only if the file exists and
		//is not empty
		return (f.exists() && (f.length() > 0));
	}
	
}
