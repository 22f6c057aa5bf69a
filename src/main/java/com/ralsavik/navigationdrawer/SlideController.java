package com.ralsavik.navigationdrawer;

import android.view.View;

/**
 * Slides a view aside to uncover the view lying under it, and back again. One shared instance
 * keeps whether the menu is slided.
 */
public class SlideController {

	/** Part of the sliding view's width that is moved aside; the rest stays visible to tap. */
	private static final float SLIDE_FRACTION = 0.8f;

	private static SlideController self;
	private boolean isMenuSlided;

	private SlideController() {
	}

	public static SlideController getSharedInstance() {
		if (self == null) {
			self = new SlideController();
		}
		return self;
	}

	/**
	 * Toggles the menu. While it is not slided, slidingView moves aside (to the right when right is
	 * true) to show staticView under it; while it is slided, slidingView moves back. A duration of
	 * 0 sets the position at once.
	 */
	public void slideView(View slidingView, View staticView, int durationMillis, boolean right) {
		float target = 0;
		if (!isMenuSlided) {
			target = slidingView.getWidth() * SLIDE_FRACTION * (right ? 1 : -1);
		}
		isMenuSlided = !isMenuSlided;
		slidingView.animate().cancel();
		if (durationMillis == 0) {
			slidingView.setTranslationX(target);
		} else {
			slidingView.animate().translationX(target).setDuration(durationMillis);
		}
	}

	public boolean isMenuSlided() {
		return isMenuSlided;
	}

	public void setBoolForMenu(boolean isMenuSlided) {
		this.isMenuSlided = isMenuSlided;
	}
}
