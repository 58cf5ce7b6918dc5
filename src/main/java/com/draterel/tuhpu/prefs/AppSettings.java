package com.draterel.tuhpu.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The module's SharedPreferences: apps saved by id, and whether the install tip shows.
 */
public class AppSettings {
	private static SharedPreferences preferences;

	public static void init(Context context) {
		// Null until init runs, so every other method needs AppInitializer first.
		preferences = context.getSharedPreferences("tuhpu", Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public static void putString(String key, String value) {
		// apply writes to disk later; the value reads back at once.
		preferences.edit().putString(key, value).apply();
	}

	/** On unless set off. */
	public static boolean isInstallTipOn() {
		return preferences.getBoolean("installTip", true);
	}
}
