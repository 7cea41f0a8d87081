// Stand-in for a datatransport internal (type only) (not served by any registry); only what the app calls.
package l3;

public class j {
}
