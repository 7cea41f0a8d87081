// Stand-in for a Firebase Analytics internal (clock; type only) (not served by any registry); only what the app calls.
package v4;

public class b_2 {
}
