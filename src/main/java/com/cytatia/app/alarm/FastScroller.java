/*
 * Drag strip beside a RecyclerView. A touch moves a bubble and a handle within the view's height
 * and jumps the list to the item at the same proportion. For a RingtoneAdapter, the handle also
 * shows the first character of that item's title. setRecyclerView attaches the list, installs a
 * FastScrollerScrollListener, hides the strip and clears canScroll, and touches move nothing until
 * canScroll is true. On release a HideBubbleTask is posted after 100 ms, and a new touch cancels
 * it along with any running fade animator.
 */
package com.cytatia.app.alarm;

import ui.HideBubbleTask;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.FastScrollerScrollListener;

import app.alarm.list.RingtoneAdapter;
import app.alarm.list.RingtoneItem;

public class FastScroller extends LinearLayout
{
    public static final int INITIAL_STATE = 0;
    public View track;
    public final View bubbleView;
    public final TextView handleView;
    public RecyclerView recyclerView;
    /**
     * Set from onSizeChanged and 0 until the first layout; every position is clamped against it.
     */
    public float viewHeight;
    public FastScrollerScrollListener scrollListener = null;

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClipChildren(false);
        LayoutInflater.from(context).inflate(R.layout.fast_scroller__fast_scroller, this, true);
        bubbleView = findViewById(R.id.fastscroller_bubble);
        handleView = findViewById(R.id.fastscroller_handle);
    }

    /**
     * Static entry point that lets other classes move the bubble and handle, since setPosition is
     * private.
     */
    public static void updatePosition(FastScroller scroller, float y) {
        scroller.setPosition(y);
    }

    private void setPosition(float y) {
        float bubbleHeight = bubbleView.getHeight();

        // The bubble is clamped to [0, viewHeight - bubbleHeight]; with a view height of 500 and a
        // bubble of 60, any y ends in [0, 440].
        int bubbleYMax = (int) (viewHeight - bubbleHeight);
        float bubbleY = Math.min(Math.max(0, (int) y), bubbleYMax);
        bubbleView.setY(bubbleY);

        float handleHeight = handleView.getHeight();
        int handleYMax = (int) (viewHeight - handleHeight - bubbleHeight);
        // The handle sits one handle height above the touch point, and its maximum also leaves
        // room for the bubble. With a handle of 40, y = 300 gives 260, capped at 500 - 40 - 60 =
        // 400.
        float handleY = Math.min(Math.max(0, (int) (y - handleHeight)), handleYMax);
        handleView.setY(handleY);
    }

    private void setRecyclerViewPosition(float y) {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            float bubbleHeight = bubbleView.getHeight();
            int itemCount = recyclerView.getAdapter().getItemCount();
            float proportion = (viewHeight - bubbleHeight);
            // Each item gets an equal share of the track. With a track of 440 and 11 items, each
            // item spans 44 px, and y = 100 maps to index 2. With a single item the divisor is 0,
            // the float quotient is infinite or NaN, and any y maps to index 0.
            float eachItemHeight = proportion / (itemCount - 1);
            int targetPos = Math.min(Math.max(0, (int) (y / eachItemHeight)), itemCount - 1);

            // Work is done only when the index changes, so drags within one item neither rescroll
            // nor reset the text. Because currentIndex starts at 0, a first touch on item 0 does
            // nothing.
            if (currentIndex != targetPos) {
                currentIndex = targetPos;

                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (llm != null) {
                    // jump to targetPos with offset 40
                    llm.scrollToPositionWithOffset(targetPos, 40);

                }

                // Other adapters still scroll, but the handle text is left as it was.
                if (!(recyclerView.getAdapter() instanceof RingtoneAdapter)) return;
                RingtoneAdapter adapter = (RingtoneAdapter) this.recyclerView.getAdapter();
                String titleChar = "";
                if (adapter.ringtones != null && targetPos >= 0 && targetPos < adapter.ringtones.size()) {
                    RingtoneItem item = (RingtoneItem) adapter.ringtones.get(targetPos);
                    if (!TextUtils.isEmpty(item.title)) {
                        // An empty or null title leaves the handle text as "".
                        titleChar = item.title.substring(0, 1);
                    }
                }

                handleView.setText(titleChar);
            }
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight=h;
    }

    public int currentIndex = 0;
    public boolean isTouching;
    public boolean canScroll;
    public final HideBubbleTask hideBubbleTask = new HideBubbleTask(this, 26);
    public AnimatorSet fadeAnimator=null;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(@NonNull MotionEvent event) {
        // The touch y is shifted up by half the bubble height so the bubble is centred on the
        // finger.
        float offset = (float) bubbleView.getHeight() / 2;
        float rawY = event.getY() - offset;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getHandler().removeCallbacks(hideBubbleTask);
                if (fadeAnimator != null) {
                    fadeAnimator.cancel();
                }

                // A hidden handle is made visible and faded in over 100 ms.
                if (handleView.getVisibility() == GONE) {
                    AnimatorSet animatorSet = new AnimatorSet();
                    handleView.setVisibility(View.VISIBLE);

                    ObjectAnimator fadeInAnimation = ObjectAnimator.ofFloat(handleView, "alpha", new float[]{0f, 1f})
                            .setDuration(100);
                    animatorSet.playTogether(fadeInAnimation);
                    animatorSet.start();
                }
                isTouching = true;
                if (canScroll) {
                    setPosition(rawY);
                    setRecyclerViewPosition(rawY);
                }
                // Consuming ACTION_DOWN is what makes the view receive the following move and up
                // events.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                // Hiding is delayed 100 ms so that a quick new touch can cancel it.
                getHandler().postDelayed(hideBubbleTask, 100);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (canScroll) {
                    setPosition(rawY);
                    setRecyclerViewPosition(rawY);
                    return true;
                }
                // Move events are consumed even while scrolling is disabled.
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setRecyclerView(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The strip starts hidden and inert each time a list is attached.
        setVisibility(View.INVISIBLE);
        canScroll = false;
        if (scrollListener == null) {
            scrollListener = new FastScrollerScrollListener(this);
        }
        recyclerView.setOnScrollChangeListener(scrollListener);
    }
};
