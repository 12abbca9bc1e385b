package com.melnevel.dhs.sherlockdeneme;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

// Replaces one of Typeface's default fonts (e.g. MONOSPACE) with a font from the assets
public final class FontsOverride {

	public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
		final Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
		try {
			final Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
			staticField.setAccessible(true);
			staticField.set(null, regular);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
