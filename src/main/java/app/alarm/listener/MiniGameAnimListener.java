/*
 * Animator listener for a FoodImageView that reports a missed answer when the animation ends
 * without being stopped. Only the end callback acts; cancel, repeat and start do nothing.
 */
package app.alarm.listener;

import android.animation.Animator;

import com.cytatia.app.alarm.view.MiniGameView;

import app.alarm.model.TaskDispatcher;

public final class MiniGameAnimListener implements Animator.AnimatorListener {
    public final FoodImageView owner;

    public MiniGameAnimListener(FoodImageView owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        FoodImageView image = this.owner;
        // Ends caused by stopAnimation or by detaching are ignored, because both set these flags
        // before cancelling.
        if (!image.stopped && !image.detached) {
            OnFoodListener foodListener = image.listener;
            if (foodListener != null) {
                // Assumes the listener is a TaskDispatcher whose target is a MiniGameView.
                // answer(-1) is called only while that game is not stopped.
                TaskDispatcher dispatcher = (TaskDispatcher) foodListener;
                MiniGameView gameView = (MiniGameView) dispatcher.target;
                if (!gameView.stopped) {
                    gameView.answer(-1);
                }
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
