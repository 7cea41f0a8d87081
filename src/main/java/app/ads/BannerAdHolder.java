/*
 * Loads a banner into a container once consent allows it. The banner needs the container's
 * measured width to choose an adaptive size, so the work is deferred to LayoutListener kind 0.
 */
package app.ads;

import android.widget.FrameLayout;

import app.alarm.events.ThemedActivity;
import app.alarm.prefs.AlarmHelper;

import com.google.android.gms.ads.AdView;

public final class BannerAdHolder {
    public final ThemedActivity host;
    public final FrameLayout container;
    public AdView adView;
    public boolean sized = false;

    public BannerAdHolder(ThemedActivity activity, FrameLayout container) {
        this.host = activity;
        this.container = container;
    }

    public final void loadBanner() {
        if (container == null) return;
        if (!ConsentManager.getInstance(host).consentInformation.canRequestAds()) return;
        if (AlarmHelper.getInstance(host).isQcOk()) return;
        // The width is zero before the first layout, so sizing runs in a layout listener instead
        // of here.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, 0));
    }
}
