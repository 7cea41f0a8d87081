package app.inject;

import javax.inject.Provider;

/**
 * This class wraps a delegate provider and only calls it once, on the first request for
 * an instance. It does that in a thread-safe manner.
 */
public final class ScopedProvider implements ScopedProviderType {
    public static final Object UNINITIALIZED = new Object();

    public volatile Provider delegate;
    public volatile Object instance;

    public static ScopedProviderType create(Provider delegate) {
        // Returning an existing ScopedProvider as is keeps a single cached value instead of
        // wrapping it in a second layer.
        if (delegate instanceof ScopedProvider) {
            return (ScopedProviderType) delegate;
        }
        ScopedProvider provider = new ScopedProvider();
        provider.instance = UNINITIALIZED;
        provider.delegate = delegate;
        return provider;
    }

    @Override
    public final Object get() {
        Object instance = this.instance;
        if (instance == UNINITIALIZED) {
            // The volatile read above skips the lock once a value is stored. The second read
            // inside the lock stops two threads from both calling the delegate.
            synchronized (this) {
                instance = this.instance;
                if (instance == UNINITIALIZED) {
                    instance = delegate.get();
                    // A recursive call to get() may already have stored a value.
                    Object currentInstance = this.instance;
                    if (currentInstance != UNINITIALIZED && currentInstance != instance) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning "
                                + "different results: " + currentInstance + " & " + instance + ". "
                                + "This is likely due to a circular dependency.");
                    }
                    this.instance = instance;
                    // The delegate is never read again once instance is set, so dropping it lets
                    // it be collected.
                    delegate = null;
                }
            }
        }
        return instance;
    }
}
