package com.ralsavik.textview;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads fonts from the app's assets once and hands out the same Typeface again.
 */
public class FontManager {

	private static FontManager self;
	private final Context context;
	private final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

	private FontManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static FontManager getInstance(Context context) {
		if (self == null) {
			self = new FontManager(context);
		}
		return self;
	}

	/**
	 * fontFileName is the font's path inside the assets folder.
	 */
	public Typeface getTypeface(String fontFileName) {
		Typeface typeface = typefaces.get(fontFileName);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), fontFileName);
			typefaces.put(fontFileName, typeface);
		}
		return typeface;
	}
}
