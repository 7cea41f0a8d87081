// Stand-in for an appcompat internal (AppCompatDelegateImpl) (not served by any registry); only what the app calls.
package i;

import android.view.View;
import android.view.Window;
import androidx.core.view.ViewPropertyAnimatorCompat;

public class y_2 {
    public View A;
    public Window l;
    public Object w;
    public Runnable x;
    public View v;
    public ViewPropertyAnimatorCompat y;
    public Object u;

    public void I() {}
}
