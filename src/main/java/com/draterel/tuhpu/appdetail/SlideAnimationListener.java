package com.draterel.tuhpu.appdetail;

import android.view.animation.Animation;

/**
 * 视图切换动画监听
 * */
class SlideAnimationListener implements Animation.AnimationListener
{
	final AppDetailActivity host;

	SlideAnimationListener(AppDetailActivity paramAppDetailActivity)
	{
		host = paramAppDetailActivity;
	}

	public void onAnimationEnd(Animation paramAnimation)
	{
		host.animationDone = true;
	}

	public void onAnimationRepeat(Animation paramAnimation)
	{
	}

	public void onAnimationStart(Animation paramAnimation)
	{
		host.animationDone = false;
	}
}
