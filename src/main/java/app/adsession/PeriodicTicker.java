/*
 * Lazily created singleton that starts or stops the ViewTreeWalker's periodic tree walk as
 * visibility changes. When it is told the state is visible, it calls ViewTreeWalker.start. When
 * hidden, it removes the pending tickRunnable from the walker's static handler and then clears
 * that handler. Only the clock source passed to the constructor is kept.
 */
package app.adsession;

import android.os.Handler;

import handlers.ClockSource;
import handlers.TickSource;

import session.SessionContext;

import walker.ViewTreeWalker;

public final class PeriodicTicker implements StateListener {
    public static PeriodicTicker instance;
    public SessionContext adSession;
    public SessionRegistry sessions;
    public float elapsed = 0.0F;
    public final ClockSource clockSource;

    public PeriodicTicker(TickSource tickSource, ClockSource clockSource) {
        this.clockSource = clockSource;
    }

    public static PeriodicTicker getInstance() {
        if (instance == null) {
            ClockSource clockSource = new ClockSource(26);
            TickSource tickSource = new TickSource(27);
            instance = new PeriodicTicker(tickSource, clockSource);
        }

        return instance;
    }

    @Override
    public final void onStateChanged(boolean visible) {
        if (visible) {
            ViewTreeWalker.start();
            return;
        }

        // Stop the pending tree walk while hidden.
        Handler handler = ViewTreeWalker.handler;
        if (handler != null) {
            handler.removeCallbacks(ViewTreeWalker.tickRunnable);
            // Clearing the handler after removing the callback makes a second hidden notification
            // find null and do nothing.
            ViewTreeWalker.handler = null;
        }
    }
}
