// Stand-in for a datatransport internal (backend) (not served by any registry); only what the app calls.
package j3;

public class b_2 {
    public s0.b_2 a;
    public int g;
}
