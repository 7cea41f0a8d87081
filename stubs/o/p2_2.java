// Stand-in for an appcompat internal (marker) (not served by any registry); only what the app calls.
package o;

public interface p2_2 {
}
