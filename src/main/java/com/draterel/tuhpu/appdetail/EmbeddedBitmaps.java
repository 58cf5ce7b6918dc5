package com.draterel.tuhpu.appdetail;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The module's own images, by their fixed resource ids.
 */
public class EmbeddedBitmaps {
	private static Resources resources;

	/** Set by AppInitializer. */
	public static void setResources(Resources res) {
		resources = res;
	}

	public static Bitmap getBitmap(int id) {
		// Needs setResources first; null when the id holds no image.
		return BitmapFactory.decodeResource(resources, id);
	}
}
