/*
 * Creates a titleless dialog using the platform base Theme, owned by the given context, which must
 * be an Activity or the cast throws, and fullscreen when AppConfig.fullScreen is set.
 */
package com.draterel.tuhpu.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.draterel.tuhpu.config.AppConfig;

public class FullScreenDialog extends Dialog {

	public FullScreenDialog(Context context) {
		super(context, android.R.style.Theme);
		this.setOwnerActivity((Activity) context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (AppConfig.fullScreen) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
}
