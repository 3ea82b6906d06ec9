package com.ralvovio.demo.widget.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvovio.common.widget.plus.LoadingState;
import com.ralvovio.common.widget.plus.PlusRecyclerDecorationView;
import com.ralvovio.common.widget.plus.RefreshType;
import com.ralvovio.demo.R;

/**
 * A list with pull-to-refresh, the default loading, empty and error views, and load-more: a
 * spinner follows the end of the list and asks the load-more listener for the next page when it
 * scrolls into view.
 */
public class PlusDefaultRecyclerView extends PlusDefaultFrameLayout {

    // Set in onInit, which runs before field initializers, so these fields have none.
    private RecyclerView recycler;
    private PlusRecyclerDecorationView loadMoreView;
    private View loadMoreProgress;

    public PlusDefaultRecyclerView(Context context) {
        super(context);
    }

    public PlusDefaultRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlusDefaultRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The list is the content view. It is made here, so it exists whether or not the layout is
     * inflated from XML.
     */
    @Override
    protected void onInit() {
        recycler = new RecyclerView(getContext());
        recycler.setId(R.id.plus_content_view);
        addView(recycler, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentView = recycler;
        loadMoreView = new PlusRecyclerDecorationView(getContext());
        loadMoreProgress = new ProgressBar(getContext());
        loadMoreView.addView(loadMoreProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadMoreView.setVisibility(INVISIBLE);
        loadMoreView.setLoadMoreListener(() -> {
            if (loadMoreListener != null) loadMoreListener.onLoadMore();
        });
        addView(loadMoreView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        super.onInit();
    }

    public RecyclerView getRecycler() {
        return recycler;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recycler.getLayoutManager();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recycler.setLayoutManager(layoutManager);
        loadMoreView.attachRecyclerView(recycler, false);
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return recycler.getAdapter();
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recycler.setAdapter(adapter);
    }

    public boolean getLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    /**
     * With load-more off, the spinner at the end of the list is gone and takes no room.
     */
    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        super.setLoadMoreEnabled(enabled);
        // The base constructor may call this for plus_enabled_down, before onInit.
        if (loadMoreView == null) return;
        loadMoreView.setLoadEnabled(enabled);
        loadMoreProgress.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void startLoading(RefreshType type) {
        setLoadingType(type);
    }

    /**
     * Shows the list: ends the refresh, hides the loading, empty and error views, and lets the end
     * of the list ask for the next page again.
     */
    public void showContent() {
        hideAllStates();
        setLoadingState(LoadingState.None);
        loadMoreView.requestRecheck();
    }
}
