package com.norrivan.ui;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Panel slides. next: the new panel comes in from the right; prev: from the left.
 */
public final class Animations {

	public static final Animation nextInAnimation = slide(1f, 0f);
	public static final Animation nextOutAnimation = slide(0f, -1f);
	public static final Animation prevInAnimation = slide(-1f, 0f);
	public static final Animation prevOutAnimation = slide(0f, 1f);

	private Animations() {
	}

	private static Animation slide(float fromX, float toX) {
		Animation a = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
		a.setDuration(300);
		return a;
	}
}
