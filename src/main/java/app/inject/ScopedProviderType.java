package app.inject;

import javax.inject.Provider;

/**
 * A {@link Provider} whose value is memoized.
 */
public interface ScopedProviderType extends Provider {
}
