// Stand-in for an appcompat internal (animator listener) (not served by any registry); only what the app calls.
package i;

import android.view.View;
import androidx.core.view.ViewPropertyAnimatorListener;

public class q_2 implements ViewPropertyAnimatorListener {
    public q_2(Object owner, int kind) {}

    @Override
    public void onAnimationStart(View view) {}

    @Override
    public void onAnimationEnd(View view) {}

    @Override
    public void onAnimationCancel(View view) {}
}
