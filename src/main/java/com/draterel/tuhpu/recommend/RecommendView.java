/*
 * Builds a white full-screen page. At the top is a title bar in the theme colour, with a centred
 * bold caption and a close button on the right. Below it is a ListContainer whose ListView fills
 * the rest of the page.
 */
package com.draterel.tuhpu.recommend;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draterel.tuhpu.R;
import com.draterel.tuhpu.appdetail.BitmapUtils;
import com.draterel.tuhpu.appdetail.DisplayUtil;
import com.draterel.tuhpu.list.ListContainer;

public class RecommendView extends RelativeLayout {

	/**
	 * Reused for each child. A new instance is made before each use.
	 */
	private RelativeLayout.LayoutParams params;

	public RecommendView(Context context) {
		super(context);

		this.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.setBackgroundColor(Color.WHITE);
		// The title bar is added first. The list is placed BELOW its id, 70001.
		this.addView(this.buildTitleBar(context));
		this.addView(this.buildList(context));

	}

	private View buildTitleBar(Context context) {
		RelativeLayout title = new RelativeLayout(context);
		title.setId(70001);

		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				DisplayUtil.dpToPx(context, 45f));

		title.setLayoutParams(params);
		// BitmapUtils.getThemeColor supplies the bar colour.
		title.setBackgroundColor(BitmapUtils.getThemeColor());
		// This padding is 10 raw pixels. It does not go through dpToPx like the other sizes.
		title.setPadding(10, 10, 10, 10);

		Button download = new Button(context);
		download.setId(70003);
		download.setPadding(5, 5, 5, 5);

		// A 25-unit square from dpToPx, at the right edge and vertically centred, with a 5-unit
		// right margin.
		params = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(context, 25),
				DisplayUtil.dpToPx(context, 25));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.rightMargin = DisplayUtil.dpToPx(context, 5f);
		download.setLayoutParams(params);
		// If the close drawable cannot be made, the stack trace is printed and the button is still
		// added without that background.
		try {
			download.setBackgroundDrawable(BitmapUtils.createDrawableFromResource(
					context, R.drawable.close));
		} catch (Exception e) {
			e.printStackTrace();
		}
		title.addView(download);

		TextView text = new TextView(context);
		text.setId(70002);

		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		text.setLayoutParams(params);
		text.setTextSize(19f);
		text.setSingleLine(true);
		text.setTextColor(Color.WHITE);
		// Fake bold draws the caption bold without needing a bold typeface.
		text.getPaint().setFakeBoldText(true);
		text.setText("精品APP推荐");
		title.addView(text);

		return title;
	}

	@SuppressWarnings("deprecation")
	private View buildList(Context context) {
		ListContainer listContainer = new ListContainer(context);
		listContainer.setId(70004);

		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		// Fills the rest of the page below the title bar.
		params.addRule(RelativeLayout.BELOW, 70001);
		listContainer.setLayoutParams(params);

		// Fading edges, both scrollbars and the list dividers are all turned off. The casts assume
		// getContentView returns a ListView; any other type throws a ClassCastException.
		listContainer.setFadingEdgeLength(0);
		((ListView)listContainer.getContentView()).setVerticalScrollBarEnabled(false);
		((ListView)listContainer.getContentView()).setHorizontalScrollBarEnabled(false);

		((ListView)listContainer.getContentView()).setDividerHeight(0);

		return listContainer;
	}
}
