package com.draterel.tuhpu.appdetail;

public class StringUtils {

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/** Up to and with the last '/': "http://h/files/a.png" gives "http://h/files/". */
	public static String extractBaseUrl(String url) {
		// No '/' gives index 0, so an empty string.
		return url.substring(0, url.lastIndexOf('/') + 1);
	}

	/** After the last '/': "http://h/files/a.png" gives "a.png". */
	public static String extractKey(String url) {
		// No '/' gives the whole text.
		return url.substring(url.lastIndexOf('/') + 1);
	}
}
