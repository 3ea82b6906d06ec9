package com.ralvovio.demo.utils

import android.content.Context
import com.ralvovio.demo.ui.CheckoutDialog
import com.ralvovio.presentation.bean.PayType
import com.ralvovio.presentation.bean.Payment
import com.ralvovio.presentation.remote.RemoteConfig

/** The balance top-up's pay types and its checkout dialog, from the server's payment settings. */
object PaymentDialogHelper {

    /** The pay types that the stored payment settings offer; none when there are no settings. */
    fun getPayTypes(): List<PayType> = RemoteConfig.paymentConfig?.payTypes ?: emptyList()

    /**
     * Shows the payment's page as a QR code with the amount, and a button that asks the server
     * whether it has been paid. The context must be the screen (a ParentActivity).
     */
    fun show(context: Context, payment: Payment?, amount: String, listener: CheckoutDialog.ResultListener?) {
        payment ?: return
        val dialog = CheckoutDialog(context)
        dialog.setListener(listener)
        dialog.show(payment.url.orEmpty(), payment.payType, payment.payId.orEmpty(),
            RemoteConfig.paymentConfig?.currency.orEmpty(), amount)
        dialog.show()
    }
}
