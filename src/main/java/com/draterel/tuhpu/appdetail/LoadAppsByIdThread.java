package com.draterel.tuhpu.appdetail;

import com.draterel.tuhpu.model.ApiCodes;
import com.draterel.tuhpu.prefs.AppSettings;

import java.util.ArrayList;

class LoadAppsByIdThread extends Thread
{
	final AppDetailActivity host;
	final int[] ids;

	LoadAppsByIdThread(AppDetailActivity paramAppDetailActivity,
			int[] paramArrayOfInt)
	{
		host = paramAppDetailActivity;
		ids = paramArrayOfInt;
	}

	public void run()
	{
		ArrayList<ApiCodes> localArrayList = new ArrayList<ApiCodes>();
		for (int id : ids)
		{
			ApiCodes localApiCodes = ApiCodes.parse(AppSettings.getString(String.valueOf(id), ""));
			if (localApiCodes != null)
				localArrayList.add(localApiCodes);
		}
		host.updateAppList(localArrayList, false);
	}
}
