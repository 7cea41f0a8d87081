// Stand-in for a Firebase concurrent internal (AbstractFuture) (not served by any registry); only what the app calls.
package futures;

public abstract class AbstractFuture {
    /**
     * Here nothing is completed and false is returned; AbstractFuture completes and returns true.
     */
    public boolean set(Object value) {
        return false;
    }

    public boolean setException(Throwable error) {
        return false;
    }
}
