// Stand-in for a Firebase Analytics internal (consent status) (not served by any registry); only what the app calls.
package h5;

public enum w1_2 {
    UNINITIALIZED
}
