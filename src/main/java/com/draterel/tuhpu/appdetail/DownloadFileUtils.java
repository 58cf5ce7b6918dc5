package com.draterel.tuhpu.appdetail;

import java.io.File;

/**
 * The APK files in the cache folder, one folder an app id.
 */
public class DownloadFileUtils {

	/** url is the APK's name or address; its last part names the file. */
	public static String getPath(int appId, String url) {
		// Example: app 12 with url "files/a.apk" gives the cache folder + "12/a.apk".
		return Constants.getCacheDirectory() + appId + File.separator + StringUtils.extractKey(url);
	}

	/** Only a complete APK stands at its path: a download writes under another name until done. */
	public static boolean exists(int appId, String url) {
		File file = new File(getPath(appId, url));
		// A zero-length file counts as missing.
		return file.isFile() && file.length() > 0;
	}

	public static boolean delete(String path) {
		return new File(path).delete();
	}
}
