/*
 * A started, unbindable service: an Intent with action 2 carries an app, and a new ApkDownloadTask
 * thread fetches its APK while this service, as its listener, keeps a progress notification up to
 * date.
 */
package com.draterel.tuhpu;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.draterel.tuhpu.appdetail.Constants;
import com.draterel.tuhpu.appdetail.NotificationHelper;
import com.draterel.tuhpu.download.ApkDownloadTask;
import com.draterel.tuhpu.model.ApiCodes;

/**
 * Downloads APKs. Action 2: the app in the Intent (Constants.keyApp()), its progress shown in a
 * notification.
 */
public class DownloadService extends Service implements ApkDownloadTask.ProgressListener {
	public static final String EXTRA_ACTION = "action";

	private ApiCodes app;
	private int shownPercent = -1;

	@Override
	public void onCreate() {
		super.onCreate();
		// The static helpers the download reads, such as the cache folder behind
		// DownloadFileUtils.getPath, are set here as well as by the activity.
		AppInitializer.initImportantData(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getIntExtra(EXTRA_ACTION, 0) == 2) {
			app = (ApiCodes) intent.getSerializableExtra(Constants.keyApp());
			new ApkDownloadTask(this, app, this).start();
		}
		// Intents of any other action, or a null Intent, start nothing; START_NOT_STICKY keeps the
		// system from recreating the service after it is killed.
		return START_NOT_STICKY;
	}

	/** From the download's threads; the notification changes with each whole percent. */
	@Override
	public synchronized void onProgress(int appId, long bytesDone, long totalSize) {
		// Multiplying before dividing keeps whole percents: 512000 of 2048000 bytes gives 51200000
		// / 2048000 = 25.
		int percent = (int) (bytesDone * 100 / totalSize);
		if (percent == shownPercent) {
			return;
		}
		shownPercent = percent;
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(app.name)
				.setContentText("正在下载 " + percent + "%")
				.setProgress(100, percent, false)
				.build();
		NotificationHelper.showNotification(this, notification, appId, Notification.FLAG_ONGOING_EVENT);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
