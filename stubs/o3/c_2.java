// Stand-in for a datatransport internal (drop reason) (not served by any registry); only what the app calls.
package o3;

public enum c_2 {
    MESSAGE_TOO_OLD
}
