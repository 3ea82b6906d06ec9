/*
 * Wraps a header, a content view and a footer, found by fixed IDs after inflation, and lets the
 * user pull the content down to refresh or up to load more. onInterceptTouchEvent and onTouchEvent
 * watch vertical moves and, when the content cannot scroll further that way, set the drag state
 * and hand events to handleDrag, which damps finger travel into dragOffset and passes it to
 * scrollContent. Style 0 scrolls the whole layout through the Scroller and computeScroll; styles 1
 * to 3 set header, footer and content offsets that layoutChildren applies on the next layout pass.
 * A release past the threshold calls the listener and keeps the header or footer open until
 * finishRefresh or finishLoadMore steps it back. In coordinator mode the app bar's expanded flag
 * stands in for the content's scroll position.
 */
package com.ralvovio.common.widget.plus;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.ralvovio.demo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持刷新和上拉加载的view
 *
 * @note 支持AppBarLayout，需满足：
 * mContentView为CoordinatorLayout，mScrollView为一个NestedScrollingChild child
 * <p>
 */
public class PlusRefreshLayout extends FrameLayout {
    public static String TAG = PlusRefreshLayout.class.getSimpleName();
    /**
     * Only getRatio reads this; it lowers the damping ratio by friction * 0.3, so the default
     * takes 0.003 off.
     */
    private float friction = 0.01f;//滑动摩擦因子

    /**
     * contentView is required; scrollView is needed only in coordinator mode, where it must be a
     * NestedScrollingChild; header and footer, when present, must implement RefreshHandler.
     */
    protected View headerView, footerView, contentView, scrollView;
    /**
     * headerHeight and footerHeight are the open sizes and, unless set by their setters, come from
     * the measured height plus vertical margins; a refreshHeight of 0 makes the refresh threshold
     * fall back to headerHeight.
     */
    protected int headerHeight, footerHeight, refreshHeight;
    protected OnRefreshListener refreshListener;
    protected OnLoadMoreListener loadMoreListener;
    protected boolean refreshEnabled = true, loadMoreEnabled = true;
    private boolean headerHeightSet, footerHeightSet, isRefreshing, isLoadingMore, isCoordinator;//CoordinatorLayout & AppBarLayout
    private boolean appBarExpanded = true, scrollable = false, multiTouch = false;
    protected AppBarLayout appBarLayout;
    /**
     * Style 0 scrolls the whole layout; 1 moves only the header or footer; 2 keeps it fully shown
     * and moves the content; 3 moves both, the header or footer at half the content's pace.
     */
    private int headerStyle = 0, footerStyle = 0;
    /**
     * Pixel shifts read by layoutChildren: headerOffset is how far the header has come down from
     * its hidden spot, footerOffset how far the footer has come up, and contentOffset how far
     * content and extra children are moved, negative meaning upward.
     */
    private int contentOffset, headerOffset, footerOffset;
    private int duration = 300;
    /**
     * scrollTarget is the value of the stepped animation in progress; each step lowers it by
     * smoothLength pixels and the next step runs smoothDuration milliseconds later.
     */
    private int scrollTarget, smoothDuration = 3, smoothLength = 50;
    private int refreshBackgroundRes, loadMoreBackgroundRes;//刷新和 加载更多背景

    /**
     * Holds the layout's scroll position for style 0; its final X and Y are where the last started
     * scroll will end, and smoothScrollBy and startScrollBy measure from them.
     */
    private Scroller scroller = new Scroller(getContext());
    DecelerateInterpolator interpolator = new DecelerateInterpolator(0.2f);

    //drag
    private static byte STATE_NONE = 0;
    private static byte STATE_REFRESH = 1;
    private static byte STATE_LOAD_MORE = 2;
    /**
     * Set by the move checks in onInterceptTouchEvent or onTouchEvent and cleared by resetState;
     * it selects which side handleDrag works on.
     */
    private int state = STATE_NONE;
    protected RetryListener retryListener;
    private float lastTouchY;
    float lastTouchX, downY;
    /**
     * dragDistance sums raw finger travel since the drag began; dragOffset sums the damped shifts,
     * so it goes negative while pulling down and positive while pulling up.
     */
    private int dragDistance, dragOffset;
    private int lastDeltaY;

    public PlusRefreshLayout(Context context) {
        this(context, null);
    }

    public PlusRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 是否可以向下滚动  child can scroll down
     *
     * @return true if can scroll
     */
    private boolean canScrollDown(View view) {
        boolean result = false;
        // Before Ice Cream Sandwich, list views are checked by hand: the list can scroll down when
        // its last item is not the last child shown or its last child's bottom lies past the
        // bottom padding.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                result = absListView.getChildCount() > 0
                        && (absListView.getLastVisiblePosition() < absListView.getChildCount() - 1
                        || absListView.getChildAt(absListView.getChildCount() - 1).getBottom() > absListView.getPaddingBottom());
            } else {
                result = ViewCompat.canScrollVertically(view, 1) || view.getScrollY() < 0;
            }
        } else {
            return ViewCompat.canScrollVertically(view, 1);
        }

        return result;
    }

    /**
     * 是否可以向上滚动  child can scroll up
     *
     * @return true if can scroll
     */
    private boolean canScrollUp(View view) {
        // Same split as canScrollDown, here testing the first child against the top padding, and
        // for other views also a positive scrollY.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return ViewCompat.canScrollVertically(view, -1) || view.getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(view, -1);
        }
    }

    /**
     * Damping ratio for scrollable mode, from 1 with no drag down to 0 once the drag reaches the
     * view's measured height, with the DecelerateInterpolator shaping the curve between. For a
     * view 200 pixels high and a drag of 200 or more the ratio is 0, so further finger travel
     * stops moving anything.
     */
    private float getDragRatio(View view) {
        int offsetBottom = view.getMeasuredHeight();
        if (Math.abs(dragOffset) >= offsetBottom) {
            return 0;
        } else {
            float ratio = (float) Math.abs(dragOffset) / view.getMeasuredHeight();
            return interpolator.getInterpolation(1 - ratio);
        }
    }

    /**
     * Runs on every layout pass, so offset changes take effect once requestLayout triggers
     * onLayout.
     */
    private void layoutChildren() {//绘制布局要跟 回弹适应
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();

        if (headerView != null) {
            ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) headerView.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            // The header rests headerHeight above the top and comes down by headerOffset; with
            // headerHeight 100 and headerOffset 40 its top sits 60 above the padding edge, and at
            // headerOffset 100 it is fully shown.
            int top = paddingTop + lp.topMargin - headerHeight + headerOffset;
            int right = left + headerView.getMeasuredWidth();
            int bottom = top + headerView.getMeasuredHeight();
            headerView.layout(left, top, right, bottom);
        }

        if (footerView != null) {
            ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) footerView.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            // The footer starts just past the bottom edge and rises by footerOffset.
            int top = getMeasuredHeight() + paddingTop + lp.topMargin - footerOffset;
            int right = left + footerView.getMeasuredWidth();
            int bottom = top + footerView.getMeasuredHeight();
            footerView.layout(left, top, right, bottom);
        }

        if (contentView != null) {
            ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            int top = paddingTop + lp.topMargin + contentOffset;
            int right = left + contentView.getMeasuredWidth();
            int bottom = top + contentView.getMeasuredHeight();
            contentView.layout(left, top, right, bottom);
        }

        // Every other child follows the content offset so overlays move with the content.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child == headerView || child == footerView || child == contentView) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            int top = paddingTop + lp.topMargin + contentOffset;
            int right = left + child.getMeasuredWidth();
            int bottom = top + child.getMeasuredHeight();
            child.layout(left, top, right, bottom);
        }
    }

    /**
     * 监听appBarLayout状态变化
     *
     * @margin top默认为负数
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Only an offset of exactly 0 counts as expanded; any collapse, even partial, clears the
        // flag.
        appBarExpanded = verticalOffset == 0;
    }

    /**
     * Starts the stepped animation. When from equals to, the steps start at the current drag
     * distance. When from is 0, they start at the current drag distance too, or at to when no drag
     * is under way (a finished refresh or load-more). Each step lowers the value by smoothLength
     * until it reaches from.
     */
    private void animateToOffset(final boolean isHeader, int from, final int to) {//向指定y值弹射
        // Any other pair of from and to starts no steps and leaves the offsets as they are.
        if (from == to) {
            // On a release past the threshold, dragOffset -230 with headerHeight 100 gives steps
            // at 180 and 130, then 80 falls to 100 or below, so 100 is applied and the header
            // stays open.
            scrollTarget = Math.abs(dragOffset);
            smoothScrollStep(isHeader, from);
        } else if (from == 0) {
            // After resetState dragOffset is 0, so finishing a refresh with headerHeight 100
            // applies 50 and then 0.
            scrollTarget = dragOffset != 0 ? Math.abs(dragOffset) : to;
            smoothScrollStep(isHeader, from);
        }
    }

    /**
     * With animate true the offset is applied at once according to the style; with false it starts
     * the stepped return through animateToOffset, whose steps call back here with true. Style 0
     * never reaches here, as scrollContent sends it to the Scroller.
     */
    private void applyOffset(boolean isHeader, boolean animate, int offset) {
        if (animate)
            if (isHeader) {
                if (headerStyle == 1)
                    headerOffset = offset;
                else if (headerStyle == 2) {
                    headerOffset = headerHeight;
                    contentOffset = offset;
                } else if (headerStyle == 3) {
                    // With headerHeight 100 and offset 40 the header sits at 70 while the content
                    // moves 40, so the header is fully shown once offset reaches 100.
                    headerOffset = headerHeight / 2 + offset / 2;//应当平分偏移量
                    contentOffset = offset;
                }
            } else {
                if (footerStyle == 1)
                    footerOffset = offset;
                else if (footerStyle == 2) {
                    footerOffset = footerHeight;
                    // The content has to move up to reveal the footer, hence the negative sign.
                    contentOffset = -offset;
                } else if (footerStyle == 3) {
                    footerOffset = footerHeight / 2 + offset / 2;//应当平分偏移量
                    contentOffset = -offset;
                }
            }
        else
            animateToOffset(isHeader, offset, isHeader ? headerHeight : footerHeight);

        requestLayout();
    }

    /**
     * Each call applies one step and schedules the next on the view's message queue, so the return
     * runs across frames without blocking; the final step applies end itself, so the value lands
     * on end rather than past it.
     */
    private void smoothScrollStep(final boolean isHeader, final int end) {
        scrollTarget -= smoothLength;
        if (scrollTarget <= end) {
            applyOffset(isHeader, true, end);
        } else {
            applyOffset(isHeader, true, scrollTarget);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    smoothScrollStep(isHeader, end);
                }
            }, smoothDuration);
        }
    }

    private void resetState() {
        // Called right after the release path in handleDrag; the stepped return has already copied
        // dragOffset into scrollTarget on its first, synchronous step, so zeroing it here does not
        // stop that animation.
        lastTouchX = lastTouchY = downY = dragOffset = dragDistance = 0;
        state = STATE_NONE;
    }

    private void startLoadMore() {
        isLoadingMore = true;
        if (loadMoreListener != null)
            loadMoreListener.onLoadMore();
    }

    private void startRefresh() {
        isRefreshing = true;
        if (refreshListener != null)
            refreshListener.onRefresh();
    }

    private void bindAppBarListener() {
        // Keeps appBarExpanded current, which canContentScrollUp and canContentScrollDown read in
        // coordinator mode.
        if (appBarLayout != null)
            appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) ->
                    PlusRefreshLayout.this.onAppBarOffsetChanged(appBarLayout, verticalOffset));
    }

    /**
     * 滚动处理：可能是滚动view，可能是回弹
     */
    private void scrollContent(boolean isHeader, boolean isBounce, int delta, int dragOffset) {
        // isBounce true means a live drag: style 0 moves the scroll by delta relative to where it
        // is heading, and other styles apply the offset at once. false means a release or finish:
        // style 0 scrolls to delta as an absolute position, and other styles run the stepped
        // animation. The sign is dropped here because applyOffset sets the direction itself.
        int offset = Math.abs(dragOffset);
        if (isHeader) {
            if (headerStyle == 0) {
                if (isBounce)
                    startScrollBy(0, delta);
                else
                    smoothScrollBy(0, delta);
            } else {
                applyOffset(isHeader, isBounce, offset);
            }
        } else {
            if (footerStyle == 0) {
                if (isBounce)
                    startScrollBy(0, delta);
                else
                    smoothScrollBy(0, delta);
            } else {
                applyOffset(isHeader, isBounce, offset);
            }
        }
    }

    private boolean handleDrag(MotionEvent ev, boolean isHeader) {
        int index = ev.getActionIndex();
        // The raw action keeps the pointer index bits, so secondary pointer down and up events at
        // an index above 0 fall to the default case unless scrollable is on.
        int action = scrollable ? ev.getActionMasked() : ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                lastTouchY = ev.getY();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                activePointerId = ev.getPointerId(index);
                lastTouchY = ev.getY(index);
                break;

            case MotionEvent.ACTION_MOVE: {
                if (activePointerId == invalidPointerId) {
                    return false;
                }
                // findPointerIndex gives -1 when the pointer is gone; getY then throws and the
                // catch keeps lastTouchY, so this move adds no distance. Footer drags read the
                // first pointer regardless of activePointerId.
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                float y;
                try {
                    y = isHeader ? ev.getY(pointerIndex) : ev.getY();
                } catch (Exception e) {
                    e.printStackTrace();
                    y = lastTouchY;
                }
                // A lastTouchY of 0 marks the first move after resetState, which only records the
                // position.
                if (lastTouchY > 0) {
                    lastDeltaY = (int) (y - lastTouchY);
                    dragDistance += lastDeltaY;
                }
                lastTouchY = y;

                // Only drags whose net travel points toward the open side act: positive for the
                // header, negative for the footer.
                if (isHeader ? dragDistance > 0 : dragDistance < 0) {
                    float ratio = scrollable ? getDragRatio(isHeader ? headerView : footerView) : getRatio();
                    if (ratio < 0) {
                        ratio = 0;
                    }
                    // The shift opposes finger travel: a 10 pixel move down with ratio 0.8 gives
                    // -8, which for style 0 scrolls the layout by -8 so the content shows 8 pixels
                    // lower.
                    int offset = -(int) (lastDeltaY * ratio);
                    dragOffset += offset;

                    if (isHeader) {
                        lastTouchY = y;
                        setBackgroundResource(refreshBackgroundRes);
                        scrollContent(isHeader, true, offset, dragOffset);

                        // Called on every move while past the threshold, not only on crossing it.
                        if (Math.abs(dragOffset) > (getCompleteRefreshHeight())) {
                            getHeaderInterface().onReachThreshold();
                        }
                        // The pull fraction is measured against the open height: dragOffset -150
                        // with headerHeight 100 gives 1.5.
                        getHeaderInterface().onPull(Math.abs(dragOffset) / (float) headerHeight);
                    } else {
                        setBackgroundResource(loadMoreBackgroundRes);
                        scrollContent(isHeader, true, offset, dragOffset);

                        if (Math.abs(dragOffset) > footerHeight) {
                            getFooterInterface().onReachThreshold();
                        }
                        getFooterInterface().onPull(Math.abs(dragOffset) / (float) footerHeight);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                multiTouch = false;
                int pointerIndex = ev.getActionIndex();

                if (activePointerId == ev.getPointerId(pointerIndex)) {
                    // With two pointers, lifting the active one at index 0 moves tracking to index
                    // 1, and lifting it at any other index moves tracking to 0.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastTouchY = ev.getY(newPointerIndex);
                }
                return super.onTouchEvent(ev);
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = invalidPointerId;
                // Moves of 3 pixels or less leave the view where it is.
                if (Math.abs(dragOffset) > 3) {//有位移
                    if (isHeader) {
                        if (Math.abs(dragOffset) > getCompleteRefreshHeight()) {//有刷新
                            // Style 0 scrolls to minus the threshold so the header stays in view;
                            // other styles step back to headerHeight.
                            scrollContent(isHeader, false, -getCompleteRefreshHeight(), headerHeight);
                            getHeaderInterface().onRelease();
                            startRefresh();
                        } else {
                            scrollContent(isHeader, false, 0, 0);
                        }
                    } else {
                        if (Math.abs(dragOffset) > footerHeight) {
                            // For style 0 the target scroll is the content's overflow beyond the
                            // layout plus the footer height; with content and layout both 1000
                            // pixels high and a footer of 80, it scrolls to 80.
                            scrollContent(isHeader, false, contentView.getMeasuredHeight() - getMeasuredHeight() + footerHeight, footerHeight);
                            getFooterInterface().onRelease();
                            startLoadMore();
                        } else {
                            scrollContent(isHeader, false, contentView.getMeasuredHeight() - getMeasuredHeight(), 0);
                        }
                    }
                }
                // resetState clears state, so the next gesture has to be classified again.
                resetState();
                return super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
        return true;
    }

    private int getCompleteRefreshHeight() {
        return refreshHeight == 0 ? headerHeight : refreshHeight;
    }

    private RefreshHandler getFooterInterface() {
        return (RefreshHandler) footerView;
    }

    private RefreshHandler getHeaderInterface() {
        return (RefreshHandler) headerView;
    }

    /**
     * With dragDistance 200 in a layout 1000 high and the default friction, the ratio is 1 - 0.2 -
     * 0.003 = 0.797; past the layout height it goes negative, which handleDrag clamps to 0.
     */
    private float getRatio() {
        //不同的偏移量，阻力不一样
        return 1 - Math.abs(dragDistance) / (float) getMeasuredHeight() - friction * 0.3f;
    }

    /**
     * 是否可以加载更多  Whether it is possible to load more
     *
     * @return true 如果加载是可行的否则为false
     */
    public boolean canLoadMore() {
        // A load in progress blocks a second one until the delayed runnable in finishLoadMore
        // clears isLoadingMore.
        return !isLoadingMore
                && loadMoreEnabled
                && (footerView != null)
                && !canContentScrollDown();
    }

    /**
     * 检测内容是否还能向下滚动
     *
     * @return true if the content can still scroll down (or the AppBarLayout is expanded), 否则 false
     */
    protected boolean canContentScrollDown() {
        // True while the content can still scroll down. In
        // coordinator mode, an expanded app bar also counts, and load-more is blocked.
        if (isCoordinator)
            return appBarExpanded || canScrollDown(scrollView);
        else
            return canScrollDown(contentView);
    }

    /**
     * 检测内容是否还能向上滚动
     *
     * @return true if the content can still scroll up (or the AppBarLayout is collapsed), 否则 false
     */
    protected boolean canContentScrollUp() {
        // In coordinator mode only the app bar is checked, not scrollView.
        if (isCoordinator)
            return !appBarExpanded;
        else
            return canScrollUp(contentView);
    }

    /**
     * 是否支持下拉刷新 Whether it is possible to pull down
     * refresh
     *
     * @return true 如果刷新是激活的否则为false
     */
    public boolean canRefresh() {
        // isRefreshing stays true until the delayed runnable in finishRefresh clears it, so no new
        // pull can start before then.
        return !isRefreshing && refreshEnabled && (headerView != null)
                && !canContentScrollUp();
    }

    /**
     * 上拉加载完成
     */
    public void finishLoadMore() {
        // Does nothing unless a load is in progress.
        if (!isLoadingMore)
            return;

        // The return starts duration milliseconds later, 300 by default.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // For style 0 this scrolls back to the content's overflow, which is 0 when content
                // and layout are the same height.
                scrollContent(false, false, contentView.getMeasuredHeight() - getMeasuredHeight(), 0);
                isLoadingMore = false;
                getFooterInterface().onComplete();
                getFooterInterface().onReset();
            }
        }, duration);
    }

    /**
     * 下拉刷新完成
     */
    public void finishRefresh() {
        if (!isRefreshing) {
            return;
        }

        postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollContent(true, false, 0, 0);
                isRefreshing = false;
                getHeaderInterface().onComplete();
                getHeaderInterface().onReset();
            }
        }, duration);
    }

    /**
     * Orders children for drawing with bringChildToFront, where the last one brought is drawn on
     * top: for styles 2 and 3 the content covers the header or footer, for 0 and 1 the header or
     * footer covers the content, and any extra children end above all three.
     */
    public void setStyle(@IntRange(from = 0, to = 3) int headerStyle, @IntRange(from = 0, to = 3) int footerStyle) {
        this.headerStyle = headerStyle;
        this.footerStyle = footerStyle;

        if (this.headerStyle == 2 || this.headerStyle == 3)
            bringChildToFront(contentView);
        if (this.footerStyle == 2 || this.footerStyle == 3)
            bringChildToFront(contentView);
        if (headerView != null && (this.headerStyle == 1 || this.headerStyle == 0))
            bringChildToFront(headerView);
        if (footerView != null && (this.footerStyle == 1 || this.footerStyle == 0))
            bringChildToFront(footerView);
        //在最上层
        final int childCount = getChildCount();
        List<View> childViews = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child == headerView || child == footerView || child == contentView) {
                continue;
            }
            childViews.add(child);
        }
        for (View child : childViews) {
            bringChildToFront(child);
        }
    }

    public void smoothScrollBy(int dx, int dy) {
        // Turns an absolute target into a relative one from where the Scroller will end: with the
        // final Y at -150, smoothScrollBy(0, 0) scrolls +150 back to 0.
        startScrollBy(dx - scroller.getFinalX(), dy - scroller.getFinalY());
    }

    public void startScrollBy(int dx, int dy) {
        // Starting from the final position rather than the current one chains drag moves, so a new
        // move adds to the last even before that scroll finishes.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
        invalidate();
    }

    @Override
    public void computeScroll() {
        //判断是否完全滑动到指定位置
        if (scroller.computeScrollOffset()) {//动画未完成时返回true
            scrollTo(scroller.getCurrX(), scroller.getCurrY());//在改变位置后,view重新刷新view.draw进行循环绘制
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public OnLoadMoreListener getLoadMoreListener() {
        return loadMoreListener;
    }

    @Override
    protected void onFinishInflate() {
        // IDs are looked up only when children exist; with none, contentView stays null and the
        // check below throws.
        if (getChildCount() > 0) {
            headerView = findViewById(R.id.plus_refresh_header);
            contentView = findViewById(R.id.plus_content_view);
            footerView = findViewById(R.id.plus_refresh_footer);
            scrollView = findViewById(R.id.plus_scroll_view);
        }
        if (contentView == null)
            throw new IllegalStateException("mContentView is null");
        if (isCoordinator) {
            if (!(contentView instanceof CoordinatorLayout))
                throw new IllegalStateException("mContentView is not CoordinatorLayout");
            // The CoordinatorLayout's first child is cast to AppBarLayout, so the layout must put
            // the app bar first.
            this.appBarLayout = (AppBarLayout) ((CoordinatorLayout) contentView).getChildAt(0);
            bindAppBarListener();
            if (scrollView == null)
                throw new IllegalStateException("mScrollView is null");
            if (!(scrollView instanceof NestedScrollingChild))
                throw new IllegalStateException("mScrollView is not NestedScrollingChild");
        }
        if (headerView != null) {
            if (!(headerView instanceof RefreshHandler))
                throw new IllegalStateException("mHeaderView  error");
        }
        if (footerView != null) {
            if (!(footerView instanceof RefreshHandler))
                throw new IllegalStateException("mFooterView error");
        }

        if (headerView != null) getHeaderInterface().setIsHeaderOrFooter(true);
        if (footerView != null) getFooterInterface().setIsHeaderOrFooter(false);

        super.onFinishInflate();

        // Applies the styles read in the constructor now that the children are known.
        setStyle(headerStyle, footerStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //down和move：可能拦截也可能不拦截
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Pointer ID 0 is the first pointer of a new gesture, so handleDrag has a pointer
                // to follow even when it does not receive this down event.
                activePointerId = 0;
                downY = ev.getY();//实时改变，便于计算
                lastTouchX = ev.getX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // After the first move both fields hold the previous move's position, so dy and dx
                // are deltas between consecutive events.
                if (downY <= 0 || lastTouchX <= 0)
                    break;
                float curY = ev.getY();
                float curX = ev.getX();
                float dy = curY - downY;
                float dx = curX - lastTouchX;
                downY = curY;
                lastTouchX = curX;
                boolean isVertical = Math.abs(dy) > Math.abs(dx);
                // Refresh needs more than 2 pixels downward and more vertical than horizontal
                // travel; load-more takes any upward, mostly vertical move.
                if (dy > 2 && isVertical && canRefresh()) {
                    state = STATE_REFRESH;
                } else if (dy < 0 && isVertical && canLoadMore()) {
                    state = STATE_LOAD_MORE;
                } else {
                    state = STATE_NONE;
                }
                if (state == STATE_LOAD_MORE || state == STATE_REFRESH) {
                    // Returning true takes the gesture from the child, so later events go to
                    // onTouchEvent.
                    return true;
                }
                break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutChildren();//绘制布局要跟 回弹适应
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets this layout's size; the children are then measured again with their
        // margins.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //会根据scrollOffSet动态变化位置
        if (headerView != null) {
            measureChildWithMargins(headerView, widthMeasureSpec, 0,
                    heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) headerView
                    .getLayoutParams();
            // An explicit setHeaderHeight call keeps its value over the measured one.
            if (!headerHeightSet)
                headerHeight = headerView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }

        if (footerView != null) {
            measureChildWithMargins(footerView, widthMeasureSpec, 0,
                    heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) footerView
                    .getLayoutParams();
            if (!footerHeightSet)
                footerHeight = footerView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }

        if (contentView != null) {
            measureChildWithMargins(contentView, widthMeasureSpec, 0,
                    heightMeasureSpec, 0);
        }

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child == headerView || child == footerView || child == contentView) {
                continue;
            }

            measureChildWithMargins(child, widthMeasureSpec, 0,
                    heightMeasureSpec, 0);
        }
    }

    /**
     * Set on up or cancel to mark that no pointer is followed; a move then is ignored.
     */
    private final int invalidPointerId = -1;
    private int activePointerId;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //移动等，若可以则劫持
        if (!canContentScrollDown() && !canContentScrollUp()) {
            // When the content cannot scroll either way, the state chosen earlier picks the side;
            // if that side is no longer allowed, the event goes to the superclass.
            if (state == STATE_REFRESH) {
                if (canRefresh())
                    return handleDrag(event, true);
            } else if (state == STATE_LOAD_MORE) {
                if (canLoadMore()) {
                    return handleDrag(event, false);
                }
            } else {
                // With no state yet, moves are classified here and true is returned so the
                // following events keep arriving.
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        downY = event.getY();//实时改变，便于计算
                        lastTouchX = event.getX();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (downY <= 0 || lastTouchX <= 0)
                            break;
                        float curY = event.getY();
                        float curX = event.getX();
                        float dy = curY - downY;
                        float dx = curX - lastTouchX;
                        downY = curY;
                        lastTouchX = curX;
                        boolean isVertical = Math.abs(dy) > Math.abs(dx);
                        // Unlike onInterceptTouchEvent, any downward vertical move counts here.
                        if (dy > 0 && isVertical && canRefresh()) {
                            state = STATE_REFRESH;
                        } else if (dy < 0 && isVertical && canLoadMore()) {
                            state = STATE_LOAD_MORE;
                        } else {
                            state = STATE_NONE;
                        }
                        break;
                    }
                }
                return true;
            }
        } else {
            // When the content can still scroll one way, the side it cannot scroll toward is
            // tried, refresh first.
            if (canRefresh()) {//refresh
                return handleDrag(event, true);
            } else if (canLoadMore()) {//loadMore
                return handleDrag(event, false);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 是否是开启阻尼效果，方便滚动条控件试用
     *
     * @param scrollable is enabled or not
     */
    public void setDoubleScrollable(boolean scrollable) {
        // When on, handleDrag damps with getDragRatio and reads the masked action; when off, it
        // uses getRatio and the raw action.
        this.scrollable = scrollable;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * 设置上拉footerView高度 Set footer height
     *
     * @param height footer height
     */
    public void setFooterHeight(int height) {
        // Takes effect on the next measure pass and stops onMeasure from overwriting the value.
        this.footerHeight = height;
        this.footerHeightSet = true;
    }

    /**
     * 设置拖拽阻力 drag的阻力 数值为0到1之间
     *
     * @param value friction
     */
    public void setFriction(@FloatRange(from = 0, to = 1) float value) {
        // Only getRatio uses this, so it has no effect while double scrolling is on.
        this.friction = value;
    }

    /**
     * 设置下拉headerView高度 Set header height
     *
     * @param height header height
     */
    public void setHeaderHeight(int height) {
        this.headerHeight = height;
        this.headerHeightSet = true;
    }

    /**
     * 加载更多的背景
     *
     * @param res background resource
     */
    public void setLoadMoreBackgroundResource(int res) {
        loadMoreBackgroundRes = res;
    }

    /**
     * 设置是否支持上拉加载 Set footerView enabled or not
     *
     * @param enabled is enabled or not
     */
    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    /**
     * 设置上拉加载更多监听 set load more listener
     *
     * @param listener the listener
     */
    public void setOnLoadMoreListener(@NonNull OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * 设置下拉刷新监听 set refresh listener
     *
     * @param listener the listener
     */
    public void setOnRefreshListener(@NonNull OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setRefreshBackgroundResource(int res) {
        refreshBackgroundRes = res;
    }

    /**
     * 设置是否支持下拉刷新  set headerView enabled or not
     *
     * @param enabled is enabled or not
     */
    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public void setRefreshHeight(int height) {
        // A value of 0 makes the refresh threshold headerHeight.
        this.refreshHeight = height;
    }

    public void setSmoothDuration(int smoothDuration) {
        // Milliseconds between animation steps.
        this.smoothDuration = smoothDuration;
    }

    public void setSmoothLength(int smoothLength) {
        // Pixels removed per step; a larger value means fewer steps.
        this.smoothLength = smoothLength;
    }

    public PlusRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Styles are only stored here and applied in onFinishInflate through setStyle; plus_is_coo
        // has to be read here so the coordinator checks there can run.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PlusRefreshLayout, defStyle, 0);
        try {
            final int n = ta.getIndexCount();
            for (int i = 0; i < n; i++) {
                // getIndex walks only attributes present in the XML, so unset ones keep the field
                // defaults.
                int attr = ta.getIndex(i);
                if (attr == R.styleable.PlusRefreshLayout_plus_enabled_up) {
                    setRefreshEnabled(ta.getBoolean(attr, true));
                } else if (attr == R.styleable.PlusRefreshLayout_plus_enabled_down) {
                    setLoadMoreEnabled(ta.getBoolean(attr, true));
                } else if (attr == R.styleable.PlusRefreshLayout_plus_style_up) {
                    headerStyle = ta.getInt(attr, 0);
                } else if (attr == R.styleable.PlusRefreshLayout_plus_style_down) {
                    footerStyle = ta.getInt(attr, 0);
                } else if (attr == R.styleable.PlusRefreshLayout_plus_friction) {
                    setFriction(ta.getFloat(attr, 0.01f));
                } else if (attr == R.styleable.PlusRefreshLayout_plus_duration) {
                    duration = ta.getInt(attr, 300);
                } else if (attr == R.styleable.PlusRefreshLayout_plus_smooth_duration) {
                    smoothDuration = ta.getInt(attr, 3);
                } else if (attr == R.styleable.PlusRefreshLayout_plus_smooth_length) {
                    smoothLength = ta.getInt(attr, 50);
                } else if (attr == R.styleable.PlusRefreshLayout_plus_bg_up) {
                    refreshBackgroundRes = ta.getResourceId(attr, android.R.color.transparent);
                } else if (attr == R.styleable.PlusRefreshLayout_plus_bg_down) {
                    loadMoreBackgroundRes = ta.getResourceId(attr, android.R.color.transparent);
                } else if (attr == R.styleable.PlusRefreshLayout_plus_is_coo) {
                    isCoordinator = ta.getBoolean(attr, false);
                }
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            ta.recycle();
        }
    }
}
