package com.ralvovio.demo.ui

import com.ralvovio.common.widget.plus.RefreshType
import com.ralvovio.demo.widget.plus.PlusDefaultRecyclerView

abstract class PlusRecyclerActivity : ParentActivity() {
    protected abstract val recyclerView: PlusDefaultRecyclerView

    override fun showLoading() {
        dismissLoadingDialog()
        recyclerView.onLoadComplete()
    }

    /**
     * On failure the list load is ended first. A null message shows no toast.
     */
    override fun showMessage(message: String?) {
        recyclerView.onLoadFailed()
        dismissLoadingDialog()
        if (message != null) {
            showToast(message)
        }
    }

    override fun dismissLoading() {
        showLoadingDialog()
        recyclerView.onLoadStart(RefreshType.Get)
    }
}
