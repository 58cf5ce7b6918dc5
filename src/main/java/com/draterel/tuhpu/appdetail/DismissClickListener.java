/*
 * Closes the full-screen screenshot dialog when its close icon is tapped; the null check covers a
 * dialog never created.
 */
package com.draterel.tuhpu.appdetail;

import android.view.View;

class DismissClickListener implements View.OnClickListener
{
	final AppDetailActivity host;

	DismissClickListener(AppDetailActivity host)
	{
		this.host = host;
	}

	public void onClick(View view)
	{
		if (host.dialog != null)
			host.dialog.dismiss();
	}
}
