// Stand-in for a Firebase components internal (not served); type only.
package componentruntime;

public interface ComponentLookup {
}
