/*
 * Single-method callback that delivers one boolean result to its caller.
 */
package app.ads;

public interface BoolCallback {
    void onResult(boolean b);
}
