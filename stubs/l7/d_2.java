// Stand-in for a Firebase Crashlytics internal (installation id) (not served by any registry); only what the app calls.
package l7;

public class d_2 {
    public String f;
}
