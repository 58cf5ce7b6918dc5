package com.draterel.tuhpu.appdetail;

import java.io.File;

/**
 * The Intent's extra keys, the cache folder and the names that the APK download sends.
 */
public class Constants {
	/**
	 * Null until AppInitializer sets it; paths are built by joining strings to it, so it must be
	 * set first.
	 */
	private static String cacheDirectory;

	public static String keyApp() {
		return "app";
	}

	public static String keyAutoInstall() {
		return "autoInstall";
	}

	public static String keyAppIds() {
		return "appIds";
	}

	/** Set by AppInitializer. */
	public static void setCacheDirectory(File folder) {
		// The trailing separator lets callers append a name directly, as in folder + "12/a.apk".
		cacheDirectory = folder.getAbsolutePath() + File.separator;
	}

	/** Ends in a separator. */
	public static String getCacheDirectory() {
		return cacheDirectory;
	}

	public static String getRequestMethod() {
		return "GET";
	}

	public static String getUserAgentKey() {
		return "User-Agent";
	}

	public static String getUserAgentPrefix() {
		return "tuhpu/";
	}

	/** Ranges are counted in the file's own bytes, so no compressed body. */
	public static String getHeaderKey() {
		return "Accept-Encoding";
	}

	public static String getHeaderValue() {
		// Paired with getHeaderKey on every size request.
		return "identity";
	}

	public static String getRangeKey() {
		return "Range";
	}
}
