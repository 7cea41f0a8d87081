/*
 * Base screen for a ringing alarm. onCreate restores the alarm, its id, stop time and review flag
 * from saved state or the launch intent. loadAlarm then reaches startAlarm either directly or
 * through a background task. In review mode the activity plays the ringtone, vibrates and
 * schedules its own stop. Otherwise snooze, sendAlarmAction and stopAndFinish talk to
 * AlarmService, and onResume closes the screen once that service is no longer running.
 * updateClock, run by the inherited ticker, ends a finished snooze and turns the time left until
 * endTime into 7.5-second countdown steps for onCountdownTick.
 */
package app.alarm.events;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import app.ads.AlarmUtils;
import app.ads.BoolCallback;
import app.ads.RingtonePlayer2;
import app.ads.SavedState;
import app.ads.VolumeFadeTask;
import app.alarm.prefs.AlarmHelper;
import controller.AlarmController;
import receivers.PremiumReceiver;
import screen.WindowHelper;
import crash.CrashReporter;

import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.activity.HomeActivity;
import com.cytatia.app.alarm.service.AlarmService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AlarmRingActivity extends BaseClockActivity implements BoolCallback {

    public RingtonePlayer2 alarmPlayer;
    public boolean silentAlarm;
    public AlarmHelper vibrator;
    public SavedState alarm;
    public AlarmController alarmSettings;

    public boolean reviewAlarm = false;

    /**
     * Hook for subclasses. updateClock calls it only when the step number changes, and the base
     * version does nothing.
     */
    public void onCountdownTick(int value) {
    }

    /**
     * Epoch ms until which a snooze lasts, with 0 meaning none. Once this time has passed,
     * updateClock calls resetCountdown.
     */
    public long snoozeUntil = 0;
    /**
     * Epoch ms at which the onCountdownTick countdown reaches zero. snooze sets it one minute
     * ahead.
     */
    public long endTime = 0;
    public int tickCount = 0;
    /**
     * -1 means no id was passed, which makes loadAlarm build a default alarm.
     */
    public long alarmId = -1;
    /**
     * Last step passed to onCountdownTick, so each step is reported only once.
     */
    public int countdownStep = 0;

    /**
     * durationStop is the epoch ms at which ringing stops and is kept across recreation. duration
     * is the ring length in ms that startAlarm sets.
     */
    public long durationStop = 0, duration = 0;

    /**
     * Sends the action code to AlarmService under key_action unless in review mode, then finishes
     * even if starting the service threw.
     */
    public final void sendAlarmAction(int action) {
        if (!reviewAlarm) {
            final SavedState dataAlarm = AlarmService.currentAlarm;
            Intent v = new Intent(this, AlarmService.class);
            v.putExtra("key_action", action);

            try {
                // From API 26 a service started from the app must go through
                // startForegroundService. Failures are reported rather than rethrown, so finish
                // still runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(this, v);
                } else {
                    startService(v);
                }
            } catch (Exception ex) {
                CrashReporter.getInstance().recordException(ex);
            }
        }
        finish();
    }

    /**
     * Silent alarms ignore snooze. Otherwise the countdown restarts at one minute and the player
     * is muted at once, with any fade-in or pending stop task cancelled. A new VolumeFadeTask
     * built with 0 is posted for 60 s later, action 7 goes to AlarmService outside review mode,
     * and vibration stops. The activity stays open.
     */
    public final void snooze() {
        if (!silentAlarm) {
            endTime = System.currentTimeMillis() + 60 * 1000;

            RingtonePlayer2 mgr = alarmPlayer;
            if (mgr != null) {
                Handler h = mgr.handler;

                // Both queued tasks are removed before the new one is posted, so stopTask holds
                // the only pending task.
                VolumeFadeTask fadeTask = mgr.fadeInTask;
                if (fadeTask != null) {
                    h.removeCallbacks(fadeTask);
                    mgr.fadeInTask = null;
                }

                VolumeFadeTask stopTask = mgr.stopTask;
                if (stopTask != null) {
                    h.removeCallbacks(stopTask);
                    mgr.stopTask = null;
                }

                VolumeFadeTask s = new VolumeFadeTask(mgr, 0);
                // Player and stream volume are both set to 0 at once rather than faded.
                mgr.setPlayerVolume(0.0F);
                mgr.applyStreamVolume(0.0F);
                mgr.stopTask = s;
                h.postDelayed(s, 60000L);
            }
            if (!reviewAlarm) {
                final SavedState dataAlarm = AlarmService.currentAlarm;
                Intent v = new Intent(this, AlarmService.class);
                v.putExtra("key_action", 7);

                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ContextCompat.startForegroundService(this, v);
                    } else {
                        startService(v);
                    }
                } catch (Exception ex) {
                    CrashReporter.getInstance().recordException(ex);
                }
            }
            AlarmHelper helper = vibrator;
            if (helper != null) {
                helper.stopVibration();
            }
        }
    }

    /**
     * Shows the reminder container and puts msg into reminderText at txtSize sp. The selected
     * state is what a TextView marquee needs in order to scroll. Missing views are skipped.
     */
    public final void showReminder(String msg, float txtSize) {
        View contentReminder = findViewById(R.id.content_reminder);
        if (contentReminder != null) {
            contentReminder.setVisibility(View.VISIBLE);
        }
        if (reminderText != null) {
            reminderText.setTextSize(txtSize);
            reminderText.setText(msg);
            reminderText.setSelected(true);
        }
    }

    /**
     * Requires alarm to be non-null. A reminder wins and is shown at 19sp. Otherwise a greeting is
     * chosen by hour: 5–11 morning, 12–16 afternoon, 17–20 evening, any other hour an empty text,
     * shown at 30sp.
     */
    public final void showGreeting() {

        // Example: at 14:30 the hour is 14, so the afternoon string is used. At 23:00 the text is
        // empty, but the container is still made visible.
        if (!TextUtils.isEmpty(alarm.reminder)) {
            showReminder(alarm.reminder, 19.0F);
        } else {
            String msg = "";
            Calendar c = Calendar.getInstance();
            int currentHour = c.get(Calendar.HOUR_OF_DAY);
            if (currentHour >= 5 && currentHour < 12) {
                msg = getString(R.string.good_morning);
            } else if (currentHour >= 12 && currentHour < 17) {
                msg = getString(R.string.good_afternoon);
            } else if (currentHour >= 17 && currentHour < 21) {
                msg = getString(R.string.good_evening);
            } else {
                msg = "";
            }
            showReminder(msg, 30F);
        }
    }

    /**
     * The result of the callback is ignored.
     */
    @Override
    public final void onResult(boolean hasError) {
    }

    /**
     * Extras come from savedInstanceState on recreation and from the launch intent otherwise. A
     * recreated screen therefore keeps its earlier durationStop instead of restarting the ring
     * length.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1) {
            WindowHelper.showOverLockScreen(this);
            WindowHelper.wakeScreen(this);
        } else {
            // Older releases use window flags to show over the lock screen.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        }
        Bundle inBundle = savedInstanceState;
        if (inBundle == null) {
            Intent in = getIntent();
            if (in != null) {
                inBundle = in.getExtras();
            }
        }

        if (inBundle != null) {
            durationStop = inBundle.getLong("key_duration_stop", 0L);
            alarmId = inBundle.getLong("key_id_alarm", -1L);
            reviewAlarm = inBundle.getBoolean("key_review_alarm", false);
            // On API 34 and later the alarm is read with the typed getParcelable; earlier releases use the
            // untyped getParcelable.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                alarm = inBundle.getParcelable("key_alarm_data", SavedState.class);
            } else {
                alarm = (SavedState) inBundle.getParcelable("key_alarm_data");
            }
        }
        // The back callback is tied to this activity's lifecycle, so while it is enabled it
        // receives back presses instead of the default handling.
        getOnBackPressedDispatcher().addCallback(this, new androidx.fragment.app.y_2(this, 1));

        // Listens only for the app's ACTIVITY_ALARM broadcast and is not exported. onDestroy
        // unregisters it.
        receiver = new PremiumReceiver(this, 8);
        IntentFilter filter = new IntentFilter("com.cytatia.app.alarm.ACTIVITY_ALARM");
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Cancels the pending stop task, releases the player and vibration, then unregisters the
     * receiver. A failure to unregister is reported and does not interrupt teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.uiHandler != null && this.pendingTask != null) {
            this.uiHandler.removeCallbacks(this.pendingTask);
        }
        if (alarmPlayer != null) {
            alarmPlayer.shutdown();
        }
        if (vibrator != null) {
            vibrator.stopVibration();
        }
        try {
            if (this.receiver != null) {
                unregisterReceiver(this.receiver);
                this.receiver = null;
            }

        } catch (Exception ex) {
            CrashReporter.getInstance().recordException(ex);
        }
    }

    /**
     * setIntent makes later getIntent calls return the new intent. The extras read in onCreate are
     * not read again.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Outside review mode, once AlarmService reports it is not running, the ringing screen is
     * replaced by HomeActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!reviewAlarm && !AlarmService.running) {
            Intent intent = new Intent(this, (Class<?>)HomeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Saves the same four keys that onCreate reads back, so a rotation keeps the stop time, alarm
     * data, id and review flag.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong("key_duration_stop", durationStop);
        outState.putParcelable("key_alarm_data", alarm);
        outState.putLong("key_id_alarm", alarmId);
        outState.putBoolean("key_review_alarm", reviewAlarm);

        super.onSaveInstanceState(outState);
    }

    /**
     * Any time change closes the ringing screen.
     */
    @Override
    public final void onTimeChanged() {
        finish();
    }

    @Override
    public void updateClock() {
        super.updateClock();

        long now = System.currentTimeMillis();
        // Ends a snooze that has run out. The > 0 check keeps an unset snoozeUntil from triggering
        // the reset.
        if (snoozeUntil > 0 && (snoozeUntil - now) < 0) {
            resetCountdown();
        }

        if (!silentAlarm) {
            // Example: with endTime 60 000 ms ahead, 60000 / 7500 = 8, so step 8 is reported, and
            // the step then drops by one every 7.5 s down to 0. Negative values clamp to 0. Before
            // any snooze endTime is 0, so the step stays at its initial 0 and nothing is reported.
            final float count = endTime - System.currentTimeMillis();
            int tick_step = Math.round(count / 7500F);
            tick_step = Math.max(0, tick_step);
            if (countdownStep != tick_step) {
                countdownStep = tick_step;
                onCountdownTick(tick_step);
            }
        }
    }

    /**
     * Outside review mode the service is stopped outright rather than sent an action. The screen
     * then closes.
     */
    public final void stopAndFinish() {
        if (!reviewAlarm) {
            Intent intent = new Intent(this, (Class<?>)AlarmService.class);
            stopService(intent);
        }
        finish();
    }

    /**
     * Uses the alarm restored in onCreate if there is one. With no alarm and id -1 it builds a
     * default alarm. Otherwise it hands off to ActivityTaskRunnable code 0 on a one-shot executor,
     * which is shut down right after submitting so its thread ends once the task completes.
     */
    public final void loadAlarm() {
        if (alarm != null) {
            startAlarm();
        } else if (alarmId == -1) {
            alarm = AlarmUtils.createDefaultAlarm(0, this);
            startAlarm();
        } else {

            ExecutorService executor = Executors.newCachedThreadPool();
            executor.execute(new ActivityTaskRunnable(this, 0));
            executor.shutdown();
        }
    }

    /**
     * Clears the snooze and tick count and restores the greeting or reminder. alarm must be
     * non-null because showGreeting reads it.
     */
    public void resetCountdown() {
        snoozeUntil = 0;
        tickCount = 0;
        showGreeting();
    }

    /**
     * Requires alarm to be non-null. A volume of 0 marks the alarm silent.
     */
    public void startAlarm() {
        SavedState a = alarm;
        silentAlarm = a.volume == 0.0F;
        // alarmSettings is rebuilt from the alarm's JSON on every call.
        alarmSettings = new AlarmController(a.settingsJson);

        // Style 0 uses the length_alarm setting in minutes, default 5, which gives 300 000
        // ms. Any other style gives 10 minutes.
        if (a.style == 0) {
            int lengthSound = alarmSettings.getInt("length_alarm", 5);
            // For example, a length_alarm of 15 gives 900 000 ms. The long literal makes the final
            // multiplication long.
            duration = lengthSound * 60 * 1000L;
        } else {
            duration = 600000L;
        }

        // A positive durationStop came from saved state or extras and is kept, so recreating the
        // screen does not extend the ring time.
        if (durationStop <= 0) {
            durationStop = System.currentTimeMillis() + duration;
        }

        // Only in review mode does this method create a player and vibrator and schedule the stop.
        // Otherwise it creates none of them, and the snooze and destroy paths skip the null
        // fields.
        if (reviewAlarm) {
            vibrator = new AlarmHelper(this);
            alarmPlayer = new RingtonePlayer2(this, this);

            String ringtoneUri = alarm.ringtoneUri;
            alarmPlayer.startPlayback(alarm.volume, alarm.increasingVolume);

            // "ringtone_random" plays the controller's ringtone list. Any other uri is parsed
            // as a single URI.
            if (Objects.equals(ringtoneUri, "ringtone_random")) {
                ArrayList playlist = alarmSettings.getRingtones();
                this.alarmPlayer.playPlaylist(playlist);
            } else {
                Uri uri = Uri.parse(ringtoneUri);
                alarmPlayer.playSingle(uri);

            }
            long delayMillis = 0;
            // If AlarmService holds a snooze end still in the future, the stop task fires then.
            // Otherwise it fires at durationStop. Example: no snooze and durationStop 300 000 ms
            // from now gives a 300 000 ms delay. A past durationStop gives a negative delay, which
            // postDelayed treats as already due.
            long timeSwipeAlarm = AlarmService.snoozeEndTime > 0 ? AlarmService.snoozeEndTime - System.currentTimeMillis() : 0;
            if (timeSwipeAlarm > 0) {
                if (AlarmService.snoozeEndTime > 0) {
                    delayMillis = AlarmService.snoozeEndTime - System.currentTimeMillis();
                }
            } else {
                delayMillis = durationStop - System.currentTimeMillis();
            }
            if (this.uiHandler == null) {
                this.uiHandler = new Handler(Looper.getMainLooper());
            }
            // The earlier stop task is removed first, so repeated calls leave only one scheduled.
            if (this.pendingTask != null) {
                this.uiHandler.removeCallbacks(this.pendingTask);
            }
            this.pendingTask = new ActivityTaskRunnable(this, 2);
            this.uiHandler.postDelayed(this.pendingTask, delayMillis);
            // Vibration is used only when the alarm's vibrate flag is set.
            if (alarm.vibrate) {
                vibrator.vibrate();
            }
        }
    }

}
