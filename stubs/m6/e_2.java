// Stand-in for a Firebase internal (handler target; type only) (not served by any registry); only what the app calls.
package m6;

public class e_2 {
}
