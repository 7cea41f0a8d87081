// Stand-in for an androidx.datastore internal (its members are not public in the served datastore); only what CounterReadWriteTask uses.
package app.runtime;

public class NativeCounter {
    public static final Natives natives = new Natives();
    public long handle;

    public static final class Natives {
        public int nativeGetCounterValue(long handle) {
            return 0;
        }

        /**
         * Returns 0; datastore's version increments the counter.
         */
        public int nativeIncrementAndGetCounterValue(long handle) {
            return 0;
        }
    }
}
