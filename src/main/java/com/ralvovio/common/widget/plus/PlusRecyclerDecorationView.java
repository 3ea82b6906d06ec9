/*
 * Keeps this frame layout pinned to the start or end edge of a RecyclerView's content. The view is
 * visible only while the list has items and shows its first or last item, and it is translated
 * along the scroll axis to follow that edge. attachRecyclerView must run first: it reads the
 * layout manager's orientation and reversal, adds a DecorationHelper sized to this view plus its
 * margins, and registers scroll and child-attach listeners that re-run updateVisibility. Each
 * reappearance after a hidden state can also fire one load-more callback, and requestRecheck
 * re-arms it.
 */
package com.ralvovio.common.widget.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralvovio.common.widget.recyclerview.adapter.HeaderAdapter;

import java.util.Arrays;

public class PlusRecyclerDecorationView extends FrameLayout {

    private RecyclerView recyclerView;
    private DecorationHelper decorationHelper;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Set by attachRecyclerView; onLayout leaves the list alone until then.
     */
    private boolean attached;
    private boolean isVertical;
    /**
     * true follows the list's first item, false its last.
     */
    private boolean startAligned = true;
    private boolean isReverse;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            updateVisibility();
        }
    };

    /**
     * Set whenever the view is hidden and cleared after a load-more call, so a load fires only
     * after the view has been hidden at least once since the previous one.
     */
    private boolean loadPending;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadEnabled = true;
    /**
     * Starts armed, is cleared after each load-more call and is re-armed only by requestRecheck,
     * so one load happens per request.
     */
    private boolean pendingCheck = true;
    private RecyclerView.OnChildAttachStateChangeListener childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        private void recheck() {
            // RecyclerView does not allow invalidating decorations during a layout pass, so that
            // step is skipped then, while visibility is still updated.
            if (!recyclerView.isComputingLayout()) {
                recyclerView.invalidateItemDecorations();
            }
            updateVisibility();
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
        }

        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
            // Posted so that the check runs after the current layout pass has placed the new
            // child.
            post(this::recheck);
        }
    };

    public PlusRecyclerDecorationView(Context context) {
        super(context);
    }

    public PlusRecyclerDecorationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlusRecyclerDecorationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int computeScrollDelta(boolean towardStart) {
        if (towardStart) {
            // Example: scrolled 30 px from the top of a vertical list, this gives -30, so the view
            // moves up together with the first item.
            return -getScrollOffset();
        } else {
            // Example: range 2000, this view 100 tall and offset 1500 give 2000 - 100 - 1500 =
            // 400.
            return getScrollRange() - getSize() - getScrollOffset();
        }
    }

    private int computeTranslation() {
        if (startAligned) {
            // A reverse layout puts the list's start at the far end of scrolling, so the direction
            // is flipped.
            return computeScrollDelta(!isReverse);
        } else {
            return computeScrollDelta(isReverse);
        }
    }

    private boolean hasItems() {
        if (recyclerView.getAdapter() == null) return false;
        // Here only the adapter's data item count is checked, not its full item count.
        if (recyclerView.getAdapter() instanceof HeaderAdapter) {
            return ((HeaderAdapter) recyclerView.getAdapter()).getDataItemCount() > 0;
        } else {
            return recyclerView.getAdapter().getItemCount() > 0;
        }
    }

    private void updateOrientation() {
        // GridLayoutManager is a subclass of LinearLayoutManager, so it is tested first; any other
        // manager leaves both flags unchanged.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            isReverse = manager.getReverseLayout();
            isVertical = manager.getOrientation() == RecyclerView.VERTICAL;
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            isReverse = manager.getReverseLayout();
            isVertical = manager.getOrientation() == RecyclerView.VERTICAL;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
            isReverse = manager.getReverseLayout();
            isVertical = manager.getOrientation() == RecyclerView.VERTICAL;
        }
    }

    private boolean isAtStart() {
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition() == 0;
        } else if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() == 0;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
            int[] result = manager.findFirstVisibleItemPositions(null);
            // Sorting puts the smallest first position among the spans at index 0; for example [2,
            // 0, 1] gives 0, which counts as the start.
            Arrays.sort(result);
            return result[0] == 0;
        }
        return false;
    }

    private boolean isAtEnd() {
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).findLastVisibleItemPosition() == layoutManager.getItemCount() - 1;
        } else if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() == layoutManager.getItemCount() - 1;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
            int[] result = manager.findLastVisibleItemPositions(null);
            Arrays.sort(result);
            // After sorting, the last index holds the largest last position; for example spans at
            // [7, 9, 8] with 10 items give 9 >= 9, which counts as the end.
            return result[manager.getSpanCount() - 1] >= layoutManager.getItemCount() - 1;
        } else return false;
    }

    private int[] measureSize() {
        int horizontalMargin = 0, verticalMargin = 0;
        if (getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
            verticalMargin = layoutParams.topMargin + layoutParams.bottomMargin;
            horizontalMargin = layoutParams.leftMargin + layoutParams.rightMargin;
        }
        // Example: a height of 120 with top and bottom margins of 8 and 4 gives a decoration
        // height of 132.
        decorationHelper.setHeight(verticalMargin + getHeight()).setWidth(horizontalMargin + getWidth());
        return new int[]{horizontalMargin + getWidth(), verticalMargin + getHeight()};
    }

    private void updateVisibility() {
        if (startAligned) {
            setDecorationVisible(hasItems() && isAtStart());
        } else {
            setDecorationVisible(hasItems() && isAtEnd());
        }
    }

    private void setDecorationVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps this view's place in the layout while it is hidden.
        setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (visible) {
            // Fires at most once per requestRecheck, and only on a reappearance that follows a
            // hidden state.
            if (loadEnabled && pendingCheck && loadPending && loadMoreListener != null) {
                loadMoreListener.onLoadMore();
                this.loadPending = false;
                this.pendingCheck = false;
            }
            // Recomputed on every visible update, because each scroll moves the edge being
            // followed.
            int translation = computeTranslation();
            if (isVertical) {
                setTranslationY(translation);
            } else {
                setTranslationX(translation);
            }
        } else {
            loadPending = true;
        }
    }

    private int getScrollOffset() {
        return isVertical ? recyclerView.computeVerticalScrollOffset() : recyclerView.computeHorizontalScrollOffset();
    }

    private int getScrollRange() {
        return isVertical ? recyclerView.computeVerticalScrollRange() : recyclerView.computeHorizontalScrollRange();
    }

    private int getSize() {
        return isVertical ? getHeight() : getWidth();
    }

    public void attachRecyclerView(@NonNull RecyclerView recyclerView, boolean startAligned) {
        // The manager's type and orientation are read below, so attaching a list without one fails
        // straight away.
        if (recyclerView.getLayoutManager() == null) {
            throw new IllegalStateException("no LayoutManager.");
        }
        this.startAligned = startAligned;
        // On the first attach there is no earlier list, so the new one stands in and the removals
        // below have nothing to remove.
        RecyclerView previous = this.recyclerView != null ? this.recyclerView : recyclerView;
        this.recyclerView = recyclerView;
        this.layoutManager = recyclerView.getLayoutManager();
        updateOrientation();
        this.attached = true;
        // Any earlier decoration is removed, from the list it was on, so reattaching does not add a
        // second one and a list left behind keeps none.
        if (decorationHelper != null) previous.removeItemDecoration(decorationHelper);
        decorationHelper = new DecorationHelper(layoutManager).setStartAligned(startAligned);
        recyclerView.addItemDecoration(decorationHelper);
        // Before the first layout the size is still zero; onLayout sets it once bounds exist.
        if (getWidth() > 0 && getHeight() > 0) {
            int[] size = measureSize();
            decorationHelper.setWidth(size[0]).setHeight(size[1]);
            recyclerView.invalidateItemDecorations();
        }
        // Each listener is removed, from the earlier list, before being added, so repeat attaches
        // do not register it twice and a list left behind no longer drives this view.
        previous.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
        previous.removeOnChildAttachStateChangeListener(childAttachListener);
        recyclerView.addOnChildAttachStateChangeListener(childAttachListener);
    }

    /**
     * 请求重新检测。
     */
    public void requestRecheck() {
        pendingCheck = true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs before super.onLayout and only when the bounds changed, so the decoration follows
        // this view's new size.
        if (changed && attached) {
            if (decorationHelper != null) {
                int[] size = measureSize();
                decorationHelper.setWidth(size[0]).setHeight(size[1]);
                recyclerView.invalidateItemDecorations();
            }
            updateVisibility();
        }
        super.onLayout(changed, left, top, right, bottom);

    }

    /**
     * 设置是否开启加载更多。
     */
    public void setLoadEnabled(boolean enabled) {
        this.loadEnabled = enabled;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
}
