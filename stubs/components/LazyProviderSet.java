// Stand-in for a Firebase components internal (LazySet) (not served by any registry); only what the app calls.
package components;

import java.util.HashSet;
import java.util.Set;

public class LazyProviderSet {
    public Set values;
    public Set pending = new HashSet();
}
