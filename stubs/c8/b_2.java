// Stand-in for a Firebase internal (marker) (not served by any registry); only what the app calls.
package c8;

public interface b_2 {
}
