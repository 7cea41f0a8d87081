// Stand-in for a Firebase internal (type only) (not served by any registry); only what the app calls.
package v7;

public class d_2 {
}
