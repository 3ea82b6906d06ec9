/*
 * Drives a bottom-sheet checkout for one order: it shows the order's price breakdown, lists
 * payment types, sends a payment request when a type is tapped and checks the payment status when
 * confirm is pressed. Setup registers an observer on each activity-scoped view model, and every
 * request method pairs with one result handler that hides the loading indicator and updates the
 * sheet. setOrderNo must be called before a type is tapped or confirm is pressed, because orderNo
 * is what every request carries. A payment reported as done, by either the request or the status
 * query, goes through onPaySuccess.
 */
package com.ralvovio.demo.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.hwangjr.rxbus.RxBus
import com.ralvovio.common.widget.dialog.BottomSheetDialog
import com.ralvovio.common.widget.recyclerview.LinearLayoutManagerWrapper
import com.ralvovio.common.widget.recyclerview.adapter.AdapterPlus
import com.ralvovio.common.widget.recyclerview.adapter.BaseViewHolder
import com.ralvovio.demo.R.layout as LayoutIds
import com.ralvovio.demo.Logger
import com.ralvovio.demo.Navigator
import com.ralvovio.demo.PriceFormatter
import com.ralvovio.demo.R.string as StringIds
import com.ralvovio.demo.R.id as ViewIds
import com.ralvovio.presentation.bean.Order
import com.ralvovio.presentation.bean.PayCycle
import com.ralvovio.presentation.bean.PayRequestEditor
import com.ralvovio.presentation.bean.PayType
import com.ralvovio.presentation.bean.Payment
import com.ralvovio.presentation.bean.Plan
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.pay.OrderCancelViewModel
import com.ralvovio.presentation.vm.pay.OrderDetailViewModel
import com.ralvovio.presentation.vm.pay.PayQueryViewModel
import com.ralvovio.presentation.vm.pay.PayRequestViewModel
import com.ralvovio.presentation.vm.pay.PayTypeViewModel
import com.ralvovio.presentation.vm.user.UserInfoViewModel

/**
 * Suppresses the lint warning for text built by concatenation, which the summary and price views
 * use.
 */
@SuppressLint("SetTextI18n")
class PurchaseDialog(context: Context) : BottomSheetDialog(context) {
    /**
     * The constructor fails unless the context is a ParentActivity.
     */
    private val activity: ParentActivity = context as ParentActivity
    /**
     * Nullable even though setup always assigns it, so every use goes through a safe call.
     */
    private var payTypeAdapter: PayTypeAdapter? = null

    private var selectedPayType: PayType? = null
    private var orderNo: String? = null
    /**
     * Set by status queries and reset by each payment result; read only by onDismissCancelOrder,
     * together with cancelOnDismiss.
     */
    private var paySucceeded = false
    private var cancelOnDismiss = false
    private var purchaseCallback: PurchaseCallback? = null

    private lateinit var payTypeViewModel: PayTypeViewModel
    private lateinit var payQueryViewModel: PayQueryViewModel
    private lateinit var payRequestViewModel: PayRequestViewModel
    private lateinit var orderDetailViewModel: OrderDetailViewModel
    private lateinit var orderCancelViewModel: OrderCancelViewModel
    private lateinit var userInfoViewModel: UserInfoViewModel

    /**
     * Steps run in order: the layout is set before any findViewById, and the pay types request
     * starts only after its observer is registered.
     */
    init {
        setContentView(LayoutIds.dialog_order_purchase)
        // With both flags off, back presses and outside touches do not close the sheet; here it
        // closes through the close button or a successful payment.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setOnDismissListener { dialog -> onDismissCancelOrder(dialog) }

        payTypeAdapter = PayTypeAdapter(context)
        findViewById<RecyclerView>(ViewIds.recycler).adapter = payTypeAdapter
        findViewById<RecyclerView>(ViewIds.recycler).layoutManager = LinearLayoutManagerWrapper(context)
        findViewById<ImageView>(ViewIds.btnClose).setOnClickListener { view -> onCloseClicked(view) }
        findViewById<Button>(ViewIds.btnConfirm).setOnClickListener { view -> onConfirmClicked(view) }

        // Each view model is scoped to the host activity, so dialogs shown on the same activity
        // share them; a new dialog's observers replace a closed one's and see only new results.
        payTypeViewModel = ViewModelProviders.of(activity).get(PayTypeViewModel::class.java)
        payTypeViewModel.observerData(activity) { res -> onPayTypesLoaded(res) }
        // Starts loading pay types at once; the list reaches the adapter through onPayTypesLoaded.
        payTypeViewModel.get()
        payQueryViewModel = ViewModelProviders.of(activity)
            .get(PayQueryViewModel::class.java)
        payQueryViewModel.observerData(activity) { res -> onPayQueryResult(context, res) }
        payRequestViewModel = ViewModelProviders.of(activity)
            .get(PayRequestViewModel::class.java)
        payRequestViewModel.observerData(activity) { res -> onPayRequestResult(context, res) }
        orderDetailViewModel = ViewModelProviders.of(activity)
            .get(OrderDetailViewModel::class.java)
        orderDetailViewModel.observerData(activity) { res -> onOrderDetailLoaded(
            context, res
        ) }
        orderCancelViewModel = ViewModelProviders.of(activity)
            .get(OrderCancelViewModel::class.java)
        orderCancelViewModel.observerData(activity) { res -> onOrderCancelResult(context, res) }
        userInfoViewModel = ViewModelProviders.of(activity)
            .get(UserInfoViewModel::class.java)
        // Replaces the dismiss listener set above: dismissing only releases the view models.
        setOnDismissListener { dialog -> onDismissRelease(dialog) }
    }

    private fun onDismissCancelOrder(dialog: DialogInterface) {
        if (!paySucceeded && cancelOnDismiss) {
            cancelOrder()
        }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onConfirmClicked(view: View) {
        queryPayStatus()
    }

    private fun onOrderDetailLoaded(context: Context, res: Resource<*>) {
        // The progress bar is hidden for every result, failures included, since loadOrderDetail
        // showed it.
        findViewById<ProgressBar>(ViewIds.progressbar).visibility = View.GONE
        when (res) {
            is Resource.Success -> {
                (res.data as Order?)?.let { data ->
                    val plan = data.plan
                    // A reset order is priced by the plan's reset cycle, otherwise by its normal
                    // cycle; for example, isReset true with cycles priced 30 and 20 shows the 20
                    // one if that is resetPayCycle.
                    val payCycle =
                        if (data.isReset) plan?.resetPayCycle else plan?.payCycle
                    findViewById<TextView>(ViewIds.textName).text =
                        "${plan?.name} x ${payCycle?.name}"
                    findViewById<TextView>(ViewIds.textPrice).text = "￥" + payCycle?.price
                    // The discount label and its value share one visibility, so a discountAmount
                    // of 0 hides both.
                    findViewById<TextView>(ViewIds.text3).visibility =
                        if (data.discountAmount > 0) View.VISIBLE else View.GONE
                    findViewById<TextView>(ViewIds.textPromo).visibility =
                        findViewById<TextView>(ViewIds.text3).visibility
                    findViewById<TextView>(ViewIds.textPromo).text =
                        "-${PriceFormatter.format(data.discountAmount).toString()}"
                    findViewById<TextView>(ViewIds.text32).visibility =
                        if (data.surplusAmount > 0) View.VISIBLE else View.GONE
                    findViewById<TextView>(ViewIds.textSurplus).text =
                        "-${PriceFormatter.format(data.surplusAmount)}"
                    findViewById<TextView>(ViewIds.text4).visibility =
                        if (data.balanceAmount > 0) View.VISIBLE else View.GONE
                    findViewById<TextView>(ViewIds.textBalance).visibility =
                        findViewById<TextView>(ViewIds.text4).visibility
                    findViewById<TextView>(ViewIds.textBalance).text =
                        "-${PriceFormatter.format(data.balanceAmount)}"
                    // The total is written on every successful load, whichever of the three
                    // deductions are shown.
                    findViewById<TextView>(ViewIds.textAmount).text =
                        PriceFormatter.format(data.totalAmount)
                }
            }
            is Resource.Failure -> (context as ParentActivity)
                .showMessage(res.throwable.message.orEmpty())
            else -> Logger.log("when - else empty")
        }
    }

    private fun onPayTypesLoaded(res: Resource<*>) {
        when (res) {
            is Resource.Success -> showPayTypes(res.data as List<PayType>)
            else -> Logger.log("when - else empty")
        }
    }

    private fun onPayQueryResult(context: Context, res: Resource<*>) {
        (context as ParentActivity).hideLoading()
        when (res) {
            is Resource.Success -> {
                // Only a data value of exactly true counts as paid; false or null shows the error
                // message and leaves the sheet open.
                paySucceeded = res.data == true
                activity.showMessageRes(
                    if (paySucceeded) StringIds.pay_status_success
                    else StringIds.pay_status_error
                )
                if (paySucceeded) {
                    onPaySuccess()
                }
            }
            is Resource.Failure -> activity.showMessage(res.throwable.message.orEmpty())
            else -> Logger.log("when - else empty")
        }
    }

    private fun onPayRequestResult(context: Context, res: Resource<*>) {
        (context as ParentActivity).hideLoading()
        // Cleared before the result is checked, so a failed or unfinished request never leaves an
        // earlier success flag set.
        paySucceeded = false
        when (res) {
            is Resource.Success ->
                (res.data as Payment?)?.let { payment ->
                    if (payment.finished) {
                        activity.showMessageRes(StringIds.pay_status_success)
                        onPaySuccess()
                    } else {
                        Navigator.openUrl(
                            context, context.getString(StringIds.order_purchase),
                            payment.url.orEmpty()
                        )
                    }
                }
            is Resource.Failure -> activity.showMessage(res.throwable.message.orEmpty())
            else -> Logger.log("when - else empty")
        }
    }

    private fun onOrderCancelResult(context: Context, res: Resource<*>) {
        (context as ParentActivity).hideLoading()
        // A successful cancel only logs; the user sees a message just when cancelling fails.
        when (res) {
            is Resource.Failure -> (context as ParentActivity)
                .showMessage(res.throwable.message.orEmpty())
            else -> Logger.log("when - else empty")
        }
    }

    private fun onDismissRelease(dialog: DialogInterface) {
        destroyViewModels()
    }

    /**
     * Runs for a paid order from either the request result or the status query.
     */
    private fun onPaySuccess() {
        // Dismissing posts onDismissRelease, which destroys the sheet's own view models after the
        // user info refresh below has started; that refresh is left running for the home.
        dismiss()
        refreshUserInfo()
        // Posts to subscribers registered on the bus under this tag; the payload string is passed
        // as given.
        RxBus.get().post("user_plan_purchased", "aa")
        // The callback runs last, after the sheet is dismissed and the refresh has been started.
        purchaseCallback?.onPurchased()
    }

    private fun cancelOrder() {
        // Each request method shows the activity's loading indicator; the matching result handler
        // hides it.
        activity.showLoading()
        orderCancelViewModel.done(orderNo)
    }

    private fun queryPayStatus() {
        activity.showLoading()
        payQueryViewModel.get(orderNo)
    }

    private fun sendPayRequest() {
        activity.showLoading()

        val editor = PayRequestEditor()
        editor.orderNo = orderNo
        // Null until a pay type row is tapped; the row click sets it right before calling this
        // method.
        editor.payType = selectedPayType
        payRequestViewModel.get(editor)
    }

    private fun refreshUserInfo() {
        // Passing true asks the shared user info view model to refresh.
        userInfoViewModel.info(true)
    }

    private fun loadOrderDetail() {
        findViewById<ProgressBar>(ViewIds.progressbar).visibility = View.VISIBLE
        orderDetailViewModel.detail(orderNo)
    }

    private fun setSelectedPayType(selected: PayType?) {
        selectedPayType = selected
    }

    private fun showPayTypes(list: List<PayType>) {
        payTypeAdapter?.clear()
        payTypeAdapter?.setItems(list)
    }

    /**
     * Public, so a host can release these view models itself; each is destroyed in the order they
     * were created.
     */
    fun destroyViewModels() {
        payTypeViewModel.destroy()
        payQueryViewModel.destroy()
        payRequestViewModel.destroy()
        orderDetailViewModel.destroy()
        orderCancelViewModel.destroy()
        // The user info view model is the home's too (same activity): its refresh goes on.
    }

    /**
     * Stored for onDismissCancelOrder, which cancels only when this is true and no payment
     * succeeded.
     */
    fun setCancelOnDismiss(cancel: Boolean) {
        cancelOnDismiss = cancel
    }

    fun setPurchaseCallback(purchaseCallback: PurchaseCallback?) {
        this.purchaseCallback = purchaseCallback
    }

    /**
     * Stores the number first, then loads the detail with it, so any later request uses the same
     * order.
     */
    fun setOrderNo(orderNo: String?) {
        this.orderNo = orderNo
        loadOrderDetail()
    }

    /**
     * Fills the same name and price views that a loaded order detail later overwrites; a null
     * cycle prints as the text null, giving for example "Pro x null" and "￥null".
     */
    fun showPlanSummary(plan: Plan, payCycle: PayCycle?) {
        findViewById<TextView>(ViewIds.textName).text = "${plan.name} x ${payCycle?.name}"
        findViewById<TextView>(ViewIds.textPrice).text = "￥" + payCycle?.price
    }

    interface PurchaseCallback {
        fun onPurchased()
    }

    /**
     * Declared inner so its holders can reach the dialog's private selection and request methods.
     */
    inner class PayTypeAdapter(context: Context) : AdapterPlus<PayType>(context) {
        override fun createViewHolder(parent: ViewGroup?, viewType: Int, inflater: LayoutInflater?) =
            PayTypeViewHolder(inflate(LayoutIds.item_pay, parent))

        inner class PayTypeViewHolder(itemView: View) : BaseViewHolder<PayType>(itemView) {
            init {
                itemView.setOnClickListener { view -> onPayTypeClicked(view) }
            }

            // One tap both selects the type and pays: the item returned by getItem is stored, then
            // the request is sent with it.
            private fun onPayTypeClicked(view: View) {
                setSelectedPayType(getItem())
                sendPayRequest()
            }

            override fun bind(position: Int, data: PayType?) {
                // A null item sets null text, which the TextView shows as empty.
                itemView.findViewById<TextView>(ViewIds.btn).text = data?.name
            }
        }
    }
}
