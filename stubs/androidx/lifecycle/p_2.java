// Stand-in for a lifecycle internal (type only) (not served by any registry); only what the app calls.
package androidx.lifecycle;

public interface p_2 {
}
