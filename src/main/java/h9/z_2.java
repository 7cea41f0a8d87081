/*
 * A single callback with one boolean that reports the result of buying premium.
 */
package h9;

/**
 * Told whether the premium purchase went through.
 */
public interface z_2 {
    void applyConfirmed(boolean purchased);
}
