/*
 * Rebuilds the apps for a list of ids from locally stored settings on a worker thread, keeping the
 * ids' order.
 */
package com.draterel.tuhpu.appdetail;

import com.draterel.tuhpu.model.ApiCodes;
import com.draterel.tuhpu.prefs.AppSettings;

import java.util.ArrayList;

class LoadAppsByIdThread extends Thread
{
	final AppDetailActivity host;
	final int[] ids;

	LoadAppsByIdThread(AppDetailActivity host, int[] ids)
	{
		this.host = host;
		this.ids = ids;
	}

	public void run()
	{
		ArrayList<ApiCodes> apps = new ArrayList<ApiCodes>();
		for (int id : ids)
		{
			// Each id is its own settings key; a missing key yields an empty string, and entries
			// that parse to null are skipped.
			ApiCodes app = ApiCodes.parse(AppSettings.getString(String.valueOf(id), ""));
			if (app != null)
				apps.add(app);
		}
		// isRecommend false means no retry and no report.
		host.updateAppList(apps, false);
	}
}
