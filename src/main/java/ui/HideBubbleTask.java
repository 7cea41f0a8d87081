/*
 * Fades the handle's alpha from 1 to 0 over 100 ms and then sets it to GONE.
 */
package ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.cytatia.app.alarm.FastScroller;

/**
 * Fades out the fast scroller's handle after a touch ends, unless a new touch has begun.
 */
public final class HideBubbleTask implements Runnable {
    public final FastScroller scroller;
    public final int kind;

    public HideBubbleTask(FastScroller scroller, int kind) {
        this.scroller = scroller;
        this.kind = kind;
    }

    @Override
    public void run() {
        // While a touch is in progress the handle stays shown and no fade starts.
        if (scroller.isTouching) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(scroller.handleView, "alpha", 1f, 0f).setDuration(100));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Checked again at the end because a touch may begin during the 100 ms fade; in
                // that case the handle is not set to GONE.
                if (!scroller.isTouching) {
                    scroller.handleView.setVisibility(View.GONE);
                }
            }
        });
        // Stored on the scroller as its current fade animation.
        scroller.fadeAnimator = animatorSet;
        animatorSet.start();
    }
}
