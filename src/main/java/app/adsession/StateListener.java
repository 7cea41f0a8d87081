/*
 * Callback contract for visibility changes, implemented by PeriodicTicker and VisibilityTracker.
 */
package app.adsession;

public interface StateListener {
    void onStateChanged(boolean visible);
}
