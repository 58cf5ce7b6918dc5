/*
 * Runs on the main looper and turns message codes from AppDetailActivity and its worker threads
 * into view updates on that host. 10002 and 10003 redraw the icon or screenshots for the app id in
 * arg1. 10004 chooses between ids passed in the intent and a network fetch, and 10005 shows the
 * refreshed grid. 10007 sends launch reports, and 10028 repeats the network fetch after an empty
 * result.
 */
package com.draterel.tuhpu.appdetail;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

class DetailHandler extends Handler
{
	final AppDetailActivity host;

	DetailHandler(AppDetailActivity host, Looper looper)
	{
		super(looper);
		this.host = host;
	}

	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
			case 10002:
				// secondary is false in both refresh cases, so refreshView sends ids other than
				// the main app's to the secondary card.
				host.refreshView(msg.arg1, host.modeIcon, false);
				break;

			case 10003:
				host.refreshView(msg.arg1, host.modeScreenshots, false);
				break;

			case 10004: // 加载推荐任务列表
				// An id array in the intent means the list comes from local settings, and the
				// loading bar is hidden at once.
				if (((Activity) host.context).getIntent().getIntArrayExtra(
						Constants.keyAppIds()) != null)
				{
					host.loadingBar.setVisibility(View.GONE);
					host.loadAppsById(((Activity) host.context).getIntent()
							.getIntArrayExtra(Constants.keyAppIds()));
				}
				else
				{
					host.loadFromNetwork();
				}
				break;

			case 10005: // 推荐下载相应
				host.appGrid.setVisibility(View.VISIBLE);
				host.gridAdapter.notifyDataSetChanged();
				host.loadingBar.setVisibility(View.GONE);
				// obj is true only for network lists, whose ids are reported together with the
				// current app.
				if ((Boolean) msg.obj)
				{
					int[] appIds = new int[host.appList.size()];
					for (int i = 0; i < host.appList.size(); i++)
					{
						appIds[i] = host.appList.get(i).id;
					}
					NotificationHelper.reportApps(host.context,
							host.getCurrentApp(), appIds);
				}
				break;

			case 10007: // 服务器交互
				DisplayUtil.report(host.context, 3,
						host.app.id, host.app.reportTag);
				NotificationHelper.reportApps(host.context,
						host.app,
						((Activity) host.context).getIntent().getIntArrayExtra(
								Constants.keyAppIds()));
				break;

			case 10028: // 重新加载推荐下载任务列表,当获取的列表为空时
				host.loadFromNetwork();
				break;
		}
	}
}
