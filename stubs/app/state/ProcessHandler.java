// Stand-in for a Firebase Sessions internal (not served); only what ProcessContinuation calls.
package app.state;

public class ProcessHandler {
    public Object process(Object value, Object continuation) {
        return null;
    }
}
