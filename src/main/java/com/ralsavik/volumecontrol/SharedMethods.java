package com.ralsavik.volumecontrol;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsavik.volumecontrol.activity.RemoteActvity;
import com.ralsavik.volumecontrol.constants.ApplicationConstants;

/**
 * Helpers shared by the volume control screens.
 */
public class SharedMethods {

	/**
	 * Saves the knob's angle in the library's preferences file, the one named after RemoteActvity.
	 * commit() writes synchronously, so the angle is on disk when this returns.
	 */
	public static void saveVolumeKnobProgressInSharedPreferences(Context context, double angle) {
		SharedPreferences preference = context.getSharedPreferences(
				RemoteActvity.class.getSimpleName(), 0);
		preference.edit().putFloat(ApplicationConstants.SAVED_ANGLE_KEY, (float) angle).commit();
	}
}
