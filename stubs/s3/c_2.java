// Stand-in for a datatransport internal (marker) (not served by any registry); only what the app calls.
package s3;

public interface c_2 {
}
