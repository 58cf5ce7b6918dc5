package com.draterel.tuhpu.appdetail;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

class RadioSelectListener implements AdapterView.OnItemSelectedListener
{
	final AppDetailActivity host;
	final RadioGroup radioGroup;

	RadioSelectListener(AppDetailActivity paramAppDetailActivity,
                        RadioGroup paramRadioGroup)
	{
		host = paramAppDetailActivity;
		radioGroup = paramRadioGroup;
	}

	public void onItemSelected(AdapterView paramAdapterView, View paramView,
			int paramInt, long paramLong)
	{
		radioGroup.check(paramInt);
	}

	public void onNothingSelected(AdapterView paramAdapterView)
	{
	}
}
