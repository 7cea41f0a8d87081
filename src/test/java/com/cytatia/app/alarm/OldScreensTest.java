/*
 * Robolectric tests of the classic screens and services: the clock, the daily and quick alarms,
 * the ring service with its ring screen, the stopwatch and countdown, the mini-game, and the
 * ringtone, music and colour pickers. Each test starts a screen from an intent and acts through
 * touches, clicks and looper runs. It then checks AppPrefs, scheduled alarms, notifications,
 * MediaPlayer states or adapters. Helpers fake the media store with a provider whose worker-thread
 * queries can be held on a latch, give the ring service a worker thread the test owns, and find
 * scheduled alarms by keyExtra.
 */
package com.cytatia.app.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.alarm.prefs.AlarmHelper;

/**
 * Jobs of the classic screens: each starts its screen and works it as a user
 * would.
 */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    /**
     * Set once per test instance; JUnit creates a new instance for each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void resetPrefs() {
        // Runs both before and after every test, so static state from one test never reaches the
        // next.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // The prefs singleton would otherwise keep the store of another test's application.
        AlarmHelper.instance = null;
        // The ring service's static running flag would otherwise stay set after a test that set it
        // or started the service.
        AlarmServiceMusic.serviceRunning = false;
    }

    /** StartActivity opens the classic clock, as "alarm_stopwhat" is unset. */
    private MainActivity startMain() {
        // StartActivity only forwards to the next screen; the test builds the MainActivity from
        // the started intent itself.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private static String image(ImageView view) {
        // Turns the drawable back into its resource entry name, such as ic_number_7, so checks
        // compare readable names.
        return view.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    private static MotionEvent down() {
        // A down event at 0,0; several screens act on a down alone.
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
    }

    private static void tap(View view) {
        // A down followed by an up, for views that act only on a full tap.
        view.dispatchTouchEvent(down());
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** After ms of real time, runs the due tasks of the main looper, a self-reposting tick a few times. */
    private static void tick(long ms) throws InterruptedException {
        // Sleeps in real time first, so code that reads the wall clock sees time pass. The cap of
        // 10 tasks stops a task that reposts itself from running without end.
        Thread.sleep(ms);
        for (int i = 0; i < 10 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Click sounds and ringtones that MediaPlayer.create and prepare can load. */
    private static void playableMedia() {
        // Every data source reports a 1000 ms duration and no preparation delay, so create and
        // prepare succeed.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Gives the ring service a worker thread of the test's, so the test can wait for it. */
    private static HandlerThread worker(AlarmServiceMusic service) {
        HandlerThread thread = new HandlerThread("ring");
        thread.start();
        // The service's thread and handler are replaced before any start command runs, so later
        // work lands on a thread the test can join.
        service.handlerThread = thread;
        service.handler = service.new ServiceHandler(thread.getLooper());
        return thread;
    }

    /** Holds the ring service's worker after the work queued so far, until the latch is counted down. */
    private static CountDownLatch hold(AlarmServiceMusic service) {
        CountDownLatch held = new CountDownLatch(1);
        // The posted task blocks the worker on the latch, so commands queued after it run only
        // once the test counts the latch down.
        service.handler.post(() -> {
            try {
                held.await();
            } catch (InterruptedException ignored) {
            }
        });
        return held;
    }

    /** The scheduled alarm that fires the old receiver with this "keyExtra" (and about this time, if given), or null. */
    private ScheduledAlarm alarm(String key, long... at) {
        // Each scheduled PendingIntent holds the intent it will fire. A match needs the same
        // keyExtra and, when a time is given, a trigger within 5 s of that time.
        for (ScheduledAlarm a : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent intent = shadowOf(a.operation).getSavedIntent();
            if (key.equals(intent.getStringExtra("keyExtra")) && (at.length == 0 || Math.abs(a.getTriggerAtMs() - at[0]) < 5000)) {
                // Every match must target the AlarmServiceMot receiver.
                assertEquals(AlarmServiceMot.class.getName(), intent.getComponent().getClassName());
                return a;
            }
        }
        return null;
    }

    @Test
    public void classicClockShowsTheTime() {
        MainActivity main = startMain();
        Calendar now = Calendar.getInstance();
        // The ones and tens of the minute map to drawables ic_number_0 to ic_number_9; minute 47
        // gives 7 and 4.
        assertEquals("ic_number_" + now.get(Calendar.MINUTE) % 10, image(main.minuteOnesView));
        assertEquals("ic_number_" + now.get(Calendar.MINUTE) / 10, image(main.minuteTensView));
        // The weekday and the whole date fit the 320 dp screen in each order that updateDate writes.
        for (String order : new String[] {"en", "usa", "ko"}) {
            // updateDate runs again for each order, followed by 100 ms of looper time for layout.
            main.language = order;
            main.updateDate();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            ImageView last = main.findViewById(R.id.imageViewNamHangDonVi);
            // The last image is drawn at its full intrinsic width, the weekday text does not start
            // left of the screen, and the last image ends inside its parent.
            assertEquals(last.getDrawable().getIntrinsicWidth(), last.getWidth());
            assertTrue(main.findViewById(R.id.textViewDayinDay).getLeft() >= 0);
            assertTrue(last.getRight() <= ((View) last.getParent()).getWidth());
        }
    }

    @Test
    public void dailyAlarmOneIsStoredAndScheduled() {
        playableMedia();
        MainActivity main = startMain();
        // A down on the stopwatch button plays a click whose player is kept in mediaPlayer.
        main.stopwatchButton.dispatchTouchEvent(down());
        MediaPlayer click = main.mediaPlayer;
        tap(main.alarm1View);
        // The next click lets go of the last click's player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(click).getState());
        idle();
        // Once the looper idles after the tap on alarm 1, a time dialog tagged dialog_set is
        // showing.
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog_set");
        TimePicker picker = dialog.getDialog().findViewById(R.id.time_picker);
        picker.setHour(6);
        picker.setMinute(45);
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // The stored hour and minute, the set_alarm_1 flag and the scheduled trigger time all
        // agree on 6:45.
        assertEquals(6, AlarmScheduler.getHour(app, 1));
        assertEquals(45, AlarmScheduler.getMinute(app, 1));
        assertTrue(AppPrefs.getInstance(app).getBoolean("set_alarm_1", false));
        Calendar ring = Calendar.getInstance();
        ring.setTimeInMillis(alarm("s1").getTriggerAtMs());
        assertEquals(6, ring.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, ring.get(Calendar.MINUTE));
    }

    @Test
    public void dailyAlarmRingsAndItsScreenSnoozesOrStopsIt() {
        startMain();
        AppPrefs.getInstance(app).putBoolean("set_alarm_2", true);
        // updateAlarms schedules alarm 2 because its flag is set, and the alarm is then found by
        // keyExtra s2.
        AlarmScheduler.updateAlarms(app);
        ScheduledAlarm scheduled = alarm("s2");
        assertNotNull(scheduled);

        // Delivering the scheduled intent to the receiver starts the ring service with the same
        // keyExtra.
        new AlarmServiceMot().onReceive(app, shadowOf(scheduled.operation).getSavedIntent());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("s2", start.getStringExtra("keyExtra"));
        ServiceController<AlarmServiceMusic> service = Robolectric.buildService(AlarmServiceMusic.class, start).create().startCommand(0, 1);
        assertTrue(AlarmServiceMusic.serviceRunning);
        // The service takes its alarm number, 2, from s2.
        assertEquals(2, service.get().alarmId);

        Intent ring = new Intent(app, MainBaoThuc.class).putExtra("keyExtra", "s2");
        MainBaoThuc screen = Robolectric.buildActivity(MainBaoThuc.class, ring).setup().get();
        // The snooze icon sends setRepeat to the ring service, and the test delivers that command
        // by hand.
        tap(screen.sleep5Icon);
        Intent snooze = shadowOf(app).getNextStartedService();
        assertEquals("setRepeat", snooze.getStringExtra("keyExtra"));
        service.withIntent(snooze).startCommand(0, 2);
        // Another alarm ringing puts the daily times back; the snooze stays.
        AlarmScheduler.updateAlarms(app);
        // The snooze is found about 5 minutes ahead, within the 5 s window that alarm() allows.
        assertNotNull(alarm("s2", System.currentTimeMillis() + 5 * 60000L));
        assertTrue(screen.isFinishing());

        MainBaoThuc again = Robolectric.buildActivity(MainBaoThuc.class, ring).setup().get();
        // The cancel icon stops the ring service and closes the screen.
        tap(again.cancelIcon);
        assertEquals(AlarmServiceMusic.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(again.isFinishing());
        service.destroy();
    }

    @Test
    public void ringServiceStoppedEarlyPutsTheVolumeBackAndLeavesNothingRunning() throws Exception {
        AudioManager audio = app.getSystemService(AudioManager.class);
        // 3 is the user's volume, which must be back in place at the end.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 3, 0);
        // A stop that selects no alarm leaves the volume alone.
        Intent stop = new Intent(app, AlarmServiceMusic.class).putExtra("keyExtra", "stop_alarm");
        ServiceController<AlarmServiceMusic> idle = Robolectric.buildService(AlarmServiceMusic.class, stop).create();
        HandlerThread thread = worker(idle.get());
        // The start and the destroy run back to back; join waits up to 5 s for the worker to end.
        idle.startCommand(0, 1).destroy();
        thread.join(5000);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_ALARM));

        // Two math alarms, the second stopped before its start has run: the user's volume comes back.
        AppPrefs prefs = AppPrefs.getInstance(app);
        // Both alarms are type 1, with their own volumes of 6 and 7.
        prefs.putBoolean("is_backup_vs1", true);
        prefs.putInt("type_alarm_1", 1);
        prefs.putInt("type_alarm_2", 1);
        prefs.putInt("volume_alarm_1", 6);
        prefs.putInt("volume_alarm_2", 7);
        ServiceController<AlarmServiceMusic> ring = Robolectric.buildService(AlarmServiceMusic.class, new Intent(app, AlarmServiceMusic.class)).create();
        AlarmServiceMusic service = ring.get();
        thread = worker(service);
        ring.withIntent(new Intent(app, AlarmServiceMusic.class).putExtra("keyExtra", "s1")).startCommand(0, 1);
        // Any work queued after the s1 start now waits on this latch.
        CountDownLatch held = hold(service);
        // Waits up to 5 s (250 × 20 ms) for the s1 start to set volume 6 on the worker.
        for (int i = 0; i < 250 && audio.getStreamVolume(AudioManager.STREAM_ALARM) != 6; i++) Thread.sleep(20);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        // The s2 start queues behind the latch, and the service is destroyed before that start
        // runs.
        ring.withIntent(new Intent(app, AlarmServiceMusic.class).putExtra("keyExtra", "s2")).startCommand(0, 2).destroy();
        // Releasing the latch lets the held s2 start run on a service that has already been
        // destroyed.
        held.countDown();
        thread.join(5000);
        // The volume is back at 3, and no vibration, timeout callback or volume receiver is left.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertFalse(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        assertFalse(service.delayHandler.hasCallbacks(service.timeoutRunnable));
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().noneMatch(w -> w.getBroadcastReceiver() == service.volumeReceiver));
    }

    @Test
    public void quickAlarmSetsAndCancels() {
        MainActivity main = startMain();
        // The first click stores a future time_set_alarm_fast, schedules keyExtra s4 and posts one
        // notification.
        main.fastIconView.performClick();
        assertTrue(AppPrefs.getInstance(app).getLong("time_set_alarm_fast", 0) > System.currentTimeMillis());
        assertNotNull(alarm("s4"));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(nm).size());

        // A second click undoes all three.
        main.fastIconView.performClick();
        assertEquals(0, AppPrefs.getInstance(app).getLong("time_set_alarm_fast", -1));
        assertNull(alarm("s4"));
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void classicStopwatchTakesLaps() throws Exception {
        playableMedia();
        // The stopwhat extra opens BamGioActivity as a stopwatch.
        Intent intent = new Intent(app, BamGioActivity.class).putExtra("key_extra", "stopwhat");
        BamGioActivity screen = Robolectric.buildActivity(BamGioActivity.class, intent).setup().get();
        // The first down plays a click; its player is kept so the test can check it later.
        screen.lapTouch.onTouch(screen.ivALap, down());
        MediaPlayer click = screen.mediaPlayer;
        // 1.1 s of real time lets the seconds counter reach at least 1.
        tick(1100);
        // The second down releases the first click's player, and both lap lines are now shown.
        screen.lapTouch.onTouch(screen.ivALap, down());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(click).getState());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lineLap1).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lineLap2).getVisibility());
        assertTrue(screen.seconds >= 1);
    }

    @Test
    public void classicCountdownRingsAtItsEnd() throws Exception {
        // A 1000 ms countdown, which runs out within the 1.1 s tick below.
        AppPrefs.getInstance(app).putLong("time_countdown", 1000L);
        Intent intent = new Intent(app, BamGioActivity.class).putExtra("key_extra", "Timer");
        BamGioActivity screen = Robolectric.buildActivity(BamGioActivity.class, intent).setup().get();
        // A down on the play icon starts the countdown.
        screen.startStopTouch.onTouch(screen.ivBPlayStop, down());
        tick(1100);
        Intent ring = shadowOf(app).getNextStartedService();
        assertEquals("action_play_ringtone", ring.getStringExtra("keyExtra"));

        // The bundled raw sound is given media info, so the service can prepare and play it.
        Uri sound = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.iphone13promax);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ServiceCountdown service = Robolectric.buildService(ServiceCountdown.class, ring).create().startCommand(0, 1).get();
        idle();
        assertTrue(service.mediaPlayer.isPlaying());
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());

        // A chosen ringtone that can no longer be read gives way to the bundled sound.
        Uri gone = Uri.fromFile(new File("/music/gone.mp3"));
        // Setting the data source to the stored file throws IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, gone), new IOException("gone"));
        AppPrefs.getInstance(app).putString("uri_ringtone_countdown", gone.toString());
        service = Robolectric.buildService(ServiceCountdown.class, ring).create().startCommand(0, 2).get();
        idle();
        // The player switches to the bundled sound and plays it.
        assertEquals(DataSource.toDataSource(app, sound), shadowOf(service.mediaPlayer).getDataSource());
        assertTrue(service.mediaPlayer.isPlaying());
    }

    @Test
    public void miniGameLetsGoOfItsPlayersAndFruitsWhenClosed() {
        playableMedia();
        AlarmServiceMusic.serviceRunning = true;
        ActivityController<MainGame> controller = Robolectric.buildActivity(MainGame.class, new Intent(app, MainGame.class).putExtra("keyExtra", "p1")).setup();
        idle();
        MainGame game = controller.get();
        ImageView[] answers = {game.answerButton0, game.answerButton1, game.answerButton2, game.answerButton3};
        // Wrong answers keep the round going.
        answers[(game.fruitQueue.get(0).fruitType + 1) % 4].dispatchTouchEvent(down());
        MediaPlayer sound = game.mediaPlayer;
        // The first fruit falls in (a whole idle would play the round out).
        for (int i = 0; i < 10 && game.fruitQueue.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        answers[(game.fruitQueue.get(0).fruitType + 1) % 4].dispatchTouchEvent(down());
        // The second answer releases the first answer's player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
        // Spawning stays scheduled while the game is open; destroying the screen removes the
        // callback.
        assertTrue(game.spawnHandler.hasCallbacks(game.spawnRunnable));
        controller.pause().stop().destroy();
        assertFalse(game.spawnHandler.hasCallbacks(game.spawnRunnable));
    }

    @Test
    public void oldPickersStoreWhatIsSet() throws Exception {
        startMain();
        // Style screen for alarm 2; choosing math stores type 1 in type_alarm_2.
        Intent style = new Intent(app, MainStyleAlarm.class).putExtra("index_alarm", 2);
        MainStyleAlarm styles = Robolectric.buildActivity(MainStyleAlarm.class, style).setup().get();
        styles.findViewById(R.id.linelamToan).performClick();
        styles.findViewById(R.id.imageViewPreViewLamToan).performClick();
        // The math preview shows the sum's fixed "+" and "=".
        MainLamToan math = Robolectric.buildActivity(MainLamToan.class, shadowOf(styles).getNextStartedActivity()).setup().get();
        assertEquals("dau_cong dau_bang", image(math.findViewById(R.id.imageViewToan8)) + " " + image(math.findViewById(R.id.imageViewToan11)));
        assertEquals(1, AppPrefs.getInstance(app).getInt("type_alarm_2", 0));
        // After the preview, the real alarm rings full-screen with the chosen math screen.
        Intent ring = new Intent(app, AlarmServiceMusic.class).putExtra("keyExtra", "s2");
        ServiceController<AlarmServiceMusic> service = Robolectric.buildService(AlarmServiceMusic.class, ring).create().startCommand(0, 1);
        // For a type 1 alarm, the foreground notification's full-screen intent opens the math
        // screen.
        PendingIntent fullScreen = shadowOf(service.get()).getLastForegroundNotification().fullScreenIntent;
        assertEquals(MainLamToan.class.getName(), shadowOf(fullScreen).getSavedIntent().getComponent().getClassName());
        service.destroy();

        // Permission to read audio lets the ringtone list load.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent ringtone = new Intent(app, MainSDRingtone.class).putExtra("index_alarm", 1);
        MainSDRingtone sd = Robolectric.buildActivity(MainSDRingtone.class, ringtone).setup().get();
        RecyclerView list = sd.findViewById(R.id.listViewRingtone);
        // Waits up to 1 s for the list to fill from its loader.
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        // Measures and lays out the list by hand, so the first row gets a view holder.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Row 0 is the random entry, which is stored as ringtone_random.
        assertEquals("ringtone_random", AppPrefs.getInstance(app).getString("uri_ringtone_1", null));

        MainInterfaceActivity screen = Robolectric.buildActivity(MainInterfaceActivity.class).setup().get();
        // A tap on the third background's middle moves the ring there, and the ring lies on that thumbnail.
        View third = screen.findViewById(R.id.imageViewLauncher3);
        int[] at = new int[2];
        third.getLocationInWindow(at);
        // A down and an up at the middle of the third thumbnail, sent through the window's root
        // view as a real touch would be.
        MotionEvent press = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + third.getWidth() / 2f, at[1] + third.getHeight() / 2f, 0);
        screen.getWindow().getDecorView().dispatchTouchEvent(press);
        press.setAction(MotionEvent.ACTION_UP);
        screen.getWindow().getDecorView().dispatchTouchEvent(press);
        idle();
        View check = screen.findViewById(R.id.imageViewCheckLauncher3);
        // The tap stores launch style 3.
        assertEquals(3, AppPrefs.getInstance(app).getInt("launch", 0));
        assertTrue(check.getWidth() > 0 && check.getWidth() <= third.getWidth() && check.getHeight() <= third.getHeight());
        screen.findViewById(R.id.item_color_0).performClick();
        ui.colorpicker.ColorPickerDialog picker = (ui.colorpicker.ColorPickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The colour the picker holds before OK is the one expected in the prefs afterwards,
        // together with index 0.
        int picked = picker.colorPicker.getColorSelected();
        picker.findViewById(R.id.button_ok).performClick();
        assertEquals(picked, AppPrefs.getInstance(app).getInt("color_eyedropper", 0));
        assertEquals(0, AppPrefs.getInstance(app).getInt("index_selected_color_screen", 1));
    }

    @Test
    public void randomMusicPickerStoresTheChosenSongs() throws Exception {
        // Two songs, with ids 11 and 12.
        songs("Morning", 11L, "Evening", 12L);
        Intent intent = new Intent(app, MusicRandomActivity.class).putExtra("index_alarm", 3);
        MusicRandomActivity screen = Robolectric.buildActivity(MusicRandomActivity.class, intent).setup().get();
        // Loading runs on a worker, so the test waits up to 1 s for both rows.
        for (int i = 0; i < 50 && screen.adapter.getItemCount() < 2; i++) {
            Thread.sleep(20);
            idle();
        }
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Row 1 is Evening, id 12; saving stores the chosen ids as the text [12].
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        screen.saveSelectionAndFinish();
        assertEquals("[12]", AppPrefs.getInstance(app).getString("jonson_id_ringtone_3", null));
    }

    @Test
    public void randomMusicPickerListsOneLoadAtATime() throws Exception {
        songs("Morning", 11L, "Evening", 12L);
        // The screen's first load will block in the provider on slow.
        CountDownLatch slow = held = new CountDownLatch(1);
        MusicRandomActivity screen = Robolectric.buildActivity(MusicRandomActivity.class).setup().get();
        Thread load = asker(1);
        // A search that ends before the first load: the list holds the search's songs once.
        held = new CountDownLatch(0);
        // An open latch lets the search's query through at once, so it finishes before the first
        // load is released.
        screen.searchView.setQuery("ing", true);
        asker(2).join();
        slow.countDown();
        load.join();
        idle();
        // The count stays at 2, not 4, so the late load's rows were not added to the search's
        // rows.
        assertEquals(2, screen.adapter.getItemCount());
        // A search that ends before an earlier one: the list holds the later search's songs once.
        slow = held = new CountDownLatch(1);
        screen.searchView.setQuery("ing", true);
        // The first of two searches, which is held.
        Thread first = asker(3);
        held = new CountDownLatch(0);
        screen.searchView.setQuery("ing", true);
        // The second search is let through and finishes first.
        asker(4).join();
        slow.countDown();
        first.join();
        idle();
        // After both searches finish there are still 2 rows.
        assertEquals(2, screen.adapter.getItemCount());
        // Back from the open search view reloads every song, which ends the spinner.
        screen.searchView.setIconified(false);
        screen.getOnBackPressedDispatcher().onBackPressed();
        // Waits up to 2 s for the reload to stop the refresh spinner.
        for (int i = 0; i < 100 && screen.swipeRefresh.isRefreshing(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertFalse(screen.swipeRefresh.isRefreshing());
    }

    @Test
    public void docMusicSdListsTheMusicItFinds() {
        songs("Morning", 11L, "Evening", 12L);
        DocMusicSD screen = Robolectric.buildActivity(DocMusicSD.class).setup().get();
        ListView list = screen.findViewById(R.id.listView1);
        // One list row for each song in the media store.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void docMusicSdPreviewPlaysOnThroughRedrawsAndSkipsAMissingTrack() {
        songs("Morning", 11L, "Evening", 12L);
        // Players that fail in a wrong state as a device's do.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // Song 11 plays for 60 s; opening song 12 throws IOException.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 11)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 12)), new IOException("deleted"));
        DocMusicSD screen = Robolectric.buildActivity(DocMusicSD.class).setup().get();
        ListView list = screen.findViewById(R.id.listView1);
        // The preview icon in row 0 starts song 11.
        list.getChildAt(0).findViewById(R.id.imageViewCustomsMusicSd).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        MediaPlayer playing = screen.musicAdapter.mediaPlayer;
        assertTrue(playing.isPlaying());
        // Checking a row redraws the list; the preview plays on.
        list.getChildAt(1).findViewById(R.id.radioCustomsMusicSd).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The same player object survives the redraw.
        assertSame(playing, screen.musicAdapter.mediaPlayer);
        assertTrue(playing.isPlaying());
        // A track that cannot be opened leaves nothing playing.
        list.getChildAt(1).findViewById(R.id.imageViewCustomsMusicSd).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(screen.musicAdapter.mediaPlayer);
    }

    @Test
    public void countdownRingtonesReachTheListOnTheUiThreadAndThePreviewEndsWithTheScreen() throws Exception {
        songs();
        // An empty store; the latch keeps the loader's query waiting until the test counts it
        // down.
        held = new CountDownLatch(1);
        ActivityController<MainRingtoneCountdown> controller = Robolectric.buildActivity(MainRingtoneCountdown.class).setup();
        MainRingtoneCountdown screen = controller.get();
        Thread loader = asker(1);
        held.countDown();
        loader.join();
        // The loader is done, but the RecyclerView's list changes only once the UI thread runs.
        assertEquals(0, screen.adapter.getItemCount());
        idle();
        // Once the UI thread has run, the first ringtone's uri is the selected one.
        assertEquals(screen.adapter.getSelectedUri(), ((RingtoneItem) screen.ringtones.get(0)).uri);

        Uri bell = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.a_bell);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, bell), new ShadowMediaPlayer.MediaInfo(1000, 0));
        screen.onRingtonePreview(0);
        idle();
        MediaPlayer player = screen.player;
        assertTrue(player.isPlaying());
        // Destroying the screen ends the preview player.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void ringtonePickerKeepsARingtoneWhenTheRandomPickerReturnsEmpty() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // A stored ringtone uri that must survive the reply from the random picker.
        AppPrefs.getInstance(app).putString("uri_ringtone_1", "content://media/internal/audio/media/7");
        Intent ringtone = new Intent(app, MainSDRingtone.class).putExtra("index_alarm", 1);
        MainSDRingtone sd = Robolectric.buildActivity(MainSDRingtone.class, ringtone).setup().get();
        RecyclerView list = sd.findViewById(R.id.listViewRingtone);
        // Waits up to 5 s for the list to fill.
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The preview icon in row 0 starts another activity, and the test then delivers that
        // activity's reply with key set to ringtone.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon_preview).performClick();
        shadowOf(sd).receiveResult(shadowOf(sd).getNextStartedActivity(), 33, new Intent().putExtra("key", "ringtone"));
        // After the reply, the selection is still the stored uri.
        assertEquals("content://media/internal/audio/media/7", ((RingtoneAdapter) list.getAdapter()).getSelectedUri());
    }

    /** Worker threads that asked the media store of songs(), in order; each waits while held is up. */
    private final List<Thread> askers = new CopyOnWriteArrayList<>();
    /**
     * Marked volatile because provider queries on worker threads read it. Each query keeps the
     * latch it found when it arrived.
     */
    private volatile CountDownLatch held = new CountDownLatch(0);

    /** The n-th worker thread (from 1) that asked the media store, once it has asked. */
    private Thread asker(int n) throws InterruptedException {
        // Waits up to 5 s for n askers; if there are fewer, get throws IndexOutOfBoundsException.
        for (int i = 0; i < 250 && askers.size() < n; i++) Thread.sleep(20);
        return askers.get(n - 1);
    }

    /** A media store holding these songs (title, id, title, id ...). */
    private void songs(Object... rows) {
        ContentProvider media = new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
                // Queries on the main thread are never held or recorded.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    // The latch is read once, before the thread is listed, so swapping held
                    // afterwards does not release this query.
                    CountDownLatch wait = held;
                    askers.add(Thread.currentThread());
                    try {
                        wait.await();
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
                MatrixCursor cursor = new MatrixCursor(new String[]{"title", "_id", "_data"});
                // Each pair becomes one row; songs("Morning", 11L) gives Morning, 11,
                // /music/Morning.
                for (int i = 0; i < rows.length; i += 2) cursor.addRow(new Object[]{rows[i], rows[i + 1], "/music/" + rows[i]});
                return cursor;
            }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String s, String[] a) { return 0; }
            @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        };
        // Registered under the MediaStore authority, so the app's media queries reach this
        // provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
    }
}
