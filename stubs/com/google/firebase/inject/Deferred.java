// Stand-in for Firebase inject Deferred (not served by any registry); only what the app calls.
package com.google.firebase.inject;

public interface Deferred<T> {
    interface DeferredHandler<T> {
        void handle(Provider<T> provider);
    }
}
