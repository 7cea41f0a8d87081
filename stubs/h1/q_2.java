// Stand-in for a kotlinx.coroutines internal (type only) (not served by any registry); only what the app calls.
package h1;

public class q_2 {
}
