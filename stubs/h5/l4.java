// Stand-in for a Firebase Analytics internal (marker) (not served by any registry); only what the app calls.
package h5;

public interface l4 {
}
