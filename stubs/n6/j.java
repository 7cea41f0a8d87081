// Stand-in for a Firebase internal (pending task set) (not served by any registry); only what the app calls.
package n6;

import java.util.Collection;
import java.util.HashSet;

public class j {
    public final Object f = new Object();
    public Collection<Object> e = new HashSet<>();
}
