// Stand-in for a datatransport internal (marker) (not served by any registry); only what the app calls.
package n2;

public interface i_2 {
}
