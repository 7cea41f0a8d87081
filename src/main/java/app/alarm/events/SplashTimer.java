/*
 * Six-second splash countdown that ticks every 350 ms. When it finishes, the splash proceeds to
 * the main screen. Once more than 350 ms have elapsed, a tick proceeds early if the user is
 * premium or no app-open ad should be shown.
 */
package app.alarm.events;

import android.os.CountDownTimer;

import app.ads.AppOpenAdManager;

import com.cytatia.app.alarm.activity.SplashActivity;

public final class SplashTimer extends CountDownTimer {
    public final SplashActivity activity;

    public SplashTimer(SplashActivity activity) {
        super(6000L, 350L);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        SplashActivity.proceedToMain(this.activity);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        if (6000L - millisUntilFinished > 350L) {
            SplashActivity this_ = this.activity;
            // The activity's countdownTimer is cancelled and cleared right after, so it delivers
            // no further ticks and no finish.
            if (this_.isPremium || !AppOpenAdManager.getInstance(this_).shouldShow) {
                SplashActivity.proceedToMain(this_);
                CountDownTimer countDownTimer = this_.countdownTimer;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    this_.countdownTimer = null;
                }
            }
        }
    }
}
