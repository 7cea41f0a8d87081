// Stand-in for Google Mobile Ads BaseAdView; a banner never loads, so the view stays empty (not served by any registry); only what the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseAdView extends FrameLayout {
    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {}

    public void setAdSize(AdSize adSize) {}

    /**
     * No-op here; the SDK fetches a banner into this view.
     */
    public void loadAd(AdRequest request) {}

    public void pause() {}

    public void resume() {}

    public void destroy() {}
}
