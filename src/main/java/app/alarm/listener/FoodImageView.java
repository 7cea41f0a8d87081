/*
 * Image view that shows one of three food pictures chosen by a code. It also carries the stopped
 * and detached flags that MiniGameAnimListener checks before reporting a missed answer.
 * stopAnimation, also run on detach, sets stopped and cancels any running animator.
 */
package app.alarm.listener;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.cytatia.app.alarm.R;

public final class FoodImageView extends AppCompatImageView {
    public ObjectAnimator animator;
    public boolean detached;
    public OnFoodListener listener;
    public int food;
    public boolean stopped;
    public boolean animatorReady;

    public final void stopAnimation() {
        // stopped is set before cancel because cancel also fires onAnimationEnd, and the listener
        // must ignore that end.
        stopped = true;
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }

    }

    public int getFood() {
        return this.food;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.detached = true;
        this.stopAnimation();
    }

    public void setFood(int food) {
        this.food = food;
        // Codes 0, 1 and 2 each select a drawable. Any other code is stored, but the current image
        // stays.
        if (food != 0) {
            if (food != 1) {
                if (food == 2) {
                    this.setImageResource(R.drawable.hat_de);
                }
            } else {
                this.setImageResource(R.drawable.bong_hoa);
            }
        } else {
            this.setImageResource(R.drawable.cu_ca_rot);
        }

    }

    public void setOnListener(OnFoodListener listener) {
        this.listener = listener;
    }

    public FoodImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
