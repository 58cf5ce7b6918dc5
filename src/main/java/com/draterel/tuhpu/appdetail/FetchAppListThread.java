/*
 * Fetches the recommendation list for the main app over the network on a worker thread and hands
 * the parsed list to updateAppList.
 */
package com.draterel.tuhpu.appdetail;

import com.draterel.tuhpu.model.ApiCodes;
import com.draterel.tuhpu.net.ReportClient;

import java.util.ArrayList;

class FetchAppListThread extends Thread
{
	final AppDetailActivity host;

	FetchAppListThread(AppDetailActivity host)
	{
		this.host = host;
	}

	public void run()
	{
		String text = ReportClient.requestTaskList(host.context,
				host.app.id, AppDetailActivity.firstPage);
		// An empty response is dropped without calling updateAppList, so it starts no retry; only
		// a parsed empty list does.
		if (!StringUtils.isEmpty(text))
		{
			ArrayList<ApiCodes> apps = ApiCodes.parseList(text, true);
			host.updateAppList(apps, true);
		}
	}
}
