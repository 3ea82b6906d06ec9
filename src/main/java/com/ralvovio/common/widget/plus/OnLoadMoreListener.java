/*
 * Callback with one no-argument method for loading further items.
 */
package com.ralvovio.common.widget.plus;

/**
 * 加载更多监听。
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
