/*
 * Fills the editor widgets from the SavedState alarm, and listener objects write edits back into
 * alarm and the activity's fields. saveAlarmData turns that live state into the copy that is
 * compared and stored. A byte snapshot of it, taken at the end of onCreate, lets onBackClicked
 * tell whether anything changed. Saving runs SaveAlarmTask on a background thread while the
 * progress bar shows. For countdowns the next-alarm text, the AM/PM marks and the repeat row are
 * hidden, and the pickers hold a length instead of a clock time.
 */
package com.cytatia.app.alarm.activity;

import android.app.AlarmManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;

import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.view.DayView;
import com.cytatia.app.alarm.view.KeyBoardFastView;

import app.ads.AlarmUtils;
import app.ads.SavedState;

import app.alarm.events.ActivityResultHandler;
import app.alarm.events.CheckedChangeListener;
import app.alarm.events.DialogCallbackListener;
import app.alarm.events.NumberPickerListener;
import app.alarm.events.SaveAlarmTask;
import app.alarm.events.SearchTextWatcher;
import app.alarm.events.SeekBarListener;
import app.alarm.events.SetAlarmClickListener;
import app.alarm.events.ThemedActivity;
import app.alarm.events.TwoDigitFormatter;

import app.alarm.model.TaskDispatcher;
import app.alarm.prefs.AlarmHelper;

import dialog.DialogBuilder;

import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Alarm editor. It is opened with "key_alarm_data" and closes with RESULT_OK, "key_changed_list"
 * = "reload_alarm" and the saved alarm (SaveAlarmTask / AlarmPersistTask). Type -1 is the
 * countdown length of the stopwatch screen: its length in milliseconds is kept in alarm.hour.
 */
public class SetAlarmActivity extends ThemedActivity {
    public SavedState alarm;
    public boolean is24Hour;
    public boolean isAm;
    public boolean isDeleting;
    /**
     * Set in onCreate when any stored day is true. saveAlarmData keeps the chosen days only while
     * this flag is true.
     */
    public boolean repeating;
    /**
     * The exact-alarm settings intent, held here rather than started when the dialog is built.
     */
    public Intent pendingAction;
    public NumberPicker hourPicker;
    public NumberPicker minutePicker;
    public EditText noteInput;
    public View clearNoteButton;
    public View daysContainer;
    public ImageView ringtoneIcon;
    public TextView ringtoneText;
    public ImageView vibrateIcon;
    public CompoundButton vibrateSwitch;
    public CompoundButton increasingSwitch;
    public ImageView volumeIcon;
    public TextView nextAlarmText;
    public TextView styleText;
    public TextView amText;
    public TextView pmText;
    /**
     * Parcel bytes of saveAlarmData as it was when onCreate finished. onBackClicked compares
     * against them.
     */
    private byte[] startState;

    /**
     * Registered as a field initializer so it exists before the activity starts, as the Activity
     * Result API requires. Results go to ActivityResultHandler.
     */
    public final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultHandler(this));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_alarm);

        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(AlarmUtils.getBackIcon(this));
        toolbar.setNavigationOnClickListener(new SetAlarmClickListener(this, 6));

        // Saved state first, so edits survive recreation; else the launching intent's extras.
        Bundle arguments = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (arguments != null) {
            alarm = Build.VERSION.SDK_INT >= 33 ? arguments.getParcelable("key_alarm_data", SavedState.class) : arguments.getParcelable("key_alarm_data");
        }
        if (alarm == null) {
            alarm = AlarmUtils.createDefaultAlarm(0, this);
        }
        // Countdowns are forced into 24-hour mode so the hour picker offers 0 to 23 and no AM/PM.
        is24Hour = alarm.type == -1 || AlarmHelper.getInstance(this).use24HourFormat();
        // One true day is enough to make the alarm repeating. Seven false days mean a one-time
        // alarm.
        for (boolean day : alarm.days) {
            repeating |= day;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(alarm.type == -1 ? R.string.timer : alarm.type == 1 ? R.string.quick_alarm : R.string.set_alarm);
        }

        hourPicker = findViewById(R.id.picker_hour);
        minutePicker = findViewById(R.id.picker_minute);
        hourPicker.setFormatter(new TwoDigitFormatter(0));
        minutePicker.setFormatter(new TwoDigitFormatter(1));
        // 12-hour mode uses 1 to 12 plus the AM/PM marks, while 24-hour mode uses 0 to 23.
        hourPicker.setMinValue(is24Hour ? 0 : 1);
        hourPicker.setMaxValue(is24Hour ? 23 : 12);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        amText = findViewById(R.id.text_am);
        pmText = findViewById(R.id.text_pm);
        amText.setText(R.string.a_m);
        pmText.setText(R.string.p_m);
        amText.setOnClickListener(new SetAlarmClickListener(this, 7));
        pmText.setOnClickListener(new SetAlarmClickListener(this, 8));
        nextAlarmText = findViewById(R.id.text_next_alarm);
        if (alarm.type == -1) {
            // The countdown length is read back from the pickers in saveAlarmData.
            setTimeFromMillis(alarm.hour);
            // Countdowns have neither AM/PM nor repeat days.
            findViewById(R.id.layout_am_pm).setVisibility(View.GONE);
            findViewById(R.id.item_repeat).setVisibility(View.GONE);
        } else {
            // Only real alarms get value listeners. A countdown's picker values are just read back
            // when it is saved.
            refreshTimeDisplay();
            hourPicker.setOnValueChangedListener(new NumberPickerListener(this, 0));
            minutePicker.setOnValueChangedListener(new NumberPickerListener(this, 1));
            if (is24Hour) {
                findViewById(R.id.layout_am_pm).setVisibility(View.GONE);
            }
        }

        CompoundButton repeatSwitch = findViewById(R.id.switch_repeat);
        daysContainer = findViewById(R.id.layout_days);
        // The day row shows only for a repeating alarm that is not a countdown.
        daysContainer.setVisibility(repeating && alarm.type != -1 ? View.VISIBLE : View.GONE);
        repeatSwitch.setChecked(repeating);
        repeatSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, 0));
        DayView dayView = findViewById(R.id.day_view);
        dayView.updateSelection(alarm.days, new TaskDispatcher(this, 0));

        noteInput = findViewById(R.id.edit_note);
        clearNoteButton = findViewById(R.id.button_clear_note);
        ((ImageView) clearNoteButton).setImageResource(R.drawable.ic_cancel_set_alarm);
        noteInput.setText(alarm.reminder);
        // The clear button keeps its place in the layout but stays hidden while the note is null
        // or empty.
        clearNoteButton.setVisibility(alarm.reminder == null || alarm.reminder.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        noteInput.addTextChangedListener(new SearchTextWatcher(this, 0));
        clearNoteButton.setOnClickListener(new SetAlarmClickListener(this, 0));

        ringtoneIcon = findViewById(R.id.image_ringtone);
        ringtoneText = findViewById(R.id.text_ringtone);
        // The "ringtone_random" marker in ringtoneUri picks the random-playlist icon. Any other
        // value, null included, shows the plain ringtone icon.
        ringtoneIcon.setImageResource("ringtone_random".equals(alarm.ringtoneUri) ? R.drawable.ic_ringtone_random : R.drawable.ic_ringtone);
        ringtoneText.setText(alarm.ringtoneTitle);
        findViewById(R.id.item_ringtone).setOnClickListener(new SetAlarmClickListener(this, 1));

        vibrateIcon = findViewById(R.id.image_vibrate);
        vibrateSwitch = findViewById(R.id.switch_vibrate);
        vibrateIcon.setImageResource(alarm.vibrate ? R.drawable.ic_vibrate : R.drawable.ic_vibrate_disable);
        vibrateSwitch.setChecked(alarm.vibrate);
        // The switch only displays state. It is not clickable itself, so taps go to the
        // surrounding row's listener.
        vibrateSwitch.setClickable(false);
        findViewById(R.id.item_vibrate).setOnClickListener(new SetAlarmClickListener(this, 2));

        increasingSwitch = findViewById(R.id.switch_increasing);
        increasingSwitch.setChecked(alarm.increasingVolume);
        increasingSwitch.setClickable(false);
        findViewById(R.id.item_increasing).setOnClickListener(new SetAlarmClickListener(this, 3));

        volumeIcon = findViewById(R.id.image_volume);
        SeekBar volumeBar = findViewById(R.id.seekbar_volume);
        volumeBar.setMax(100);
        // volume is shown as a 0 to 100 fraction of the bar, for example 0.75 becomes 75. Progress
        // 0 shows the mute icon.
        volumeBar.setProgress(Math.round(alarm.volume * 100));
        volumeIcon.setImageResource(volumeBar.getProgress() == 0 ? R.drawable.ic_volume_mute : R.drawable.ic_volume);
        volumeBar.setOnSeekBarChangeListener(new SeekBarListener(this, 2));

        styleText = findViewById(R.id.text_style);
        ((TextView) findViewById(R.id.text_style_title)).setText(R.string.alarm_canceling_styles);
        updateStyle(alarm.style);
        findViewById(R.id.item_style).setOnClickListener(new SetAlarmClickListener(this, 9));

        KeyBoardFastView keyBoard = findViewById(R.id.keyboard_fast);
        keyBoard.setOnClickListener(new ActivityResultHandler(this));
        // The fast keyboard shows for every alarm type except 0.
        keyBoard.setVisibility(alarm.type == 0 ? View.GONE : View.VISIBLE);

        findViewById(R.id.button_save).setOnClickListener(new SetAlarmClickListener(this, 4));
        findViewById(R.id.button_delete).setOnClickListener(new SetAlarmClickListener(this, 5));
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackClicked();
            }
        });
        updateNextAlarmText();
        // The snapshot is taken only after every widget holds the alarm's values. For a countdown,
        // saveAlarmData also rewrites alarm.hour from the pickers, so the baseline uses the same
        // rounding as later comparisons. For example, a stored 90,500 becomes 60,000 both here and
        // on back.
        startState = marshall(saveAlarmData());

        // Without exact alarms (Android 12 and later) nothing can ring: offer the settings page.
        if (savedInstanceState == null && !AlarmUtils.shouldSync(this)) {
            // The package URI points the settings page at this app's own entry.
            pendingAction = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + getPackageName()));
            DialogBuilder builder = new DialogBuilder(this);
            builder.iconRes = R.drawable.ic_setting_stype;
            builder.message = getString(R.string.permission_exact_alarm);
            builder.cancelText = getString(R.string.cancel);
            builder.cancelIconRes = R.drawable.ic_cancel_set_alarm;
            builder.confirmText = getString(R.string.setting);
            builder.confirmIconRes = R.drawable.ic_setting_stype;
            builder.listener = new DialogCallbackListener(this, 0);
            builder.show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The live alarm is saved with its edits, and onCreate prefers it over the intent extras.
        outState.putParcelable("key_alarm_data", alarm);
        super.onSaveInstanceState(outState);
    }

    /**
     * The alarm as it is to be stored: without the repeat switch no day is kept, and a countdown
     * takes its length from the pickers.
     */
    public SavedState saveAlarmData() {
        if (alarm.type == -1) {
            // Hours and minutes become milliseconds: 1 and 30 give (60 + 30) × 60000 = 5,400,000.
            // The 23:59 maximum, 86,340,000, fits in an int.
            alarm.hour = (hourPicker.getValue() * 60 + minutePicker.getValue()) * 60000;
        }
        // Each call returns a new object. Days are cloned so later edits to alarm.days do not
        // reach a returned copy, and a non-repeating alarm gets seven false days.
        return new SavedState(alarm.id, alarm.type, alarm.enabled, alarm.style, alarm.settingsJson, alarm.hour, alarm.minute,
                repeating ? alarm.days.clone() : new boolean[7], alarm.ringtoneTitle, alarm.ringtoneUri, alarm.vibrate, alarm.volume, alarm.increasingVolume, alarm.reminder);
    }

    public void saveAlarm() {
        // The progress bar is shown before the save starts and is not hidden in this method.
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        // The pool is made for one task; shutdown lets SaveAlarmTask finish and then ends the
        // threads.
        ExecutorService service = Executors.newCachedThreadPool();
        service.execute(new SaveAlarmTask(this, 0));
        service.shutdown();
    }

    /**
     * Back: leaves at once when nothing changed, otherwise asks whether to save first.
     */
    public void onBackClicked() {
        // Equal parcel bytes mean every written field matches. Both sides pass through
        // saveAlarmData, so day choices made while repeat is off count as no change.
        if (Arrays.equals(startState, marshall(saveAlarmData()))) {
            finish();
            return;
        }
        DialogBuilder builder = new DialogBuilder(this);
        builder.iconRes = R.drawable.ic_setting_stype;
        builder.message = getString(R.string.save_changes);
        builder.cancelText = getString(R.string.discard);
        builder.cancelIconRes = R.drawable.ic_cancel_set_alarm;
        builder.confirmText = getString(R.string.save);
        builder.confirmIconRes = R.drawable.ic_buttom_permission;
        builder.listener = new DialogCallbackListener(this, 1);
        builder.show();
    }

    public void updateAmPm(boolean am) {
        // The chosen half is fully opaque and the other is dimmed to 0.4.
        amText.setAlpha(am ? 1f : 0.4f);
        pmText.setAlpha(am ? 0.4f : 1f);
    }

    public void updateStyle(int style) {
        // Styles 1 and 2 have their own labels, and every other value falls back to the third
        // string.
        styleText.setText(style == 1 ? R.string.solve_to_dismiss_alarm : style == 2 ? R.string.dismiss_alarm_mini_game : R.string.cham_de_tat_Alarm);
    }

    /**
     * Countdown only: shows a length in milliseconds as hours and minutes.
     */
    public void setTimeFromMillis(int millis) {
        alarm.hour = millis;
        // Whole hours first, then the remaining minutes: 5,400,000 ms gives 1, and 90 % 60 = 30.
        // Seconds are dropped.
        hourPicker.setValue(millis / 3600000);
        minutePicker.setValue(millis / 60000 % 60);
    }

    /**
     * Puts alarm.hour and alarm.minute into the pickers and the AM/PM marks.
     */
    public void refreshTimeDisplay() {
        int hour = alarm.hour;
        // AM covers 24-hour values 0 to 11.
        isAm = hour < 12;
        if (!is24Hour) {
            // 0 and 12 show as 12, and other hours as hour mod 12. So 0 is 12 AM, 12 is 12 PM and
            // 15 is 3 PM.
            hour = hour % 12 == 0 ? 12 : hour % 12;
            updateAmPm(isAm);
        }
        hourPicker.setValue(hour);
        minutePicker.setValue(alarm.minute);
    }

    /**
     * Shows when the alarm rings next, from the same days and times AlarmHelper.scheduleAlarm
     * uses.
     */
    public void updateNextAlarmText() {
        if (alarm.type == -1) {
            nextAlarmText.setVisibility(View.GONE);
            return;
        }
        long now = System.currentTimeMillis();
        long next = Long.MAX_VALUE;
        boolean weekly = false; // what saveAlarmData keeps: with no day chosen the alarm rings once
        // weekly needs both the repeat flag and at least one chosen day.
        for (int index = 0; index < 7; index++) weekly |= repeating && alarm.days[index];
        for (int index = 0; index < 7; index++) {
            // A weekly alarm tests each chosen day. A one-time alarm runs the body only once, at
            // index 0, for today.
            if (weekly && alarm.days[index] || !weekly && index == 0) {
                Calendar calendar = Calendar.getInstance();
                if (weekly) {
                    // Index 0 becomes Calendar.SUNDAY (1) and index 6 becomes SATURDAY (7), within
                    // the current week.
                    calendar.set(Calendar.DAY_OF_WEEK, index + 1);
                }
                calendar.set(Calendar.HOUR_OF_DAY, alarm.hour);
                calendar.set(Calendar.MINUTE, alarm.minute);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                // A time already past moves on by one week for a weekly day, or by one day
                // otherwise. A one-time 07:00 alarm checked at 09:00 shows tomorrow at 07:00.
                if (calendar.getTimeInMillis() <= now) {
                    calendar.add(weekly ? Calendar.WEEK_OF_YEAR : Calendar.DAY_OF_YEAR, 1);
                }
                // The earliest candidate across the chosen days wins.
                next = Math.min(next, calendar.getTimeInMillis());
            }
        }
        nextAlarmText.setText(next == Long.MAX_VALUE ? getString(R.string.never)
                : getString(R.string.next_alarm) + " " + AlarmUtils.formatAlarmTime(this, is24Hour, next));
    }

    /**
     * Serialises through writeToParcel into a pooled Parcel. The bytes are copied out before
     * recycle returns the Parcel to the pool.
     */
    private static byte[] marshall(SavedState state) {
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }
}
