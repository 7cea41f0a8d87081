/*
 * Static helpers, each forwarding to exactly one platform call on WindowInsets.Builder, View,
 * Window, CoordinatorLayout, a service or a Context. The class is abstract and holds no state, so
 * it is used only through these static methods. Callers pass the target object in, and every
 * method returns whatever the wrapped call returns.
 */
package compat;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ServiceInfo;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.service.AlarmService;

import java.util.concurrent.ExecutorService;

public abstract class ApiHelper {
    public static void setSystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemGestureInsets(insets);
    }
    public static void setMandatorySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setMandatorySystemGestureInsets(insets);
    }
    public static void setTappableElementInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }
    public static WindowInsets.Builder createInsetsBuilder() {
        return new WindowInsets.Builder();
    }
    public static WindowInsets.Builder createInsetsBuilderFrom(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }
    public static void setTransitionVisibility(int visibility, View view) {
        view.setTransitionVisibility(visibility);
    }
    /**
     * Turns off the system's automatic contrast scrim behind the navigation bar for this window.
     */
    public static void disableNavigationBarContrastEnforced(Window window) {
        window.setNavigationBarContrastEnforced(false);
    }
    public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }
    public static void saveCoordinatorAttributes(CoordinatorLayout coordinatorLayout, Context context, int[] attrs, AttributeSet attributeSet, TypedArray array) {
        // Records attribute data for view inspection, using coordinatorLayoutStyle as the default
        // style attribute and 0 as the default style resource.
        coordinatorLayout.saveAttributeDataForStyleable(context, attrs, attributeSet, array, R.attr.coordinatorLayoutStyle, 0);
    }
    public static void startForegroundCompat(AlarmService service, Notification notification) {
        // The notification id is fixed at 393939, so repeated calls update one notification. The
        // media-playback type declares what the foreground service does.
        service.startForeground(393939, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
    }
    public static boolean bindServiceWithExecutor(Context context, Intent intent, ExecutorService executor, ServiceConnection connection) {
        // BIND_AUTO_CREATE starts the service if it is not running. The connection's callbacks run
        // on the given executor rather than the main thread. The result is true when binding was
        // initiated.
        return context.bindService(intent, Context.BIND_AUTO_CREATE, executor, connection);
    }
    public static void setStableInsets(WindowInsets.Builder windowInsets, Insets insets) {
        windowInsets.setStableInsets(insets);
    }
}
