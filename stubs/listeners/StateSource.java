// Stand-in for androidx.transition's Transition as the notifier sees it; type only.
package listeners;

public class StateSource {
}
