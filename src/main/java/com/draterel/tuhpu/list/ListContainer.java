/*
 * A FrameLayout whose only child is a ListView that fills it; getContentView returns that list
 * rather than the frame.
 */
package com.draterel.tuhpu.list;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Holds a ListView, its content view.
 */
public class ListContainer extends FrameLayout {
	private final ListView listView;

	public ListContainer(Context context) {
		super(context);
		listView = new ListView(context);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public View getContentView() {
		return listView;
	}
}
