/*
 * A Gallery that moves one item per fling instead of scrolling by the fling's speed. It turns each
 * fling into a D-pad key press, so the gallery's own key handling steps to the next or previous
 * item.
 */
package com.draterel.tuhpu.banner;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class FlingGallery extends Gallery {

	private boolean isRightFling;

	public FlingGallery(Context context) {
		super(context);
	}

	private boolean isFlingRight(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A finger that ends to the right of where it started asks for the previous item
		// (DPAD_LEFT); any other fling asks for the next. Velocity is ignored.
		if (isFlingRight(e1, e2)) {
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		// Returning true consumes the fling, so the gallery's normal momentum scroll does not run
		// as well.
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (isRightFling) {
			isRightFling = false;
			distanceX = 0.0f;
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
}
