// Stand-in for the Firebase inject Deferred.DeferredHandler (renamed copy) (not served by any registry); only what the app calls.
package inject;

public interface DeferredHandler {
    void handle(Provider provider);
}
