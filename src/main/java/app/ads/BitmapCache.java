/*
 * An LRU cache of BitmapDrawables measured in kilobytes. A 1000×1000 ARGB_8888 bitmap (4,000,000
 * bytes) counts as 3906.
 */
package app.ads;

import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

public final class BitmapCache extends LruCache {
    @Override
    public final int sizeOf(Object key, Object value) {
        return ((BitmapDrawable) value).getBitmap().getByteCount() / 1024;
    }

    public BitmapCache(int maxSize) {
        super(maxSize);
    }
}
