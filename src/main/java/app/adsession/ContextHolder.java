/*
 * Singleton that holds one mutable Android Context field for shared access.
 */
package app.adsession;

import android.content.Context;

public final class ContextHolder {
    public static final ContextHolder INSTANCE = new ContextHolder();
    public Context context;
}
