// Stand-in for a Firebase concurrent internal (completer) (not served by any registry); only what the app calls.
package completer;

public class FutureCompleter {
    public Object future;
}
