/*
 * Opens support either as a configured web chat page or as the feedback screen.
 */
package com.ralvovio.demo.utils

import android.content.Context
import com.ralvovio.demo.AppStore
import com.ralvovio.demo.Navigator
import com.ralvovio.demo.R
import com.ralvovio.demo.ui.FeedbackActivity
import com.ralvovio.presentation.remote.RemoteConfig

/** Support chat: the configured chat page for the signed-in user, or the feedback screen without one. */
object VpnHelper {
    /**
     * Empty until init runs, so show opens the feedback screen before then.
     */
    private var chatKey = ""
    private var userEmail: String? = null

    fun init(context: Context) {
        chatKey = RemoteConfig.getCrispKey()
        updateUser()
    }

    /**
     * The email is cached here, so this must run again after the account changes, or the chat page
     * gets the old email.
     */
    fun updateUser() {
        userEmail = AppStore.getInstance().email
    }

    fun show(context: Context?) {
        context ?: return
        if (chatKey.isEmpty()) {
            Navigator.startActivity(context, FeedbackActivity::class.java)
        } else {
            Navigator.openWebPage(context, context.getString(R.string.support_title),
                "https://go.crisp.chat/chat/embed/?website_id=$chatKey&user_email=${userEmail.orEmpty()}")
        }
    }
}
