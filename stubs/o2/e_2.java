// Stand-in for a Chromium webview internal (not served by any registry); only what the app calls.
package o2;

public class e_2 {
}
