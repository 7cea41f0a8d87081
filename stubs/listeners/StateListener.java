// Stand-in for androidx.transition's TransitionListener as the notifier sees it; only what CrashReportAdapter calls.
package listeners;

public interface StateListener {
    void onStart(StateSource source);

    void onEnd(StateSource source);

    void onCancel(StateSource source);

    void onPause();

    void onResume();
}
