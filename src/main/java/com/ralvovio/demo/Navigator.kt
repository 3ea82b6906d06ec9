package com.ralvovio.demo

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import com.ralvovio.demo.ui.FeedbackActivity
import com.ralvovio.demo.ui.ForgetActivity
import com.ralvovio.demo.ui.MainDrawerActivity
import com.ralvovio.demo.ui.MainNewActivity
import com.ralvovio.demo.ui.ParentPlusWebPayActivity
import com.ralvovio.demo.ui.SignInActivity
import com.ralvovio.demo.ui.SignUpActivity
import com.ralvovio.presentation.remote.RemoteConfig
import java.io.Serializable

/** Opens the app's screens and the outside pages. */
object Navigator {

    /** The home screen of FeatureFlags.LAYOUT_TYPE (the drawer home or the simple one), as the only screen left on the task. */
    fun startHome(activity: Activity, animate: Boolean) {
        val home = if (FeatureFlags.LAYOUT_TYPE == FeatureFlags.LAYOUT_TYPE_SIMPLE) MainNewActivity::class.java else MainDrawerActivity::class.java
        activity.startActivity(Intent(activity, home)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        if (!animate) activity.overridePendingTransition(0, 0)
    }

    /** The welcome screen is the sign-in screen. */
    fun startWelcome(activity: Activity) = start(activity, SignInActivity::class.java)

    fun navigateToMain(activity: Activity) = startHome(activity, true)

    fun navigateForResult(activity: Activity, requestCode: Int) =
        activity.startActivityForResult(Intent(activity, SignUpActivity::class.java), requestCode)

    fun navigateToForgetPassword(context: Context) = startActivity(context, ForgetActivity::class.java)

    fun openSignIn(context: Context?) {
        context?.let { startActivity(it, SignInActivity::class.java) }
    }

    fun toSignIn(activity: Activity) = openSignIn(activity)

    fun sendFeedback(context: Context, packageName: String) =
        startActivity(context, FeedbackActivity::class.java, "package" to packageName)

    fun openRate(context: Context?, packageName: String) {
        context ?: return
        if (!view(context, "market://details?id=$packageName")) {
            view(context, "https://play.google.com/store/apps/details?id=$packageName")
        }
    }

    fun openPrivacy(context: Context?) {
        context?.let { openWebPage(it, it.getString(R.string.privacy_title), RemoteConfig.hostUrl() + "/privacy") }
    }

    fun openWebsite(activity: Activity?) {
        activity?.let { view(it, RemoteConfig.hostUrl()) }
    }

    fun openTelegram(activity: Activity) {
        view(activity, "https://t.me/" + RemoteConfig.getTg())
    }

    fun openUrl(context: Context, title: String, url: String) = openWebPage(context, title, url)

    /** A page inside the app, in the web screen that follows payments. */
    fun openWebPage(context: Context, title: String, url: String) =
        startActivity(context, ParentPlusWebPayActivity::class.java, "title" to title, "url" to url)

    fun navigate(activity: Activity?, cls: Class<*>, extras: Array<Pair<String, Any?>> = arrayOf()) {
        activity?.let { start(it, cls, extras) }
    }

    fun start(context: Context?, cls: Class<*>, extras: Array<Pair<String, Any?>> = arrayOf()) {
        context?.let { startActivity(it, cls, *extras) }
    }

    fun startActivity(context: Context, cls: Class<*>, vararg extras: Pair<String, Any?>) {
        val intent = Intent(context, cls)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        for ((key, value) in extras) {
            when (value) {
                is String -> intent.putExtra(key, value)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Parcelable -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                null -> {}
                else -> intent.putExtra(key, value.toString())
            }
        }
        context.startActivity(intent)
    }

    private fun view(context: Context, url: String): Boolean = try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}
