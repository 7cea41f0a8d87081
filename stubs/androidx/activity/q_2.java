// Stand-in for androidx.activity ComponentActivity internals (not in the served androidx.activity); only what DeferredCall, f_2 and g_2 call.
package androidx.activity;

public class q_2 {
    public static android.os.Bundle g(q_2 activity) {
        return new android.os.Bundle();
    }

    public static void e(Object activity, Object context) {
    }

    public static void _access$addObserverForBackInvoker(q_2 activity, j0_2 dispatcher) {
    }
}
