/*
 * Runs the main alarm-clock screen. It draws a digit-image clock, the date, three daily alarm
 * rows, a quick-alarm countdown and a weather panel, taking their values from AppPrefs keys and
 * from AlarmScheduler. A java.util.Timer started in onResume and cancelled in onPause calls
 * updateClock once a second on the UI thread. Button presses store an action code in pendingAction
 * and may first show an interstitial ad; dispatchSelectedAlarm then opens an alarm dialog or the
 * stopwatch screen. Dialog results come back through timeSetListener to onTimeSetResult, which
 * redraws the changed row, and bindViews must run before any drawing method.
 */
package com.cytatia.app.alarm;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.cytatia.app.alarm.activity.SettingActivity;
import com.cytatia.app.alarm.fragment.FastAlarmDialog;
import com.cytatia.app.alarm.fragment.SetAlarmDialog;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivity extends AppCompatActivity implements WeatherListener {

    /**
     * Created anew on each onResume and cancelled in onPause, because a cancelled java.util.Timer
     * cannot schedule further tasks.
     */
    public Timer clockTimer;
    /**
     * Read from the "24_gio" preference in applyTheme, defaulting to the system 24-hour setting;
     * the main clock and the alarm rows both use it to choose between 24-hour and 12-hour digits.
     */
    public boolean use24Hour;

    /**
     * Read once in applyTheme; together with vibrateEnabled it gates the click sound and the
     * vibration in playButtonFeedback.
     */
    public boolean soundEnabled;
    public boolean vibrateEnabled;
    /**
     * When false, updateWeatherViews converts the stored temperature to Fahrenheit and shows the
     * Fahrenheit unit icon.
     */
    public boolean useCelsius;
    /**
     * Minute last drawn by updateClock. The value -1 never equals a real minute, so resetting to
     * it forces the next tick to redraw hours, minutes, the AM/PM labels and the countdown.
     */
    public int lastMinute = -1;
    /**
     * True while a quick alarm is stored; updateClock updates the countdown only while this is set
     * and clears it once one minute or less remains.
     */
    public boolean fastAlarmActive = false;
    /**
     * Epoch millis from "time_set_alarm_fast". startFastAlarm stores the trigger minute plus
     * 60,000 ms here, and 0 means no quick alarm is set.
     */
    public long fastAlarmTime;
    /**
     * Compared with "ko" and "usa" in updateDate to pick the order of the date digits; any other
     * value gives day-month-year.
     */
    public String language = "en";


    /**
     * Its getAndSet(true) in loadAdsOnce lets the ad setup run at most once for each activity
     * instance, even if initAds is called again.
     */
    public final AtomicBoolean adsStarted = new AtomicBoolean(false);
    /**
     * Written by the load callback; null after a failed load or once the ad has been shown, and
     * onAlarmButtonPressed shows an ad only while it is non-null.
     */
    public InterstitialAd interstitialAd;
    /**
     * Code of the pending action: 1–3 daily alarms, 4 quick alarm, 5 stopwatch screen. It is kept in
     * a field because the action may run later, from the ad-dismiss callback.
     */
    public int pendingAction;

    /**
     * Player for the button click; playButtonFeedback replaces it on every press and onDestroy
     * releases it.
     */
    public MediaPlayer mediaPlayer;



    /**
     * The quick-alarm icon and its four countdown digit images (hours and minutes), filled in by
     * updateFastCountdown.
     */
    public ImageView fastIconView,fastHourTensView,fastHourOnesView, fastMinuteTensView,fastMinuteOnesView;
    /**
     * AM and PM labels of the main clock; in 12-hour mode updateClock fills exactly one of them
     * and empties the other.
     */
    public AppCompatTextView textAmHour, textPmHour;
    /**
     * Digit images of the main clock; hours and minutes use the large digit set and seconds use
     * the separate second-digit set.
     */
    public ImageView hourTensView,hourOnesView,minuteTensView,minuteOnesView,secondTensView,secondOnesView;
    public ImageView alarm1View, alarm2View, alarm3View,stopwatchButton, fastAlarmButton,settingView;
    public FrameLayout adContainer;
    /**
     * Value of the "ngay_dau_tuan" preference, passed to AlarmUtils.getDayViews along with each
     * alarm row.
     */
    public int dayRowIndex = 0;
    /**
     * Built in onCreate with this activity, which implements WeatherListener, and destroyed in
     * onDestroy.
     */
    public AdManager3 weatherUpdater;
    /**
     * Set by the first updateWeatherViews call, which fixes the unit icons and resolves windUnit;
     * later weather updates reuse both.
     */
    public boolean windUnitsInitialized;
    /**
     * Wind unit code, with 1 for the km icon, 2 for the m/s icon and 3 for the mph icon. Any other
     * value leaves the converted speed at 0.
     */
    public int windUnit;

    /**
     * Shared by both alarm dialogs; it forwards the index that the dialog reports to
     * onTimeSetResult, which redraws the matching row or the quick-alarm block.
     */
    public final SetAlarmDialog.SetAlarmListener timeSetListener =
            new SetAlarmDialog.SetAlarmListener() {
                @Override
                public void onTimeSet(int time) {
                    onTimeSetResult(time);
                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The steps that follow depend on this order: the layout must be inflated before bindViews
        // looks up views, and bindViews must fill adContainer before applyTheme sets its
        // background.
        super.onCreate(savedInstanceState);
        // The alarm service reads each alarm's dismiss style ("type_alarm_" + id) only under this flag.
        AppPrefs.getInstance(this).putBoolean("is_backup_vs1", true);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Both values are read before the first draw: language steers updateDate in onResume, and
        // dayRowIndex is used by each updateDayAlarmRow call below.
        language = AppPrefs.getInstance(this).getString("format_ngay_thang_nam", getString(R.string.get_ngay_thang));
        dayRowIndex = AppPrefs.getInstance(this).getInt("ngay_dau_tuan", 0);
        bindViews();
        applyTheme();
        setupTouchListeners();
        // The rows are drawn without animation at start; onTimeSetResult passes true when a dialog
        // reports a change.
        updateDayAlarmRow(1, false);
        updateDayAlarmRow(2, false);
        updateDayAlarmRow(3, false);
        // Recomputes fastAlarmTime and fastAlarmActive from preferences, so a quick alarm set in
        // an earlier session shows its remaining time.
        updateFastAlarmUi(false);
        weatherUpdater = new AdManager3(this);
        weatherUpdater.load();
        // The ad setup runs last, once the views it may cover are in place.
        initAds();
    }




    /**
     * Looks up every view that later methods write into and sets the button images in code.
     */
    private void bindViews() {
        fastAlarmButton = findViewById(R.id.imageBTAlarmFast);
        fastIconView = findViewById(R.id.imageViewIconFast);
        fastHourTensView = findViewById(R.id.imageViewFastHourChuc);
        fastHourOnesView = findViewById(R.id.imageViewFastHourDonVi);
        fastMinuteTensView = findViewById(R.id.imageViewFastMinuteChuc);
        fastMinuteOnesView = findViewById(R.id.imageViewFastMinuteDonVi);
        textAmHour = findViewById(R.id.textViewAMHour);
        textPmHour = findViewById(R.id.textViewPMHour);
        alarm2View = findViewById(R.id.imageViewAlarm2);
        stopwatchButton = findViewById(R.id.imageViewSwichtAlarm);
        alarm1View = findViewById(R.id.imageViewAlarm1);
        alarm3View = findViewById(R.id.imageViewAlarm3);
        settingView = findViewById(R.id.imageViewSetting);
        hourTensView= findViewById(R.id.imageViewGioChuc);
        hourOnesView= findViewById(R.id.imageViewGioDonVi);
        minuteTensView= findViewById(R.id.imageViewPhutHangChuc);
        minuteOnesView= findViewById(R.id.imageViewPhutDonVi);
        secondTensView= findViewById(R.id.imageViewGiayHangChuc);
        secondOnesView= findViewById(R.id.imageViewGiayDonVi);
        adContainer = findViewById(R.id.View_ADS);

        stopwatchButton.setImageResource(R.drawable.nut_stopwhat);
        settingView.setImageResource(R.drawable.nut_setting);
        alarm1View.setImageResource(R.drawable.nut_set_alarm_mot);
        alarm2View.setImageResource(R.drawable.nut_set_alarm_hai);
        alarm3View.setImageResource(R.drawable.nut_set_alarm_ba);
        fastAlarmButton.setImageResource(R.drawable.nut_set_alarm_fast);
    }

    /**
     * The quick-alarm icon gets a plain click listener that toggles the alarm. The other buttons
     * get touch listeners that tint the button on press and act on release.
     */
    public final void setupTouchListeners() {
        fastIconView.setOnClickListener(this::onFastAlarmClick);
        stopwatchButton.setOnTouchListener(this::onStopwatchTouch);
        alarm1View.setOnTouchListener(this::onAlarm1Touch);
        alarm2View.setOnTouchListener(this::onAlarm2Touch);
        alarm3View.setOnTouchListener(this::onAlarm3Touch);
        fastAlarmButton.setOnTouchListener(this::onFastTouch);
        settingView.setOnTouchListener(this::onSettingTouch);
    }

    /**
     * Theme codes 1 and 5 share the black backgrounds, and any unknown code uses the same set as
     * the default code 2. The method then loads the display settings and draws the cached weather,
     * so it must run before anything that reads use24Hour or the sound and vibration flags.
     */
    public final void applyTheme() {
        ConstraintLayout colorBackground = findViewById(R.id.screen_color);
        colorBackground.setBackgroundColor(AppPrefs.getInstance(this).getInt("color_screen", ContextCompat.getColor(this, R.color.color_screen_1)));

        View themeBackground = findViewById(R.id.background);
        int theme = AppPrefs.getInstance(this).getInt("launch", 2);

        switch (theme) {
            case 1:
                themeBackground.setBackgroundResource(R.drawable.bg_black);
                adContainer.setBackgroundResource(R.drawable.bg_black_ad);
                break;
            case 2:
                themeBackground.setBackgroundResource(R.drawable.bg_go);
                adContainer.setBackgroundResource(R.drawable.bg_go_ad);
                break;
            case 3:
                themeBackground.setBackgroundResource(R.drawable.bg_pink);
                adContainer.setBackgroundResource(R.drawable.bg_pink_ad);
                break;
            case 4:
                themeBackground.setBackgroundResource(R.drawable.bg_nhom_xuoc);
                adContainer.setBackgroundResource(R.drawable.bg_nhom_xuoc_ad);
                break;
            case 5:
                themeBackground.setBackgroundResource(R.drawable.bg_black);
                adContainer.setBackgroundResource(R.drawable.bg_black_ad);
                break;
            case 6:
                themeBackground.setBackgroundResource(R.drawable.bg_go_den);
                adContainer.setBackgroundResource(R.drawable.bg_go_den_ad);
                break;
            default:
                themeBackground.setBackgroundResource(R.drawable.bg_go);
                adContainer.setBackgroundResource(R.drawable.bg_go_ad);
                break;
        }

        use24Hour = AppPrefs.getInstance(this).getBoolean("24_gio", DateFormat.is24HourFormat(this));
        soundEnabled = AppPrefs.getInstance(this).getBoolean("sound", true);
        vibrateEnabled = AppPrefs.getInstance(this).getBoolean("vibrate", true);
        useCelsius = AppPrefs.getInstance(this).getBoolean("doc_dof", true);
        // With the default of 100, updateWeatherViews skips all digit drawing because it draws
        // only below 95, so the panel keeps its layout images until a reading has been stored.
        int temp = AppPrefs.getInstance(this).getInt("temperature", 100);
        float windSpeed = AppPrefs.getInstance(this).getFloat("float_wind", 0f);
        int humidity = AppPrefs.getInstance(this).getInt("id_humidity", 0);
        updateWeatherViews(temp, windSpeed, humidity);
        // Default "03d" selects the same drawable that setWeatherIcon also uses for unknown codes.
        String iconCode = AppPrefs.getInstance(this).getString("weather_ic", "03d");
        setWeatherIcon(iconCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer's first run has zero delay, but it is posted to the UI thread; the direct
        // updateClock call draws at once, and resetting lastMinute first makes it redraw the whole
        // clock after a pause.
        startClockTimer();
        lastMinute = -1;
        updateClock();
        // The date is redrawn on every resume, so a pause that spans midnight still shows the
        // right day; updateClock catches midnight only while the timer runs.
        updateDate();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both cancel and purge are called; purge drops the cancelled tasks from the timer's
        // queue.
        if (clockTimer != null) {
            clockTimer.cancel();
            clockTimer.purge();
        }
    }



    @Override
    public void onDestroy() {
        // Checked for null because onCreate may stop before it assigns this field.
        if (weatherUpdater != null) {
            weatherUpdater.destroy();
        }
        // A player is only created while soundEnabled is true, and the flag is set once in
        // onCreate, so it guards the release as well.
        if (soundEnabled) {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        super.onDestroy();
    }

    /**
     * Loads this activity's own interstitial first, then asks the application-level manager to
     * load when the Application is a MyApplication.
     */
    public final void initAds() {
        loadAdsOnce();

        Application application = getApplication();
        if (application instanceof MyApplication) {
            ((MyApplication) application).getAdManager().loadAd();
        }
    }

    public final void loadAdsOnce() {
        // The flag is set before the cooldown check, so if the cooldown is active this instance
        // never loads an interstitial, even after the cooldown ends.
        if (adsStarted.getAndSet(true)) {
            return;
        }

        if (!canShowInterstitial(this)) {
            return;
        }

        // MobileAds is initialized only on the path that goes on to load an interstitial.
        MobileAds.initialize(this);

        AdUnitLoader adUnitLoader = new AdUnitLoader(this);
        String adUnitId = adUnitLoader.getAdUnitId();

        // A null unit id from AdUnitLoader means no request is sent and interstitialAd stays null.
        if (adUnitId != null) {
            loadInterstitial(adUnitId);
        }
    }

    /**
     * The load is asynchronous; the result arrives later in the callback, and until then
     * interstitialAd stays null and presses go straight to dispatch.
     */
    public final void loadInterstitial(String adUnitId) {
        if (adUnitId == null) {
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, adUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });
    }

    /**
     * The callback is attached again before every show. Dispatch happens inside it, so the action
     * waits for the ad and reads pendingAction as it stands then.
     */
    public final void setAdCallbacks() {
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                dispatchSelectedAlarm();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A failed show clears the ad and dispatches at once, so the press still opens its
                // screen.
                interstitialAd = null;
                dispatchSelectedAlarm();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Clearing the reference at show time keeps the same ad from being shown twice.
                // Because loadInterstitial runs only through loadAdsOnce, later presses in this
                // instance skip the ad.
                interstitialAd = null;
            }
        });
    }

    /**
     * The action code is stored before deciding, because the ad path dispatches later from a
     * callback. An ad is shown only when AdPolicy allows it, the cooldown has passed and an ad is
     * loaded; otherwise the action runs at once.
     */
    public final void onAlarmButtonPressed(final int actionCode) {
        pendingAction = actionCode;
        boolean shouldShowInterstitial = AdPolicy.shouldShowAds(this)
                && canShowInterstitial(this)
                && interstitialAd != null;

        if (shouldShowInterstitial) {
            // The cooldown is written before the show, so a second press during the ad cannot pass
            // canShowInterstitial. Ten minutes here means the next allowed time is now + 600,000
            // ms.
            setAdCooldown(this, 10);
            setAdCallbacks();
            interstitialAd.show(MainActivity.this);
            // The action is dispatched later, once the ad is dismissed or fails to show.
            return;
        }

        dispatchSelectedAlarm();
    }

    /**
     * Codes 1–3 all open the daily alarm dialog, which reads the code as its alarm index; codes
     * outside 1–5 do nothing.
     */
    public final void dispatchSelectedAlarm() {
        switch (pendingAction) {
            case 1:
            case 2:
            case 3:
                showSetAlarmDialog();
                break;
            case 4:
                showFastAlarmDialog();
                break;
            case 5:
                openStopwatch();
                break;
        }
    }

    /**
     * A positive stored time means a quick alarm is running. In that case the press removes its
     * notification, zeroes the preference and cancels scheduler alarm 4; otherwise it starts a new
     * quick alarm. Either way the block is redrawn from the updated preference.
     */
    public final void onFastAlarmClick(View v) {
        if (fastAlarmTime > 0) {
            AlarmNotifier.cancel(MainActivity.this);
            AppPrefs.getInstance(this).putLong("time_set_alarm_fast",0);

            // Hủy alarm nhanh
            AlarmScheduler.cancelAlarm(getApplicationContext(), 4);


        } else {
            startFastAlarm();
        }
        updateFastAlarmUi(false);
    }

    public final boolean onStopwatchTouch(View v, MotionEvent event) {
        // Returning true consumes ACTION_DOWN, which this listener needs in order to receive
        // ACTION_UP. The button is tinted on press, then untinted and acted on at release. The
        // stopwatch button maps to code 5, the stopwatch screen.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopwatchButton.setColorFilter(ContextCompat.getColor(this, R.color.colorTintBT));
                playButtonFeedback();
                break;
            case MotionEvent.ACTION_UP:
                stopwatchButton.setColorFilter(null);
                onAlarmButtonPressed(5);
                break;
        }
        return true;
    }

    /**
     * Same press-and-release pattern as the stopwatch button, sending code 1 for the first daily
     * alarm.
     */
    public final boolean onAlarm1Touch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                alarm1View.setColorFilter(ContextCompat.getColor(this, R.color.colorTintBT));
                playButtonFeedback();
                break;
            case MotionEvent.ACTION_UP:
                alarm1View.setColorFilter(null);
                onAlarmButtonPressed(1);
                break;
        }
        return true;
    }

    /**
     * Same pattern, sending code 2 for the second daily alarm.
     */
    public final boolean onAlarm2Touch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                alarm2View.setColorFilter(ContextCompat.getColor(this, R.color.colorTintBT));
                playButtonFeedback();
                break;
            case MotionEvent.ACTION_UP:
                alarm2View.setColorFilter(null);
                onAlarmButtonPressed(2);
                break;
        }
        return true;
    }

    /**
     * Same pattern, sending code 3 for the third daily alarm.
     */
    public final boolean onAlarm3Touch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                alarm3View.setColorFilter(ContextCompat.getColor(this, R.color.colorTintBT));
                playButtonFeedback();
                break;
            case MotionEvent.ACTION_UP:
                alarm3View.setColorFilter(null);
                onAlarmButtonPressed(3);
                break;
        }
        return true;
    }

    /**
     * Same pattern, sending code 4, which opens the quick-alarm dialog.
     */
    public final boolean onFastTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fastAlarmButton.setColorFilter(ContextCompat.getColor(this, R.color.colorTintBT));
                playButtonFeedback();
                break;
            case MotionEvent.ACTION_UP:
                fastAlarmButton.setColorFilter(null);
                onAlarmButtonPressed(4);
                break;
        }
        return true;
    }

    /**
     * Same tint and feedback on press, but the release opens settings directly and does not pass
     * through the interstitial path.
     */
    public final boolean onSettingTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                settingView.setColorFilter(ContextCompat.getColor(this, R.color.colorTintBT));
                playButtonFeedback();
                break;
            case MotionEvent.ACTION_UP:
                settingView.setColorFilter(null);
                openSettings();
                break;
        }
        return true;
    }

    public final void openSettings() {
        // The intent has CLEAR_TOP and SINGLE_TOP flags, and finish() then closes this screen, so
        // its timer and player are torn down through onPause and onDestroy.
        Intent intentMain = new Intent(this, SettingActivity.class);
        intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intentMain);
        finish();
    }

    public final void openStopwatch() {
        // The "alarm_stopwhat" flag is cleared before switching, and the intent carries the
        // boolean extra "rating" set to true.
        AppPrefs.getInstance(this).putBoolean("alarm_stopwhat",false);
        Intent i = new Intent(MainActivity.this, BamGioActivity.class);
        i.putExtra("rating", true);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
        finish();
    }

    public final void showFastAlarmDialog() {
        FragmentManager fm = getSupportFragmentManager();
        // Showing a DialogFragment after the state has been saved throws IllegalStateException.
        // The dispatch can come from the ad callback while the activity is in the background, so
        // the request is dropped instead.
        if (fm.isStateSaved()) return;

        FastAlarmDialog dialog = new FastAlarmDialog();
        Bundle b = new Bundle();
        // Here pendingAction is always 4, the same index that timeSetListener sends back to select
        // the quick-alarm redraw.
        b.putInt("index_alarm", pendingAction);
        dialog.setArguments(b);
        dialog.setOnAlarmListener(timeSetListener);
        dialog.show(fm, "dialog_fast");
    }

    public final void showSetAlarmDialog() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.isStateSaved()) return;

        SetAlarmDialog dialog = new SetAlarmDialog();
        Bundle b = new Bundle();
        // The index 1–3 tells the dialog which daily alarm it edits; the same key is used by the
        // quick-alarm dialog.
        b.putInt("index_alarm", pendingAction);
        dialog.setArguments(b);
        dialog.setOnAlarmListener(timeSetListener);
        dialog.show(fm, "dialog_set");
    }

    /**
     * Reloads the quick alarm from preferences. A running alarm shows its remaining time and the
     * idle icon shows the configured duration, and animate is true only after the dialog reports a
     * change.
     */
    public final void updateFastAlarmUi(boolean animate) {
        fastAlarmTime = AppPrefs.getInstance(this).getLong("time_set_alarm_fast", 0);

        if (fastAlarmTime > 0) {
            fastIconView.setImageResource(R.drawable.ic_fast_alarm);
            fastAlarmActive = true;
            // For example, a stored time of 10:38:00 read at 10:08:20 leaves 29 min 40 s, which is
            // drawn as 00:29.
            updateFastCountdown(fastAlarmTime - Calendar.getInstance().getTimeInMillis());
        } else {
            fastAlarmActive = false;
            fastIconView.setImageResource(R.drawable.ic_fast_alarm_off);
            // When no alarm is running the block previews the configured duration; the default is
            // 30 minutes = 1,800,000 ms, shown as 00:30.
            long timeSetFast = AppPrefs.getInstance(this).getLong("time_set_fast", 30 * 60 * 1000L);
            updateFastCountdown(timeSetFast);
        }

        if (animate) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.amin_set_alarm);
            fastIconView.startAnimation(anim);
            fastHourTensView.startAnimation(anim);
            fastHourOnesView.startAnimation(anim);
            fastMinuteTensView.startAnimation(anim);
            fastMinuteOnesView.startAnimation(anim);
            // The colon image between the countdown digits is looked up here and animated with the
            // digits so the whole block moves together.
            ImageView dayHaiCham = findViewById(R.id.dau_hai_chamFast);
            dayHaiCham.startAnimation(anim);
        }
    }

    // ===== FAST ALARM =====

    public final void startFastAlarm() {
        // The duration comes from "time_set_fast". The moment it is read, dayStart records today's
        // weekday so the notification can mention the day when the alarm falls on another one.
        long timeFastMs = AppPrefs.getInstance(this).getLong("time_set_fast", 1800000L); // mặc định 30 phút

        Calendar calStar = Calendar.getInstance();
        int dayStart = calStar.get(Calendar.DAY_OF_WEEK);

        Calendar cal = Calendar.getInstance();
        // The target is now plus the duration with seconds and milliseconds zeroed. For example,
        // 10:07:25 + 30 min gives 10:37:25, truncated to 10:37:00.
        cal.setTimeInMillis(System.currentTimeMillis() + timeFastMs);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        // One minute is added when storing, so 10:37:00 is saved as 10:38:00. The countdown then
        // reads 00:30 at 10:08, and updateClock clears the alarm at 10:37:00, when the remaining
        // time reaches 60,000 ms.
        AppPrefs.getInstance(this).putLong("time_set_alarm_fast", cal.getTimeInMillis() + 60000);

        // The scheduler receives the duration, not the stored time; 30 minutes is 1,800,000 ms,
        // well within int range.
        AlarmScheduler.setFastAlarm(getApplicationContext(), (int) timeFastMs);

        // ===== Notify =====

        int dayFast = cal.get(Calendar.DAY_OF_WEEK);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        String dayFinal = "";
        String amPm = "";

        // This local use24Hour shadows the field and reads the preference again.
        boolean use24Hour = AppPrefs.getInstance(this).getBoolean("24_gio", DateFormat.is24HourFormat(this));
        if (!use24Hour) {
            // The 12-hour conversion maps 0 to 12 AM, 12 to 12 PM and 15 to 3 PM.
            amPm = (hour >= 12) ? getResources().getString(R.string.p_m) : getResources().getString(R.string.a_m);
            if (hour > 12) {
                hour -= 12;
            }
            if (hour == 0) {
                hour = 12;
            }
        }

        // For example, a 30-minute alarm set at 23:50 falls on the next weekday, so the message
        // starts with that day's name followed by " / ".
        if (dayFast != dayStart){
            dayFinal = AlarmNotifier.getDayName(this, dayFast) + " / ";
        } else {
            dayFinal = "";
        }


        // The minute is zero-padded, so 7:05 becomes "7:05"; the hour is not padded, and amPm
        // stays empty in 24-hour mode.
        AlarmNotifier.show(MainActivity.this, getString(R.string.turn_on)+ " " +
                getString(R.string.quick_alarm).toLowerCase() + " ( " +  dayFinal + hour + ":" + (minute < 10 ? "0" : "") + minute + " " + amPm + " )");
    }

    /**
     * Hours are not wrapped, while minutes are taken modulo 60. For example, 5,400,000 ms gives 1
     * hour and 90 % 60 = 30 minutes, drawn as 01:30.
     */
    public final void updateFastCountdown(long millis) {
        int hours = (int) TimeUnit.MILLISECONDS.toHours(millis);
        int minutes = (int) ((int) TimeUnit.MILLISECONDS.toMinutes(millis)
                % TimeUnit.HOURS.toMinutes(1));

        setMediumTwoDigits(fastHourTensView, fastHourOnesView, hours);
        setMediumTwoDigits(fastMinuteTensView, fastMinuteOnesView, minutes);
    }

    /**
     * The TimerTask runs on the timer's own thread, so it posts updateClock to the UI thread,
     * where the views may be changed. The first run has no delay and later runs follow every 1000
     * ms.
     */
    public final void startClockTimer() {
        clockTimer = new Timer();

        TimerTask updateTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    updateClock();
                });
            }
        };

        clockTimer.schedule(updateTask, 0, 1000);
    }

    /**
     * Returns true when a running service's component class name equals the given class's name. On
     * Android 8.0 and later, getRunningServices reports only the caller's own services.
     */
    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hours and minutes are redrawn only when the minute changes, while seconds are redrawn on
     * every tick.
     */
    public final void updateClock() {
        Calendar now = Calendar.getInstance();

        int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);

        if (lastMinute != minute) {
            int hourInt = now.get(Calendar.HOUR_OF_DAY);
            lastMinute = minute;

            // A tick in the 00:00 minute refreshes the date. If the timer is stopped at midnight,
            // the refresh comes from onResume instead.
            if (hourInt == 0 && minute == 0) {
                updateDate();
            }
            // Converts to 12-hour form and sets the labels: 0 becomes 12 AM, 12 stays 12 PM and 13
            // becomes 1 PM.
            if (!use24Hour) {
                if (hourInt >= 12) {
                    textPmHour.setText(getResources().getString(R.string.p_m));
                    textAmHour.setText("");
                } else {
                    textPmHour.setText("");
                    textAmHour.setText(getResources().getString(R.string.a_m));
                }
                if (hourInt > 12) hourInt -= 12;
                if (hourInt == 0) hourInt = 12;
            }
            setLargeTwoDigits(hourTensView, hourOnesView, hourInt);
            setLargeTwoDigits(minuteTensView, minuteOnesView, minute);

            // The countdown advances once per minute along with the clock.
            if (fastAlarmActive) {
                long remaining = fastAlarmTime - now.getTimeInMillis();
                // For example, with a stored time of 10:38:00 the tick at 10:37:00 leaves exactly
                // 60,000 ms, so the preference is zeroed and the block returns to showing the
                // duration.
                if (remaining <= 60000) {
                    fastAlarmActive = false;
                    AppPrefs.getInstance(this).putLong("time_set_alarm_fast",0);
                    updateFastAlarmUi(false);
                } else {
                    updateFastCountdown(remaining);
                }
            }
        }

        // Drawn every second from the second-digit set, independent of the minute check above.
        setSecondTwoDigits(secondTensView, secondOnesView, second);
    }

    /**
     * Receives the index reported by a dialog. Indexes 1–3 redraw that daily row and 4 redraws the
     * quick alarm, each with animation, and other values are ignored.
     */
    public final void onTimeSetResult(int timeSet) {
        switch (timeSet) {
            case 1:
                updateDayAlarmRow(1,true);
                break;
            case 2:
                updateDayAlarmRow(2,true);
                break;
            case 3:
                updateDayAlarmRow(3,true);
                break;
            case 4:
                updateFastAlarmUi(true);
                break;
            default:
                break;
        }
    }

    /**
     * Each index maps to one included row layout, and any other index returns before touching
     * views. The hour and minute come from AlarmScheduler, while the dismiss type and on/off state
     * come from the "type_alarm_" and "set_alarm_" preference keys.
     */
    public final void updateDayAlarmRow(int index, boolean animate) {

        final View layoutSetDay;

        switch (index) {
            case 1:
                layoutSetDay = findViewById(R.id.includeSetDay1);
                break;
            case 2:
                layoutSetDay = findViewById(R.id.includeSetDay2);
                break;
            case 3:
                layoutSetDay = findViewById(R.id.includeSetDay3);
                break;
            default:
                return;
        }

        ImageView imgBell = layoutSetDay.findViewById(R.id.imageViewChuong);
        ImageView hourTensView = layoutSetDay.findViewById(R.id.imageViewGioChuc);
        ImageView hourOnesView = layoutSetDay.findViewById(R.id.imageViewGioDonVi);
        ImageView minuteOnesView = layoutSetDay.findViewById(R.id.imageViewPhutDonVi);
        ImageView minuteTensView = layoutSetDay.findViewById(R.id.imageViewPhutChuc);
        TextView textAmHour = layoutSetDay.findViewById(R.id.textViewAMHour);
        TextView textPmHour = layoutSetDay.findViewById(R.id.textViewPMHour);
        // The seven day views come back in an order chosen by AlarmUtils from dayRowIndex; they
        // are then filled by array position.
        AppCompatTextView[] valueDays = AlarmUtils.getDayViews(this, dayRowIndex, layoutSetDay);

        int setHour = AlarmScheduler.getHour(this,index);
        int setMinute = AlarmScheduler.getMinute(this,index);
        int alarmType = AppPrefs.getInstance(this).getInt("type_alarm_" + index, 0);
        boolean alarmOn = AppPrefs.getInstance(this).getBoolean("set_alarm_" + index, false);

        setAlarmIcon(imgBell, alarmType, alarmOn);
        // The listener captures alarmType as read now. A new listener replaces it each time the
        // row is redrawn, so a changed type takes effect after the next redraw.
        imgBell.setOnClickListener(v -> toggleAlarmSet(index, imgBell, alarmType, v));

        // Array slot n-1 is shaded when AlarmScheduler reports day n enabled for this alarm, for n
        // from 1 to 7; a disabled day has its background removed.
        if  (AlarmScheduler.isDayEnabled(this,index,1)){
            valueDays[0].setBackgroundResource(R.drawable.circle_check_day);
        } else {
            valueDays[0].setBackground(null);
        }

        if  (AlarmScheduler.isDayEnabled(this,index,2)){
            valueDays[1].setBackgroundResource(R.drawable.circle_check_day);
        } else {
            valueDays[1].setBackground(null);
        }

        if  (AlarmScheduler.isDayEnabled(this,index,3)){
            valueDays[2].setBackgroundResource(R.drawable.circle_check_day);
        } else {
            valueDays[2].setBackground(null);
        }

        if  (AlarmScheduler.isDayEnabled(this,index,4)){
            valueDays[3].setBackgroundResource(R.drawable.circle_check_day);
        } else {
            valueDays[3].setBackground(null);
        }

        if  (AlarmScheduler.isDayEnabled(this,index,5)){
            valueDays[4].setBackgroundResource(R.drawable.circle_check_day);
        } else {
            valueDays[4].setBackground(null);
        }

        if  (AlarmScheduler.isDayEnabled(this,index,6)){
            valueDays[5].setBackgroundResource(R.drawable.circle_check_day);
        } else {
            valueDays[5].setBackground(null);
        }

        if  (AlarmScheduler.isDayEnabled(this,index,7)){
            valueDays[6].setBackgroundResource(R.drawable.circle_check_day);
        } else {
            valueDays[6].setBackground(null);
        }



        // For example, a stored hour of 0 gives 12 AM, 12 gives 12 PM and 18 gives 6 PM; the
        // stored value itself is unchanged.
        if (!use24Hour) {
            int hour12 = setHour > 12 ? setHour - 12 : setHour;

            if (setHour >= 12) {
                textPmHour.setText(getResources().getString(R.string.p_m));
                textAmHour.setText("");
            } else {
                textPmHour.setText("");
                textAmHour.setText(getResources().getString(R.string.a_m));
            }

            setHour = hour12 == 0 ? 12 : hour12;
        }


        setMediumTwoDigits(hourTensView,hourOnesView, setHour);
        setMediumTwoDigits(minuteTensView,minuteOnesView, setMinute);

        if (animate) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.amin_set_alarm);
            layoutSetDay.startAnimation(anim);
        }
    }

    /**
     * Flips the "set_alarm_" preference and the bell icon first, then calls AlarmScheduler.toggle
     * for the same index.
     */
    public final void toggleAlarmSet(int index, ImageView imgBell, int alarmType, View v) {
        boolean alarmOn = AppPrefs.getInstance(this).getBoolean("set_alarm_" + index, false);

        if (alarmOn) {
            AppPrefs.getInstance(this).putBoolean("set_alarm_" + index, false);
            setAlarmIcon(imgBell, alarmType, false);
        } else {
            AppPrefs.getInstance(this).putBoolean("set_alarm_" + index, true);
            setAlarmIcon(imgBell, alarmType, true);
        }

        AlarmScheduler.toggle(getApplicationContext(), index);
    }


    /**
     * Reassigns the fixed image slots of the date row to day, month and year according to
     * language, then fills them with bold digits. The weekday name comes from string resources.
     */
    public final void updateDate() {
        ImageView dayChuc, dayDonVi, monChuc, monDonVi, namNgan, namTram, namChuc, namDv;
        AppCompatTextView dayInDay = findViewById(R.id.textViewDayinDay);

        if (language.equals("ko")) {
            // Korean layout: year - month - day
            namNgan = findViewById(R.id.imageViewNgayChuc);
            // Korean order puts the four year digits in the first four slots, a dash image in the
            // next one, the month in the following two slots, another dash, and the day in the
            // last two; for example, 9 May 2025 reads 2025-05-09.
            namTram = findViewById(R.id.imageViewNgayDonVi);
            namChuc = findViewById(R.id.imageViewGachNgangMot);
            namDv = findViewById(R.id.imageViewThangChuc);
            ((ImageView)findViewById(R.id.imageViewThangDonVi)).setImageResource(R.drawable.icon_gach_ngang);
            monChuc = findViewById(R.id.imageViewGachNgangHai);
            monDonVi = findViewById(R.id.imageViewNamHangNghin);
            ((ImageView)findViewById(R.id.imageViewNamHangTram)).setImageResource(R.drawable.icon_gach_ngang);

            dayChuc = findViewById(R.id.imageViewNamHangChuc);
            dayDonVi = findViewById(R.id.imageViewNamHangDonVi);
        } else if (language.equals("usa")) {
            // "usa" swaps the day and month slots, so 9 May reads 05 09 in the first two pairs,
            // followed by the year.
            dayChuc = findViewById(R.id.imageViewThangChuc);
            dayDonVi = findViewById(R.id.imageViewThangDonVi);
            monChuc = findViewById(R.id.imageViewNgayChuc);
            monDonVi = findViewById(R.id.imageViewNgayDonVi);

            namNgan = findViewById(R.id.imageViewNamHangNghin);
            namTram = findViewById(R.id.imageViewNamHangTram);
            namChuc = findViewById(R.id.imageViewNamHangChuc);
            namDv = findViewById(R.id.imageViewNamHangDonVi);
        } else {
            // The default order is day, month, year in their named slots.
            dayChuc = findViewById(R.id.imageViewNgayChuc);
            dayDonVi = findViewById(R.id.imageViewNgayDonVi);
            monChuc = findViewById(R.id.imageViewThangChuc);
            monDonVi = findViewById(R.id.imageViewThangDonVi);

            namNgan = findViewById(R.id.imageViewNamHangNghin);
            namTram = findViewById(R.id.imageViewNamHangTram);
            namChuc = findViewById(R.id.imageViewNamHangChuc);
            namDv = findViewById(R.id.imageViewNamHangDonVi);
        }

        Calendar cal = Calendar.getInstance();
        int dayNameInt = cal.get(Calendar.DAY_OF_WEEK);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);

        setBoldTwoDigits(dayChuc, dayDonVi, day);
        // Calendar.MONTH counts from 0, so May (4) is shown as 05.
        setBoldTwoDigits(monChuc, monDonVi, month + 1);

        // The year is split into four digits, so 2025 gives 2, 0, 2 and 5.
        setBoldDigit(namNgan, year / 1000);
        int y3 = year % 1000;
        setBoldDigit(namTram, y3 / 100);
        int y2 = y3 % 100;
        setBoldDigit(namChuc, y2 / 10);
        setBoldDigit(namDv, y2 % 10);

        // The text is chosen from Calendar's weekday constants, so it follows the device calendar
        // and not dayRowIndex.
        switch (dayNameInt) {
            case Calendar.SUNDAY:
                dayInDay.setText(getResources().getString(R.string.sunday));
                break;
            case Calendar.MONDAY:
                dayInDay.setText(getResources().getString(R.string.monday));
                break;
            case Calendar.TUESDAY:
                dayInDay.setText(getResources().getString(R.string.tuesday));
                break;
            case Calendar.WEDNESDAY:
                dayInDay.setText(getResources().getString(R.string.wednesday));
                break;
            case Calendar.THURSDAY:
                dayInDay.setText(getResources().getString(R.string.thursday));
                break;
            case Calendar.FRIDAY:
                dayInDay.setText(getResources().getString(R.string.friday));
                break;
            case Calendar.SATURDAY:
                dayInDay.setText(getResources().getString(R.string.saturday));
                break;
        }
    }

    /**
     * Plays the click sound and vibrates for 90 ms, each only when its setting is on; a failing
     * sound never stops the vibration.
     */
    public final void playButtonFeedback() {
        if (soundEnabled) {
            try {
                if (mediaPlayer != null) {
                    // An existing player is stopped and released before a new one is created, so
                    // rapid presses restart the click sound instead of overlapping.
                    if (mediaPlayer.isPlaying()) mediaPlayer.stop();
                    mediaPlayer.release();
                }
                // MediaPlayer.create returns null when it cannot prepare the sound. The start call
                // then throws, and the catch logs it.
                mediaPlayer = MediaPlayer.create(this, R.raw.am_button_alarm);
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (vibrateEnabled) {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (v != null) {
                // VibrationEffect exists from Android 8.0 (API 26); older versions use the
                // deprecated duration-only call with the same 90 ms.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createOneShot(90, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    v.vibrate(90);
                }
            }
        }
    }

    /**
     * Draws temperature, wind and humidity as white digit images in three included blocks. Wind
     * arrives in m/s and is converted to the chosen unit, while km/h always drives the spin of the
     * wind icon.
     */
    private void updateWeatherViews(int temperature, float windSpeed, int humidity) {
        View layoutHumidity, layoutWind, layoutTemper;
        ImageView hangTramHumidity, hangChucHumidity, hangDonViHumidity;
        ImageView hangTramWind, hangChucWind, hangDonViWind;
        ImageView hangTramTeper, hangChucTeper, hangDonViTeper;
        ImageView imageWindIconAngle;

        int wind = 0;

        layoutHumidity = findViewById(R.id.includeHumidity);
        hangTramHumidity = layoutHumidity.findViewById(R.id.imageViewHangTram);
        hangChucHumidity = layoutHumidity.findViewById(R.id.imageViewHangChuc);
        hangDonViHumidity = layoutHumidity.findViewById(R.id.imageViewDonVi);


        layoutWind = findViewById(R.id.includeWin);
        hangTramWind = layoutWind.findViewById(R.id.imageViewHangTram);
        hangChucWind = layoutWind.findViewById(R.id.imageViewHangChuc);
        hangDonViWind = layoutWind.findViewById(R.id.imageViewDonVi);
        // wind speed is stored in m/s
        int windKmh = (int) (windSpeed * 3.6);

        layoutTemper = findViewById(R.id.includeNhietDo);
        hangTramTeper = layoutTemper.findViewById(R.id.imageViewHangTram);
        hangChucTeper = layoutTemper.findViewById(R.id.imageViewHangChuc);
        hangDonViTeper = layoutTemper.findViewById(R.id.imageViewDonVi);


        // The wind icon view is fetched before the first-run block, which sets its image, and is
        // used again for the rotation at the end.
        imageWindIconAngle = layoutWind.findViewById(R.id.imageViewIcon);


        // The unit icons and the wind unit are resolved only once per activity instance; later
        // weather updates reuse windUnit as first resolved.
        if (!windUnitsInitialized) {
            windUnitsInitialized = true;
            ImageView imageIconUnit = layoutWind.findViewById(R.id.imageIconUnit);
            ImageView temperUnitIcon = layoutTemper.findViewById(R.id.imageIconUnit);
            ImageView temperIcon = layoutTemper.findViewById(R.id.imageViewIcon);
            ImageView humidityIcon = layoutHumidity.findViewById(R.id.imageViewIcon);
            ImageView unitIcon = layoutHumidity.findViewById(R.id.imageIconUnit);

            unitIcon.setImageResource(R.drawable.ic_phan_tram);
            humidityIcon.setImageResource(R.drawable.ic_humidity);
            imageWindIconAngle.setImageResource(R.drawable.ic_wind);
            temperIcon.setImageResource(R.drawable.icon_am_ke);

            if (!useCelsius){
                temperUnitIcon.setImageResource(R.drawable.icon_do_f);
            } else {
                temperUnitIcon.setImageResource(R.drawable.icon_do_c);
            }

            // A stored "don_vi_wind" of 1–3 picks the unit directly, while 0 derives it from the
            // km_wind string resource: "km" gives 1, "ms" gives 2, and anything else gives 3.
            windUnit = AppPrefs.getInstance(this).getInt("don_vi_wind",0);

            if (windUnit != 0) {
                switch (windUnit){
                    case 1:
                        imageIconUnit.setImageResource(R.drawable.ic_km);
                        break;
                    case 2:
                        imageIconUnit.setImageResource(R.drawable.ic_m_s);
                        break;
                    case 3:
                        imageIconUnit.setImageResource(R.drawable.ic_mph);
                        break;
                }
            } else {
                if (getString(R.string.km_wind).equals("km")) {
                    windUnit = 1;
                    imageIconUnit.setImageResource(R.drawable.ic_km);
                } else if(getString(R.string.km_wind).equals("ms")){
                    windUnit = 2;
                    imageIconUnit.setImageResource(R.drawable.ic_m_s);
                }else {
                    windUnit = 3;
                    imageIconUnit.setImageResource(R.drawable.ic_mph);
                }
            }

        }

        // For example, 5 m/s gives (int) 18.0 = 18 for unit 1, 5 for unit 2, and (int) 11.18 = 11
        // for unit 3.
        switch (windUnit) {
            case 1:
                wind = windKmh;
                break;
            case 2:
                wind = (int) (windSpeed);
                break;
            case 3:
                wind = (int) (2.236936 * windSpeed);
                break;
            default:
                break;
        }

        // The check uses the stored value before any conversion. Wind and humidity are also drawn
        // only inside this block, so a temperature of 95 or more leaves all three readings as they
        // were.
        if (temperature < 95) {
            if (!useCelsius) {
                // For example, 20 °C becomes (int) 68.0 = 68 °F, and 40 °C becomes 104 °F, which
                // takes the three-digit branch below.
                temperature = (int) (temperature * 1.8 + 32);
            }

            // For example, −5 shows a blank slot, a minus sign and 5, while −12 puts the minus
            // sign in the hundreds slot followed by 1 and 2.
            if (temperature < 0) {
                if (Math.abs(temperature) < 10){
                    hangTramTeper.setImageDrawable(null);
                    hangChucTeper.setImageResource(R.drawable.dau_am);
                    setWhiteDigit(hangDonViTeper, Math.abs(temperature));
                } else {
                    hangTramTeper.setImageResource(R.drawable.dau_am);
                    setWhiteTwoDigits(hangChucTeper, hangDonViTeper, Math.abs(temperature));
                }
            } else {
                hangTramTeper.setImageDrawable(null);

                if (temperature < 10) {
                    hangChucTeper.setImageDrawable(null);
                    setWhiteDigit(hangDonViTeper, temperature);
                } else if (temperature < 100) {
                    setWhiteTwoDigits(hangChucTeper, hangDonViTeper, temperature);
                } else {
                    setWhiteThreeDigits(hangTramTeper, hangChucTeper, hangDonViTeper, temperature);
                }
            }

            // Leading slots are blanked instead of showing zeros, so 7 is drawn as a single digit
            // and 18 as two digits.
            if (wind < 100) {
                hangTramWind.setImageDrawable(null);

                if (wind < 10) {
                    hangChucWind.setImageDrawable(null);
                    setWhiteDigit(hangDonViWind, wind);
                } else {
                    setWhiteTwoDigits(hangChucWind, hangDonViWind, wind);
                }
            } else {
                setWhiteThreeDigits(hangTramWind, hangChucWind, hangDonViWind, wind);
            }

            // Same blanking as for wind, so 100 and above uses all three slots.
            if (humidity < 100) {
                hangTramHumidity.setImageDrawable(null);

                if (humidity < 10) {
                    hangChucHumidity.setImageDrawable(null);
                    setWhiteDigit(hangDonViHumidity, humidity);
                } else {
                    setWhiteTwoDigits(hangChucHumidity, hangDonViHumidity, humidity);
                }
            } else {
                setWhiteThreeDigits(hangTramHumidity, hangChucHumidity, hangDonViHumidity, humidity);
            }


        }

        // the wind icon spins faster the stronger the wind (km/h)
        if (windKmh > 0) {
            // A turn lasts 2600 − 100 × km/h ms with a floor of 50. For example, 10 km/h gives
            // 1600 ms, 25 km/h gives 100 ms, and 26 km/h or more gives 50 ms.
            int turnMillis = 2600 - windKmh * 100;
            turnMillis = turnMillis < 50 ? 50 : turnMillis;

            RotateAnimation rotateAnimation = new RotateAnimation(
                    0,
                    359,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
            );


            rotateAnimation.setDuration(turnMillis);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            // Infinite repeat with a linear interpolator gives steady spinning; a later call
            // starts a new animation, replacing the previous one on the view.
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
            imageWindIconAngle.startAnimation(rotateAnimation);

        } else {
            // Calm wind (under 1 km/h after truncation) stops any spin left from an earlier
            // update.
            imageWindIconAngle.clearAnimation();
        }

    }

    /**
     * Splits a three-digit value by place, so 104 gives 1, 0 and 4.
     */
    private void setWhiteThreeDigits(ImageView tram, ImageView chuc, ImageView donVi, int num) {
        int h = num / 100;
        int c = (num % 100) / 10;
        int d = num % 10;
        setWhiteDigit(chuc, c);
        setWhiteDigit(donVi, d);
        setWhiteDigit(tram, h);
    }

    /**
     * Splits a value into tens and ones, so 68 gives 6 and 8; a value of 100 or more gives a tens
     * value above 9 that setWhiteDigit leaves undrawn.
     */
    public final void setWhiteTwoDigits(ImageView chuc, ImageView donVi, int num) {
        int tens = num / 10;
        int ones = num % 10;
        setWhiteDigit(chuc, tens);
        setWhiteDigit(donVi, ones);
    }



    /**
     * Tens and ones in the medium set, used by the quick-alarm countdown and the alarm rows; for
     * example, 7 gives 0 and 7.
     */
    public final void setMediumTwoDigits(ImageView chuc, ImageView donVi, int num) {
        int tens = num / 10;
        int ones = num % 10;
        setMediumDigit(chuc, tens);
        setMediumDigit(donVi, ones);
    }

    /**
     * Tens and ones in the large set used for the main clock's hours and minutes.
     */
    public final void setLargeTwoDigits(ImageView chuc, ImageView donVi, int num) {
        int tens = num / 10;
        int ones = num % 10;
        setLargeDigit(chuc, tens);
        setLargeDigit(donVi, ones);
    }

    /**
     * Tens and ones in the bold set used for the date's day and month.
     */
    public final void setBoldTwoDigits(ImageView chuc, ImageView donVi, int num) {
        int tens = num / 10;
        int ones = num % 10;
        setBoldDigit(chuc, tens);
        setBoldDigit(donVi, ones);
    }

    /**
     * Tens and ones in the second-digit set; 0–59 from Calendar.SECOND always yields digits 0–5
     * and 0–9.
     */
    public final void setSecondTwoDigits(ImageView chuc, ImageView donVi, int num) {
        int tens = num / 10;
        int ones = num % 10;
        setSecondDigit(chuc, tens);
        setSecondDigit(donVi, ones);
    }

    /**
     * Picks the on or off bell image for dismiss types 0, 1 and 2; any other type leaves the
     * current image unchanged.
     */
    public final void setAlarmIcon(ImageView view, int type, boolean isOn) {
        if (isOn) {
            switch (type) {
                case 0:
                    view.setImageResource(R.drawable.bat_chuong);
                    break;
                case 1:
                    view.setImageResource(R.drawable.bat_math);
                    break;
                case 2:
                    view.setImageResource(R.drawable.bat_game);
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    view.setImageResource(R.drawable.ic_off_chuong);
                    break;
                case 1:
                    view.setImageResource(R.drawable.ic_off_math);
                    break;
                case 2:
                    view.setImageResource(R.drawable.ic_off_game);
                    break;
            }
        }
    }

    /**
     * Each digit setter maps 0–9 to its own drawable, and a value outside that range matches no
     * case and leaves the view's current image.
     */
    public final void setSecondDigit(ImageView view, int digit) {
        switch (digit) {
            case 0:
                view.setImageResource(R.drawable.ic_number_second_0);
                break;
            case 1:
                view.setImageResource(R.drawable.ic_number_second_1);
                break;
            case 2:
                view.setImageResource(R.drawable.ic_number_second_2);
                break;
            case 3:
                view.setImageResource(R.drawable.ic_number_second_3);
                break;
            case 4:
                view.setImageResource(R.drawable.ic_number_second_4);
                break;
            case 5:
                view.setImageResource(R.drawable.ic_number_second_5);
                break;
            case 6:
                view.setImageResource(R.drawable.ic_number_second_6);
                break;
            case 7:
                view.setImageResource(R.drawable.ic_number_second_7);
                break;
            case 8:
                view.setImageResource(R.drawable.ic_number_second_8);
                break;
            case 9:
                view.setImageResource(R.drawable.ic_number_second_9);
                break;
        }
    }

    /**
     * Bold digit set, used by the date row.
     */
    public final void setBoldDigit(ImageView view, int digit) {
        switch (digit) {
            case 0:
                view.setImageResource(R.drawable.so_khong_b);
                break;
            case 1:
                view.setImageResource(R.drawable.so_mot_b);
                break;
            case 2:
                view.setImageResource(R.drawable.so_hai_b);
                break;
            case 3:
                view.setImageResource(R.drawable.so_ba_b);
                break;
            case 4:
                view.setImageResource(R.drawable.so_bon_b);
                break;
            case 5:
                view.setImageResource(R.drawable.so_nam_b);
                break;
            case 6:
                view.setImageResource(R.drawable.so_sau_b);
                break;
            case 7:
                view.setImageResource(R.drawable.so_bay_b);
                break;
            case 8:
                view.setImageResource(R.drawable.so_tam_b);
                break;
            case 9:
                view.setImageResource(R.drawable.so_chin_b);
                break;
        }
    }

    /**
     * White digit set, used by the weather panel.
     */
    public final void setWhiteDigit(ImageView view, int digit) {
        switch (digit) {
            case 0:
                view.setImageResource(R.drawable.ic_number_wt_0);
                break;
            case 1:
                view.setImageResource(R.drawable.ic_number_wt_1);
                break;
            case 2:
                view.setImageResource(R.drawable.ic_number_wt_2);
                break;
            case 3:
                view.setImageResource(R.drawable.ic_number_wt_3);
                break;
            case 4:
                view.setImageResource(R.drawable.ic_number_wt_4);
                break;
            case 5:
                view.setImageResource(R.drawable.ic_number_wt_5);
                break;
            case 6:
                view.setImageResource(R.drawable.ic_number_wt_6);
                break;
            case 7:
                view.setImageResource(R.drawable.ic_number_wt_7);
                break;
            case 8:
                view.setImageResource(R.drawable.ic_number_wt_8);
                break;
            case 9:
                view.setImageResource(R.drawable.ic_number_wt_9);
                break;
        }
    }

    /**
     * Medium digit set, used by the alarm rows and the quick-alarm countdown.
     */
    public final void setMediumDigit(ImageView view, int digit) {
        switch (digit) {
            case 0:
                view.setImageResource(R.drawable.ic_number_medium_0);
                break;
            case 1:
                view.setImageResource(R.drawable.ic_number_medium_1);
                break;
            case 2:
                view.setImageResource(R.drawable.ic_number_medium_2);
                break;
            case 3:
                view.setImageResource(R.drawable.ic_number_medium_3);
                break;
            case 4:
                view.setImageResource(R.drawable.ic_number_medium_4);
                break;
            case 5:
                view.setImageResource(R.drawable.ic_number_medium_5);
                break;
            case 6:
                view.setImageResource(R.drawable.ic_number_medium_6);
                break;
            case 7:
                view.setImageResource(R.drawable.ic_number_medium_7);
                break;
            case 8:
                view.setImageResource(R.drawable.ic_number_medium_8);
                break;
            case 9:
                view.setImageResource(R.drawable.ic_number_medium_9);
                break;
        }
    }

    /**
     * Large digit set, used by the main clock's hours and minutes.
     */
    public final void setLargeDigit(ImageView view, int digit) {
        switch (digit) {
            case 0:
                view.setImageResource(R.drawable.ic_number_0);
                break;
            case 1:
                view.setImageResource(R.drawable.ic_number_1);
                break;
            case 2:
                view.setImageResource(R.drawable.ic_number_2);
                break;
            case 3:
                view.setImageResource(R.drawable.ic_number_3);
                break;
            case 4:
                view.setImageResource(R.drawable.ic_number_4);
                break;
            case 5:
                view.setImageResource(R.drawable.ic_number_5);
                break;
            case 6:
                view.setImageResource(R.drawable.ic_number_6);
                break;
            case 7:
                view.setImageResource(R.drawable.ic_number_7);
                break;
            case 8:
                view.setImageResource(R.drawable.ic_number_8);
                break;
            case 9:
                view.setImageResource(R.drawable.ic_number_9);
                break;
        }
    }

    @Override
    public void onWeatherUpdate(String icon, int temp, float windValue, int humidity) {
        // Redraws the readings and the icon from the values passed in. The unit choices stay as
        // the first updateWeatherViews call set them.
        updateWeatherViews(temp, windValue, humidity);
        setWeatherIcon(icon);
    }

    private void setWeatherIcon(String iconCode) {
        ImageView iconView = findViewById(R.id.imageViewiconWeather);

        // The "d" and "n" codes 01, 02 and 10 each have separate drawables, while 03, 04, 09, 11,
        // 13 and 50 share one drawable per pair. Any code not listed falls back to the same
        // drawable as 03.
        if (iconCode.equals("01d")){
            iconView.setImageResource(R.drawable.weather_troi_nang);
        } else if (iconCode.equals("01n")){
            iconView.setImageResource(R.drawable.weather_troi_quang_may_sao);
        } else if (iconCode.equals("02d")){
            iconView.setImageResource(R.drawable.weather_may_nang);
        } else if (iconCode.equals("02n")){
            iconView.setImageResource(R.drawable.weather_may_toi);
        } else if (iconCode.equals("03d") || iconCode.equals("03n")){
            iconView.setImageResource(R.drawable.weather_it_may);
        } else if (iconCode.equals("04d") || iconCode.equals("04n")){
            iconView.setImageResource(R.drawable.weather_nhieu_may);
        } else if (iconCode.equals("09d") || iconCode.equals("09n")){
            iconView.setImageResource(R.drawable.weather_mua_lon);
        } else if (iconCode.equals("10d")){
            iconView.setImageResource(R.drawable.weather_mua_nang);
        } else if (iconCode.equals("10n")){
            iconView.setImageResource(R.drawable.weather_mua_trang_sao);
        } else if (iconCode.equals("11d") || iconCode.equals("11n")){
            iconView.setImageResource(R.drawable.weather_may_dong);
        } else if (iconCode.equals("13d") || iconCode.equals("13n")){
            iconView.setImageResource(R.drawable.weather_tuyet);
        } else if (iconCode.equals("50d") || iconCode.equals("50n")){
            iconView.setImageResource(R.drawable.weather_suong_mu);
        } else {
            iconView.setImageResource(R.drawable.weather_it_may);
        }
    }

    // True once the interstitial cooldown has passed
    public static boolean canShowInterstitial(Context context) {
        // The stored value is the earliest time the next interstitial may show, written by
        // setAdCooldown, not the time of the last show. With the default 0, ads are allowed at
        // once.
        long lastShowTime = AppPrefs.getInstance(context).getLong("time_show_ad_interstitial", 0L);
        return lastShowTime < System.currentTimeMillis();
    }

    // Blocks interstitials for the given number of minutes
    public static void setAdCooldown(Context context, long xMinutes) {
        // The minutes are converted to millis and added to the current time, so 10 gives now +
        // 600,000 ms; the value replaces any earlier cooldown.
        long nextPossibleShowTime = System.currentTimeMillis() + xMinutes * 60 * 1000L;
        AppPrefs.getInstance(context).putLong("time_show_ad_interstitial", nextPossibleShowTime);
    }
}
