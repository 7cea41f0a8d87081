// Stand-in for a fragment internal (FragmentController; not public in the served fragment) (not served by any registry); only what the app calls.
package androidx.fragment.app;

public class s_2 {
    public s_2 e;

    public void b(Object host, Object container, Object parent) {}
}
