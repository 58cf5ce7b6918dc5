package com.draterel.tuhpu.appdetail;

class InstallTipRunnable implements Runnable
{
	final AppDetailActivity host;

	InstallTipRunnable(AppDetailActivity paramAppDetailActivity)
	{
		host = paramAppDetailActivity;
	}

	public void run()
	{
		TimeUtil.showInstallTip(host.context);
	}
}
