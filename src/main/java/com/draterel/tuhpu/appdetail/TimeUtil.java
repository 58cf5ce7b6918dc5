/*
 * Shows a short toast saying the app will be downloaded and installed.
 */
package com.draterel.tuhpu.appdetail;

import android.content.Context;
import android.widget.Toast;

public class TimeUtil {

	public static void showInstallTip(Context context) {
		Toast.makeText(context, "应用将为您下载并安装", Toast.LENGTH_SHORT).show();
	}
}
