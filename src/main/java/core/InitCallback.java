/*
 * Lets a caller continue its own start-up only after ad initialisation, through a single method
 * with no arguments.
 */
package core;

/**
 * Run on the main looper after the ads SDK has been initialised.
 */
public interface InitCallback {
    void onInitialized();
}
