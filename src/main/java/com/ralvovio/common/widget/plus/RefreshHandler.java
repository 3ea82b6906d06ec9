package com.ralvovio.common.widget.plus;

/**
 * Implemented by the header and footer views of a PlusRefreshLayout, which tells them how the drag
 * goes.
 */
public interface RefreshHandler {
    /**
     * Called once when the layout is inflated: true for the header, false for the footer.
     */
    void setIsHeaderOrFooter(boolean isHeader);

    /**
     * Drag distance as a fraction of the view's height; it goes past 1 beyond the threshold.
     */
    void onPull(float fraction);

    /**
     * Called on each move while the drag is past the threshold.
     */
    void onReachThreshold();

    /**
     * Released past the threshold: the refresh or load-more starts.
     */
    void onRelease();

    void onComplete();

    void onReset();
}
