/*
 * Keeps a FastScroller's bubble in step with its RecyclerView while the user is not dragging it.
 * On each scroll change it reads the first visible child's adapter position. It shows the scroller
 * only when the list holds more than three screens of items, and maps that position linearly onto
 * the free track height. It writes track and canScroll straight into the FastScroller it shares
 * state with.
 */
package app.ads;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.app.alarm.FastScroller;

public final class FastScrollerScrollListener extends RecyclerView.OnScrollListener implements View.OnScrollChangeListener {
    public final FastScroller scroller;

    public FastScrollerScrollListener(FastScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Skipped while the scroller is being touched, so the drag position is not overwritten.
        if (!scroller.isTouching && scroller.recyclerView != null) {
            scroller.track = scroller.recyclerView.getChildAt(0);
            RecyclerView.ViewHolder itemHolder = scroller.track == null ? null : scroller.recyclerView.getChildViewHolder(scroller.track);
            int itemIndex = itemHolder != null ? itemHolder.getAbsoluteAdapterPosition() : -1;
            int visibleNumOfItems = scroller.recyclerView.getChildCount();
            if (scroller.recyclerView.getAdapter() != null) {
                int totalNumOfItems = scroller.recyclerView.getAdapter().getItemCount();
                if (totalNumOfItems > visibleNumOfItems * 3) {
                    if (!scroller.canScroll) {
                        scroller.setVisibility(View.VISIBLE);
                        scroller.canScroll = true;
                    }
                } else if (scroller.canScroll) {
                    scroller.setVisibility(View.INVISIBLE);
                    scroller.canScroll = false;
                }
                if (scroller.canScroll) {
                    // Example: 100 items with 10 visible, viewHeight 500 and a 50 px bubble give
                    // num 90 and unit 450 / 90 = 5. First visible index 20 then places the bubble
                    // at y 100. When num or the free height is not positive, unit stays 0 and the
                    // bubble sits at the top.
                    int num = totalNumOfItems - visibleNumOfItems;
                    float bubbleH = scroller.bubbleView.getHeight();
                    float unit = 0;
                    if (num > 0) {
                        float canScroll = scroller.viewHeight - bubbleH;

                        if (canScroll > 0) {
                            unit = canScroll / num;
                        }
                    }
                    float y = itemIndex * unit;
                    FastScroller.updatePosition(scroller, y);
                }
            }
        }
    }
}
