/*
 * Base for activities whose list is a PlusDefaultRecyclerView; subclasses supply recyclerView, and
 * each loading callback updates both the loading dialog and the list's state.
 */
package com.ralvovio.demo.ui

import com.ralvovio.common.widget.plus.RefreshType
import com.ralvovio.demo.widget.plus.PlusDefaultRecyclerView

abstract class PlusRecyclerActivity : ParentActivity() {
    protected abstract val recyclerView: PlusDefaultRecyclerView

    override fun dismissLoading() {
        dismissLoadingDialog()
        recyclerView.showContent()
    }

    /**
     * The list switches to its error state even when message is null; only the toast is skipped.
     */
    override fun showMessage(message: String?) {
        recyclerView.showError()
        dismissLoadingDialog()
        if (message != null) {
            showToast(message)
        }
    }

    override fun showLoading() {
        showLoadingDialog()
        recyclerView.startLoading(RefreshType.Get)
    }
}
