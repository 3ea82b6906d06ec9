/*
 * The five states that loading a list can be in.
 */
package com.ralvovio.common.widget.plus;

/**
 * 加载状态。
 */
public enum LoadingState {
    None, NoMore, Loading, Error, Empty
}
