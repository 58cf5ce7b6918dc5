/*
 * Shows the install tip for the host's context; showTipIfNeeded posts it with runOnUiThread.
 */
package com.draterel.tuhpu.appdetail;

class InstallTipRunnable implements Runnable
{
	final AppDetailActivity host;

	InstallTipRunnable(AppDetailActivity host)
	{
		this.host = host;
	}

	public void run()
	{
		TimeUtil.showInstallTip(host.context);
	}
}
