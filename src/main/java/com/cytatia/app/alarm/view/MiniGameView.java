/*
 * Runs a falling-item answer game inside an alarm screen, using a queue of three recycled
 * FoodImageView items. startGame creates the items once and resetFoods places the first one. Each
 * selectFood or answer call judges the head item against the chosen value, fades it out and moves
 * it to the back of the queue. It then adjusts levelGame and decides whether to reset, finish the
 * owning GameActivity, or drop the next item. Start positions depend on width and height, which
 * are only known after onLayout, and on foodSize from startGame.
 */
package com.cytatia.app.alarm.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.cytatia.app.alarm.R;
import com.cytatia.app.alarm.activity.GameActivity;

import app.alarm.model.TaskDispatcher;

import app.ads.AlarmUtils;
import app.ads.LayoutListener;
import app.ads.RingtonePlayer;
import app.ads.ThemeAttrs;

import app.runtime.AlarmListItemHandler;

import app.alarm.listener.FoodImageView;
import app.alarm.listener.MiniGameAnimListener;
import app.alarm.listener.MiniGameListener;

import java.util.ArrayList;
import java.util.Random;

public class MiniGameView extends FrameLayout {

    /**
     * Ordered queue: index 0 is always the item currently in play, and answered items go back to
     * the end.
     */
    public final ArrayList<FoodImageView> foods;
    public final int foodColor;
    public final Random random;
    public final TaskDispatcher foodListener;
    public int foodSize;
    public boolean muted = false;
    public boolean stopped = false;
    public int width;
    public int height;
    /**
     * Reaching this level ends the game. It is compared with >=, so with the default 2, two
     * correct answers from level 0 finish it.
     */
    public int levelMaxGame = 2;
    public int levelGame = 0;
    public int treeColor = android.graphics.Color.BLACK;
    public MiniGameListener gameListener;

    public MiniGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        foods = new ArrayList<>();
        // One dispatcher instance is shared by every item created in getImageFood.
        foodListener = new TaskDispatcher(this, 21);
        final TypedArray a = context.obtainStyledAttributes(attrs, ThemeAttrs.miniGameAttrs);
        int color;
        try {
            // Attribute 0 is the item tint. A value of 0 counts as unset, and in that case both
            // the tint and the tree color come from the theme. An explicit tint leaves treeColor
            // black.
            color = a.getColor(0, 0);
            if (color == 0) {
                color = AlarmUtils.getTextColor(context);
                treeColor = AlarmUtils.getAccentColor(context);
            }
        } finally {
            a.recycle();
        }
        foodColor = color;
        setLayerType(LAYER_TYPE_HARDWARE, null);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_mini_game, this, false);
        addView(view);

        random = new Random();
        // Registered before any game starts so that layout callbacks can reach this view.
        getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, 1));

        AppCompatImageView treeLeft = findViewById(R.id.tree_left);
        treeLeft.setColorFilter(treeColor);
        treeLeft.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_la_cay));
        AppCompatImageView treeRight = findViewById(R.id.tree_right);
        treeRight.setColorFilter(treeColor);
        treeRight.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_la_cay));
        findViewById(R.id.line_top).setBackgroundColor(treeColor);
        findViewById(R.id.line_bottom).setBackgroundColor(treeColor);
    }

    private float getStartX() {
        // The horizontal start lies in [foodSize, width - foodSize - 1], keeping the item inside
        // the view. With width 600 and foodSize 100, x falls in 100..499. Math.max(1, ...) keeps
        // nextInt's bound positive when width is still 0 before layout.
        int max = Math.max(1, width - foodSize * 2);
        return foodSize + random.nextInt(max);
    }

    private float getStartY() {
        // The vertical start is 0..3*foodSize-1. It is used only when resetting, not for falling
        // items, which start above the top.
        int max = Math.max(1, foodSize * 3);
        return random.nextInt(max);
    }

    private float getEndY() {
        // Target y at which the item's bottom edge meets the view's bottom.
        return height - foodSize;
    }

    /**
     * Clears the stopped flag that resetFoods and detaching set, then judges the answer.
     */
    public final void selectFood(int answer) {
        stopped = false;
        answer(answer);
    }

    /**
     * Level rule: a correct answer lifts a negative level to 0 and then adds 1, and a wrong answer
     * subtracts 1. Going from -2 to -3 resets to 0 and re-places the items; reaching levelMaxGame
     * finishes. For example, levels 0, -1, -2, then correct, give 1, not -1.
     */
    public final void answer(int answer) {
        if (foods.isEmpty()) return;
        // The head item is removed here and re-added at the end below, so the queue size is
        // unchanged after each answer.
        final FoodImageView foodView = foods.remove(0);
        boolean correct = foodView.getFood() == answer;
        foodView.stopAnimation();
        if (!muted) {
            new RingtonePlayer(foodView.getContext()).playSound(R.raw.am_an_sao);
        }
        if (correct) {
            foodView.setImageResource(R.drawable.ic_cong_1_star);
        } else {
            foodView.setImageResource(R.drawable.ic_tru_1_start);
        }
        // Fades the judged item out over 200 ms after a 200 ms delay, which leaves the result icon
        // visible briefly.
        foodView.animator = ObjectAnimator.ofFloat(foodView, "Alpha", 1f, 0f);
        foodView.animator.setStartDelay(200L);
        foodView.animator.setDuration(200L);
        foodView.animator.start();
        foods.add(foodView);
        if (correct) {
            if (levelGame < 0) levelGame = 0;
            ++levelGame;
        } else {
            --levelGame;
        }
        if (levelGame < -2) {
            levelGame = 0;
            resetFoods();
        } else if (levelGame >= levelMaxGame) {
            // The listener must be an AlarmListItemHandler whose owner is a GameActivity; both
            // casts rely on that.
            if (gameListener != null) {
                ((GameActivity) ((AlarmListItemHandler) gameListener).owner).stopAndFinish();
            }
        } else {
            if (gameListener != null) {
                GameActivity activity = (GameActivity) ((AlarmListItemHandler) gameListener).owner;
                // Negative levels are shown as 0 in the activity.
                activity.level = Math.max(0, levelGame);
                activity.updateLevelText();
            }
            final FoodImageView nextFoodView = foods.get(0);
            nextFoodView.setVisibility(VISIBLE);
            nextFoodView.setAlpha(1f);
            nextFoodView.setX(getStartX());
            // The next item starts one item height above the top, so it slides into view.
            nextFoodView.setY(-foodSize);
            nextFoodView.setFood(random.nextInt(3));
            float startY = -foodSize;
            float endY = getEndY();
            // A new linear 5-second fall animator is built only when animatorReady is false.
            // Otherwise the item's existing animator is started again as is.
            if (!nextFoodView.animatorReady) {
                nextFoodView.stopAnimation();
                nextFoodView.stopped = false;
                nextFoodView.animator = ObjectAnimator.ofFloat(nextFoodView, "translationY", startY, endY);
                nextFoodView.animator.setDuration(5000L);
                nextFoodView.animator.setInterpolator(new LinearInterpolator());
                nextFoodView.animator.addListener(new MiniGameAnimListener(nextFoodView));
            }
            ObjectAnimator animator = nextFoodView.animator;
            if (animator != null) {
                animator.start();
            }
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // These sizes drive getStartX and getEndY; before the first layout they are 0.
        width = r - l;
        height = b - t;
    }

    /**
     * Hides every item and shows only the head item, parked at a random position with a new random
     * value in 0..2. Setting stopped lets other code see that no item is falling.
     */
    public final void resetFoods() {
        stopped = true;
        if (foods.isEmpty()) return;
        for (FoodImageView food : foods) {
            food.setVisibility(INVISIBLE);
        }
        final FoodImageView foodView = foods.get(0);
        foodView.setAlpha(1f);
        foodView.stopAnimation();
        foodView.setVisibility(VISIBLE);
        foodView.setFood(random.nextInt(3));
        foodView.setX(getStartX());
        foodView.setY(getStartY());
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopped = true;
    }

    private FoodImageView getImageFood() {
        // Items start invisible, tinted with foodColor and sized foodSize square. Later changes to
        // foodSize do not resize items already created.
        FoodImageView img = new FoodImageView(getContext(), null);
        img.animatorReady = false;
        img.stopped = false;
        img.setVisibility(android.view.View.INVISIBLE);
        img.setColorFilter(foodColor);
        img.setOnListener(foodListener);
        img.setLayoutParams(new LayoutParams(foodSize, foodSize));
        return img;
    }

    public void setMute(boolean muted) {
        this.muted = muted;
    }

    public void setOnListenerGame(MiniGameListener listener) {
        this.gameListener = listener;
    }

    public void setLevelMaxGame(int levelMaxGame) {
        this.levelMaxGame = levelMaxGame;
    }

    public void setLevelGame(int levelGame) {
        this.levelGame = levelGame;
    }

    /**
     * Updates foodSize on every call but builds the three items only once. A second call leaves
     * the existing items and their size as they are.
     */
    public static void startGame(MiniGameView miniGameView, int foodSize) {
        miniGameView.foodSize = foodSize;
        if (!miniGameView.foods.isEmpty()) return;
        for (int i = 0; i < 3; i++) {
            FoodImageView foodView = miniGameView.getImageFood();
            miniGameView.addView(foodView);
            miniGameView.foods.add(foodView);
        }
        miniGameView.resetFoods();
    }
}
