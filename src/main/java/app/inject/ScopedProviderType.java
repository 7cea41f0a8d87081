package app.inject;

import provider.Provider;

/**
 * A {@link Provider} whose value is memoized.
 */
public interface ScopedProviderType extends Provider {
}
