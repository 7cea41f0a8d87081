/*
 * Loads the drawable resource whose id is index. Unless portrait is set, it rotates the bitmap a
 * quarter turn counterclockwise. It stores the result in AlarmController's shared cache under
 * cacheKey, then posts a DeferredCall with the view and result to the main thread.
 */
package app.ads;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.activity.DeferredCall;

import android.content.Context;

import controller.AlarmController;

import androidx.core.content.ContextCompat;

public final class BitmapLoadTask implements Runnable {
    public final AlarmController holder;
    public final int index;
    public final boolean portrait;
    public final String cacheKey;
    public final View view;

    public BitmapLoadTask(AlarmController holder, int index, boolean portrait, String cacheKey, View view) {
        this.holder = holder;
        this.index = index;
        this.portrait = portrait;
        this.cacheKey = cacheKey;
        this.view = view;
    }

    @Override
    public final void run() {
        Context ctx = holder.context;
        Drawable drawable = ContextCompat.getDrawable(ctx, index);
        if (drawable == null) return;

        // The cast requires a bitmap-backed resource; any other Drawable type throws
        // ClassCastException.
        Bitmap src = ((BitmapDrawable) drawable).getBitmap();
        Matrix matrix = new Matrix();
        // The -90° rotation swaps the dimensions, so a 400×800 source becomes 800×400.
        if (!portrait) matrix.postRotate(-90f);

        Bitmap processed = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        BitmapDrawable result = new BitmapDrawable(ctx.getResources(), processed);

        // The cache entry is stored even when no view is waiting, so later lookups by cacheKey can
        // reuse it.
        AlarmController.getCache().put(cacheKey, result);

        View v = view;
        if (v != null) {
            // The handoff goes through the main looper because views may only be touched on the UI
            // thread.
            new Handler(Looper.getMainLooper()).post(new DeferredCall(17, v, result));
        }
    }
}
