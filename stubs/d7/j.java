// Stand-in for a Firebase Crashlytics internal (callable) (not served by any registry); only what the app calls.
package d7;

public class j {
    public Object call() {
        return null;
    }
}
