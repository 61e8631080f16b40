/*
 * Loads typefaces from the assets folder "fonts" and keeps each one in a static map. Every later
 * request for the same file name returns the same Typeface object.
 */
package com.pelnera.gameplatform.core.privacy.view;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * 字体工具类
 */
public class Util {
    /**
     * Cache keyed by file name; failed loads are not stored, so they retry on the next call.
     */
    private static HashMap<String, Typeface> mFontsMap = new HashMap<String, Typeface>();

    public static Typeface getFont(Context context, String fontFilename) {
        // The cache is checked before the arguments. A null or empty name is never stored, so it
        // always reaches the checks below and gets null.
        if (mFontsMap.containsKey(fontFilename))
            return mFontsMap.get(fontFilename);

        if (context == null || fontFilename == null || fontFilename.isEmpty())
            return null;

        try {
            // E.g. "a.ttf" loads assets path "fonts/a.ttf".
            String name = String.format("%s/%s", "fonts", fontFilename);
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), name);
            mFontsMap.put(fontFilename, typeface);
            return typeface;
        } catch (Exception e) {
            return null;
        }
    }
}
