// Stand-in for Firebase inject Provider (not served by any registry); only what the app calls.
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}
