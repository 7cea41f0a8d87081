// Stand-in for a Firebase Analytics internal (type only) (not served by any registry); only what the app calls.
package analytics;

public class AppMetadata {
}
