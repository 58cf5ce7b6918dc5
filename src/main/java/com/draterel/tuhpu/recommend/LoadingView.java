/*
 * A square view that holds a spinner image turning forever. Each full turn takes 2.5 seconds at a
 * constant speed. The animation starts as soon as the view is built.
 */
package com.draterel.tuhpu.recommend;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class LoadingView extends RelativeLayout {

	/**
	 * Width and height of the spinner in pixels, used as given.
	 */
	int size = 0;

	public LoadingView(Context context, int size) {
		super(context);
		this.size = size;

		this.setupSpinner(context);
	}

	private void setupSpinner(Context context) {
		ImageView spinner = new ImageView(context);
		spinner.setImageResource(android.R.drawable.ic_popup_sync);
		this.addView(spinner, new RelativeLayout.LayoutParams(size, size));
		LinearInterpolator lin = new LinearInterpolator();
		// Rotates through 360 degrees about the image's own centre (0.5 of its width and height).
		Animation rotate = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotate.setDuration(2500);
		rotate.setRepeatMode(Animation.RESTART);
		// An infinite repeat with RESTART begins each turn again at 0 degrees, so the motion looks
		// continuous.
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(lin);
		spinner.startAnimation(rotate);
	}
}
