/*
 * Robolectric tests for the dismiss styles set in StyleAlarmActivity. A new alarm is opened
 * through AlarmEditorTest.openEditor, and the style editor is started for a result that the test
 * passes back by hand. The math test saves the alarm and fires its scheduled PendingIntent. It
 * then builds AlarmService from the started intent and follows the foreground notification's
 * full-screen intent to MathActivity, where a wrong answer must fail and the right one must
 * finish. The other tests check that each preview opens its screen marked as a review, that
 * stopping a preview leaves the stored alarm row unchanged, and that the game screen finishes once
 * its levels are won.
 */
package com.cytatia.app.alarm;

import static com.cytatia.app.alarm.AlarmEditorTest.openEditor;
import static com.cytatia.app.alarm.AlarmEditorTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;

import app.ads.AlarmDatabase;
import app.ads.SavedState;
import app.alarm.prefs.AlarmHelper;

import com.cytatia.app.alarm.activity.AlarmActivity;
import com.cytatia.app.alarm.activity.GameActivity;
import com.cytatia.app.alarm.activity.HomeActivity;
import com.cytatia.app.alarm.activity.MathActivity;
import com.cytatia.app.alarm.activity.SetAlarmActivity;
import com.cytatia.app.alarm.activity.StyleAlarmActivity;
import com.cytatia.app.alarm.service.AlarmService;
import com.cytatia.app.alarm.view.KeyBoardView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Dismiss styles chosen in the style editor of an alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensStyleTest {
    Application app;
    /**
     * The shadow of this service records scheduled alarms, which lets the tests wait for the saved
     * alarm and fire it.
     */
    AlarmManager alarmManager;

    @Before
    public void setUp() {
        AlarmHelper.instance = null;
        app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        AlarmHelper.getInstance(app).saveInt(0, "launch");
    }

    /** Opens the style editor of a new alarm in the alarm editor. */
    StyleAlarmActivity openStyles(SetAlarmActivity editor) {
        // The style result is not passed back here; a caller that needs it must call receiveResult
        // itself.
        editor.findViewById(R.id.item_style).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(StyleAlarmActivity.class, intent).setup().get();
    }

    @Test
    public void aMathAlarmStopsOnlyAfterTheRightAnswer() throws Exception {
        SetAlarmActivity editor = openEditor(Robolectric.buildActivity(HomeActivity.class).setup().get(), R.id.button_add_alarm);
        editor.findViewById(R.id.item_style).performClick();
        Intent styleIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        StyleAlarmActivity styles = Robolectric.buildActivity(StyleAlarmActivity.class, styleIntent).setup().get();
        styles.findViewById(R.id.checkbox_math).performClick();
        styles.getOnBackPressedDispatcher().onBackPressed();
        // Going back returns the chosen style as the activity result; handing it to the editor
        // must leave its alarm with style 1.
        shadowOf(editor).receiveResult(styleIntent, shadowOf(styles).getResultCode(), shadowOf(styles).getResultIntent());
        assertEquals(1, editor.alarm.style);
        editor.findViewById(R.id.button_save).performClick();
        waitFor(editor::isFinishing);
        // Scheduling happens asynchronously after save, so this polls until an alarm clock is set.
        waitFor(() -> alarmManager.getNextAlarmClock() != null);

        // Sending the scheduled operation fires the alarm as the system would; idling lets its
        // receiver start AlarmService.
        shadowOf(alarmManager).peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        ServiceController<AlarmService> service = Robolectric.buildService(AlarmService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> service.get().alarm != null);
        // The saved intent inside the full-screen PendingIntent names the screen the alarm opens,
        // here MathActivity.
        Intent screen = shadowOf(shadowOf(service.get()).getLastForegroundNotification().fullScreenIntent).getSavedIntent();
        assertEquals(MathActivity.class.getName(), screen.getComponent().getClassName());
        MathActivity math = Robolectric.buildActivity(MathActivity.class, screen).setup().get();
        waitFor(() -> math.mathQuestion != null);
        KeyBoardView keys = math.findViewById(R.id.key_board_view);
        // Typing the answer plus one always gives a wrong entry.
        type(keys, math.mathAnswer + 1);
        assertEquals(Color.TRANSPARENT, ((GradientDrawable) math.editMathResult.getBackground()).getColor().getDefaultColor());
        keys.keyListener.onSave();
        // A wrong answer must keep the activity open and show the wrong-answer text.
        assertFalse(math.isFinishing());
        assertTrue(math.textMathWrong.isShown());
        // Twelve clears are more than the ten digits an int can have, so the wrong entry is fully
        // removed before the right one is typed.
        for (int i = 0; i < 12; i++) keys.keyListener.onClear();
        type(keys, math.mathAnswer);
        keys.keyListener.onSave();
        assertTrue(math.isFinishing());
    }

    static void type(KeyBoardView keys, int number) {
        // Each decimal digit is sent as one key press; digit - '0' turns the char into 0 to 9,
        // e.g. 47 sends 4 then 7.
        for (char digit : String.valueOf(number).toCharArray()) keys.keyListener.onNumber(digit - '0');
    }

    @Test
    public void stylePreviewsLeaveTheStoredAlarmAlone() throws Exception {
        SetAlarmActivity editor = openEditor(Robolectric.buildActivity(HomeActivity.class).setup().get(), R.id.button_add_alarm);
        editor.findViewById(R.id.button_save).performClick();
        waitFor(editor::isFinishing);
        AlarmDatabase database = AlarmDatabase.getInstance(app);
        // The first stored row is kept and the database is closed. The editor is then reopened
        // with that row as key_alarm_data, as when an existing alarm is edited.
        SavedState stored = (SavedState) database.getAllAlarms().get(0);
        database.close();
        editor = Robolectric.buildActivity(SetAlarmActivity.class, new Intent(app, SetAlarmActivity.class).putExtra("key_alarm_data", stored)).setup().get();
        StyleAlarmActivity styles = openStyles(editor);
        int[] buttons = {R.id.button_review_default, R.id.button_review_math, R.id.button_review_game};
        Class<?>[] screens = {AlarmActivity.class, MathActivity.class, GameActivity.class};
        // Each preview button must start its own screen with key_review_alarm set to true.
        for (int i = 0; i < 3; i++) {
            styles.findViewById(buttons[i]).performClick();
            Intent preview = shadowOf(styles).getNextStartedActivity();
            assertEquals(screens[i].getName(), preview.getComponent().getClassName());
            assertTrue(preview.getBooleanExtra("key_review_alarm", false));
        }
        // Stopping a review AlarmActivity must start no service. The database must still hold one
        // row that is enabled and has the same minute.
        AlarmActivity ring = Robolectric.buildActivity(AlarmActivity.class,
                new Intent(app, AlarmActivity.class).putExtra("key_review_alarm", true).putExtra("key_alarm_data", stored)).setup().get();
        ring.stopAndFinish();
        assertNull(shadowOf(app).getNextStartedService());
        database = AlarmDatabase.getInstance(app);
        ArrayList rows = database.getAllAlarms();
        database.close();
        assertEquals(1, rows.size());
        assertTrue(((SavedState) rows.get(0)).enabled);
        assertEquals(stored.minute, ((SavedState) rows.get(0)).minute);
    }

    @Test
    public void aGameAlarmStopsAfterTheLevelsAreWon() {
        SetAlarmActivity editor = openEditor(Robolectric.buildActivity(HomeActivity.class).setup().get(), R.id.button_add_alarm);
        StyleAlarmActivity styles = openStyles(editor);
        styles.findViewById(R.id.checkbox_game).performClick();
        styles.findViewById(R.id.button_review_game).performClick();
        GameActivity game = Robolectric.buildActivity(GameActivity.class, shadowOf(styles).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int[] buttons = {R.id.button_1, R.id.button_2, R.id.button_3};
        // getFood selects one of the three buttons, so (food + 1) % 3 is always a different one,
        // e.g. food 2 gives button 0.
        int wrong = (game.miniGameView.foods.get(0).getFood() + 1) % 3;
        game.findViewById(buttons[wrong]).performClick();
        assertFalse(game.isFinishing());
        // At most ten right answers; the loop ends as soon as the activity finishes.
        for (int i = 0; i < 10 && !game.isFinishing(); i++) {
            // Answered before the falling food lands (the looper does not run meanwhile).
            game.findViewById(buttons[game.miniGameView.foods.get(0).getFood()]).performClick();
        }
        assertTrue(game.isFinishing());
        // The game must have reached level 2 when it finishes.
        assertEquals(2, game.miniGameView.levelGame);
    }
}
