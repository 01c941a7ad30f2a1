/*
 * A title-less dialog whose only content is an indeterminate spinner on a transparent window
 * background.
 */
package com.norrivan.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner shown while the next page loads.
 */
public class BusyDialog extends Dialog {

	public BusyDialog(Context c) {
		super(c);
		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new ProgressBar(c));
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
