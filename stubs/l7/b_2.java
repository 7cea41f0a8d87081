// Stand-in for a Firebase Crashlytics internal (settings) (not served by any registry); only what the app calls.
package l7;

public class b_2 {
    public long c;
}
