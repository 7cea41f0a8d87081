/*
 * Single-method callback that signals an operation has completed.
 */
package app.ads;

public interface Callback {
    void onCompleted();
}
