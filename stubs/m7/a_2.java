// Stand-in for a Firebase Crashlytics internal (stack trim strategy) (not served by any registry); only what the app calls.
package m7;

public interface a_2 {
    StackTraceElement[] b(StackTraceElement[] elements);
}
