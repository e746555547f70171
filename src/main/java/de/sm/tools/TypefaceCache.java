/*
 * Loads typefaces from the "fonts/" asset folder and keeps each one in a map keyed by file name,
 * through one shared instance. getInstance must run before get, because it stores the application
 * context that get needs for the asset lookup. Passing a different application context empties the
 * map.
 */
package de.sm.tools;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

import roboguice.util.Ln;

/**
 * the cache for the typefaces
 */
public class TypefaceCache {
    private Map<String, Typeface> cache = new HashMap<>();
    private static TypefaceCache instance;
    private Context context;

    public static TypefaceCache getInstance(Context context) {
        if (instance == null) {
            instance = new TypefaceCache();
        }
        instance.setContext(context.getApplicationContext());
        return instance;
    }

    private void setContext(Context context) {
        if (this.context != context) {
            this.context = context;
            this.cache.clear();
        }
    }

    /**
     * Ermittelt ein Typefaceobjekt aus dem Cache oder der Assetsquelle.
     */
    public Typeface get(String fileName) {
        if (cache.containsKey(fileName)) {
            return cache.get(fileName);
        } else {
            try {
                Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + fileName);
                cache.put(fileName, tf);
                return tf;
            } catch (Exception e) {
                // A failed load is not stored, so every later call for the same name tries the
                // asset again and logs again; the caller gets null each time.
                Ln.e("Error to get typeface: " + fileName + " - " + e.getMessage());
                return null;
            }
        }
    }
}
