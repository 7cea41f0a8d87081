// Stand-in for an appcompat internal (CascadingMenuPopup) (not served by any registry); only what the app calls.
package n;

import android.os.Handler;
import java.util.ArrayList;

public class e_2 {
    public Handler f;
    public ArrayList h = new ArrayList();
}
