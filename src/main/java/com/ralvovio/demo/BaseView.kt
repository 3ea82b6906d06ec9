package com.ralvovio.demo

/** What a view model reports to its screen. */
interface BaseView {
    fun showLoading()
    fun dismissLoading()
    fun showMessage(msg: String?)
}
