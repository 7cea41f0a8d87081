package app.ads;

import android.content.Context;

import androidx.emoji2.text.o_2;

import app.alarm.model.TaskDispatcher;

import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public final class AppOpenAdManager {
    public static AppOpenAdManager instance;
    public final Context appContext;

    public AppOpenAd ad = null;
    public long loadTime = 0L;
    public boolean showing = false;

    public boolean loading = false;
    public boolean shouldShow = true;

    public AppOpenAdManager(Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold on to an
        // activity.
        this.appContext = context.getApplicationContext();
    }

    public static AppOpenAdManager getInstance(Context context) {
        if (instance == null) instance = new AppOpenAdManager(context);
        return instance;
    }

    public final void loadAd() {
        // Stops when consent forbids requests or a load is already in flight.
        if (!AdsManager.getInstance(appContext).consent.canRequestAds() || loading) return;
        // A loaded ad is kept for four hours.
        if (ad != null && new Date().getTime() - loadTime < 14_400_000L) return;
        // Set before dispatching, so a repeat call before the callback returns early.
        loading = true;
        new o_2(3, appContext).c(new TaskDispatcher(this, 11));
    }
}
