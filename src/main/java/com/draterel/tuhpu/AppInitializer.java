package com.draterel.tuhpu;

import android.content.Context;

import com.draterel.tuhpu.appdetail.Constants;
import com.draterel.tuhpu.appdetail.EmbeddedBitmaps;
import com.draterel.tuhpu.download.DownloadManager;
import com.draterel.tuhpu.prefs.AppSettings;

/**
 * Sets up what the module's static helpers read: settings, the download context, the cache
 * folder and the images.
 */
public class AppInitializer {

	public static void initImportantData(Context context) {
		// Static fields keep the application context, not the caller, so an activity or service is
		// not held after it ends.
		Context app = context.getApplicationContext();
		AppSettings.init(app);
		DownloadManager.setContext(app);
		Constants.setCacheDirectory(app.getExternalCacheDir());
		EmbeddedBitmaps.setResources(app.getResources());
	}
}
