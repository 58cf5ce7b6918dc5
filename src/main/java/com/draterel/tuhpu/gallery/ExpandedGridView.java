package com.draterel.tuhpu.gallery;

import android.content.Context;
import android.widget.GridView;

public class ExpandedGridView extends GridView {

	public ExpandedGridView(Context context)
	{
	    super(context);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec,int heightMeasureSpec)
	{
	    // let the grid take as much height as its items need
	    heightMeasureSpec= MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
	        
	    // MAX_VALUE >> 2 is 536870911, which still fits the size bits of a MeasureSpec, so AT_MOST
	    // lets every row be measured.
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
