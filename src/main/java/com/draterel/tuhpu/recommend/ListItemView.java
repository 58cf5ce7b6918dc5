/*
 * Builds one list row entirely in code. On the left is an icon. In the middle is a text column
 * with title, category, star image and download text. On the right is a column with a small source
 * icon above a score. Thin grey lines separate the middle from the right and mark the bottom of
 * the row. The children get fixed ids, and the RelativeLayout rules use these ids to place the
 * columns relative to each other. All sizes are multiples of one unit.
 */
package com.draterel.tuhpu.recommend;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draterel.tuhpu.appdetail.DisplayUtil;
import com.draterel.tuhpu.gallery.SelectorView;

/**
 * customize list item view
 * 
 */
public class ListItemView extends RelativeLayout {

	/**
	 * The middle column that holds the text views. It is exposed to subclasses.
	 */
	protected LinearLayout textColumn;
	/**
	 * The right-hand column with the source icon and the score, id 60007.
	 */
	protected LinearLayout iconColumn;

	/**
	 * Reused for each RelativeLayout child. Every child gets a fresh instance before its rules are
	 * added.
	 */
	private RelativeLayout.LayoutParams params;
	private LinearLayout.LayoutParams linearParams;

	/**
	 * DisplayUtil.dpToPx of 5f. For example, with a unit of 10px the row is 140px tall and the
	 * left icon is 100px square.
	 */
	private int unit;

	/**
	 * This holds every visible child. buildContent returns it, and the constructor adds it to this
	 * view.
	 */
	protected RelativeLayout container;

	public ListItemView(Context context) {
		super(context);
		unit = DisplayUtil.dpToPx(context, 5f);

		// The row height is fixed at 14 units, and the width fills the parent.
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, unit * 14);

		container = new RelativeLayout(context);
		// The background comes from SelectorView's state drawable, which lets the row change
		// appearance with its state.
		container.setBackgroundDrawable(new SelectorView(context)
				.createStateDrawable());
		// Horizontal padding of 2 units keeps the left icon and the right column off the edges.
		container.setPadding(unit * 2, 0, unit * 2, 0);
		container.setLayoutParams(params);
		this.addView(this.buildContent(context));
	}

	private View buildContent(Context context) {
		// The left icon, 10 units square and vertically centred. Its id, 60001, anchors the text
		// column.
		ImageView recom = new ImageView(context);
		recom.setId(60001);

		params = new RelativeLayout.LayoutParams(unit * 10, unit * 10);

		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		recom.setLayoutParams(params);

		container.addView(recom);
		this.iconColumn = new LinearLayout(context);
		this.iconColumn.setId(60007);

		this.iconColumn.setOrientation(LinearLayout.VERTICAL);
		this.iconColumn.setGravity(Gravity.CENTER_VERTICAL);

		// The right column fills the row's height and centres its children vertically, so the
		// source icon and score stack in the middle.
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.FILL_PARENT);

		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		iconColumn.setLayoutParams(params);

		// source image view
		ImageView source = new ImageView(context);
		// Both focus flags are cleared, so this image never takes focus by key or by touch.
		source.setId(60008);
		source.setFocusable(false);
		source.setFocusableInTouchMode(false);

		// The source icon is 6 units square.
		this.linearParams = new LinearLayout.LayoutParams(unit * 6, unit * 6);
		source.setLayoutParams(this.linearParams);

		iconColumn.addView(source);

		// score
		this.linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		TextView score = new TextView(context);
		score.setId(60009);
		score.setTextSize(14f);
		score.setTextColor(Color.rgb(123, 123, 123));
		score.setLayoutParams(this.linearParams);
		iconColumn.addView(score);

		container.addView(this.iconColumn);

		// Vertical divider, 2px wide and 8 units tall, placed left of the right column with a
		// 2-unit gap.
		TextView divider = new TextView(context);
		divider.setId(60010);

		params = new RelativeLayout.LayoutParams(2, unit * 8);

		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.LEFT_OF, 60007);
		params.setMargins(0, 0, unit * 2, 0);

		divider.setBackgroundColor(Color.rgb(232, 233, 233));
		divider.setLayoutParams(params);

		container.addView(divider);

		// Text Column
		this.textColumn = new LinearLayout(context);

		this.textColumn.setOrientation(LinearLayout.VERTICAL);
		this.textColumn.setGravity(Gravity.CENTER_VERTICAL);

		// The text column spans between the left icon (60001) and the divider (60010). Both ids
		// must already be set for these rules to resolve. It takes 2 units of margin on the left
		// and 1 on the right.
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.RIGHT_OF, 60001);
		params.addRule(RelativeLayout.LEFT_OF, 60010);

		params.leftMargin = unit * 2;
		params.rightMargin = unit;
		this.textColumn.setLayoutParams(params);

		// A single row with the title pinned left and the category pinned right.
		RelativeLayout topCell = new RelativeLayout(context);

		this.linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		topCell.setLayoutParams(this.linearParams);
		// title
		TextView title = new TextView(context);
		title.setId(60002);

		RelativeLayout.LayoutParams _params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		_params.addRule(ALIGN_PARENT_LEFT);
		title.setLayoutParams(_params);
		title.setTextColor(Color.BLACK);
		title.setTextSize(15f);
		topCell.addView(title);

		TextView category = new TextView(context);
		category.setId(60003);
		_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		_params.addRule(ALIGN_PARENT_RIGHT);
		category.setLayoutParams(_params);
		category.setTextColor(Color.rgb(155, 155, 155));
		category.setTextSize(14f);
		topCell.addView(category);

		this.textColumn.addView(topCell);

		ImageView stars = new ImageView(context);
		stars.setId(60004);

		_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		_params.addRule(ALIGN_PARENT_LEFT);
		// Half a unit of padding above and below separates the stars from the lines of text.
		stars.setPadding(0, unit / 2, 0, unit / 2);

		stars.setLayoutParams(_params);
		this.textColumn.addView(stars);
		TextView download = new TextView(context);
		download.setId(60006);

		_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		_params.addRule(ALIGN_PARENT_LEFT);
		// The download text stays on one line and is cut with an ellipsis at the end when it is
		// too long.
		download.setSingleLine(true);
		download.setEllipsize(TextUtils.TruncateAt.END);

		download.setLayoutParams(_params);
		download.setTextSize(14f);
		download.setTextColor(Color.rgb(104, 104, 104));
		this.textColumn.addView(download);
		container.addView(this.textColumn);

		TextView bottomDivider = new TextView(context);
		bottomDivider.setBackgroundColor(Color.rgb(232, 233, 233));
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 2);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomDivider.setLayoutParams(params);
		container.addView(bottomDivider);

		return container;
	}
}
