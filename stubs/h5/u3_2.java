// Stand-in for a Firebase Analytics internal (trigger URI) (not served by any registry); only what the app calls.
package h5;

public class u3_2 {
    public Object b;
    public int c;
}
