package com.tallavik.android.ui.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces loaded from the app's assets, each once per process (e.g. "fonts/x.ttf").
 */
public class FontCache {
    private static final Map<String, Typeface> sFonts = new HashMap<>();

    private FontCache() {
    }

    /**
     * The typeface at the asset path, or null when the asset cannot be loaded.
     */
    public static synchronized Typeface getFont(Context context, String assetPath) {
        if (assetPath == null) {
            return null;
        }
        Typeface typeface = sFonts.get(assetPath);
        if (typeface == null && !sFonts.containsKey(assetPath)) {
            try {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), assetPath);
            } catch (RuntimeException e) {
                Log.e("FontCache", "Font not found: " + assetPath);
            }
            sFonts.put(assetPath, typeface);
        }
        return typeface;
    }
}
