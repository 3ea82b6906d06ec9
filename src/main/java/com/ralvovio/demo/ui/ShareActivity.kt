/*
 * Shows a share screen with a QR code and a feedback button. The QR source comes from
 * UpdateManager and is either rendered locally or loaded as an image, and the button passes the
 * package name to the feedback navigator.
 */
package com.ralvovio.demo.ui

import android.os.Bundle
import android.view.View
import com.ralvovio.demo.Navigator
import com.ralvovio.demo.R
import com.ralvovio.demo.UpdateManager
import com.ralvovio.demo.utils.ImageLoader
import com.ralvovio.demo.utils.QrCodeGenerator
import kotlinx.android.synthetic.main.activity_share.*

class ShareActivity : ParentActivity() {

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)

        //load qrcode
        val qrcode = UpdateManager.getInstance().getQrcode()
        // When generable, the content is encoded into a bitmap sized to qrCode's measured width,
        // which is zero if the view has not been measured yet; otherwise the content is given to
        // ImageLoader as an image source.
        if (qrcode.generable) {
            qrCode.setImageBitmap(QrCodeGenerator.generate(qrcode.content, qrCode.measuredWidth))
        } else {
            ImageLoader.loadImage(this, qrCode, qrcode.content)
        }

        btnFeedback.setOnClickListener { onFeedbackClicked(this, it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share)
    }

    companion object {
        private fun onFeedbackClicked(activity: ShareActivity, view: View) {
            Navigator.sendFeedback(activity.activityContext, activity.packageName)
        }
    }
}
