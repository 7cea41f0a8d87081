// Stand-in for a Firebase components internal (not served); type only.
package deferred;

public interface ValueProvider {
}
