/*
 * Lets the user pick a payment type for the amount typed in inputMoney, sends a pay request and
 * refreshes the shown balance once checkout ends. A tap in PayTypeAdapter calls submitPayRequest,
 * which builds a PayRequestEditor and hands it to payRequestViewModel. That view model's observer
 * opens the checkout dialog through PaymentDialogHelper. The dialog's result calls loadUserInfo,
 * and the userInfoViewModel observer then calls showBalance. onActivityReady looks up views with
 * findViewById, so it needs the layout that onCreate sets.
 */
package com.ralvovio.demo.ui

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvovio.demo.AppStore
import com.ralvovio.demo.R.dimen as DimenRes
import com.ralvovio.demo.R.layout as LayoutIds
import com.ralvovio.demo.Logger
import com.ralvovio.demo.SpacingItemDecoration
import com.ralvovio.demo.R.id as ViewIds
import com.ralvovio.demo.utils.PaymentDialogHelper
import com.ralvovio.presentation.bean.PayRequestEditor
import com.ralvovio.presentation.bean.PayType
import com.ralvovio.presentation.bean.Payment
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.pay.PayRequestViewModel
import com.ralvovio.presentation.vm.user.UserInfoViewModel

class PayRechargeActivity : ParentActivity() {
    private var payTypeAdapter: PayTypeAdapter? = null
    private var payRequestViewModel: PayRequestViewModel? = null
    private var userInfoViewModel: UserInfoViewModel? = null

    /**
     * Holds the payId of the latest successful payment response, or an empty string when the
     * payment or its payId is null.
     */
    private var payId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_recharge)
    }

    /**
     * All wiring runs in this one call on the main thread, so a tap on a pay type can only reach
     * submitPayRequest after payRequestViewModel has been assigned.
     */
    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        showBalance()
        payTypeAdapter = PayTypeAdapter(baseContext())
        findViewById<RecyclerView>(ViewIds.recyclerPayType).layoutManager = LinearLayoutManager(baseContext())
        findViewById<RecyclerView>(ViewIds.recyclerPayType).adapter = payTypeAdapter
        findViewById<RecyclerView>(ViewIds.recyclerPayType).addItemDecoration(
            SpacingItemDecoration(baseContext().resources.getDimensionPixelSize(DimenRes.sizeMarginSmall2))
        )
        // Each tap forwards the tapped PayType to submitPayRequest.
        payTypeAdapter?.setItems(PaymentDialogHelper.getPayTypes(), false)
        payTypeAdapter?.setOnItemClickListener(object : PayTypeAdapter.OnPayTypeClickListener {
            override fun onPayTypeClick(payType: PayType) {
                submitPayRequest(payType)
            }
        })

        payRequestViewModel = ViewModelProviders.of(this).get(PayRequestViewModel::class.java)
        // Every delivered state first closes the loading dialog that submitPayRequest opened, so a
        // Failure also clears it.
        payRequestViewModel?.observerData(this) { state ->
            dismissLoadingDialog()
            if (state is Resource.Success) {
                val payment = state.data as Payment?
                payId = payment?.payId ?: ""
                // The amount is read from inputMoney again when the response arrives, so text
                // edited after submitting is what the dialog receives.
                PaymentDialogHelper.show(
                    baseContext(),
                    payment,
                    findViewById<EditText>(ViewIds.inputMoney).text.toString(),
                    listener = object : CheckoutDialog.ResultListener {
                        // Both a successful and a failed result reload user info, which refreshes
                        // the balance through the userInfoViewModel observer.
                        override fun onResult(isSuccess: Boolean) {
                            loadUserInfo()
                        }
                    }
                )
            } else if (state is Resource.Failure) {
                // Falls back to "Error" when the throwable has no message.
                showToast(state.throwable.message ?: "Error")
            } else {
                Logger.log("when - else empty")
            }
        }

        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        userInfoViewModel?.observerData(this) { state ->
            if (state is Resource.Success) {
                // Only a Success updates the text, and the value comes from AppStore rather than
                // from the state's data.
                showBalance()
            } else {
                Logger.log("when - else empty")
            }
        }
    }

    /**
     * planId "0", an empty promo and autoReset false are fixed. payment is payType.value, or ""
     * for a null type, and price is the raw inputMoney text with no parsing here.
     */
    private fun submitPayRequest(payType: PayType?) {
        showLoadingDialog()
        hideKeyboard()
        PayRequestEditor().let {
            it.planId = "0"
            it.promo = ""
            it.autoReset = false
            it.payment = payType?.value ?: ""
            it.price = findViewById<EditText>(ViewIds.inputMoney).text.toString()
            it.payType = payType
            payRequestViewModel?.get(it)
        }
    }

    private fun loadUserInfo() {
        userInfoViewModel?.info(false)
    }

    private fun showBalance() {
        findViewById<TextView>(ViewIds.textBalance).text = AppStore.getInstance().balance()
    }
}
