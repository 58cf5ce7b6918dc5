/*
 * Tracks whether a card slide is running by flipping the host's animationDone flag.
 */
package com.draterel.tuhpu.appdetail;

import android.view.animation.Animation;

/**
 * 视图切换动画监听
 * */
class SlideAnimationListener implements Animation.AnimationListener
{
	final AppDetailActivity host;

	SlideAnimationListener(AppDetailActivity host)
	{
		this.host = host;
	}

	/**
	 * All four slides share this listener and two run together, so the flag reflects whichever
	 * start or end event came last; goBack waits for true.
	 */
	public void onAnimationEnd(Animation animation)
	{
		host.animationDone = true;
	}

	public void onAnimationRepeat(Animation animation)
	{
	}

	public void onAnimationStart(Animation animation)
	{
		host.animationDone = false;
	}
}
