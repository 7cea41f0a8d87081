// Stand-in for the javax.inject Provider (renamed copy) (not served by any registry under this name); only what the app calls.
package provider;

public interface Provider {
    Object get();
}
