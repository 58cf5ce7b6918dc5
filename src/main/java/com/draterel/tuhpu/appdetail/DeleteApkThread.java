/*
 * Deletes an app's cached package file off the UI thread; bindView starts it when that file's
 * version does not match the app's.
 */
package com.draterel.tuhpu.appdetail;

import com.draterel.tuhpu.model.ApiCodes;

/**
 * 删除已存在的安装包文件
 * */
class DeleteApkThread extends Thread
{
	final AppDetailActivity host;
	final ApiCodes app;

	DeleteApkThread(AppDetailActivity host, ApiCodes app)
	{
		this.host = host;
		this.app = app;
	}

	public void run()
	{
		DownloadFileUtils.delete(DownloadFileUtils.getPath(app.id, app.url));
	}
}
