/*
 * Keeps the screenshot dialog's dot indicators in step with the gallery.
 */
package com.draterel.tuhpu.appdetail;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

class RadioSelectListener implements AdapterView.OnItemSelectedListener
{
	final AppDetailActivity host;
	final RadioGroup radioGroup;

	RadioSelectListener(AppDetailActivity host, RadioGroup radioGroup)
	{
		this.host = host;
		this.radioGroup = radioGroup;
	}

	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id)
	{
		// This works because showScreenshotDialog gives each RadioButton an id equal to its
		// position; with a single screenshot no buttons are added.
		radioGroup.check(position);
	}

	/**
	 * The current dot is left as it is.
	 */
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
