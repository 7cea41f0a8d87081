// Stand-in for the Firebase inject Provider (renamed copy) (not served by any registry); only what the app calls.
package inject;

public interface Provider {
    Object get();
}
