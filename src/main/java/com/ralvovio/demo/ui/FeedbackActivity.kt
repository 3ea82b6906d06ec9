/*
 * Offers two contact channels. The email button sends a mail intent and, if no app takes it, shows
 * a dialog that can copy the address. The other button opens a group link in one of two messaging
 * apps chosen by package name, and otherwise shows a toast. Listeners are attached in
 * onActivityReady, and findViewById finds the buttons only once the layout set in onCreate is in
 * place.
 */
package com.ralvovio.demo.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import com.ralvovio.common.widget.dialog.MessageDialog
import com.ralvovio.demo.AppUtils
import com.ralvovio.demo.R.layout as LayoutIds
import com.ralvovio.demo.R.string as StringIds
import com.ralvovio.demo.R.id as ViewIds

class FeedbackActivity : ParentActivity() {

    /**
     * Replaces the clipboard contents with a plain-text clip of the given string.
     */
    private fun copyToClipboard(text: String) {
        val clipboard = getActivity()?.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        val clip = android.content.ClipData.newPlainText("text", text)
        clipboard.setPrimaryClip(clip)
    }

    override fun onActivityReady(bundle: Bundle?) {
        super.onActivityReady(bundle)
        findViewById<TextView>(ViewIds.btnEmail).setOnClickListener {
            try {
                // ACTION_SENDTO with a mailto Uri offers only mail handlers. startActivity throws
                // when there is none, which sends control to the dialog in the catch.
                val mailIntent = Intent(Intent.ACTION_SENDTO)
                    .setData(Uri.parse("mailto:feedback@mail.example"))
                startActivity(mailIntent)
            } catch (e: Exception) {
                MessageDialog.Builder(getActivity())
                    .setTitle(StringIds.dialog_email_title)
                    .setMessage("feedback@mail.example")
                    .setPositiveButton(StringIds.dialog_email_copy) { dialog, _ ->
                        copyToClipboard("feedback@mail.example")
                        dialog.dismiss()
                    }
                    .setNegativeButton(StringIds.text_cancel, null)
                    .show()
            }
        }
        findViewById<TextView>(ViewIds.btnTelegram).setOnClickListener {
            val launchIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_group"))
            // When there is no activity, the let call yields null, and the comparison with true
            // turns that into false.
            if (getActivity()?.let { activity ->
                    AppUtils.isAppInstalled(
                        activity,
                        "org.telegram.messenger"
                    )
                } == true) {
                try {
                    // setPackage pins the link to this one app instead of letting the system
                    // choose a handler such as a browser.
                    launchIntent.setPackage("org.telegram.messenger")
                    getActivity()?.startActivity(launchIntent)
                    // Returning skips the toast, while a launch that throws falls through to it.
                    return@setOnClickListener
                }catch (e: Exception) {
                    e.printStackTrace()
                }
            }else{
                // The second package is checked only when the first is not installed, so a failed
                // launch in the first app never tries the second.
                if (getActivity()?.let { activity ->
                        AppUtils.isAppInstalled(
                            activity,
                            "org.thunderdog.challegram"
                        )
                    } == true) {
                    try {
                        launchIntent.setPackage("org.thunderdog.challegram")
                        getActivity()?.startActivity(launchIntent)
                        return@setOnClickListener
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }
            }
            val activity = getActivity()
            // The toast helper belongs to ParentActivity, so the toast appears only when
            // getActivity() returns one.
            if (activity is ParentActivity) {
                activity.showToast(StringIds.error_telegram_group)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_feedback)
    }
}
