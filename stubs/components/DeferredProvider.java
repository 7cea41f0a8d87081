// Stand-in for a Firebase components internal (OptionalProvider) (not served by any registry); only what the app calls.
package components;

import inject.DeferredHandler;

public class DeferredProvider {
    public static final Object EMPTY = new Object();

    public Object delegate = EMPTY;
    public DeferredHandler handler;
}
