/*
 * Keeps one Typeface per asset path for the whole process, so repeated requests for a font reuse
 * the object loaded first.
 */
package com.obbebex.endgame.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;

public final class TypefaceCache {

    private static final HashMap<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

    public static Typeface getTypeface(AssetManager assets, String path) {
        Typeface typeface = null;
        // The lock on the shared map stops two threads from loading and storing the same path at
        // the same time.
        synchronized (typefaceCache) {
            if (typefaceCache.containsKey(path)) {
                typeface = typefaceCache.get(path);
            } else {
                typeface = Typeface.createFromAsset(assets, path);
                typefaceCache.put(path, typeface);
            }
        }
        return typeface;
    }
}
