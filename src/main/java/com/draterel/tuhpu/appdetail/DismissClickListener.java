package com.draterel.tuhpu.appdetail;

import android.view.View;

class DismissClickListener implements View.OnClickListener
{
	final AppDetailActivity host;

	DismissClickListener(AppDetailActivity paramAppDetailActivity)
	{
		host = paramAppDetailActivity;
	}

	public void onClick(View paramView)
	{
		if (host.dialog != null)
			host.dialog.dismiss();
	}
}
