// Stand-in for a Firebase Analytics internal (persisted state) (not served by any registry); only what the app calls.
package h5;

import android.os.Bundle;
import android.util.SparseArray;

public class b1_2 {
    public P l;
    public P p;
    public P q;
    public P n;
    public S v;

    public boolean s(long time) {
        return false;
    }

    public SparseArray<Object> o() {
        return new SparseArray<>();
    }

    public static class P {
        public boolean a() { return false; }

        public void b(boolean value) {}

        public void b(long value) {}

        public void u(Bundle value) {}
    }

    public static class S {
        public String a() { return null; }
    }
}
