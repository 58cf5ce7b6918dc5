/*
 * Runs one download attempt for a key and app id off the main thread. It reuses the task
 * registered under the key in DownloadManager.tasks, or creates and registers one. If that task is
 * not already running, it marks it running and calls tryDownload. A failure either drops the task
 * after 15 retries or posts a retry message to DownloadManager.handler, which after two seconds
 * calls startDownload and so starts a new starter thread.
 */
package com.draterel.tuhpu.download;

import android.os.Bundle;
import android.os.Message;

import com.draterel.tuhpu.ui.ResultListener;

/**
 * Worker thread that starts a download task or schedules a retry.
 */
final class DownloadStarter extends Thread {
    final String key;
    final int appId;
    final String baseUrl;
    final ResultListener listener;

    DownloadStarter(String key, int appId, String baseUrl, ResultListener listener) {
        this.key = key;
        this.appId = appId;
        this.baseUrl = baseUrl;
        this.listener = listener;
    }

    public void run() {
        try {
            // Reusing the registered task keeps its retry count across attempts.
            DownloadTask task = DownloadManager.tasks.get(this.key);
            if (task == null) {
                task = new DownloadTask(DownloadManager.context, DownloadManager.handler, this.appId, this.baseUrl, this.key, this.listener);
                DownloadManager.tasks.put(this.key, task);
            }
            // A task already running is left alone, so a second start for the same key does
            // nothing.
            if (!task.isRunning()) {
                task.setRunning(true);
                if (!task.tryDownload()) {
                    // give up after 15 attempts, else try again in two seconds
                    if (task.getRetryCount() >= 15) {
                        task.cancel();
                        if (DownloadManager.tasks.get(this.key) != null) {
                            DownloadManager.tasks.remove(this.key);
                        }
                    } else {
                        Message messageInst = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("URL", this.baseUrl + this.key);
                        bundle.putInt("APPID", this.appId);
                        messageInst.what = 10022;
                        messageInst.obj = this.listener;
                        messageInst.setData(bundle);
                        DownloadManager.handler.sendMessageDelayed(messageInst, 2000L);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
