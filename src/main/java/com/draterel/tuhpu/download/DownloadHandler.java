/*
 * Runs on the looper it is given, which DownloadManager makes the main one, and serves two kinds
 * of message from the download code. Stop messages carry a download key in obj. A matching task in
 * DownloadManager.tasks is cancelled, marked not running and dropped from the map, and once the
 * map is empty every DownloadDatabase record is cleared. Retry messages are queued by
 * DownloadStarter after a failed attempt; they carry the URL and app id in a bundle and the
 * listener in obj, and go back through DownloadManager.startDownload.
 */
package com.draterel.tuhpu.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.draterel.tuhpu.appdetail.StringUtils;
import com.draterel.tuhpu.prefs.DownloadDatabase;
import com.draterel.tuhpu.ui.ResultListener;

/**
 * Main-thread handler for download stop and retry messages.
 */
final class DownloadHandler extends Handler {

    DownloadHandler(Looper looper) {
        super(looper);
    }

    public void handleMessage(Message message) {
        String key;
        super.handleMessage(message);
        switch (message.what) {
            // stop requests; 10016 also deletes the cached data
            case 10014:
            case 10015:
            case 10016:
                key = String.valueOf(message.obj);
                if (!(DownloadManager.tasks == null || DownloadManager.tasks.get(key) == null)) {
                    DownloadManager.tasks.get(key).cancel();
                    DownloadManager.tasks.get(key).setRunning(false);
                    if (message.what == 10016) {
                        DownloadManager.tasks.get(key).deleteCache(key);
                    }
                    // Removing the entry lets downloadIfMissing start this key again.
                    DownloadManager.tasks.remove(key);
                    if (DownloadManager.tasks.size() <= 0) {
                        DownloadDatabase.getInstance(DownloadManager.context).removeAll();
                        return;
                    }
                    return;
                }
                return;
            // delayed retry of a download
            case 10022:
                Bundle data = message.getData();
                if (data != null) {
                    String url = data.getString("URL");
                    if (url != null) {
                        // DownloadStarter built the URL as base plus key; these calls split it
                        // apart again.
                        String baseUrl = StringUtils.extractBaseUrl(url);
                        key = StringUtils.extractKey(url);
                        int appId = data.getInt("APPID");
                        // getInt yields 0 when APPID is absent, so such a retry is dropped.
                        if (!StringUtils.isEmpty(url) && appId > 0) {
                            DownloadManager.startDownload(baseUrl, key, appId, (ResultListener) message.obj);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
