/*
 * A runnable Robolectric test that mimics a cold start. Beginning with the package's launch
 * intent, it builds each screen and follows the next activity it starts, until one starts nothing.
 * It then prints the visible view tree of the last screen and of any dialog showing over it.
 * Finally it draws the root view into a PNG placed beside the resource APK.
 */
package com.cytatia.app.alarm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.alarm.prefs.AlarmHelper;
import weather.WeatherServer;

/**
 * Starts the program the way the launcher does: the launch intent of the package opens its
 * activity, and each screen that it starts is opened in turn (splash, then home). Prints the
 * texts and images on the last screen and saves it as start-screen.png in the build directory.
 * The weather stand-in runs for the start, so the home screen shows a reading.
 * Run: mvn -B test -Dtest=StartProgram
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The weather stand-in (stubs/weather) answers for this place; the setting points the loader at it.
        WeatherServer weather = new WeatherServer(59.91, 10.75, "Oslo");
        AlarmHelper.getInstance(app).saveString("weather_server_url", weather.url());
        System.out.println("== weather stand-in for Oslo at " + weather.url());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // The loop stops when a screen starts no activity during its idle; screen then holds the
        // last one built.
        while (intent != null) {
            // The class is loaded from the intent's component name so that any activity can be
            // built; asSubclass throws at once if it is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("== start " + type.getName());
            screen = Robolectric.buildActivity(type, intent).setup().get();
            // 7000 ms per screen gives splash time to move on and lets background loads post back.
            idle(7000);
            intent = shadowOf(screen).getNextStartedActivity();
        }
        System.out.println("== screen " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        print(root, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog over it");
            print(dialog.getWindow().getDecorView(), "");
        }
        save(root);
        weather.stop();
    }

    /** Runs the main looper for ms of clock time, giving background loads time to post back. */
    static void idle(long ms) throws InterruptedException {
        // Seventy steps of 100 ms make 7000 ms of looper time. The 5 ms real sleep between steps
        // gives background threads wall-clock time to finish.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    static void print(View view, String indent) {
        // Views that are not VISIBLE are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only positive ids are looked up; name returns "" when the lookup fails.
        String id = view.getId() != View.NO_ID && view.getId() > 0 ? name(view, view.getId()) : "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + id + " \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            Drawable d = ((ImageView) view).getDrawable();
            // When the drawable's source resource is unknown (0 or less), "image" is printed
            // instead of a name.
            int res = shadowOf(d).getCreatedFromResId();
            System.out.println(indent + id + " [" + (res > 0 ? name(view, res) : "image") + "]");
        } else if (!id.isEmpty()) {
            System.out.println(indent + id);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }

    static String name(View view, int res) {
        try {
            return view.getResources().getResourceEntryName(res);
        } catch (Exception e) {
            return "";
        }
    }

    static void save(View root) throws Exception {
        Properties config = new Properties();
        // This properties file on the test classpath names the resource APK; the screenshot goes
        // into that APK's directory.
        try (InputStream in = StartProgram.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        File out = new File(new File(config.getProperty("android_resource_apk")).getParentFile(), "start-screen.png");
        // Sizes are clamped to at least 1 because createBitmap rejects a zero width or height, as
        // from a view that was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== screenshot " + out + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
