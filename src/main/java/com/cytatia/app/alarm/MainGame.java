/*
 * Runs a wake-up mini-game shown over the lock screen while the alarm service plays: fruits fall
 * down six columns and the player must tap the answer button matching the oldest falling fruit
 * until the score reaches a stored target, which stops the alarm service and closes the screen.
 * Once the first layout pass has measured the play area, resetRound places a starting fruit. The
 * first answer press starts spawnRunnable, which keeps adding falling fruits to fruitQueue, a
 * first-in-first-out list that handleAnswer and the fall animation both consume. Every scoring
 * event goes through updateScoreState, which decides game over, win and spawn speed. A
 * once-per-second timer redraws a clock from digit images, and weather values from preferences or
 * from onWeatherUpdate are drawn with a second digit image set.
 */
package com.cytatia.app.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainGame extends AppCompatActivity implements WeatherListener {

	/**
	 * Left X of each of the six equal-width columns; they are only set once setupLayoutListener
	 * has measured the play area.
	 */
	public float column0X;
	public float column1X;
	public float column2X;
	public float column3X;
	public float column4X;
	public float column5X;
	public float cellSize;
	public float screenHeight;
	/**
	 * Answer presses only score while this is true; resetRound sets it and game over clears it, so
	 * presses before the first layout do nothing.
	 */
	public boolean gameRunning;
	/**
	 * True while spawnRunnable is rescheduling itself; clearFruits resets it so the next answer
	 * press starts spawning again.
	 */
	public boolean spawning;
	/**
	 * Marks the static starting fruit from resetRound, whose queue entry has spawn time 0 and so
	 * cannot be timed by the clock.
	 */
	public boolean firstFruit;
	/**
	 * Counts scoring events in the round; game over is only possible after more than five of them.
	 */
	public int tickCount = 0;
	/**
	 * Gap between spawn attempts; updateScoreState lowers it when the score lands exactly on a
	 * multiple of ten up to 70.
	 */
	public int spawnDelayMs = 2200;

	public final Handler gameHandler = new Handler();
	public final Runnable finishRunnable = this::finish;
	public final Handler spawnHandler = new Handler();
	/**
	 * Fills the first fruit slot whose drawable is null with a random type (0–3) and column (0–5),
	 * queues it with the current time and starts its fall. If all eight slots are busy, nothing is
	 * added on this pass, but the runnable is still rescheduled.
	 */
	public final Runnable spawnRunnable = new Runnable() {
		@Override
		public void run() {
			if (!spawning) return;

			for (int i = 0; i < 8; i++) {
				if (lookupFruitView(i).getDrawable() == null) {
					Random rng = new Random();
					int fruitType = rng.nextInt(4);
					setFruitImage(lookupFruitView(i), fruitType);

					int column = rng.nextInt(6);
					setFruitColumn(lookupFruitView(i), column);

					fruitQueue.add(new FruitEntry(fruitType, i, System.currentTimeMillis()));
					animateFall(lookupFruitView(i));
					break;
				}
			}
			spawnHandler.postDelayed(spawnRunnable, spawnDelayMs);
		}
	};
	/**
	 * Runs three seconds after game over: it clears the message and starts a new round from score
	 * 0.
	 */
	public final Runnable restartRunnable = new Runnable() {
		@Override
		public void run() {
			gameOverText.setText("");
			resetRound();
		}
	};
	public ImageView muteIcon;
	public CountDownTimer muteCountdownTimer;
	/**
	 * Next mute icon level to draw, counted down from 8 by the mute timer's ticks.
	 */
	public int muteCountdown;
	public ImageView muteButton;
	public boolean muted;
	public ImageView answerButton0;
	public ImageView answerButton1;
	public ImageView answerButton2;
	public ImageView answerButton3;
	public boolean vibrateEnabled;
	public boolean soundEnabled = false;
	public AppCompatTextView amText;
	public AppCompatTextView pmText;
	public ImageView hourTensView;
	public ImageView hourOnesView;
	public ImageView minuteTensView;
	public ImageView minuteOnesView;
	/**
	 * Starts at -1 so the first updateClock call always draws, since no real minute equals it.
	 */
	public int lastMinute = -1;
	public boolean is24Hour = true;
	public ImageView fruitView1;
	public ImageView fruitView2;
	public ImageView fruitView3;
	public ImageView fruitView4;
	public ImageView fruitView5;
	public ImageView fruitView6;
	public ImageView fruitView7;
	public ImageView fruitView8;
	public ImageView scoreTensView;
	public ImageView scoreOnesView;
	public int score;
	public TextView gameOverText;
	/**
	 * Falling fruits, oldest first; index 0 is always the fruit the next answer is judged against.
	 * It is created in setupLayoutListener, before which gameRunning stays false.
	 */
	public ArrayList<FruitEntry> fruitQueue;
	public FrameLayout gameLayout;
	public boolean isCelsius;
	public int level;
	public Timer clockTimer;
	public MediaPlayer mediaPlayer;
	public FrameLayout adLayout;
	public AdManager3 weatherUpdater;
	/**
	 * Set by the p1–p4 launch keys; back, onStop and the Preview label all depend on it.
	 */
	public boolean previewMode = false;
	/**
	 * Score that ends the alarm; loadSettings derives it from the stored level value.
	 */
	public int targetScore = 20;
	/**
	 * Finishes the screen when another component broadcasts the finish action, after clearing the
	 * fruits and showing the greeting.
	 */
	public final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if ("finish.Activity.Alarm".equals(intent.getAction())) {
					clearFruits();
					showGreeting();
					finish();
				}
			}
		}
	};
	public TimerTask clockTask;

	/**
	 * Binds every view field used later; it must run after setContentView, and before
	 * loadSettings, which already draws weather digits.
	 */
	private void initViews() {
		muteIcon = findViewById(R.id.imageViewMute);
		muteButton = findViewById(R.id.imageViewBtMute);
		scoreTensView = findViewById(R.id.imageViewDiemChuc);
		scoreOnesView = findViewById(R.id.imageViewDiemDonVi);
		amText = findViewById(R.id.textViewAMHourGame);
		pmText = findViewById(R.id.textViewPMHourGame);
		answerButton0 = findViewById(R.id.imageViewTho);
		answerButton1 = findViewById(R.id.imageViewOng);
		answerButton2 = findViewById(R.id.imageViewSoc);
		answerButton3 = findViewById(R.id.imageViewKhi);
		gameOverText = findViewById(R.id.textViewThongBaoGamrOver);
		hourTensView = findViewById(R.id.imageViewGioChucG);
		hourOnesView = findViewById(R.id.imageViewGioDonViG);
		minuteTensView = findViewById(R.id.imageViewPhutHangChucG);
		minuteOnesView = findViewById(R.id.imageViewPhutDonViG);
		fruitView1 = findViewById(R.id.imageHoaQuaGame1);
		fruitView2 = findViewById(R.id.imageHoaQuaGame2);
		fruitView3 = findViewById(R.id.imageHoaQuaGame3);
		fruitView4 = findViewById(R.id.imageHoaQuaGame4);
		fruitView5 = findViewById(R.id.imageHoaQuaGame5);
		fruitView6 = findViewById(R.id.imageHoaQuaGame6);
		fruitView7 = findViewById(R.id.imageHoaQuaGame7);
		fruitView8 = findViewById(R.id.imageHoaQuaGame8);
		gameLayout = findViewById(R.id.relativeGame);
		adLayout = findViewById(R.id.View_ADS);
	}

	/**
	 * All touch listeners return true, so each press is consumed here and ACTION_UP always reaches
	 * the same listener to clear the press tint.
	 */
	private void setupTouchListeners() {
		// The mute button vibrates briefly on press. On release, if not already muted, it starts
		// the local countdown and sends the "mute" key to the alarm service. The
		// foreground-service start is used from Android O on.
		muteButton.setOnTouchListener((v, event) -> {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					vibrate(90);
					muteButton.setColorFilter(ContextCompat.getColor(MainGame.this, R.color.colorTintBT));
					break;
				case MotionEvent.ACTION_UP:
					muteButton.setColorFilter(null);
					if (!muted) {
						muted = true;
						startMuteCountdown();
						Intent intent = new Intent(MainGame.this, AlarmServiceMusic.class);
						intent.putExtra("keyExtra", "mute");
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							startForegroundService(intent);
						} else {
							startService(intent);
						}
					}
					break;
			}
			return true;
		});
		// Each answer button maps to one fruit type index (0–3). The first press of a round also
		// starts spawning with no delay, so fruits only begin arriving after the player interacts.
		answerButton0.setOnTouchListener((v, event) -> {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (gameRunning) {
						if (!spawning) {
							spawning = true;
							spawnHandler.postDelayed(spawnRunnable, 0);
						}
						handleAnswer(0);
					}
					answerButton0.setColorFilter(ContextCompat.getColor(MainGame.this, R.color.colorTintBT));
					break;
				case MotionEvent.ACTION_UP:
					answerButton0.setColorFilter(null);
					break;
			}
			return true;
		});
		answerButton1.setOnTouchListener((v, event) -> {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					answerButton1.setColorFilter(ContextCompat.getColor(MainGame.this, R.color.colorTintBT));
					if (gameRunning) {
						if (!spawning) {
							spawning = true;
							spawnHandler.postDelayed(spawnRunnable, 0);
						}
						handleAnswer(1);
					}
					break;
				case MotionEvent.ACTION_UP:
					answerButton1.setColorFilter(null);
					break;
			}
			return true;
		});
		answerButton2.setOnTouchListener((v, event) -> {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (gameRunning) {
						if (!spawning) {
							spawning = true;
							spawnHandler.postDelayed(spawnRunnable, 0);
						}
						handleAnswer(2);
					}
					answerButton2.setColorFilter(ContextCompat.getColor(MainGame.this, R.color.colorTintBT));
					break;
				case MotionEvent.ACTION_UP:
					answerButton2.setColorFilter(null);
					break;
			}
			return true;
		});
		answerButton3.setOnTouchListener((v, event) -> {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (gameRunning) {
						if (!spawning) {
							spawning = true;
							spawnHandler.postDelayed(spawnRunnable, 0);
						}
						handleAnswer(3);
					}
					answerButton3.setColorFilter(ContextCompat.getColor(MainGame.this, R.color.colorTintBT));
					break;
				case MotionEvent.ACTION_UP:
					answerButton3.setColorFilter(null);
					break;
			}
			return true;
		});
	}

	/**
	 * Reads display preferences, then maps the launch key to a level: s1–s4 for a real alarm,
	 * p1–p4 for preview. With no key, level stays 0. The stored level value times ten is the
	 * target, for example 3 gives 30, and a stored 0 gives 5.
	 */
	private void loadSettings() {
		is24Hour = AppPrefs.getInstance(this).getBoolean("24_gio", DateFormat.is24HourFormat(this));
		vibrateEnabled = AppPrefs.getInstance(this).getBoolean("vibrate", true);
		soundEnabled = AppPrefs.getInstance(this).getBoolean("sound", true);
		isCelsius = AppPrefs.getInstance(this).getBoolean("doc_dof", true);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String keyExtra = extras.getString("keyExtra");
			if (keyExtra != null) {
				if (keyExtra.equals("s1")) {
					level = 1;
				} else if (keyExtra.equals("s2")) {
					level = 2;
				} else if (keyExtra.equals("s3")) {
					level = 3;
				} else if (keyExtra.equals("s4")) {
					level = 4;
				} else {
					if (keyExtra.equals("p1")) {
						level = 1;
						previewMode = true;
					}
					if (keyExtra.equals("p2")) {
						level = 2;
						previewMode = true;
					}
					if (keyExtra.equals("p3")) {
						level = 3;
						previewMode = true;
					}
					if (keyExtra.equals("p4")) {
						level = 4;
						previewMode = true;
					}
				}
				if (previewMode) {
					TextView t = findViewById(R.id.textPreview);
					t.setText("Preview");
					t.setVisibility(View.VISIBLE);
				}
			}
		}

		targetScore = AppPrefs.getInstance(this).getInt("lever_game_" + level, 1) * 10;
		if (targetScore == 0) {
			targetScore = 5;
		}

		// Draws the last stored weather. The temperature default of 100 is above the 95 cut-off in
		// updateWeatherDisplay, so nothing numeric is drawn until real data has been saved.
		updateWeatherDisplay(
				AppPrefs.getInstance(this).getInt("temperature", 100),
				AppPrefs.getInstance(this).getFloat("float_wind", 0f),
				AppPrefs.getInstance(this).getInt("id_humidity", 0)
		);
		// The default icon code maps to the same drawable that unknown codes fall back to.
		setWeatherIcon(AppPrefs.getInstance(this).getString("weather_ic", "03d"));
	}

	/**
	 * Reads the current time but redraws only when the minute differs from lastMinute. That keeps
	 * the once-per-second timer cheap, and onResume can call it without flicker.
	 */
	private void updateClock() {
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		if (lastMinute != minute) {
			lastMinute = minute;
			// Twelve-hour conversion: 0 becomes 12 AM, 12 stays 12 PM, and 13–23 become 1–11 PM;
			// for example 15:07 shows 03:07 with PM.
			if (!is24Hour) {
				if (hour >= 12) {
					pmText.setText(getResources().getString(R.string.p_m));
					amText.setText("");
				} else {
					pmText.setText("");
					amText.setText(getResources().getString(R.string.a_m));
				}
				if (hour > 12) {
					hour -= 12;
				}
				if (hour == 0) {
					hour = 12;
				}
			}
			setTwoDigits(hourTensView, hourOnesView, hour);
			setTwoDigits(minuteTensView, minuteOnesView, minute);
		}
	}

	/**
	 * Converts and draws temperature, wind and humidity with the weather digit images, then spins
	 * the wind icon faster for stronger wind. Wind is taken as metres per second: times 3.6 gives
	 * km/h and times 2.236936 gives mph.
	 */
	private void updateWeatherDisplay(int temp, float wind, int humidity) {
		ImageView iconDoCDoF = findViewById(R.id.imageViewiconDoCDoFG);
		ImageView iconWind = findViewById(R.id.imageViewWind);
		ImageView dauAm = findViewById(R.id.imageViewDauAmG);
		ImageView nhietDoHC = findViewById(R.id.imageViewNhietDoHangChucG);
		ImageView nhietDoDonVi = findViewById(R.id.imageViewNhietDoDonViG);
		ImageView iconKmWind = findViewById(R.id.imageIconKmWind);
		ImageView windHT = findViewById(R.id.imageViewWindHangTram);
		ImageView windHC = findViewById(R.id.imageViewWindHangChuc);
		ImageView windDonVi = findViewById(R.id.imageViewWindDonVi);
		ImageView humidityHT = findViewById(R.id.imageViewHumidityHangTram);
		ImageView humidityDV = findViewById(R.id.imageViewHumidityDonVi);
		ImageView humidityHC = findViewById(R.id.imageViewHumidityHangChuc);
		int speedValue = 0;
		int temperatureValue;
		int windKmph = (int) (wind * 3.6);
		if (!isCelsius) {
			iconDoCDoF.setImageResource(R.drawable.icon_do_f_game);
		}
		// Unit index 0 follows the localized km_wind string; 1, 2 and 3 force km/h, m/s and mph.
		// Any other value leaves speed 0 and the unit icon unchanged.
		int unitIndex = AppPrefs.getInstance(this).getInt("don_vi_wind", 0);
		switch (unitIndex) {
			case 0:
				if (!getString(R.string.km_wind).equals("km")) {
					if (getString(R.string.km_wind).equals("ms")) {
						speedValue = (int) wind;
						iconKmWind.setImageResource(R.drawable.ic_m_s_game);
					} else {
						speedValue = (int) (wind * 2.236936);
						iconKmWind.setImageResource(R.drawable.ic_mph_game);
					}
				} else {
					speedValue = windKmph;
					iconKmWind.setImageResource(R.drawable.ic_km_game);
				}
				break;
			case 1:
				speedValue = windKmph;
				iconKmWind.setImageResource(R.drawable.ic_km_game);
				break;
			case 2:
				speedValue = (int) wind;
				iconKmWind.setImageResource(R.drawable.ic_m_s_game);
				break;
			case 3:
				speedValue = (int) (wind * 2.236936);
				iconKmWind.setImageResource(R.drawable.ic_mph_game);
				break;
		}
		// Temperatures of 95 or more skip all numeric drawing, including wind and humidity.
		// Fahrenheit is 1.8 × temp + 32, for example 30 gives 86.
		if (temp < 95) {
			if (!isCelsius) {
				temperatureValue = (int) (1.8 * temp + 32);
			} else {
				temperatureValue = temp;
			}
			// Negative values draw their magnitude with a minus image. Below 10 the minus takes
			// the tens slot (-5 shows "-5"), otherwise it takes its own slot (-12 shows "-12").
			if (temperatureValue < 0) {
				temperatureValue = Math.abs(temperatureValue);
				if (temperatureValue < 10) {
					dauAm.setImageDrawable(null);
					nhietDoHC.setImageResource(R.drawable.dau_am_stw);
					setWtDigit(nhietDoDonVi, temperatureValue);
				} else {
					dauAm.setImageResource(R.drawable.dau_am_stw);
					setTwoWtDigits(nhietDoHC, nhietDoDonVi, temperatureValue);
				}
			} else {
				dauAm.setImageDrawable(null);
				if (temperatureValue < 10) {
					nhietDoHC.setImageDrawable(null);
					setWtDigit(nhietDoDonVi, temperatureValue);
				} else if (temperatureValue < 100) {
					setTwoWtDigits(nhietDoHC, nhietDoDonVi, temperatureValue);
				} else {
					// A temperature of 100 or more uses the minus-sign slot as the hundreds digit.
					setThreeDigits(dauAm, nhietDoHC, nhietDoDonVi, temperatureValue);
				}
			}
			if (speedValue < 100) {
				windHT.setImageDrawable(null);
				if (speedValue < 10) {
					windHC.setImageDrawable(null);
					setWtDigit(windDonVi, speedValue);
				} else {
					setTwoWtDigits(windHC, windDonVi, speedValue);
				}
			} else {
				setThreeDigits(windHT, windHC, windDonVi, speedValue);
			}
			if (humidity < 100) {
				humidityHT.setImageDrawable(null);
				if (humidity < 10) {
					humidityHC.setImageDrawable(null);
					setWtDigit(humidityDV, humidity);
				} else {
					setTwoWtDigits(humidityHC, humidityDV, humidity);
				}
			} else {
				setThreeDigits(humidityHT, humidityHC, humidityDV, humidity);
			}
		}
		// Rotation period shrinks by 100 ms per km/h from 2600 ms, with a floor of 50 ms; for
		// example 10 km/h gives 1600 ms, and 26 km/h or more gives 50 ms.
		if (windKmph > 0) {
			int duration = 2600 - windKmph * 100;
			if (duration < 50) duration = 50;
			Animation rotate = new RotateAnimation(0.0f, 359.0f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotate.setDuration(duration);
			rotate.setInterpolator(new LinearInterpolator());
			rotate.setFillAfter(true);
			rotate.setRepeatCount(-1);
			iconWind.startAnimation(rotate);
		}
	}

	/**
	 * The timer fires on its own background thread, so the redraw is posted to the UI thread; the
	 * first run is immediate.
	 */
	private void startClockTimer() {
		clockTimer = new Timer();
		clockTask = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(() -> updateClock());
			}
		};
		clockTimer.schedule(clockTask, 0, 1000);
	}

	/**
	 * Sets up a full-screen window that shows over the lock screen and turns the screen on. It
	 * then loads views and settings, picks the background by the stored launch value, and waits
	 * for layout before any fruit exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
			setShowWhenLocked(true);
			setTurnScreenOn(true);
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		}
		setContentView(R.layout.activity_main_game);
		initViews();
		loadSettings();

		View bg = findViewById(R.id.background);
		int launch = AppPrefs.getInstance(this).getInt("launch", 2);
		switch (launch) {
			case 3:
				bg.setBackgroundResource(R.drawable.bg_pink);
				adLayout.setBackgroundResource(R.drawable.bg_pink_ad);
				break;
			case 4:
				bg.setBackgroundResource(R.drawable.bg_nhom_xuoc);
				adLayout.setBackgroundResource(R.drawable.bg_nhom_xuoc_ad);
				break;
			case 5:
				bg.setBackgroundResource(R.drawable.bg_black);
				adLayout.setBackgroundResource(R.drawable.bg_black_ad);
				break;
			case 6:
				bg.setBackgroundResource(R.drawable.bg_go_den);
				adLayout.setBackgroundResource(R.drawable.bg_go_den_ad);
				break;
			case 1:
				bg.setBackgroundResource(R.drawable.bg_black);
				adLayout.setBackgroundResource(R.drawable.bg_black_ad);
				break;
			default:
				bg.setBackgroundResource(R.drawable.bg_go);
				adLayout.setBackgroundResource(R.drawable.bg_go_ad);
				break;
		}
		View screenColor = findViewById(R.id.screen_color);
		int color = AppPrefs.getInstance(this).getInt("color_screen", ContextCompat.getColor(MainGame.this, R.color.color_screen_1));
		screenColor.setBackgroundColor(color);
		// The ad strip is hidden even though its background was just themed.
		adLayout.setVisibility(View.GONE);
		setLevelDigits(targetScore);
		weatherUpdater = new AdManager3(this);
		weatherUpdater.load();
		setupTouchListeners();
		ImageView leafLeft = findViewById(R.id.imageViewLaCayLeft);
		ImageView leafRight = findViewById(R.id.imageViewLaCayRight);
		Animation leafAnim = AnimationUtils.loadAnimation(this, R.anim.anim_la_cay);
		leafLeft.startAnimation(leafAnim);
		leafRight.startAnimation(leafAnim);
		// The game starts from the layout callback, because cell sizes need the measured play
		// area.
		setupLayoutListener();
		IntentFilter filter = new IntentFilter();
		filter.addAction("finish.Activity.Alarm");
		ContextCompat.registerReceiver(this, finishReceiver, filter, RECEIVER_NOT_EXPORTED);
		startClockTimer();
		// The enabled callback swallows back presses, so back only leaves the screen in preview
		// mode.
		getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				if (previewMode) {
					finish();
				}
			}
		});
	}

	/**
	 * Stops every source of later callbacks before the activity goes away: spawning, the clock
	 * timer, the receiver, the mute countdown, the weather helper and the media player.
	 */
	@Override
	public void onDestroy() {
		spawnHandler.removeCallbacks(spawnRunnable);
		if (clockTimer != null) {
			clockTimer.cancel();
			clockTimer.purge();
		}
		if (clockTask != null) {
			clockTask.cancel();
		}
		// unregisterReceiver throws if the receiver is not registered, so the failure is only
		// logged.
		try {
			if (finishReceiver != null) {
				unregisterReceiver(finishReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (muted && muteCountdownTimer != null) {
			muteCountdownTimer.cancel();
		}
		if (weatherUpdater != null) {
			weatherUpdater.destroy();
		}
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * The screen exists only while the alarm service runs; if the service flag is down on resume,
	 * the activity closes.
	 */
	@Override
	public void onResume() {
		super.onResume();
		updateClock();
		if (!AlarmServiceMusic.serviceRunning) {
			finish();
		}
	}

	/**
	 * A preview that leaves the foreground stops the alarm service and closes, so it cannot keep
	 * ringing in the background.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (previewMode) {
			stopService(new Intent(this, AlarmServiceMusic.class));
			finish();
		}
	}

	/**
	 * Runs once, after the first layout pass. The listener removes itself at once, so a pass with
	 * zero size leaves the game unstarted. Width 1080 gives 180 px square cells with columns at 0,
	 * 180, … 900.
	 */
	public final void setupLayoutListener() {
		gameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				gameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				float layoutWidth = gameLayout.getWidth();
				screenHeight = gameLayout.getHeight();
				if (layoutWidth > 0 && screenHeight > 0) {
					cellSize = layoutWidth / 6;
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) cellSize, (int) cellSize);
					fruitView1.setLayoutParams(params);
					fruitView2.setLayoutParams(params);
					fruitView3.setLayoutParams(params);
					fruitView4.setLayoutParams(params);
					fruitView5.setLayoutParams(params);
					fruitView6.setLayoutParams(params);
					fruitView7.setLayoutParams(params);
					fruitView8.setLayoutParams(params);
					column0X = 0;
					column1X = cellSize;
					column2X = 2 * cellSize;
					column3X = 3 * cellSize;
					column4X = 4 * cellSize;
					column5X = 5 * cellSize;
					fruitQueue = new ArrayList<>();
					resetRound();
				}
			}
		});
	}

	/**
	 * Starts a round with zero score and one fruit in slot 0. That fruit is not animated, and it
	 * is drawn where a falling fruit would be after 2000 ms. Its queue entry has spawn time 0,
	 * which firstFruit makes handleAnswer skip.
	 */
	public final void resetRound() {
		firstFruit = true;
		tickCount = 0;
		score = 0;
		Random rng = new Random();
		int fruitType = rng.nextInt(4);
		setFruitImage(lookupFruitView(0), fruitType);
		fruitQueue.add(new FruitEntry(fruitType, 0, 0));
		int column = rng.nextInt(6);
		setFruitColumn(lookupFruitView(0), column);
		// The first fruit starts as if it had already been falling for 2 seconds
		lookupFruitView(0).setY((screenHeight / 5000) * 2000 - cellSize);
		gameRunning = true;
	}

	/**
	 * Maps slot index to view; 0–6 pick views 1–7 and every other value, including 7, picks view
	 * 8.
	 */
	public final ImageView lookupFruitView(int index) {
		switch (index) {
			case 0:
				return fruitView1;
			case 1:
				return fruitView2;
			case 2:
				return fruitView3;
			case 3:
				return fruitView4;
			case 4:
				return fruitView5;
			case 5:
				return fruitView6;
			case 6:
				return fruitView7;
			default:
				return fruitView8;
		}
	}

	/**
	 * Judges the press against the oldest queued fruit: a match scores +1, anything else −1, each
	 * with its own image, sound and vibration. The view is then frozen where the fall had carried
	 * it. The fall is a translation from Y = -cellSize over screenHeight in 5000 ms, so elapsed t
	 * gives Y = screenHeight/5000·t − cellSize. For example, height 2000 and t = 1500 gives 600 −
	 * cellSize. The animation is cleared after setY so the fade starts from that spot.
	 */
	public final void handleAnswer(int selectedAnswer) {
		if (fruitQueue.size() > 0) {
			int viewIndex = fruitQueue.get(0).viewIndex;
			if (fruitQueue.get(0).fruitType == selectedAnswer) {
				lookupFruitView(viewIndex).setImageResource(R.drawable.ic_cong_1_star);
				playSound(1);
				score++;
				vibrate(120);
			} else {
				lookupFruitView(viewIndex).setImageResource(R.drawable.ic_tru_1_start);
				playSound(2);
				score--;
				vibrate(400);
			}
			long playTime;
			if (firstFruit) {
				firstFruit = false;
				playTime = 2000;
			} else {
				playTime = System.currentTimeMillis() - fruitQueue.get(0).spawnTime;
			}
			fruitQueue.remove(0);
			lookupFruitView(viewIndex).setY((screenHeight / 5000) * playTime - cellSize);
			lookupFruitView(viewIndex).clearAnimation();
			fadeOutFruit(lookupFruitView(viewIndex));
			updateScoreState();
		}
	}

	/**
	 * Releases any previous player before creating the new one, so at most one player is held.
	 * Sound type 1 is the reward clip and 2 the penalty clip; other values leave mediaPlayer
	 * pointing at the released instance and skip playback. If sound is disabled, nothing happens
	 * at all.
	 */
	public final void playSound(int soundType) {
		if (soundEnabled) {
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				// The previous player is stopped and released before a new one is created.
				// MediaPlayer.create can return null, which is checked below.
				mediaPlayer.release();
			}
			switch (soundType) {
				case 1:
					mediaPlayer = MediaPlayer.create(MainGame.this, R.raw.am_an_sao);
					break;
				case 2:
					mediaPlayer = MediaPlayer.create(MainGame.this, R.raw.am_thua_game);
					break;
			}
			if (mediaPlayer != null) {
				mediaPlayer.start();
			}
		}
	}

	/**
	 * Drives the mute icon over a 60 s window with ticks about every 7.5 s, drawing level 8
	 * downward. When the window ends, the icon is cleared and muting can be triggered again.
	 */
	public final void startMuteCountdown() {
		muteCountdown = 8;
		muteCountdownTimer = new CountDownTimer(60000, 7500) {
			@Override
			public void onFinish() {
				setMuteIcon(0);
				muted = false;
			}

			@Override
			public void onTick(long millisUntilFinished) {
				setMuteIcon(muteCountdown);
				muteCountdown--;
			}
		};
		muteCountdownTimer.start();
	}

	/**
	 * Fades a judged fruit over 2 s, then empties its slot so spawnRunnable can reuse it.
	 */
	public final void fadeOutFruit(ImageView fruitView) {
		fruitView.clearAnimation();
		Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setFillAfter(true);
		fadeOut.setDuration(2000);
		fadeOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				fruitView.setImageDrawable(null);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		fruitView.startAnimation(fadeOut);
	}

	/**
	 * Puts the fruit just above the top edge, moves it down by screenHeight over 5 s, then fades
	 * it over a further 2 s. The fill settings keep the final transform instead of snapping back.
	 */
	public final void animateFall(ImageView fruitView) {
		fruitView.clearAnimation();
		fruitView.setY(-cellSize);
		AnimationSet animSet = new AnimationSet(true);
		Animation fall = new TranslateAnimation(0, 0, 0, screenHeight);
		fall.setDuration(5000);
		fall.setFillAfter(true);
		fall.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			// Reaching the bottom counts as a miss for the oldest queued fruit: the head entry is
			// removed and one point deducted.
			@Override
			public void onAnimationEnd(Animation animation) {
				fruitView.setImageResource(R.drawable.ic_tru_1_start);
				fruitQueue.remove(0);
				score--;
				updateScoreState();
				playSound(2);
				vibrate(400);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		animSet.addAnimation(fall);
		Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(2000);
		fadeOut.setStartOffset(5000);
		fadeOut.setFillAfter(true);
		fadeOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				fruitView.setImageDrawable(null);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		animSet.addAnimation(fadeOut);
		animSet.setInterpolator(new LinearInterpolator());
		animSet.setFillAfter(true);
		fruitView.startAnimation(animSet);
	}

	/**
	 * Maps a weather icon code to a drawable; day and night codes share an image where no separate
	 * one exists, and unknown codes use the light-cloud image.
	 */
	private void setWeatherIcon(String iconCode) {
		ImageView weatherIcon = findViewById(R.id.imageViewiconWeatherG);
		if (iconCode.equals("01d")) {
			weatherIcon.setImageResource(R.drawable.weather_troi_nang_game);
		} else if (iconCode.equals("01n")) {
			weatherIcon.setImageResource(R.drawable.weather_troi_quang_may_sao_game);
		} else if (iconCode.equals("02d")) {
			weatherIcon.setImageResource(R.drawable.weather_may_nang_game);
		} else if (iconCode.equals("02n")) {
			weatherIcon.setImageResource(R.drawable.weather_may_toi_game);
		} else if (iconCode.equals("03d") || iconCode.equals("03n")) {
			weatherIcon.setImageResource(R.drawable.weather_it_may_game);
		} else if (iconCode.equals("04d") || iconCode.equals("04n")) {
			weatherIcon.setImageResource(R.drawable.weather_nhieu_may_game);
		} else if (iconCode.equals("09d") || iconCode.equals("09n")) {
			weatherIcon.setImageResource(R.drawable.weather_mua_lon_game);
		} else if (iconCode.equals("10d")) {
			weatherIcon.setImageResource(R.drawable.weather_mua_nang_game);
		} else if (iconCode.equals("10n")) {
			weatherIcon.setImageResource(R.drawable.weather_mua_trang_sao_game);
		} else if (iconCode.equals("11d") || iconCode.equals("11n")) {
			weatherIcon.setImageResource(R.drawable.weather_may_dong_game);
		} else if (iconCode.equals("13d") || iconCode.equals("13n")) {
			weatherIcon.setImageResource(R.drawable.weather_tuyet_game);
		} else if (iconCode.equals("50d") || iconCode.equals("50n")) {
			weatherIcon.setImageResource(R.drawable.weather_suong_mu_game);
		} else {
			weatherIcon.setImageResource(R.drawable.weather_it_may_game);
		}
	}

	/**
	 * Receives fresh weather and redraws with the same two steps loadSettings uses for the stored
	 * values.
	 */
	@Override
	public void onWeatherUpdate(String iconCode, int temp, float wind, int humidity) {
		updateWeatherDisplay(temp, wind, humidity);
		setWeatherIcon(iconCode);
	}

	public final void setFruitImage(ImageView fruitView, int fruitType) {
		switch (fruitType) {
			case 0:
				fruitView.setImageResource(R.drawable.cu_ca_rot);
				break;
			case 1:
				fruitView.setImageResource(R.drawable.bong_hoa);
				break;
			case 2:
				fruitView.setImageResource(R.drawable.hat_de);
				break;
			case 3:
				fruitView.setImageResource(R.drawable.qua_chuoi);
				break;
		}
	}

	/**
	 * Column values outside 0–5 leave the view's X unchanged.
	 */
	public final void setFruitColumn(ImageView fruitView, int column) {
		switch (column) {
			case 0:
				fruitView.setX(column0X);
				break;
			case 1:
				fruitView.setX(column1X);
				break;
			case 2:
				fruitView.setX(column2X);
				break;
			case 3:
				fruitView.setX(column3X);
				break;
			case 4:
				fruitView.setX(column4X);
				break;
			case 5:
				fruitView.setX(column5X);
				break;
		}
	}

	/**
	 * Greeting by hour: 3–12 morning, 13–18 afternoon, 19–21 evening, and 22–2 night.
	 */
	public final void showGreeting() {
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		String greeting;
		if (hour > 2 && hour < 13) {
			greeting = "Good morning";
		} else if (hour > 12 && hour < 19) {
			greeting = "Good afternoon";
		} else if (hour > 18 && hour < 22) {
			greeting = "Good evening";
		} else {
			greeting = "Good night";
		}
		gameOverText.setText(greeting);
	}

	/**
	 * Stops spawning and empties all eight slots; clearing the animations first means no fall or
	 * fade listener changes those slots afterwards.
	 */
	public final void clearFruits() {
		if (spawnHandler != null) {
			spawnHandler.removeCallbacks(spawnRunnable);
			spawning = false;
		}
		for (int i = 0; i < 8; i++) {
			lookupFruitView(i).clearAnimation();
			lookupFruitView(i).setImageDrawable(null);
		}
	}

	/**
	 * Central scoring step after every hit, miss or bottom-out. More than five events with score
	 * at or below zero means game over. Reaching the target closes the screen after 1 s and stops
	 * the alarm service. The score is then clamped at 0, so a negative score is never shown.
	 */
	public final void updateScoreState() {
		tickCount++;
		if (score <= 0 && tickCount > 5) {
			gameRunning = false;
			triggerGameOver();
		}
		if (score >= targetScore) {
			gameHandler.postDelayed(finishRunnable, 1000);
			clearFruits();
			showGreeting();
			stopService(new Intent(this, AlarmServiceMusic.class));
		}
		if (score < 0) {
			score = 0;
		}
		// Spawn delay only changes when the score equals one of these values; between them it
		// keeps the last value set.
		switch (score) {
			case 10:
				spawnDelayMs = 1900;
				break;
			case 20:
				spawnDelayMs = 1700;
				break;
			case 30:
				spawnDelayMs = 1400;
				break;
			case 40:
				spawnDelayMs = 1000;
				break;
			case 50:
				spawnDelayMs = 800;
				break;
			case 60:
				spawnDelayMs = 600;
				break;
			case 70:
				spawnDelayMs = 500;
				break;
		}
		// Scores below 10 get a leading zero; from 100 the tens value leaves 0–9 and setGameDigit
		// leaves that view as it was.
		if (score < 10) {
			setGameDigit(scoreTensView, 0);
			setGameDigit(scoreOnesView, score);
		} else {
			setTwoDigits(scoreTensView, scoreOnesView, score);
		}
	}

	/**
	 * Cancels whatever vibration the shared field in the alarm service class holds, even when
	 * vibration is off. If enabled, it then makes a one-shot buzz of the given milliseconds at
	 * default amplitude (-1).
	 */
	public final void vibrate(int duration) {
		if (AlarmServiceMusic.vibrator != null) {
			AlarmServiceMusic.vibrator.cancel();
			AlarmServiceMusic.vibrator = null;
		}
		if (vibrateEnabled) {
			AlarmServiceMusic.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			if (AlarmServiceMusic.vibrator != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					AlarmServiceMusic.vibrator.vibrate(VibrationEffect.createOneShot(duration, -1));
				} else {
					AlarmServiceMusic.vibrator.vibrate(duration);
				}
			}
		}
	}

	/**
	 * Clears the queue with the views so no stale entry is judged, and schedules a new round in 3
	 * s.
	 */
	public final void triggerGameOver() {
		gameOverText.setText("Game Over");
		clearFruits();
		fruitQueue.clear();
		gameHandler.postDelayed(restartRunnable, 3000);
	}

	/**
	 * Shows the target score on the level display with the game digit images.
	 */
	public final void setLevelDigits(int levelValue) {
		ImageView tensView = findViewById(R.id.imageViewDiemLeveChuc);
		ImageView onesView = findViewById(R.id.imageViewDiemLeveDonvi);
		setTwoDigits(tensView, onesView, levelValue);
	}

	/**
	 * Levels 1–8 pick the matching mute image and 0 clears it; other values change nothing.
	 */
	public final void setMuteIcon(int muteLevel) {
		switch (muteLevel) {
			case 0:
				muteIcon.setImageDrawable(null);
				break;
			case 1:
				muteIcon.setImageResource(R.drawable.ic_sound_game_mute_1);
				break;
			case 2:
				muteIcon.setImageResource(R.drawable.ic_sound_game_mute_2);
				break;
			case 3:
				muteIcon.setImageResource(R.drawable.ic_sound_game_mute_3);
				break;
			case 4:
				muteIcon.setImageResource(R.drawable.ic_sound_game_mute_4);
				break;
			case 5:
				muteIcon.setImageResource(R.drawable.ic_sound_game_mute_5);
				break;
			case 6:
				muteIcon.setImageResource(R.drawable.ic_sound_game_mute_6);
				break;
			case 7:
				muteIcon.setImageResource(R.drawable.ic_sound_game_mute_7);
				break;
			case 8:
				muteIcon.setImageResource(R.drawable.ic_sound_game_mute_8);
				break;
		}
	}

	/**
	 * Draws one game-style digit; values outside 0–9 leave the view unchanged.
	 */
	private void setGameDigit(ImageView digitView, int digit) {
		switch (digit) {
			case 0:
				digitView.setImageResource(R.drawable.ic_number_game_0);
				break;
			case 1:
				digitView.setImageResource(R.drawable.ic_number_game_1);
				break;
			case 2:
				digitView.setImageResource(R.drawable.ic_number_game_2);
				break;
			case 3:
				digitView.setImageResource(R.drawable.ic_number_game_3);
				break;
			case 4:
				digitView.setImageResource(R.drawable.ic_number_game_4);
				break;
			case 5:
				digitView.setImageResource(R.drawable.ic_number_game_5);
				break;
			case 6:
				digitView.setImageResource(R.drawable.ic_number_game_6);
				break;
			case 7:
				digitView.setImageResource(R.drawable.ic_number_game_7);
				break;
			case 8:
				digitView.setImageResource(R.drawable.ic_number_game_8);
				break;
			case 9:
				digitView.setImageResource(R.drawable.ic_number_game_9);
				break;
		}
	}

	/**
	 * Splits a value into tens and ones, for example 47 gives 4 and 7; it is only meaningful for
	 * 0–99.
	 */
	private void setTwoDigits(ImageView tensView, ImageView onesView, int value) {
		int tens = value / 10;
		int ones = value % 10;
		setGameDigit(tensView, tens);
		setGameDigit(onesView, ones);
	}

	/**
	 * Same as setGameDigit but with the weather digit images, and the same 0–9 limit.
	 */
	private void setWtDigit(ImageView digitView, int digit) {
		switch (digit) {
			case 0:
				digitView.setImageResource(R.drawable.ic_number_wt_game_0);
				break;
			case 1:
				digitView.setImageResource(R.drawable.ic_number_wt_game_1);
				break;
			case 2:
				digitView.setImageResource(R.drawable.ic_number_wt_game_2);
				break;
			case 3:
				digitView.setImageResource(R.drawable.ic_number_wt_game_3);
				break;
			case 4:
				digitView.setImageResource(R.drawable.ic_number_wt_game_4);
				break;
			case 5:
				digitView.setImageResource(R.drawable.ic_number_wt_game_5);
				break;
			case 6:
				digitView.setImageResource(R.drawable.ic_number_wt_game_6);
				break;
			case 7:
				digitView.setImageResource(R.drawable.ic_number_wt_game_7);
				break;
			case 8:
				digitView.setImageResource(R.drawable.ic_number_wt_game_8);
				break;
			case 9:
				digitView.setImageResource(R.drawable.ic_number_wt_game_9);
				break;
		}
	}

	private void setTwoWtDigits(ImageView tensView, ImageView onesView, int value) {
		int tens = value / 10;
		int ones = value % 10;
		setWtDigit(tensView, tens);
		setWtDigit(onesView, ones);
	}

	/**
	 * Splits a three-digit value, for example 123 gives 1, 2 and 3; values of 1000 or more give a
	 * hundreds digit that setWtDigit ignores.
	 */
	private void setThreeDigits(ImageView hundredsView, ImageView tensView, ImageView onesView, int value) {
		int hundreds = value / 100;
		int remainder = value % 100;
		int tens = remainder / 10;
		int ones = remainder % 10;
		setWtDigit(tensView, tens);
		setWtDigit(onesView, ones);
		setWtDigit(hundredsView, hundreds);
	}
}
