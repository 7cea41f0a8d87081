// Stand-in for a Firebase Sessions internal (not served); only what StateContinuation calls.
package app.state;

public class StateLoader {
    public Object loadState(Object continuation) {
        return null;
    }
}
