/*
 * Loads a Typeface from the app's assets under fonts/ by file name; loadFont only hands the call
 * to the nested static loader.
 */
package com.priraren.videoeditor.fileactions;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads the fonts that ship as assets under fonts/, by file name.
 */
public final class FontLoader {
    public static final FontLoader INSTANCE = new FontLoader();

    private FontLoader() {}

    public final Typeface loadFont(Context context, String name) {
        return TypefaceLoader.getTypeface(context, name);
    }

    public static final class TypefaceLoader {
        public static Typeface getTypeface(Context context, String name) {
            // Builds a new Typeface on each call with no cache; a name with no matching asset
            // fails inside createFromAsset.
            return Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
        }
    }
}
