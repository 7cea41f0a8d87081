// Stand-in for a Firebase components internal (not served): a lazily made value; only what CrashReportAdapter reads.
package components;

public class LazyValue {
    private final java.util.concurrent.Callable factory;
    private Object value;

    public LazyValue(java.util.concurrent.Callable factory) {
        this.factory = factory;
    }

    /**
     * Here a null result is made again on each call; Firebase's Lazy caches it.
     */
    public synchronized Object get() {
        if (value == null) {
            try {
                value = factory.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return value;
    }
}
