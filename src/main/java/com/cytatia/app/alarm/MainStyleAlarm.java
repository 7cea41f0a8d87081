/*
 * Edits the wake-up style of one alarm, chosen by the "index_alarm" extra, and writes each change
 * to per-alarm preferences straight away. Three cards pick the type, stored as 0, 1 or 2. Two seek
 * bars set the math and game levels, and popup menus set the repeat count, ring length and snooze
 * length. A summary line is rebuilt from the repeat, length and snooze fields after each change.
 * Preview icons open the matching alarm screen and start AlarmServiceMusic. onCreate must bind
 * views before loadSettings, and loadSettings must fill the fields before setupRepeatAndSnooze
 * shows them.
 */
package com.cytatia.app.alarm;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

public class MainStyleAlarm extends AppCompatActivity {

    /**
     * Starts at 1; extras without "index_alarm" give 0 in onCreate.
     */
    private int alarmIndex = 1;
    /**
     * These three fields are the in-memory copies used to build the summary line; each menu
     * callback updates one of them and its preference together.
     */
    private int repeatCount;
    private int lengthMinutes;
    private int snoozeMinutes;
    /**
     * Set by the game seek bar while it moves, and saved from this field when the touch ends.
     */
    private int gameLevel;

    /**
     * Indexed by type value, 0 default, 1 math, 2 game, so highlightType can use a stored type as
     * the index.
     */
    private CardView[] typeCards;
    private SeekBar gameSeekBar;
    private SeekBar mathSeekBar;
    private TextView mathLevelText;
    private TextView gameScoreText;
    private TextView defaultText;
    private ImageView settingsButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_alarm);
        // The layout is shared with StyleAlarmActivity: this screen shows its own controls only.
        findViewById(R.id.content_style).setVisibility(View.GONE);
        findViewById(R.id.content_style_old).setVisibility(View.VISIBLE);

        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        getSupportActionBar().setTitle((CharSequence) null);

        bindViews();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is missing, so extras without it select alarm
            // 0.
            alarmIndex = bundle.getInt("index_alarm");
        }

        // bindViews must come first because loadSettings writes into the views, and loadSettings
        // must come before setupRepeatAndSnooze, which reads the fields it sets.
        loadSettings();
        setupClickListeners();
        setupRepeatAndSnooze();
        setupSettingsToggle();

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finishWithResult();
            }
        });
    }

    // ================= Bind =================

    private void bindViews() {
        typeCards = new CardView[3];
        typeCards[0] = findViewById(R.id.cardViewDefault);
        typeCards[1] = findViewById(R.id.cardViewMath);
        typeCards[2] = findViewById(R.id.cardViewGame);

        gameSeekBar = findViewById(R.id.seekBarChoiGame);
        mathSeekBar = findViewById(R.id.seekBarLamToan);
        mathLevelText = findViewById(R.id.textLamToan);
        gameScoreText = findViewById(R.id.textDiemChoiGame);
        defaultText = findViewById(R.id.textDefault);
    }

    // ================= Preferences =================

    private void loadSettings() {
        // With nothing stored, repeat, length and snooze each default to 5; the math level
        // defaults to 0, the game level to 1 and the type to 0.
        repeatCount = AppPrefs.getInstance(this).getInt("number_repeat_" + alarmIndex, 5);
        lengthMinutes = AppPrefs.getInstance(this).getInt("length_times_" + alarmIndex, 5);
        snoozeMinutes = AppPrefs.getInstance(this).getInt("snooze_times_" + alarmIndex, 5);

        int mathLevel = AppPrefs.getInstance(this).getInt("lever_math_" + alarmIndex, 0);
        gameLevel = AppPrefs.getInstance(this).getInt("lever_game_" + alarmIndex, 1);

        defaultText.setText(AlarmUtils.formatAlarmSummary(getResources(),
                repeatCount, lengthMinutes, snoozeMinutes));

        int alarmType = AppPrefs.getInstance(this).getInt("type_alarm_" + alarmIndex, 0);
        highlightType(alarmType);

        // The seek bar listeners are attached later, in setupClickListeners, so these calls
        // neither save anything nor refresh the level texts; the texts are set just below instead.
        gameSeekBar.setProgress(gameLevel);
        mathSeekBar.setProgress(mathLevel);
        mathLevelText.setText(AlarmUtils.getMathLevelText(mathLevel));
        gameScoreText.setText(AlarmUtils.getGameLevelText(gameLevel));
    }

    // ================= Click listeners =================

    private void setupClickListeners() {
        LinearLayout lineDefault = findViewById(R.id.lineBaoThucMacDinh);
        LinearLayout lineMath = findViewById(R.id.linelamToan);
        LinearLayout lineGame = findViewById(R.id.lineChoiGame);

        lineDefault.setOnClickListener(this::selectDefaultType);
        lineMath.setOnClickListener(this::selectMathType);
        lineGame.setOnClickListener(this::selectGameType);

        ImageView previewDefault = findViewById(R.id.imageViewPreViewMacDinh);
        ImageView previewMath = findViewById(R.id.imageViewPreViewLamToan);
        ImageView previewGame = findViewById(R.id.imageViewPreViewGame);

        previewDefault.setOnClickListener(this::openDefaultAlarm);
        previewMath.setOnClickListener(this::openMathAlarm);
        previewGame.setOnClickListener(this::openGame);

        // The math level text follows the thumb as it moves, but the level is stored only when the
        // touch is released.
        mathSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mathLevelText.setText(AlarmUtils.getMathLevelText(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                AppPrefs.getInstance(MainStyleAlarm.this)
                        .putInt("lever_math_" + alarmIndex, seekBar.getProgress());
            }
        });

        // Unlike the math bar, the game level is kept in a field on every change, and that field
        // is saved on release.
        gameSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                gameLevel = progress;
                gameScoreText.setText(AlarmUtils.getGameLevelText(gameLevel));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                AppPrefs.getInstance(MainStyleAlarm.this)
                        .putInt("lever_game_" + alarmIndex, gameLevel);
            }
        });
    }

    // ================= Lifecycle =================

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finishWithResult();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Result code 33 with key "sty" tells the caller which screen returned; nothing else is saved
     * here, because each change was already stored.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("key", "sty");
        setResult(33, intent);
        finish();
    }

    // ================= Repeat / Snooze =================

    private void setupRepeatAndSnooze() {
        RelativeLayout btRepeat = findViewById(R.id.btRepeatTime);
        RelativeLayout btLength = findViewById(R.id.btLenghtTimes);
        RelativeLayout btSnooze = findViewById(R.id.btSnoozeLength);

        btRepeat.setOnClickListener(this::openRepeatMenu);
        btLength.setOnClickListener(this::openLengthMenu);
        btSnooze.setOnClickListener(this::openSnoozeMenu);

        // setRepeatText also enables or disables the snooze button, so the button matches the
        // loaded repeat count before any tap.
        setRepeatText(repeatCount);
        setTimeText(R.id.textLenght, lengthMinutes);
        setTimeText(R.id.textSnooze, snoozeMinutes);

        defaultText.setText(AlarmUtils.formatAlarmSummary(getResources(),
                repeatCount, lengthMinutes, snoozeMinutes));
    }

    // ================= Settings toggle =================

    private void setupSettingsToggle() {
        settingsButton = findViewById(R.id.imageViewSetting);
        settingsButton.setOnClickListener(this::toggleSettings);
    }

    // ================= Type selection =================

    private void selectDefaultType(View v) {
        // Each type handler highlights the card first and then stores its index, which also
        // matches its position in typeCards.
        highlightType(0);
        AppPrefs.getInstance(this).putInt("type_alarm_" + alarmIndex, 0);
    }

    private void selectMathType(View v) {
        highlightType(1);
        AppPrefs.getInstance(this).putInt("type_alarm_" + alarmIndex, 1);
    }

    private void selectGameType(View v) {
        highlightType(2);
        AppPrefs.getInstance(this).putInt("type_alarm_" + alarmIndex, 2);
    }

    // ================= Preview openers =================

    private void openDefaultAlarm(View v) {
        // Opens the default alarm screen as a preview, marked with keyExtra "p<index>", in a new
        // task with existing copies reused.
        Intent intent = new Intent(this, MainBaoThuc.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("keyExtra", "p" + alarmIndex);
        startActivity(intent);

        Intent i = new Intent(this, AlarmServiceMusic.class);
        // The same "p<index>" value is written under "key_alarm_type_v1" before the music service
        // starts.
        AppPrefs.getInstance(this).putString("key_alarm_type_v1", "p" + alarmIndex);
        // Android 8.0 and later need startForegroundService; older versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForegroundService(i);
        else startService(i);
    }

    private void openMathAlarm(View v) {
        // Same steps as the default preview, but opening the math screen.
        Intent intent = new Intent(this, MainLamToan.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("keyExtra", "p" + alarmIndex);
        startActivity(intent);

        Intent i = new Intent(this, AlarmServiceMusic.class);
        AppPrefs.getInstance(this).putString("key_alarm_type_v1", "p" + alarmIndex);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForegroundService(i);
        else startService(i);
    }

    private void openGame(View v) {
        // Same steps again, but opening the game screen.
        Intent intent = new Intent(this, MainGame.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("keyExtra", "p" + alarmIndex);
        startActivity(intent);

        Intent i = new Intent(this, AlarmServiceMusic.class);
        AppPrefs.getInstance(this).putString("key_alarm_type_v1", "p" + alarmIndex);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForegroundService(i);
        else startService(i);
    }

    // ================= Menus =================

    private void openLengthMenu(View v) {
        // Length and snooze share one popup; true edits the ring length, false edits the snooze
        // length.
        showLengthMenu(v, true);
    }

    private void openSnoozeMenu(View v) {
        showLengthMenu(v, false);
    }

    private void toggleSettings(View v) {
        LinearLayout settingLayout = findViewById(R.id.lineSetting);
        // Only GONE counts as hidden, so any other visibility state is hidden on tap; the icon
        // changes with the state.
        if (settingLayout.getVisibility() == View.GONE) {
            settingLayout.setVisibility(View.VISIBLE);
            settingsButton.setImageResource(R.drawable.ic_mui_ten_setting);
        } else {
            settingLayout.setVisibility(View.GONE);
            settingsButton.setImageResource(R.drawable.ic_setting_stype);
        }
    }

    // ================= Popup menu callbacks =================

    private boolean onRepeatMenuItem(MenuItem item) {
        int id = item.getItemId();
        // "Never" stores 0; an unknown item id leaves the count as it was, but it is still saved
        // and shown again.
        if (id == R.id.itemNever) repeatCount = 0;
        else if (id == R.id.item2times) repeatCount = 2;
        else if (id == R.id.item5times) repeatCount = 5;
        else if (id == R.id.item10times) repeatCount = 10;

        setRepeatText(repeatCount);
        AppPrefs.getInstance(this).putInt("number_repeat_" + alarmIndex, repeatCount);
        defaultText.setText(AlarmUtils.formatAlarmSummary(getResources(),
                repeatCount, lengthMinutes, snoozeMinutes));
        return true;
    }

    /**
     * The same six item ids serve both menus; lengthMode chooses which field they set. For
     * example, item10 from the snooze menu sets snoozeMinutes to 10, updates textSnooze, stores
     * "snooze_times_<index>" as 10 and rebuilds the summary.
     */
    private boolean onLengthMenuItem(boolean lengthMode, MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.item1) {
            if (lengthMode) lengthMinutes = 1;
            else snoozeMinutes = 1;
        } else if (id == R.id.item2) {
            if (lengthMode) lengthMinutes = 2;
            else snoozeMinutes = 2;
        } else if (id == R.id.item5) {
            if (lengthMode) lengthMinutes = 5;
            else snoozeMinutes = 5;
        } else if (id == R.id.item10) {
            if (lengthMode) lengthMinutes = 10;
            else snoozeMinutes = 10;
        } else if (id == R.id.item15) {
            if (lengthMode) lengthMinutes = 15;
            else snoozeMinutes = 15;
        } else if (id == R.id.item20) {
            if (lengthMode) lengthMinutes = 20;
            else snoozeMinutes = 20;
        }

        // Only the field that was edited is shown and saved; the other one keeps its stored value.
        if (lengthMode) {
            setTimeText(R.id.textLenght, lengthMinutes);
            AppPrefs.getInstance(this).putInt("length_times_" + alarmIndex, lengthMinutes);
        } else {
            setTimeText(R.id.textSnooze, snoozeMinutes);
            AppPrefs.getInstance(this).putInt("snooze_times_" + alarmIndex, snoozeMinutes);
        }

        defaultText.setText(AlarmUtils.formatAlarmSummary(getResources(),
                repeatCount, lengthMinutes, snoozeMinutes));
        return true;
    }

    // ================= Helpers =================

    private void highlightType(int selectedIndex) {
        // One card gets the checked colour and the other two the item colour; an index outside 0–2
        // leaves all three in the item colour.
        for (int i = 0; i < 3; i++) {
            if (i == selectedIndex) {
                typeCards[i].setCardBackgroundColor(
                        ContextCompat.getColor(this, R.color.colorCheckAlarm));
            } else {
                typeCards[i].setCardBackgroundColor(
                        ContextCompat.getColor(this, R.color.colorBGItem));
            }
        }
    }

    private void setTimeText(int viewId, int value) {
        TextView tv = findViewById(viewId);
        // Only the six menu values 1, 2, 5, 10, 15 and 20 have a label; any other value leaves the
        // text unchanged.
        switch (value) {
            case 1:
                tv.setText(getString(R.string.mot_phut));
                break;
            case 2:
                tv.setText(getString(R.string.hai_phut));
                break;
            case 5:
                tv.setText(getString(R.string.nam_phut));
                break;
            case 10:
                tv.setText(getString(R.string.muoi_phut));
                break;
            case 15:
                tv.setText(getString(R.string.muoi_nam_phut));
                break;
            case 20:
                tv.setText(getString(R.string.hai_muoi_phut));
                break;
        }
    }

    private void setRepeatText(int value) {
        TextView tv = findViewById(R.id.texttimesRepeat);
        // Only the repeat menu's values 0, 2, 5 and 10 have a label; other values keep the current
        // text.
        switch (value) {
            case 0:
                tv.setText(getString(R.string.mot_lan));
                break;
            case 2:
                tv.setText(getString(R.string.hai_lan));
                break;
            case 5:
                tv.setText(getString(R.string.nam_lan));
                break;
            case 10:
                tv.setText(getString(R.string.muoi_lan));
                break;
        }

        RelativeLayout btSnooze = findViewById(R.id.btSnoozeLength);
        // A repeat count of 0 disables the snooze button and fades it to 30% opacity; any other
        // count turns it back on at full opacity.
        if (value == 0) {
            btSnooze.setEnabled(false);
            btSnooze.setAlpha(0.3f);
        } else {
            btSnooze.setEnabled(true);
            btSnooze.setAlpha(1.0f);
        }
    }

    private void showLengthMenu(View anchor, boolean lengthMode) {
        PopupMenu popupMenu = new PopupMenu(this, anchor);
        popupMenu.getMenuInflater()
                .inflate(R.menu.popup_menu_lenght, popupMenu.getMenu());
        // The menu is built new on each tap, and the lambda captures lengthMode so each popup
        // edits its own field.
        popupMenu.setOnMenuItemClickListener(item -> onLengthMenuItem(lengthMode, item));
        popupMenu.show();
    }

    private void openRepeatMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.getMenuInflater()
                .inflate(R.menu.popup_menu_repeat, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(this::onRepeatMenuItem);
        popupMenu.show();
    }
}
