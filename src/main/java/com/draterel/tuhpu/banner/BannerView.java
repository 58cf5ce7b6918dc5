/*
 * Builds a full-size banner from three children in a RelativeLayout. A FlingGallery fills the
 * whole area. A small close icon sits at the top right. A horizontal RadioGroup of indicators is
 * centred along the bottom. Callers reach the children through the protected fields or through the
 * ids set on them.
 */
package com.draterel.tuhpu.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.draterel.tuhpu.R;
import com.draterel.tuhpu.appdetail.DisplayUtil;
import com.draterel.tuhpu.appdetail.EmbeddedBitmaps;

public class BannerView extends RelativeLayout {
	protected FlingGallery gallery;
	protected RadioGroup indicators;
	protected ImageView icon;

	/**
	 * One field is reused for every child's layout. It is reassigned before each new child, so
	 * each child keeps its own object, and after construction it points to the indicators' params.
	 */
	protected LayoutParams layoutParams;

	/**
	 * Base unit from DisplayUtil.dpToPx for 5.0f. Every size and margin below is a multiple of it.
	 * For example, if it is 10px, the gallery spacing is 20px and the icon is 60px square.
	 */
	private int spacing;

	public BannerView(Context context) {
		super(context);
		spacing = DisplayUtil.dpToPx(context, 5.0f);

		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// The banner and the gallery share this one MATCH_PARENT params object.
		this.setLayoutParams(layoutParams);

		gallery = new FlingGallery(context);
		gallery.setId(50001);
		gallery.setLayoutParams(layoutParams);
		gallery.setUnselectedAlpha(1.0f);
		gallery.setFadingEdgeLength(0);
		gallery.setSpacing(spacing * 2);
		this.addView(gallery);

		icon = new ImageView(context);
		icon.setId(50003);

		// The icon is 6 units square, 7 units down from the top edge and 2 units in from the
		// right.
		layoutParams = new LayoutParams(spacing * 6, spacing * 6);
		layoutParams.topMargin = spacing * 7;
		layoutParams.rightMargin = spacing * 2;
		layoutParams.addRule(ALIGN_PARENT_TOP);
		layoutParams.addRule(ALIGN_PARENT_RIGHT);
		icon.setLayoutParams(layoutParams);

		// If the embedded close bitmap is missing, the icon is still added, just with no image.
		Bitmap bitmap = EmbeddedBitmaps.getBitmap(R.drawable.close);
		if (bitmap != null) {
			icon.setImageBitmap(bitmap);
		}

		this.addView(icon);

		indicators = new RadioGroup(context);
		indicators.setId(50002);
		indicators.setOrientation(RadioGroup.HORIZONTAL);

		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(ALIGN_PARENT_BOTTOM);
		// The indicators sit 5 units above the bottom edge.
		layoutParams.bottomMargin = spacing * 5;
		layoutParams.addRule(CENTER_HORIZONTAL);
		indicators.setLayoutParams(layoutParams);

		this.addView(indicators);
	}
}
