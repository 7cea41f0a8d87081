/*
 * Shows the launch screen while consent and an app-open ad are prepared, then moves on to the home
 * screen. onCreate either shows the premium label and skips all ad work, or requests a consent
 * update and loads an ad once ads may be requested; in both cases it starts a SplashTimer.
 * proceedToMain navigates at most once per activity: it shows a loaded app-open ad if one is
 * recent enough, and otherwise opens home through SplashNavigator. onDestroy cancels the timer.
 */
package com.cytatia.app.alarm.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.y_2;

import com.google.ads.mediation.FullScreenAdCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.cytatia.app.alarm.MyApplication;
import com.cytatia.app.alarm.R;

import app.alarm.prefs.AlarmHelper;

import app.ads.InterstitialAdManager;
import app.ads.AppOpenAdManager;
import app.ads.ConsentManager;
import app.ads.ConsentUpdateListener;

import app.alarm.events.SplashNavigator;
import app.alarm.events.SplashTimer;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import controller.AlarmController;

import crash.CrashReporter;

public class SplashActivity extends AppCompatActivity {

    public static final int NO_VALUE = 0;

    public ProgressBar progressBar;
    public SplashTimer countdownTimer;
    /**
     * navigated lets proceedToMain act only once; isPremium is read once in onCreate.
     */
    public boolean isPremium, navigated = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // installSplashScreen must run before super.onCreate; edge-to-edge drawing is set up at
        // the same point.
        SplashScreen.installSplashScreen(this);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        super.onCreate(savedInstanceState);
        // When MyApplication.launchFlag is non-empty, this screen closes at once, with no layout,
        // consent or timer work.
        if (!TextUtils.isEmpty(MyApplication.launchFlag)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_start);
        new AlarmController(this, 26).init(null);
        progressBar = findViewById(R.id.progressBar);

        AppCompatImageView iconApp = findViewById(R.id.icon_app);
        // Setting the icon is guarded so a failure is reported to CrashReporter instead of
        // stopping the launch.
        try {
            iconApp.setImageResource(R.drawable.ic_splash);
        } catch (Exception ex) {
            CrashReporter.getInstance().recordException(ex);
        }
        AppCompatTextView textTitle = findViewById(R.id.text_title);
        isPremium = AlarmHelper.getInstance(this).isQcOk();
        // Premium users see their label and no progress bar, and no consent or ad request is made.
        if (isPremium) {
            findViewById(R.id.text_premium).setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {

            final ConsentManager consentManager = ConsentManager.getInstance(this);
            SplashNavigator navigator = new SplashNavigator(this);
            ConsentInformation consentInformation = consentManager.consentInformation;
            // Shared by both listeners and the check below, so the app-open ad is loaded at most
            // once, whichever path reaches it first.
            AtomicBoolean adRequested = new AtomicBoolean(false);
            ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();

            // The same listener class is passed for both the success and the failure callback of
            // the consent update.
            consentInformation.requestConsentInfoUpdate(this, params, new ConsentUpdateListener(consentManager, adRequested, navigator), new ConsentUpdateListener(consentManager, adRequested, navigator));

            // canRequestAds can already be true from consent given in an earlier session, so
            // loading may start before the update answers.
            if (consentInformation.canRequestAds() && !adRequested.getAndSet(true)) {
                AppOpenAdManager.getInstance(this).loadAd();
            }
        }
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.amin_text_splash);
        textTitle.startAnimation(animation);
        // The timer starts for premium and non-premium users alike.
        this.countdownTimer = new SplashTimer(this);
        countdownTimer.start();

        getOnBackPressedDispatcher().addCallback(this, new y_2(this, 6));
        final Window window = getWindow();
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, window.getDecorView());
        // Passing false draws light icons on the status and navigation bars.
        insetsController.setAppearanceLightStatusBars(false);
        insetsController.setAppearanceLightNavigationBars(false);
    }

    public static void proceedToMain(SplashActivity act) {
        // Repeat calls, and calls after the activity is finishing or destroyed, do nothing.
        if (act.navigated || act.isFinishing() || act.isDestroyed()) {
            return;
        }

        act.progressBar.setVisibility(View.GONE);
        act.navigated = true;

        AppOpenAdManager adsManager = AppOpenAdManager.getInstance(act);
        SplashNavigator navigator = new SplashNavigator(act);
        adsManager.shouldShow = false;
        Context context = adsManager.appContext;
        // Show the ad only when it was loaded less than four hours ago
        if (!AlarmHelper.getInstance(context).isQcOk() && !adsManager.showing && adsManager.ad != null && new Date().getTime() - adsManager.loadTime < 14400000L) {
            adsManager.showing = true;
            FullScreenAdCallback callback = new FullScreenAdCallback(1, adsManager, navigator);
            adsManager.ad.setFullScreenContentCallback(callback);
            adsManager.ad.setImmersiveMode(true);
            // When the ad is shown, openHome is not called here; the navigator is handed to the
            // ad's FullScreenAdCallback instead.
            adsManager.ad.show(act);
            InterstitialAdManager.getInstance(context).remainingSkips = 3;
            return;
        }
        navigator.openHome();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancelled so the timer cannot fire for a destroyed activity; the null check covers the
        // early finish in onCreate, where no timer was created.
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
            this.countdownTimer = null;
        }
    }
}
