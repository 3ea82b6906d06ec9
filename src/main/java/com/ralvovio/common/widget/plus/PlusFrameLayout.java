/*
 * Frame layout on top of the inherited refresh layout that overlays optional loading, empty and
 * error views, added full size as children, and switches between them by a LoadingState.
 * showError, showEmpty and showLoading first end refresh, load-more and the loading view, then go
 * through setLoadingState. setLoadingState records the state and lets applyLoadingState pick which
 * overlay is visible. The show and hide helpers do nothing when their view is unset and change
 * visibility only on a real change, so onLoadingShown and onLoadingHidden run once per transition.
 */
package com.ralvovio.common.widget.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.ralvovio.demo.R;

/**
 * 增强型框架布局。
 * <p/>
 * 添加了更多的状态。
 * <p/>
 * 显示加载中布局。
 * <p/>
 * 显示错误布局。
 * <p/>
 * 显示空布局。
 * <p/>
 * 添加头布局、底布局。
 *
 */
public class PlusFrameLayout extends PlusRefreshLayout {

    protected View emptyView;
    protected View errorView;
    protected View loadingView;
    /**
     * Get by default; changed only through setLoadingType.
     */
    private RefreshType loadingType = RefreshType.Get;
    private LoadingState loadingState = LoadingState.None;

    public PlusFrameLayout(Context context) {
        this(context, null);
    }

    public PlusFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlusFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // onInit runs here, before any XML children exist; initViews runs later from
        // onFinishInflate, once they are inflated.
        onInit();
        setRefreshEnabled(true);
    }

    public void initViews() {
    }

    protected void onInit() {

    }


    /**
     * 隐藏空布局。
     */
    protected synchronized void hideEmptyView() {
        if (emptyView == null) {
            return;
        }
        if (emptyView.getVisibility() != View.GONE) {
            emptyView.setVisibility(View.GONE);
        }
    }

    protected void bindErrorListener(RetryListener retryListener) {
        if (null != errorView) {
            // Only the error view present at this moment gets the click handler, so an error view
            // set after setOnErrorListener receives none from this call.
            errorView.setOnClickListener(view -> retryListener.onRetry());
        }
    }

    /**
     * 隐藏错误布局。
     */
    protected synchronized void hideErrorView() {
        if (errorView == null) {
            return;
        }
        if (errorView.getVisibility() != View.GONE) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏加载布局。
     */
    protected synchronized void hideLoadingView() {
        if (loadingView == null) {
            return;
        }
        if (loadingView.getVisibility() != View.GONE) {
            loadingView.setVisibility(View.GONE);
            // Called only when the view actually goes from shown to gone, not on repeated hides.
            onLoadingHidden();
        }
    }

    /**
     * Ends both the refresh and load-more indicators and hides the loading overlay; the empty and
     * error views are left for the following setLoadingState to settle.
     */
    protected void hideAllStates() {
        finishRefresh();
        finishLoadMore();
        hideLoadingView();
    }

    public void showError() {
        hideAllStates();
        setLoadingState(LoadingState.Error);
    }

    public void showEmpty() {
        hideAllStates();
        setLoadingState(LoadingState.Empty);
    }

    /**
     * 设置加载类型，隐藏非指定加载状态。
     *
     * @param loadingType 直接加载 | 更多加载
     */
    public void setLoadingType(RefreshType loadingType) {
        this.loadingType = loadingType;
        // Example: More sets Loading, which hides all three overlays so that only the load-more
        // indicator shows. Get sets None, which also hides them, and the next line brings the full
        // loading view back, firing onLoadingShown if it had been hidden.
        setLoadingState(loadingType == RefreshType.More ? LoadingState.Loading : LoadingState.None);
        if (loadingType == RefreshType.Get) showLoadingView();
    }


    public void showLoading() {
        hideAllStates();
        // The Loading state hides the loading, empty and error views alike, so this call leaves no
        // overlay visible.
        setLoadingState(LoadingState.Loading);
    }

    /**
     * 显示空布局。
     */
    protected synchronized void showEmptyView() {
        if (emptyView == null) {
            return;
        }
        if (emptyView.getVisibility() != View.VISIBLE) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    protected void applyLoadingState(LoadingState loadingState) {
        // None, NoMore and Loading show no overlay, while Error and Empty each show only their own
        // view; every branch hides the loading view.
        switch (loadingState) {
            case None:
            case NoMore:
            case Loading:
                hideLoadingView();
                hideEmptyView();
                hideErrorView();
                break;
            case Error:
                hideLoadingView();
                hideEmptyView();
                showErrorView();
                break;
            case Empty:
                hideLoadingView();
                showEmptyView();
                hideErrorView();
                break;
        }
    }

    /**
     * 显示错误布局。
     */
    protected synchronized void showErrorView() {
        if (errorView == null) {
            return;
        }
        if (errorView.getVisibility() != View.VISIBLE) {
            errorView.setVisibility(View.VISIBLE);
        }
    }


    public View getEmptyView() {
        return emptyView;
    }

    public View getErrorView() {
        return errorView;
    }

    public LoadingState getLoadingState() {
        return loadingState;
    }

    public RefreshType getLoadingType() {
        return loadingType;
    }

    public View getLoadingView() {
        return loadingView;
    }

    /**
     * 显示加载布局。
     */
    protected synchronized void showLoadingView() {
        if (loadingView == null) {
            return;
        }
        if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
            onLoadingShown();
        }
    }

    protected void onLoadingHidden() {

    }

    protected void onLoadingShown() {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * 设置空布局。
     */
    public void setEmptyView(View emptyView) {
        // The old view is taken out of the layout first, so replacing it leaves a single
        // empty-view child.
        if (this.emptyView != null) {
            removeView(this.emptyView);
        }
        if (emptyView != null) {
            this.emptyView = emptyView;
            // Added at full size, so while visible it covers the content beneath it.
            addView(emptyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * 设置错误布局。
     */
    public void setErrorView(View errorView) {
        // Same replace-then-add rule as setEmptyView.
        if (this.errorView != null) {
            removeView(this.errorView);
        }
        if (errorView != null) {
            this.errorView = errorView;
            addView(errorView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }

    public void setFooterView(View view) {
        if (footerView != null) removeView(footerView);
        footerView = view;
        // view must be non-null, because it is given this fixed id, which replaces any id it had.
        view.setId(R.id.plus_refresh_footer);
        // Unlike the state overlays, the header and footer only take their content height.
        addView(footerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setHeaderView(View view) {
        if (headerView != null) removeView(headerView);
        headerView = view;
        view.setId(R.id.plus_refresh_header);
        addView(headerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setLoadingState(LoadingState loadingState) {
        // The state is stored before any visibility change, so getLoadingState already reports it
        // inside onLoadingShown or onLoadingHidden.
        this.loadingState = loadingState;
        applyLoadingState(loadingState);
    }

    /**
     * 设置加载布局。
     */
    public void setLoadingView(View loadingView) {
        // Same replace-then-add rule as setEmptyView.
        if (this.loadingView != null) {
            removeView(this.loadingView);
        }
        if (loadingView != null) {
            this.loadingView = loadingView;
            addView(loadingView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }

    public void setOnErrorListener(@NonNull RetryListener retryListener) {
        // Kept in the inherited retryListener field as well as bound to the current error view.
        this.retryListener = retryListener;
        bindErrorListener(retryListener);
    }

    /**
     * The names that screens use through this class: the refresh listener and the error-view retry
     * listener.
     */
    public interface OnRefreshListener extends com.ralvovio.common.widget.plus.OnRefreshListener {
    }

    public interface OnErrorListener extends RetryListener {
    }
}
