/*
 * Rings an alarm as a foreground service driven by keyExtra commands. setAlarmType maps the keys
 * s1–s4 or p1–p4 to an alarm id and a preview flag, then posts code 13 so that startAlarm runs on
 * a background HandlerThread. startAlarm sets the alarm stream volume and starts playback and
 * vibration. It also arms a main-thread timeout that ends in handleRepeat, which either schedules
 * a snooze or gives up and stops the service. Notification buttons send stop_alarm or setRepeat
 * back through onStartCommand, and mute silences the player for 61 seconds. onDestroy queues code
 * 12 behind any queued start, so releaseAlarm can undo its volume, vibration and receiver changes.
 */
package com.cytatia.app.alarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.media.AudioManager;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;


public class AlarmServiceMusic extends Service implements AlarmPlayer.PlayerListener {

	/**
	 * Type 0 opens MainBaoThuc, allows snoozing and rings for the stored length. Types 1 and 2
	 * open MainLamToan or MainGame. Any non-zero type keeps the alarm volume from being lowered
	 * and rings for 20 minutes; the value is loaded in setAlarmType.
	 */
	public int alarmType = 0;
	/**
	 * True for keys starting with p; a preview shows only the low-importance preview notification
	 * and launches no screen, but it still rings through startAlarm.
	 */
	public boolean previewMode = false;
	/**
	 * Static, so volumeReceiver and resumeAfterMute can check whether the service still lives
	 * after onDestroy has cleared it.
	 */
	public static boolean serviceRunning = false;

	/**
	 * Set from the key (s2 gives 2) or, for s0 and startintent, from rung_chuong; it is the suffix
	 * of every per-alarm preference key, such as volume_alarm_2.
	 */
	public int alarmId = -1;

	/**
	 * Level that startAlarm writes to STREAM_ALARM, and the floor that volumeReceiver restores
	 * when the stream is turned down.
	 */
	public int alarmVolume;
	// -1 while this service has not changed the alarm stream volume
	public int originalVolume = -1;
	public AlarmPlayer player;
	public HandlerThread handlerThread;
	public ServiceHandler handler;
	/**
	 * Lets onPlayerEnded post a fade-in only for the first end of playback.
	 */
	public boolean active = true;
	public boolean ascending;
	public boolean muted;
	/**
	 * Set after either notification method calls startForeground, so onStartCommand posts no
	 * further notification once one is up.
	 */
	public boolean foregroundStarted = false;


    /**
     * Static, so stopVibration in any instance cancels the pattern that startVibration started;
     * null while nothing vibrates.
     */
    public static Vibrator vibrator;

	@Override
	public void onCreate() {

		super.onCreate();
		AdsHolder.acquire(this);
		if (player == null) {
			player = new AlarmPlayer(this, this);
		}
		serviceRunning = true;
		String key = AppPrefs.getInstance(this).getString("key_alarm_type_v1", "preview");
		setAlarmType(key);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

    /**
     * Volatile because the main thread writes it while fadeInVolume polls it on the handler
     * thread; true makes a running fade return.
     */
    public volatile boolean stopped = false;

    //	Handles the work messages posted by postAction on the background thread.
	public final class ServiceHandler extends Handler {

		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// arg1 carries the code given to postAction, and unknown codes are ignored. Because
			// one looper thread runs every message in order, a release (12) queued after a start
			// (13) runs after that start.
			switch (msg.arg1) {
				case 10:
					// fadeInVolume blocks this thread for its whole ramp; postAction sets stopped
					// before queueing, so the next message is not held up.
					fadeInVolume();
					break;
                case 11:
                    player.play();
                    break;
				case 13:
					startAlarm();
					break;
				case 12:
					releaseAlarm();
					break;
			}
		}
	}

	@Override
    public void onDestroy() {

		super.onDestroy();
		// Ends any fade-in loop on the handler thread before the release is queued.
		stopped = true;
        stopVibration();
		serviceRunning = false;
		// Drops a pending unmute and the ring timeout, so neither replays the sound nor snoozes
		// after the service is gone.
		mainHandler.removeCallbacks(unmuteRunnable);
		delayHandler.removeCallbacks(timeoutRunnable);
		// startAlarm registers the receiver only for non-zero types; unregistering a receiver that
		// is not registered throws, hence the catch.
		if (alarmType > 0) {
			try {
				unregisterReceiver(volumeReceiver);
			} catch (Exception ignored) {
				ignored.printStackTrace();
			}
		}
		// The release runs on the handler thread after any start already queued, so it can undo
		// what that start set up.
		postAction(12);
		AdsHolder.release();
    }

    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		serviceRunning = true;
		if (player == null) {
			player = new AlarmPlayer(this, this);
		}
        BaseBundle extras = intent != null ? intent.getExtras() : null;
		String key = extras != null ? extras.getString("keyExtra") : null;
		// The key acts first as a command (startAlarm, stop_alarm, setRepeat, mute) and then as an
		// alarm selector for setAlarmType, where command keys hit its default and change nothing.
		if (key != null) {
			switch (key) {
				case "startAlarm":
					launchActivity();
					break;
				case "s0":
				case "startintent":
					// s0, which AlarmServiceMot sends when its intent is null, only picks the
					// alarm id from rung_chuong; setAlarmType then returns at its default, so this
					// path posts no start.
					alarmId = AppPrefs.getInstance(this).getInt("rung_chuong", 0);
					break;
				case "stop_alarm":
					sendFinishBroadcast();
					stopSelf();
					break;
				case "setRepeat":
					// Snooze button: the time comes from the extra, 5 when missing; true forces a
					// snooze even past the repeat limit.
					handleRepeat(true, extras.getInt("key_repeat", 5));
					break;
				case "mute":
					// A second mute restarts the 61-second window instead of stacking two unmutes.
					if (muted) {
						mainHandler.removeCallbacks(unmuteRunnable);
					}
					muted = true;
					// 60000 + 1000 ms, so resumeAfterMute runs 61 seconds later.
					mainHandler.postDelayed(unmuteRunnable, 60000 + 1000);
					player.stop();
					
					break;
			}

		}
		// With no key, the stored key_alarm_type_v1 decides; its default, preview, matches no
		// case, so nothing starts.
		setAlarmType(key != null ? key : AppPrefs.getInstance(this)
				.getString("key_alarm_type_v1", "preview"));

		// Real alarms get the ringing notification; when that has not run, the preview
		// notification below is used, so startForeground is still called.
		if (!previewMode && !foregroundStarted) {
			showNotification();
		}

		if (!foregroundStarted) {
			showPreviewNotification();
		}

		// 3 is START_REDELIVER_INTENT: if the process is killed, the system restarts the service
		// and redelivers the last intent.
		return 3;

    }

    public final void stopVibration() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    public final void startAlarm() {
		// Runs on the handler thread through code 13. Every setting is read under alarmId, so
		// alarmId must be set before 13 is posted.
		AlarmScheduler.updateAlarms(getApplicationContext());
		
		AlarmTracker.record(this);
		player.prepare(alarmId);
		ascending = AppPrefs.getInstance(this).getBoolean("ascending_" + alarmId, false);
		AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (AppPrefs.getInstance(this).getBoolean("system_volume_" + alarmId, false)) {
			// keep system volume; mark to preserve volume on release
			alarmVolume = (am != null ? am.getStreamVolume(AudioManager.STREAM_ALARM) : alarmVolume);
			// originalVolume stays as it is: -1 tells releaseAlarm not to restore a volume, unless
			// an earlier alarm of this service already raised it.
		} else {
			// The default is the stream maximum, or 30 from getMaxVolume when there is no
			// AudioManager.
			alarmVolume = AppPrefs.getInstance(this).getInt("volume_alarm_" + alarmId, getMaxVolume(am));
			// set volume to alarm level
			try {
				if (am != null) {
					// Only the first alarm of this service saves the user's volume; a later one
					// would save the volume the earlier alarm raised.
					if (this.originalVolume < 0) this.originalVolume = am.getStreamVolume(AudioManager.STREAM_ALARM);
					am.setStreamVolume(AudioManager.STREAM_ALARM, alarmVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				}
			} catch (Exception ignored) {
				ignored.printStackTrace();
			}
		}
		// start timed timeout with configurable length (minutes)
		int lengthMin;
		// Type 0 rings for length_times_<id> minutes, 5 by default; other types ring for 20
		// minutes and watch for volume changes.
		if (alarmType == 0) {
			lengthMin = AppPrefs.getInstance(this).getInt("length_times_" + alarmId, 5);
		} else {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
			// VOLUME_CHANGED_ACTION fires whenever a stream volume changes, so lowering the alarm
			// stream is undone while the alarm rings.
			ContextCompat.registerReceiver(this, volumeReceiver, intentFilter, 4);
			lengthMin = 10 * 2;
		}
		// For id 4, the id FlashActivity passes to cancelAlarm, or while number_active_alarm is
		// positive, AlarmNotifier.cancel is called.
		if (alarmId == 4 || AppPrefs.getInstance(this).getInt("number_active_alarm", 0) > 0) {
			AlarmNotifier.cancel(getApplicationContext());
		}
		// Removing first keeps a second start from leaving two timeouts. For example, 5 minutes
		// posts 5 * 60 * 1000 = 300000 ms.
		delayHandler.removeCallbacks(timeoutRunnable);
		delayHandler.postDelayed(timeoutRunnable, lengthMin * 60L * 1000L);

		// A stored volume of 0 keeps the player silent while vibration and the timeout still run.
		if (alarmVolume > 0) {
			player.play();
		}

        // Vibration is on unless vibrater_<id> is stored as false.
        if (AppPrefs.getInstance(this).getBoolean("vibrater_" + alarmId,
                true)) {
			startVibration();
		} else {
			stopVibration();
		}

	}

	public final int getMaxVolume(AudioManager audioManager) {
		if(audioManager!=null) return audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
		return 30;
	}


	/**
	 * On the main looper, so a fade-in that blocks the handler thread does not delay the timeout.
	 */
	public final Handler delayHandler = new Handler(Looper.getMainLooper());
	public final Runnable timeoutRunnable = () -> onSnoozeTimeout();

	/**
	 * The ring time ran out with no user action: snooze by snooze_times_<id> (5 by default),
	 * subject to the repeat limit in handleRepeat.
	 */
	private void onSnoozeTimeout() {
		int snooze = AppPrefs.getInstance(this).getInt(
				"snooze_times_" + alarmId, 5);
		handleRepeat(false, snooze);
	}

	@Override
	public void onPlayerStateChanged(boolean isPlaying) {
	}

	@Override
	public void onPlayerEnded() {
		// Posts the fade-in (10) only when ascending volume is on and this is the first end; both
		// flags are then cleared, so later ends post nothing.
		if (ascending && active) {
			postAction(10);
		}
		active = false;
		ascending = false;
	}

    public boolean alarmRunning;
    /**
     * Setting stopped before queueing makes a running fadeInVolume return and frees the single
     * handler thread for this message. The thread is built on first use, and again after
     * releaseAlarm clears handlerThread.
     */
    public final void postAction(int code) {
		stopped = true;
		if (handlerThread == null || handler == null) {
			handlerThread = new HandlerThread("ServiceRingtone");
			handlerThread.start();
			Looper serviceLooper = handlerThread.getLooper();
			handler = new ServiceHandler(serviceLooper);
		}
		Message msg = handler.obtainMessage();
		msg.arg1 = code;
		handler.sendMessage(msg);
	}

	@Override
	public void onPlayerError() {
		// A playback error retries play (11) on the handler thread.
		postAction(11);
	}

	public final Handler mainHandler = new Handler(Looper.getMainLooper());
	public final Runnable unmuteRunnable = () -> resumeAfterMute();

	/**
	 * Runs 61 s after the last mute and replays (11) only while the service lives. A real alarm
	 * also brings its screen back, as a full-screen notification on Android Q and later when
	 * overlays are not allowed.
	 */
	public final void resumeAfterMute() {
        muted = false;
		if (serviceRunning) {
            postAction(11);
			if (!previewMode) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Settings.canDrawOverlays(this)) {
					showForegroundNotification(true);
				} else {
					launchActivity();
				}
			}
		}
	}

	public final void showPreviewNotification() {
		// Same id as the ringing notification, so whichever startForeground runs last replaces the
		// other in place.
		int id = 7234455;
		String channelId = "service_preview";

		Intent i = new Intent(this, MainBaoThuc.class);
		i.putExtra("keyExtra", "p1");
		// Request code 222 with FLAG_UPDATE_CURRENT is shared with showForegroundNotification, so
		// the newer intent's extras replace the older ones in that PendingIntent.
		PendingIntent pi = PendingIntent.getActivity(this, 222, i,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(this, channelId);
		builder.setContentTitle(getString(R.string.title_alarm_notifi));
		builder.setSmallIcon(R.drawable.icon_notification);
		builder.setContentText("Preview Alarm Clock");
		builder.setContentIntent(pi);
		builder.setColor(0xFF272B3B);

		// 666 stops the alarm. Snooze uses 555, a distinct request code, because the two intents
		// differ only in extras and would otherwise match one PendingIntent.
		builder.addAction(R.drawable.ic_notification_alarm_cancel, getString(R.string.cancel), createActionIntent(666, true));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationChannel mChannel = mNM.getNotificationChannel(channelId);
			// The channel is created only when missing, so its low importance and silence stay as
			// first set.
			if (mChannel == null) {
				String description = "no sound";
				mChannel = new NotificationChannel(channelId, "Service Ringtone Preview", NotificationManager.IMPORTANCE_LOW);
				mChannel.setDescription(description);
				mChannel.setSound(null, null);
				mChannel.setShowBadge(false);
				mChannel.enableVibration(false);
				mNM.createNotificationChannel(mChannel);
			}
		} else {
			// Before Android O there are no channels, so silence is set on the notification
			// itself; the sound comes from the player.
			builder.setSound(null);
			builder.setVibrate(null);
		}

		Notification notification = builder.build();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// From Android Q the foreground type is passed; media playback matches the ringtone
			// that the player plays.
			startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
		} else {
			startForeground(id, notification);
		}
		foregroundStarted = true;
	}

    public final void showNotification() {
		// Before Android Q, or with overlay permission, the screen can be started directly, so the
		// notification stays low priority; otherwise the full-screen intent brings the screen up.
		boolean allowActivity = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Settings.canDrawOverlays(this);
		showForegroundNotification(!allowActivity);
	}

	public final void showForegroundNotification(boolean fullScreen) {
		int id = 7234455;
		String title;
		String channelId;

		Intent i = null;
		switch (alarmType) {
			case 0:
				i = new Intent(this, MainBaoThuc.class);
				break;

			case 1:
				i = new Intent(this, MainLamToan.class);
				break;

			case 2:
				i = new Intent(this, MainGame.class);
				break;
		}
		if (i != null) {
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// keyExtra s<alarmId>, for example s2, tells the screen which alarm rings.
			i.putExtra("keyExtra", "s" + alarmId);
		}

		PendingIntent pi = PendingIntent.getActivity(this, 222, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// Separate channels for full-screen and plain notifications, since a channel's importance
		// is fixed once created.
		if (fullScreen) {
			title = "Service Ringtone Alarm";
			channelId = "service_ringtone_alarm";
		} else {
			title = "Service Ringtone Alarms";
			channelId = "service_ringtone_alarms";
		}

		androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(this, channelId);
		builder.setContentTitle(getString(R.string.title_alarm_notifi));
		builder.setSmallIcon(R.drawable.icon_notification);
		builder.setContentText(getString(R.string.cham_de_tat_Alarm));
		builder.setContentIntent(pi);
        // The snooze button appears only for type 0, matching handleRepeat, which schedules
        // snoozes only for that type.
        if (alarmType == 0) {
            builder.addAction(R.drawable.ic_notification_alarm_sleep, getString(R.string.sleep), createActionIntent(555, false));
        }
        builder.addAction(R.drawable.ic_notification_alarm_cancel, getString(R.string.cancel), createActionIntent(666, true));


        if (fullScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// high priority, full-screen intent, alarm category, public visibility
			builder.setPriority(NotificationCompat.PRIORITY_HIGH);
			builder.setFullScreenIntent(pi, true);
			builder.setCategory(NotificationCompat.CATEGORY_ALARM);
			builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
		} else {
			// low priority
			builder.setPriority(NotificationCompat.PRIORITY_LOW);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationChannel mChannel = mNM.getNotificationChannel(channelId);
			if (mChannel == null) {
				int importance = NotificationManager.IMPORTANCE_LOW;
				if (fullScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					importance = NotificationManager.IMPORTANCE_HIGH;
				}
				mChannel = new NotificationChannel(channelId, title, importance);
				mChannel.setSound(null, null);
				mChannel.setShowBadge(false);
				mChannel.enableVibration(false);
				mNM.createNotificationChannel(mChannel);
			}
		} else {
			builder.setSound(null);
			builder.setVibrate(null);
		}

		Notification notification = builder.build();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
		} else {
			startForeground(id, notification);
		}
		foregroundStarted = true;
	}

	/**
	 * Ends the ring; setTime is true for the snooze button and false for the timeout. For type 0,
	 * number_active_alarm counts consecutive snoozes. With 3 stored and number_repeat_<id> at 5,
	 * the count becomes 4, which is below 5, so a snooze is set. The next timeout makes 5, which
	 * is not below 5, so the count resets to 0 and AlarmNotifier.cancelSnooze is called.
	 */
	public final void handleRepeat(boolean setTime, int time) {
		if(alarmType==0) {
			int snoozeCount = AppPrefs.getInstance(this).getInt("number_active_alarm", 0) + 1;
			int maxRep = AppPrefs.getInstance(this).getInt("number_repeat_" + alarmId, 5);
			if (setTime || snoozeCount < maxRep) {
				AlarmScheduler.setSnoozeAlarm(getApplicationContext(), alarmId, time);
				AlarmNotifier.showSnooze(this, time);
			} else {
				snoozeCount = 0;
				AlarmNotifier.cancelSnooze(this);
			}
			AppPrefs.getInstance(this).putInt("number_active_alarm", snoozeCount);
		}else{
			// Other types never snooze; AlarmNotifier.cancelSnooze is called instead.
			AlarmNotifier.cancelSnooze(this);
		}

		// Closes the screens that listen for finish.Activity.Alarm before the service stops.
		sendFinishBroadcast();
		stopSelf();
	}

	public final void sendFinishBroadcast() {

		Intent finishIntent = new Intent("finish.Activity.Alarm");
		// Limited to this package, so only this app's receivers get it.
		finishIntent.setPackage(getPackageName());
		sendBroadcast(finishIntent);

	}

	/**
	 * Raises player volume in 0.05 steps from 0.05 to about 0.95, busy-waiting between steps for a
	 * shrinking time: 0.05 waits 4800 ms, 0.5 waits 3000 ms and 0.95 about 1200 ms. It blocks the
	 * handler thread, and it returns early, leaving the volume where it is, once stopped turns
	 * true.
	 */
	public final void fadeInVolume() {
        // postAction set stopped to true when it queued this fade, so it must be cleared here or
        // the loop would return at once.
        stopped = false;
		// Bắt đầu từ volume cực thấp
		float volumePercent = 0f;
		long start;
		long duration;

		float percent;

		while (volumePercent <= 1.0f) {
			volumePercent += 0.05f;
			// The loop stops before reaching 1.0, and the final setVolume(1f) covers the last
			// step.
			if (volumePercent >= 1.0f) break;
			try {
                if (stopped) return;
				percent = volumePercent;
                player.setVolume(percent);

				// Each step waits shorter, from about 5s down to about 1s
				duration = (long) (5000 - 4000 * percent);

				start = System.currentTimeMillis();
				// Checks stopped on each spin, so a new action or onDestroy ends the fade within
				// the current wait.
				while (System.currentTimeMillis() < start + duration) {
                    if (stopped) return;
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Đảm bảo volume cuối cùng là tối đa
		player.setVolume(1f);
	}

	/**
	 * Runs on the handler thread through code 12, which onDestroy queues.
	 */
	public final void releaseAlarm() {
		player.stop();
		// A start queued before onDestroy has run by now on this thread: undo what it set up.
		stopVibration();
		delayHandler.removeCallbacks(timeoutRunnable);
		if (alarmType > 0) {
			try {
				unregisterReceiver(volumeReceiver);
			} catch (Exception ignored) {
				// onDestroy already unregistered it.
			}
		}

		// khôi phục âm lượng cũ
		try {
            // Restores only a volume that startAlarm saved; with system_volume_<id> on,
            // originalVolume stays at -1 and the stream is left alone.
            if (originalVolume >= 0) {
				AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
				if (am != null)
					am.setStreamVolume(AudioManager.STREAM_ALARM, originalVolume,
							AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// dừng handler thread
		try {
			if (handlerThread != null) {
                // quitSafely lets messages already due finish, then stops the looper; clearing
                // handlerThread makes the next postAction build a new thread.
                handlerThread.quitSafely();
                handlerThread = null;
            }
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

    /**
     * Maps s1–s4 to alarm ids 1–4, and p1–p4 to the same ids in preview; any other key, such as s0
     * or a command, returns at once.
     */
    public final void setAlarmType(String key) {
        int id = -1;
        boolean wasPreview = previewMode;
        switch (key) {
            case "s1":
                id = 1;
                break;
            case "s2":
                id = 2;
                break;
            case "s3":
                id = 3;
                break;
            case "s4":
                id = 4;
                break;
            case "p1":
                previewMode = true;
                id = 1;
                break;
            case "p2":
                previewMode = true;
                id = 2;
                break;
            case "p3":
                previewMode = true;
                id = 3;
                break;
            case "p4":
                previewMode = true;
                id = 4;
                break;
            default:
                return;
        }
        // This line sets previewMode for every mapped key, so an s-key resets it to false.
        previewMode = key.startsWith("p");
        // Repeated starts for the same alarm do nothing here; a real alarm after its preview does.
        if (alarmId == id && previewMode == wasPreview) {
            return;
        }
        alarmId = id;
        // With is_backup_vs1 set, the type comes from type_alarm_<id> in AppPrefs; otherwise it
        // comes from the per-alarm file dataalarm.set.<id>.
        if (AppPrefs.getInstance(this).getBoolean("is_backup_vs1",
                false)) {
            alarmType = AppPrefs.getInstance(this).getInt("type_alarm_" + alarmId,
                    0);
        } else {
            SharedPreferences settings = getSharedPreferences("dataalarm.set." + id, MODE_PRIVATE);
            alarmType = settings.getInt("type_alarm", 0);
        }
        // A newer alarm replacing one already set up in this service closes the older alarm's
        // screens first.
        if (alarmRunning) {
            sendFinishBroadcast();
        }
        alarmRunning = true;
        if (!previewMode) {
            showNotification();
            // From Android Q without overlay permission, showNotification has already posted the
            // full-screen notification; otherwise the screen is started directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Settings.canDrawOverlays(this)) {
            } else {
                launchActivity();
            }
        }
        // Queues startAlarm (13) on the handler thread after alarmId and alarmType are set.
        postAction(13);
    }

    /**
     * Uses the same type-to-screen mapping as showForegroundNotification; types other than 0, 1
     * and 2 start nothing.
     */
    public final void launchActivity() {
        Intent i = null;
        switch (alarmType) {
            case 0:
                i = new Intent(this, MainBaoThuc.class);
                break;

            case 1:
                i = new Intent(this, MainLamToan.class);
                break;

            case 2:
                i = new Intent(this, MainGame.class);
                break;
        }
        if (i != null) {
            // NEW_TASK is required to start an activity from a service; CLEAR_TOP with SINGLE_TOP
            // reuses a screen of that type that is already open.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.putExtra("keyExtra", "s" + alarmId);
            startActivity(i);
        }
    }

    public final BroadcastReceiver volumeReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (!serviceRunning) {
                return;
            }
            AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
            // Puts the stream back only when it fell below alarmVolume; a higher volume is left
            // alone.
            if (am != null && am.getStreamVolume(AudioManager.STREAM_ALARM) < getAlarmVolume(AlarmServiceMusic.this)) {
                am.setStreamVolume(AudioManager.STREAM_ALARM, getAlarmVolume(AlarmServiceMusic.this),
                        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            }
        }
    };

    public static int getAlarmVolume(AlarmServiceMusic alarmServiceMusic) { return alarmServiceMusic.alarmVolume; }



    /**
     * These static helpers forward to the instance, so calling runStartAlarm or runFadeIn runs
     * that work on the caller's thread, not the handler thread.
     */
    public static void runReleaseAlarm(AlarmServiceMusic alarmServiceMusic) { alarmServiceMusic.releaseAlarm(); }
    public static AlarmPlayer getPlayer(AlarmServiceMusic alarmServiceMusic) { return alarmServiceMusic.player; }

    public static void runStartAlarm(AlarmServiceMusic alarmServiceMusic) { alarmServiceMusic.startAlarm(); }

    public static void runFadeIn(AlarmServiceMusic alarmServiceMusic) { alarmServiceMusic.fadeInVolume(); }

	public final void startVibration() {
		try {
			vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Waits 0 ms, vibrates 600 ms, pauses 500 ms; repeat index 0 loops the whole pattern
			// until stopVibration cancels it.
			long[] pattern = {
					0,
					600,
					500
			};
			if (vibrator != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createWaveform(pattern, 0 /*repeat*/));
				} else {
					vibrator.vibrate(pattern, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Builds a notification button that comes back to onStartCommand: stop false sends setRepeat
     * with key_repeat 5, and stop true sends stop_alarm. From Android O it is a foreground-service
     * PendingIntent, which onStartCommand meets by calling startForeground when none is up.
     */
    public final PendingIntent createActionIntent(int requestCode, boolean stop) {
        Intent intent = new Intent(this, AlarmServiceMusic.class);
        if (!stop) {
            intent.putExtra("key_repeat", 5);
            intent.putExtra("keyExtra", "setRepeat");
        } else {
            intent.putExtra("keyExtra", "stop_alarm");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return PendingIntent.getForegroundService(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getService(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
    }

}
