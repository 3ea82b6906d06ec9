package com.ralvovio.common.widget.plus;

/**
 * Retry listener of the error view: a tap on it calls onRetry.
 */
public interface RetryListener {
    void onRetry();
}
