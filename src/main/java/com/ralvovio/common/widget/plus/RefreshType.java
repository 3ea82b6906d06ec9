package com.ralvovio.common.widget.plus;

/**
 * 加载类型：Get 首次加载（整页加载布局），Refresh 下拉刷新（头布局），More 加载更多。
 */
public enum RefreshType {
    Get, Refresh, More
}
