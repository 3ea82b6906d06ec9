/*
 * Shows a payment QR code in a bottom sheet and asks whether the order has been paid. show fills
 * the views, wires three buttons and observes the activity's PayQueryViewModel. Confirm starts a
 * query whose result closes the loading dialog, shows a toast and dismisses the sheet. The caller
 * learns the outcome only through a ResultListener installed with setListener.
 */
package com.ralvovio.demo.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.ralvovio.common.widget.dialog.BottomSheetDialog
import com.ralvovio.demo.R.dimen as DimenRes
import com.ralvovio.demo.R.layout as LayoutIds
import com.ralvovio.demo.Logger
import com.ralvovio.demo.R.string as StringIds
import com.ralvovio.demo.R.id as ViewIds
import com.ralvovio.demo.utils.QrCodeGenerator
import com.ralvovio.presentation.bean.PayType
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.pay.PayQueryViewModel

/**
 * context must be a ParentActivity, otherwise the cast below throws ClassCastException.
 */
class CheckoutDialog(context: Context) : BottomSheetDialog(context) {

    /**
     * This initializer runs before the init block, so a wrong context fails before any layout is
     * inflated.
     */
    private val activity: ParentActivity = context as ParentActivity
    private var viewModel: PayQueryViewModel? = null
    private var listener: ResultListener? = null

    init {
        setContentView(LayoutInflater.from(activity).inflate(LayoutIds.dialog_pay_qrcode, null))
        setCanceledOnTouchOutside(false)
    }

    fun show(qrCode: String, type:PayType?, orderNo: String, currency: String, amount: String) {
        // The bitmap's side length is a dimension resource converted to pixels for the current
        // screen density.
        val bitmap = QrCodeGenerator.generate(qrCode, activity.resources.getDimensionPixelSize(DimenRes.size_250))
        this.findViewById<ImageView>(ViewIds.imageCode).setImageBitmap(bitmap)
        // A null type, or any type value other than 1, hides the app button.
        this.findViewById<Button>(ViewIds.btnAlipay).visibility = if (type?.type == 1) View.VISIBLE else View.GONE
        // Amount and currency are joined with no separator, so "9.90" and "USD" give "9.90USD".
        this.findViewById<TextView>(ViewIds.textMoney).text = "$amount$currency"
        this.findViewById<Button>(ViewIds.btnAlipay).setOnClickListener {
            try {
                //打开支付宝
                val alipayQrCodeUrl = "alipays://platformapi/startapp?saId=10000007&qrcode="
                // Uri.encode percent-escapes the code so it travels as a single query value even
                // if it contains & or =.
                val alipayQRCode = alipayQrCodeUrl + Uri.encode(qrCode)
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(alipayQRCode))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
            } catch (e: Exception) {
                // Reached when no installed app handles the scheme, because startActivity then
                // throws.
                activity.showToast(StringIds.pay_error_open_alipay)
            }
        }
        this.findViewById<ImageView>(ViewIds.btnClose).setOnClickListener {
            this.dismiss()
            listener?.onResult(false)
        }
        this.findViewById<Button>(ViewIds.btnConfirm).setOnClickListener {
            // The loading dialog stays up until the observer below receives a result.
            activity.showLoadingDialog()
            viewModel?.get(orderNo, currency)
        }
        // ViewModelProviders.of(activity) scopes the view model to the activity, so dialogs shown
        // from the same activity share one instance.
        this.viewModel = ViewModelProviders.of(activity)[PayQueryViewModel::class.java]
        this.viewModel?.observerData(activity) {
            activity.dismissLoadingDialog()
            when (it) {
                is Resource.Success -> {
                    // Comparing with true treats a null data value as unpaid, the same as false.
                    val paid: Boolean = it.data == true
                    if (paid) {
                        activity.showToast(StringIds.pay_status_success)
                        listener?.onResult(true)
                    } else {
                        activity.showToast(StringIds.pay_status_error)
                    }
                }
                is Resource.Failure -> {
                    val message = it.throwable.message
                    activity.showToast(message ?: "")
                    listener?.onResult(false)
                }
                else -> {
                    Logger.log("when - else empty")
                }
            }
            // Every result kind dismisses the sheet, including the logged else branch.
            this.dismiss()
        }
    }

    fun setListener(resultListener: ResultListener?) {
        this.listener = resultListener
    }

    interface ResultListener {
        fun onResult(isSuccess: Boolean)
    }
}
