/*
 * Callback with one no-argument method for a pull-down refresh.
 */
package com.ralvovio.common.widget.plus;

/**
 * 下拉刷新监听。
 */
public interface OnRefreshListener {
    void onRefresh();
}
