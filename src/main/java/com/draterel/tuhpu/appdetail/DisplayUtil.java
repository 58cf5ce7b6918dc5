package com.draterel.tuhpu.appdetail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.draterel.tuhpu.net.ReportClient;

import java.io.File;
import java.net.URLEncoder;

/**
 * Packages, intents, reports and screen sizes.
 */
public class DisplayUtil {

	/** The APK file's versionName; null when it can't be read. */
	public static String getArchiveVersion(Context context, String path) {
		// Flags 0: only the basic package fields are read.
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
		return info == null ? null : info.versionName;
	}

	public static boolean isInstalled(Context context, String packageName) {
		try {
			// Any failure, not only a missing package, counts as not installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** The package installer's intent for the APK at path. */
	static Intent getInstallIntent(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		// Needed because the download task and the notification start it from a context that is
		// not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public static void installApk(Context context, String path) {
		context.startActivity(getInstallIntent(path));
	}

	public static Intent getLaunchIntent(Context context, String packageName) {
		// Null when the package is not installed or has no launcher activity.
		return context.getPackageManager().getLaunchIntentForPackage(packageName);
	}

	/** A text share of the app's name and its download address. */
	public static Intent createShareIntent(String name, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, name);
		intent.putExtra(Intent.EXTRA_TEXT, name + " " + url);
		return intent;
	}

	/** Tells the server of an event of the app; event 3: its card shows. */
	public static void report(Context context, int event, int appId, String tag) {
		try {
			// Only the tag is URL-encoded; event and appId are numbers.
			ReportClient.report("event=" + event + "&appId=" + appId + "&tag="
					+ URLEncoder.encode(tag, "UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this does not happen.
			throw new AssertionError(e);
		}
	}

	/** Whole pixels. */
	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 rounds to nearest: 5 dp at density 1.5 is 7.5, giving 8.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidthDp(Context context) {
		return context.getResources().getConfiguration().screenWidthDp;
	}
}
