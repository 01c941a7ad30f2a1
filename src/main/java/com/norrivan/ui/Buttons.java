/*
 * Factory for image buttons that draw a resource image over a state-dependent background, by
 * default clear and lightened while pressed.
 */
package com.norrivan.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageButton;

public final class Buttons {

	private Buttons() {
	}

	public static ImageButton createImageButton(Context c, int imageId) {
		return createImageButton(c, imageId, createButtonDrawable());
	}

	public static ImageButton createImageButton(Context c, int imageId, Drawable background) {
		ImageButton b = new ImageButton(c);
		b.setImageResource(imageId);
		b.setBackgroundDrawable(background);
		b.setPadding(4, 4, 4, 4);
		return b;
	}

	/**
	 * Clear when idle, light when pressed.
	 */
	public static Drawable createButtonDrawable() {
		StateListDrawable d = new StateListDrawable();
		// State sets are matched in order, so the pressed entry must come before the empty set,
		// which matches every state.
		d.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(0x99FFFFFF));
		d.addState(new int[0], new ColorDrawable(0x00000000));
		return d;
	}
}
