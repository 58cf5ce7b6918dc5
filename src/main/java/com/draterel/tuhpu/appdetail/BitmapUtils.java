/*
 * Small bitmap helpers: drawables from bitmaps or resources, file decoding, and the theme colour
 * that HelpActivity's heading uses.
 */
package com.draterel.tuhpu.appdetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapUtils {

	public static Drawable createDrawableFromBitmap(Context context, Bitmap bitmap) {
		// Giving the Resources lets the drawable scale the bitmap by the screen's density.
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	public static Drawable createDrawableFromResource(Context context, int id) {
		return createDrawableFromBitmap(context,
				BitmapFactory.decodeResource(context.getResources(), id));
	}

	/** Null when the file is missing or holds no image. */
	public static Bitmap decodeBitmap(String path, BitmapFactory.Options options) {
		return BitmapFactory.decodeFile(path, options);
	}

	/** The card's blue. */
	public static int getThemeColor() {
		// Fully opaque, since Color.rgb sets alpha to 255.
		return Color.rgb(0, 176, 232);
	}
}
