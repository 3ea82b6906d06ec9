/*
 * Shows one blocking progress dialog and short toasts for the context it was given; the dialog
 * needs an Activity, while toasts need only a non-null context.
 */
package com.ralvovio.demo

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.widget.Toast

/** A screen's progress spinner and toasts. */
class StatusBarHelper(private val context: Context?) {
    private var progress: ProgressDialog? = null

    fun showProgress() {
        // A null or non-Activity context, or a finishing activity, shows nothing; a later call
        // with a live activity still creates the dialog then.
        val activity = context as? Activity ?: return
        if (activity.isFinishing) return
        if (progress == null) {
            progress = ProgressDialog(activity).apply { setCancelable(false) }
        }
        progress?.show()
    }

    fun hideProgress() {
        // Before any showProgress the field is null and this does nothing.
        progress?.takeIf { it.isShowing }?.dismiss()
    }

    fun toast(msg: String) {
        context?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
    }

    fun toast(resId: Int) {
        context?.let { Toast.makeText(it, resId, Toast.LENGTH_SHORT).show() }
    }
}
