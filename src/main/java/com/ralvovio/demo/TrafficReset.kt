/*
 * Drives the home screen's drawer and its traffic-reset purchase flow. setupDrawerItems shows or
 * hides drawer entries, fills in plan name, expiry and user name from AppStore, and wires the
 * reset, order and traffic-log buttons. It must run before any reset, since resetTraffic reads the
 * module-level view model that it sets. A reset goes from the button through showResetConfirm,
 * which checks the stored "tup" plan and the expiry, to resetTraffic, which shows loading and asks
 * the shared OrderCreateViewModel for a "reset_price" order. The observer then hides loading and
 * either opens showPurchaseDialog with the order number or shows the error. bindInviteCard
 * separately fills an invite card and wires its two buttons.
 */
package com.ralvovio.demo

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.ralvovio.common.widget.dialog.MessageDialog
import com.ralvovio.demo.ui.InviteBackTransferActivity
import com.ralvovio.demo.ui.InviteBackWithdrawActivity
import com.ralvovio.demo.ui.MainBaseActivity
import com.ralvovio.demo.ui.MainBaseConnectFragment
import com.ralvovio.demo.ui.MainDrawerActivity
import com.ralvovio.demo.ui.OrderListActivity
import com.ralvovio.demo.ui.ParentActivity
import com.ralvovio.demo.ui.PurchaseDialog
import com.ralvovio.demo.ui.TrafficLogsActivity
import com.ralvovio.presentation.bean.Invite
import com.ralvovio.presentation.bean.PayCycle
import com.ralvovio.presentation.bean.Plan
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.pay.OrderCreateViewModel
import java.lang.ref.WeakReference
import java.util.Date
import com.ralvovio.demo.Navigator as ActivityNavigator
import com.ralvovio.demo.R.id as ViewIds
import com.ralvovio.demo.R.string as StringIds

/**
 * Set by the first setupDrawerItems call of each home screen (a recreated one included); later
 * calls keep this instance and the observer registered then.
 */
private lateinit var resetTrafficOrderViewModel: OrderCreateViewModel

/** The home screen whose observer is registered; weak, so a gone screen is not kept. */
private var resetTrafficOwner = WeakReference<MainDrawerActivity>(null)


/** The JSON text read as a T (platform type, as JsonUtils gives it); null when blank or broken. */
inline fun <reified T : Any> getJson(json: String?) = JsonUtils.fromJson(json, T::class.java)

/**
 * The default reads AppStore's userId at each call, so intToString() turns a current id of 42 into
 * "42".
 */
fun intToString(userId: Int = AppStore.instance().userId): String {
 return userId.toString()
}

@SuppressLint("CutPasteId")
fun bindInviteCard(cardView: View, response: Invite?, refresh: () -> Unit) {
    // The card's context must be a ParentActivity, or the cast throws ClassCastException before
    // any view is filled.
    val activity = cardView.context as ParentActivity
    // A null response or count shows "0"; a missing backCurr shows "0.00", and the stored text is
    // shown without formatting.
    cardView.findViewById<TextView>(ViewIds.textRegistered)?.let { it.text = response?.inviteNum?.toString() ?: "0" }
    cardView.findViewById<TextView>(ViewIds.textUsable)?.let { it.text = response?.backCurr ?: "0.00" }
    cardView.findViewById<View>(ViewIds.btnTransfer)?.setOnClickListener {
        // Both buttons pass the response under the key "data", including null when there was no
        // response.
        ActivityNavigator.start(activity, InviteBackTransferActivity::class.java, arrayOf("data" to response))
    }
    cardView.findViewById<View>(ViewIds.btnWithdraw)?.setOnClickListener {
        ActivityNavigator.start(activity, InviteBackWithdrawActivity::class.java, arrayOf("data" to response))
    }
}


fun MainDrawerActivity.setupDrawerItems() {
    // Runs once per home screen, so calling setup again never adds a second observer that would
    // open the purchase dialog twice; a new or recreated home screen gets its own observer (a
    // recreated one keeps its view model).
    val vm = ViewModelProviders.of(this).get(OrderCreateViewModel::class.java)
    // A collected screen makes get() return null, which never equals this, so registration goes
    // ahead.
    if (resetTrafficOwner.get() !== this){
        resetTrafficOwner = WeakReference(this)
        resetTrafficOrderViewModel = vm
        resetTrafficOrderViewModel.observerData(this) { resource ->
            onResetResult(this, resource)
        }
    }


    findViewById<View>(ViewIds.btnCheckin)?.visibility = View.GONE
    findViewById<View>(ViewIds.btnTrafficReset)?.visibility = View.VISIBLE
    findViewById<View>(ViewIds.btnOrder)?.visibility = View.VISIBLE
    findViewById<View>(ViewIds.btnExcharge)?.visibility = View.GONE
    findViewById<View>(ViewIds.btnTrafficReset)?.setOnClickListener { v ->
        onResetClick(this, v)
    }
    findViewById<View>(ViewIds.btnOrder)?.setOnClickListener { v ->
        onOrderClick(this, v)
    }
    // Shows the plan name read from the JSON stored under "tup", or clears the text when nothing
    // usable is stored.
    findViewById<TextView>(ViewIds.textVip)?.text = getJson<Plan>(AppStore.instance().getString("tup", ""))?.name
    findViewById<TextView>(ViewIds.textTrafficExpire)?.visibility = View.GONE
    findViewById<TextView>(ViewIds.textVipExpireDate)?.let(ExpireDateFormatter::applyTo)
    findViewById<TextView>(ViewIds.textName)?.text = AppStore.instance().getUserName()
    findViewById<TextView>(ViewIds.textEmail)?.visibility = View.GONE
    findViewById<View>(ViewIds.layoutTrafficLog)?.visibility = View.VISIBLE

    findViewById<View>(ViewIds.layoutTrafficLog)?.setOnClickListener { v ->
        onTrafficLogClick(this, v)
    }
}



private fun onResetResult(activity: MainDrawerActivity, resource: Resource<*>) {
    // Loading is hidden first, so every result, including unhandled ones, ends the spinner shown
    // by resetTraffic. A success whose data is null opens no dialog.
    activity.hideLoading()
    when(resource) {
        is Resource.Success<*> -> {
            (resource.data as String?)?.let { orderNo->
                activity.showPurchaseDialog(orderNo)
            }
        }
        is Resource.Failure<*> -> activity.showError(resource.throwable.message.orEmpty())
        else -> Logger.error("when - else empty")
    }

}

private fun onResetClick(activity: MainDrawerActivity, v: View) {
    // The lambda serves as the Callback, so resetTraffic runs only after the user confirms the
    // dialog.
    activity.showResetConfirm {

        activity.resetTraffic()
    }
}

private fun onOrderClick(activity: MainDrawerActivity, v: View) {
    ActivityNavigator.start(activity, OrderListActivity::class.java, arrayOf())
}

private fun MainDrawerActivity.resetTraffic() {
    showLoading()
    // The plan id is null when no usable plan is stored; when the flow starts from the reset
    // button, showResetConfirm refuses that case before this runs.
    val value = getJson<Plan>(AppStore.instance().getString("tup", ""))?.id
    // Needs setupDrawerItems to have set the view model. The result arrives through the observer
    // registered there, which calls onResetResult.
    resetTrafficOrderViewModel.create("reset_price", value)
}

private fun onTrafficLogClick(activity: MainDrawerActivity, v: View) {
    ActivityNavigator.start(activity, TrafficLogsActivity::class.java, arrayOf())
}

fun ParentActivity.showResetConfirm(callback: Callback?) {

    if (getJson<Plan>(AppStore.instance().getString("tup", ""))==null){
        showToast(StringIds.connect_line_none_hint)
        return
    }
    // An expireTime of 0 skips the date check, and a null expireDate counts as not past. For
    // example, an expireDate of yesterday is before now, so the toast shows and no dialog opens.
    if (AppStore.instance().expireTime > 0) {
        val plus24h = AppStore.instance().expireDate?.before(Date()) ?: false
        if (plus24h) {
            showToast(StringIds.connect_line_none_hint)
            return
        }
    }
    MessageDialog.Builder(this)
        .setTitle(StringIds.user_reset_traffic_remark_title)
        .setMessage(StringIds.user_reset_traffic_remark_content)
        .setNegativeButton(StringIds.text_cancel) { di,i->
            di.dismiss()
        }
        .setPositiveButton(StringIds.text_confirm2) { di,i->
            di.dismiss()
            // Runs after the dialog is dismissed; with a null callback, confirming only closes the
            // dialog.
            callback?.call()
        }
        .show()
}
fun MainBaseConnectFragment.isTrafficResetAllowed(): Boolean {
    // 过期时间为0时不限制
    if (AppStore.instance().expireTime == 0L) {
        return true
    }
    // 监测套餐是否已到期
    return AppStore.instance().isFinished()
}



/**
 * The order number is from a successful reset order. The cycle value "reset_price"
 * matches the one sent to create.
 */
fun ParentActivity.showPurchaseDialog(orderNo: String) {
    // The plan may be null when "tup" holds nothing usable. It is passed on unchanged, with a
    // cycle named by the user_traffic_reset string.
    val dialog = PurchaseDialog(this)
    dialog.setOrderNo(orderNo)
    dialog.showPlanSummary(getJson<Plan>(AppStore.instance().getString("tup", "")), PayCycle().also {
        it.name = getString(StringIds.user_traffic_reset)
        it.value = "reset_price"
    })
    dialog.show()
}

/**
 * This hook and the three that follow have empty bodies, so calling them has no effect.
 */
fun MainBaseConnectFragment.onConnectFragmentShown() {
}

fun MainBaseConnectFragment.onConnectFragmentHidden() {
}

fun MainBaseConnectFragment.onConnectFragmentResumed() {

}

fun MainBaseActivity.onMainActivityReady() {
}
