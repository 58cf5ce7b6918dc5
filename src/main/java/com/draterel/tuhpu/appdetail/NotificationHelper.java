package com.draterel.tuhpu.appdetail;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.draterel.tuhpu.model.ApiCodes;
import com.draterel.tuhpu.net.ReportClient;

/**
 * The notifications of an app, one an app id, and the report of the apps shown with it.
 */
public class NotificationHelper {

	private static NotificationManager manager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static void cancelNotification(Context context, int appId) {
		manager(context).cancel(appId);
	}

	/** Tapping it installs the app's downloaded APK. */
	public static Notification buildInstallNotification(Context context, ApiCodes app) {
		// Request code app.id keeps each app's pending intent apart; UPDATE_CURRENT puts the
		// current path into an existing one.
		PendingIntent install = PendingIntent.getActivity(context, app.id,
				DisplayUtil.getInstallIntent(DownloadFileUtils.getPath(app.id, app.url)),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		return new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_sys_download_done)
				.setContentTitle(app.name)
				.setContentText("下载完成，点击安装")
				.setContentIntent(install)
				.build();
	}

	/** flags are added to the notification's own, e.g. Notification.FLAG_ONGOING_EVENT (2). */
	public static void showNotification(Context context, Notification notification, int appId,
			int flags) {
		// ORed in, so the builder's own flags stay; 0 adds nothing.
		notification.flags |= flags;
		// The app id is the notification id, so each app has one notification at a time.
		manager(context).notify(appId, notification);
	}

	/** Tells the server which apps were shown with app; ids may be null. */
	public static void reportApps(Context context, ApiCodes app, int[] ids) {
		StringBuilder apps = new StringBuilder();
		for (int i = 0; ids != null && i < ids.length; i++) {
			// Example: ids {4, 7, 9} give "4,7,9"; null or empty gives an empty list.
			apps.append(i > 0 ? "," : "").append(ids[i]);
		}
		ReportClient.report("appId=" + app.id + "&apps=" + apps);
	}
}
