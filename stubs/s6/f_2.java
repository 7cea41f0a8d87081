// Stand-in for a Firebase internal (options) (not served by any registry); only what the app calls.
package s6;

public class f_2 {
    public Object c() {
        return null;
    }
}
