// Stand-in for a Dagger/Firebase internal (instance provider) (not served by any registry); only what the app calls.
package app.inject;

public interface InstanceProvider {
    Object get();
}
