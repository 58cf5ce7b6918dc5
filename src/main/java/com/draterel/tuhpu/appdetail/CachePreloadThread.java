package com.draterel.tuhpu.appdetail;

import com.draterel.tuhpu.model.ApiCodes;

/**
 * 删除已存在的安装包文件
 * */
class CachePreloadThread extends Thread
{
	final AppDetailActivity host;
	final ApiCodes app;

	CachePreloadThread(AppDetailActivity paramAppDetailActivity,
			ApiCodes paramApiCodes)
	{
		host = paramAppDetailActivity;
		app = paramApiCodes;
	}

	public void run()
	{
		DownloadFileUtils.delete(DownloadFileUtils.getPath(app.id, app.url));
	}
}
