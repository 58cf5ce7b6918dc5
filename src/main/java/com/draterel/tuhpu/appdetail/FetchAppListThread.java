package com.draterel.tuhpu.appdetail;

import com.draterel.tuhpu.model.ApiCodes;
import com.draterel.tuhpu.net.ReportClient;

import java.util.ArrayList;

class FetchAppListThread extends Thread
{
	final AppDetailActivity host;

	FetchAppListThread(AppDetailActivity paramAppDetailActivity)
	{
		host = paramAppDetailActivity;
	}

	public void run()
	{
		String str = ReportClient.requestTaskStatus(host.context,
				host.app.id, AppDetailActivity.firstPage);
		if (!StringUtils.isEmpty(str))
		{
			ArrayList<ApiCodes> localArrayList = ApiCodes.parseList(str, true);
			host.updateAppList(localArrayList, true);
		}
	}
}
