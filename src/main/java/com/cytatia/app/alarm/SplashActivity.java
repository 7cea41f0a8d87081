/*
 * Shows the splash screen, waits for either an app-open ad or a short delay, and then opens
 * MainActivity or BamGioActivity. onStart runs startSplash only once. If ads apply and one is
 * ready, navigation waits until the ad is dismissed; otherwise a 350 ms fallback navigates.
 */
package com.cytatia.app.alarm;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SplashActivity extends androidx.appcompat.app.AppCompatActivity {

    public ProgressBar progressBar;
    public Handler delayHandler;

    /**
     * onStart runs on every return to the activity; this flag keeps the splash flow from
     * restarting.
     */
    public boolean started = false;
    public boolean navigated = false;

    /**
     * A single Runnable instance, so removeCallbacks in cancelFallback matches what was posted.
     */
    public final Runnable fallbackRunnable = this::navigateNext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);

        AlarmTracker.init(this);

        progressBar = findViewById(R.id.progressBar);
        TextView text_title = findViewById(R.id.text_title);

        // Without ads, the premium title is shown and the progress bar is hidden.
        if (!AdPolicy.shouldShowAds(this)) {
            text_title.setText("Alarm Clock Premium");
            progressBar.setVisibility(View.GONE);
        }

        text_title.startAnimation(AnimationUtils.loadAnimation(this, R.anim.amin_text_splash));
    }

    @Override
    public void onStart() {
        super.onStart();
        startSplash();
    }

    public final void startSplash() {
        if (started) return;
        started = true;

        Application app = getApplication();
        if (AdPolicy.shouldShowAds(this) && app instanceof MyApplication) {
            loadAdThenProceed((MyApplication) app);
        } else {
            scheduleFallback(350);
        }
    }

    public final void loadAdThenProceed(MyApplication app) {
        app.ads.AppOpenAdManager manager = app.getAdManager();
        if (manager.isAdAvailable()) {
            showAdAndContinue(manager);
        } else {
            // The load is only started, not waited for; navigation still happens after 350 ms.
            manager.loadAd();
            scheduleFallback(350);
        }
    }

    public final void scheduleFallback(long delayMs) {
        cancelFallback();
        delayHandler = new Handler();
        delayHandler.postDelayed(fallbackRunnable, delayMs);
    }

    public void cancelFallback() {
        if (delayHandler != null) {
            delayHandler.removeCallbacks(fallbackRunnable);
            delayHandler = null;
        }
    }

    public final void showAdAndContinue(app.ads.AppOpenAdManager manager) {
        // A late ad must not show after navigation or while the activity is closing.
        if (navigated || isFinishing() || isDestroyed()) return;
        cancelFallback();
        manager.showAd(this, this::onAdDismissed);
    }

    public final void onAdDismissed() {
        if (MainActivity.canShowInterstitial(this)) {
            MainActivity.setAdCooldown(this, 3);
        }
        navigateNext();
    }

    public void navigateNext() {
        // Set before the finishing check so a later showAdAndContinue returns early even when this
        // call navigates nowhere.
        navigated = true;

        if (isFinishing() || isDestroyed()) return;
        progressBar.setVisibility(View.GONE);

        cancelFallback();
        boolean alarm_stopwhat = AppPrefs.getInstance(this).getBoolean("alarm_stopwhat", true);
        Intent intent;
        // "alarm_stopwhat" defaults to true, which leads to MainActivity; false opens
        // BamGioActivity.
        if (alarm_stopwhat)
            intent = new Intent(this, MainActivity.class);
        else
            intent = new Intent(this, BamGioActivity.class);

        startActivity(intent);
        overridePendingTransition(R.anim.amin_in, R.anim.amin_out);
        finish();
    }
}
