/*
 * Shows the in-app update dialog when UpdateManager reports a pending update, passing the latest
 * version's data to a DownloadNotifier that downloads, notifies and installs the APK. The update
 * is marked shown right after the download flow starts.
 */
package com.ralvovio.demo.utils

import android.graphics.Color
import com.ralvovio.demo.R.color as ColorRes
import com.ralvovio.demo.DownloadNotifier
import com.ralvovio.demo.R.drawable as DrawableRes
import com.ralvovio.demo.R.string as StringIds
import com.ralvovio.demo.UpdateManager
import com.ralvovio.demo.ui.ParentActivity
import com.ralvovio.presentation.bean.Version

object UpdateHelper {

    fun showUpdateDialog(activity: ParentActivity) {
        if (UpdateManager.getInstance().pendingUpdate() != null) {
            val version = UpdateManager.getInstance().latestVersion()
            // The APK name joins the app name, the version name and the current epoch millis with
            // dots, so each start writes a different file name.
            DownloadNotifier.Builder(activity)
                    .setShowDialog(true)
                    .setApkUrl(version.url)
                    .setApkName("${activity.resources.getString(StringIds.app_name)}.${version.name}.${System.currentTimeMillis()}.apk")
                    .setVersionCode(version.code)
                    .setVersionName(version.name)
                    .setDescription(version.content)
                    .setSmallIcon(DrawableRes.ic_logo_notification)
                    .setForceUpdate(version.isForceUpload)
                    .setButtonColor(activity.resources.getColor(ColorRes.colorPrimary))
                    .setButtonTextColor(Color.WHITE)
                    .setProgressColor(activity.resources.getColor(ColorRes.colorPrimary))
                    .setShowNotification(true)
                    .setShowToast(true)
                    .setAutoInstall(true)
                    .setLogEnabled(true)
                    .build()
                    .start()
            // Runs only after build and start return without throwing.
            UpdateManager.getInstance().markUpdateShown()
        }
    }
}
