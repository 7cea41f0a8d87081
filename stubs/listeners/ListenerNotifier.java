// Stand-in for androidx.transition's TransitionNotification (not public in the served transition); only what CrashReportAdapter implements.
package listeners;

public interface ListenerNotifier {
    void notifyListener(StateListener listener, StateSource source);
}
