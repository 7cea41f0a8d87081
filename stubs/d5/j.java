// Stand-in for a Firebase components internal (container) (not served by any registry); only what the app calls.
package d5;

public class j {
    public Object a(Class type) { return null; }

    public Object c(x6.o_2 key) { return null; }

    public Object d(Class type) { return null; }

    public Object e(Object key) { return null; }
}
