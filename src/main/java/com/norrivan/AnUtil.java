/*
 * Static view helpers: hiding the soft keyboard through the input method service, and a visibility
 * test.
 */
package com.norrivan;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class AnUtil {

	private AnUtil() {
	}

	public static void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public static boolean isVisible(View v) {
		// Only VISIBLE counts; INVISIBLE and GONE both return false.
		return v.getVisibility() == View.VISIBLE;
	}
}
