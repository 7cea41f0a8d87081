// Stand-in for an emoji2 internal (editable factory) (not served by any registry); only what the app calls.
package n1;

import android.text.Editable;

public class a_2 extends Editable.Factory {
    public static final Object a = new Object();
    public static Editable.Factory b;
    public static Class<?> c;
}
