/*
 * Loads typefaces from the assets "fonts" folder and caches them by asset path in a static map, so
 * each font is created once per process.
 */
package app.ui.util;

import android.content.Context;
import android.graphics.Typeface;

import androidx.collection.SimpleArrayMap;

public class TypefaceCache {

    private static final SimpleArrayMap<String, Typeface> cache = new SimpleArrayMap<String, Typeface>();

    public static Typeface loadTypeface(Context c, String assetPath) {
        // The map is also the lock, so concurrent callers cannot create the same font twice; a
        // load failure returns null and is not cached, so the next call tries again.
        synchronized (cache) {
            if (!cache.containsKey(assetPath)) {
                try {
                    Typeface t = Typeface.createFromAsset(c.getAssets(), String.format("fonts/%s", assetPath));
                    cache.put(assetPath, t);
                } catch (RuntimeException e) {
                    return null;
                }
            }

            return cache.get(assetPath);
        }
    }
}
