// Stand-in for androidx.activity OnBackPressedDispatcher internals (not in the served androidx.activity); only what DeferredCall and h_2 use.
package androidx.activity;

public class j0_2 {
    public Object e;
    public boolean g;

    public void d(boolean enabled) {
    }
}
