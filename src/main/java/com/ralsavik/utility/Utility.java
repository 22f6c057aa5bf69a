package com.ralsavik.utility;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

/**
 * Small helpers shared by the screens.
 */
public class Utility {

	/**
	 * Hides the soft keyboard shown for the window that windowToken belongs to.
	 */
	public static void hideSoftKeyboard(Activity activity, IBinder windowToken) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
	}
}
