package app.alarm.events;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Listener for AppBarLayout scroll events - fades the bar out as it scrolls away
 */
public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    @Override
    public final void onOffsetChanged(AppBarLayout barLayout, int offset) {
        // Offset runs from 0 down to minus the scroll range. With a range of 200, offset -100
        // gives alpha 0.5 and -200 gives 0.
        barLayout.setAlpha(1.0F - (float) offset / -barLayout.getTotalScrollRange());
    }
}
