/*
 * Keeps each Typeface loaded from the assets fonts folder in one process-wide map keyed by file
 * name, so each font is read from assets once.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.SimpleArrayMap;

public class TypefaceCache {
    private static final SimpleArrayMap<String, Typeface> cache = new SimpleArrayMap<String, Typeface>();

    /**
     * @param name    font name
     * @return If Typeface is not created, it will return null
     */
    public static Typeface loadTypeface(Context context, String name) {
        // Check and load share one lock, so no name is loaded twice at once; a failed load is not
        // stored and is retried on the next call.
        synchronized (cache) {
            Typeface t;
            if (!cache.containsKey(name)) {
                try {
                    t = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", name));
                    cache.put(name, t);
                } catch (RuntimeException e) {
                    t = null;
                }
            } else {
                t = cache.get(name);
            }
            return t;
        }
    }
}
