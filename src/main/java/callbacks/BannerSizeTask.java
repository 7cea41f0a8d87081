/*
 * One callback object whose meaning depends on what owner and data hold: loadAd expects a
 * BannerAdHolder and an AdSize, and onAdFlowDone expects a HomeActivity and a SavedState. The
 * wrong pair fails with a ClassCastException at the first cast.
 */
package callbacks;

import android.content.Intent;

import com.cytatia.app.alarm.activity.HomeActivity;
import com.cytatia.app.alarm.activity.SetAlarmActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.ads.AdCallback;
import app.ads.AlarmUtils;
import app.ads.BannerAdHolder;
import app.alarm.core.AdLoader;
import app.ads.SavedState;

/**
 * Kind 1: once the ads SDK is ready, puts a banner of the measured size into the holder's container.
 * Kind 2: after the interstitial flow on the home screen, opens the alarm editor for data. The
 * result comes back to the home screen's activityLauncher.
 */
public final class BannerSizeTask implements AdCallback, AdLoader {
    public final int kind;
    public final Object owner;
    public final Object data;

    public BannerSizeTask(int kind, Object owner, Object data) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onAdFlowDone() {
        HomeActivity activity = (HomeActivity) owner;
        Intent intent = new Intent(activity, SetAlarmActivity.class);
        intent.putExtra("key_alarm_data", (SavedState) data);
        activity.activityLauncher.launch(intent);
    }

    @Override
    public void loadAd() {
        BannerAdHolder holder = (BannerAdHolder) owner;
        AdView adView = new AdView(holder.host);
        adView.setAdUnitId(AlarmUtils.bannerAdUnitId);
        // Unit id and size are both set before loadAd, which an AdView needs before it can request
        // an ad.
        adView.setAdSize((AdSize) data);
        // The view is stored on the holder before loading starts, so the holder already has it
        // while the request is still in flight.
        holder.adView = adView;
        holder.container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
