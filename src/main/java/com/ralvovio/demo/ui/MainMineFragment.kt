/*
 * Fills and drives an account page: on each menu visibility update it writes the user's name,
 * email, avatar, traffic figures, balance and VIP expiry from AppStore when the user is VIP, and
 * otherwise blanks the name and email. Buttons open the order list, traffic logs, privacy and
 * share screens, sign out, or ask to confirm a traffic reset. A confirmed reset creates a
 * "reset_price" order through OrderCreateViewModel, whose observed result closes the loading
 * dialog and may open a purchase dialog. Views are fetched through a per-fragment id cache that
 * onDestroyView empties, and the fragment stays on RxBus from onCreate to onDestroy.
 */
package com.ralvovio.demo.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.ralvovio.demo.AppStore
import com.ralvovio.demo.Navigator as ActivityNavigator
import com.ralvovio.demo.ExpireDateFormatter
import com.ralvovio.demo.JsonUtils
import com.ralvovio.demo.Logger
import com.ralvovio.demo.MoneyMath
import com.ralvovio.demo.Navigator
import com.ralvovio.demo.PriceFormatter
import com.ralvovio.demo.SignInStatus
import com.ralvovio.demo.R.id as ViewIds
import com.ralvovio.demo.showPurchaseDialog
import com.ralvovio.demo.showResetConfirm
import com.ralvovio.demo.utils.ImageLoader
import com.ralvovio.presentation.bean.Plan
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.pay.OrderCreateViewModel

class MainMineFragment : MainBaseMineFragment() {

    /**
     * Assigned in onViewCreated, which must run before resetTrafficPrice touches it.
     */
    private lateinit var resetTrafficOrderViewModel: OrderCreateViewModel

    /**
     * Closes the loading dialog before handling the result. Success data is cast to String?, so a
     * non-string payload throws here. A null payload opens no dialog.
     */
    private fun handleOrderResult(resource: Resource<*>) {
        dismissLoadingDialog()
        // Any state other than success or failure is only logged.
        when (resource) {
            is Resource.Success<*> -> {
                val data = resource.data as String?
                if (data != null) (activity as ParentActivity?)?.showPurchaseDialog(data)
            }
            is Resource.Failure -> showToast(resource.throwable.message ?: "")
            else -> Logger.log("when - else empty")
        }
    }

    override fun updateMenuVisibility() {
        super.updateMenuVisibility()
        if (AppStore.get().isVip()) {
            val tvVip = findCachedView(ViewIds.textVip) as TextView
            // The current plan is read as JSON stored under "tup"; when nothing parses, vip is
            // null and the label gets null text.
            val vip = JsonUtils.fromJson(AppStore.get().getString("tup", ""), Plan::class.java)
            tvVip.text = vip?.name
            // With a non-empty name and an empty email the email row is hidden; a null email makes
            // email?.isEmpty() null, so it takes the second branch and is shown with the "Email: "
            // prefix.
            if (AppStore.get().userName?.isNotEmpty() == true) {
                if (AppStore.get().email?.isEmpty() == true) {
                    (findCachedView(ViewIds.textName) as TextView).text = AppStore.get().userName
                    (findCachedView(ViewIds.textEmail) as TextView).visibility = View.GONE
                } else {
                    (findCachedView(ViewIds.textName) as TextView).text = AppStore.get().userName
                    (findCachedView(ViewIds.textEmail) as TextView).text = "Email: ${AppStore.get().email}"
                }
            } else {
                (findCachedView(ViewIds.textName) as TextView).text = AppStore.get().userName
                (findCachedView(ViewIds.textEmail) as TextView).text = "Email: ${AppStore.get().email}"
            }
            val ivAvatar = findCachedView(ViewIds.image) as ImageView
            ImageLoader.load(context, ivAvatar, AppStore.get().avatar)
            // Index 0 is the total, 1 the used amount and 2 today's amount, matching the views
            // they fill.
            val traffic = AppStore.get().traffic
            val allTraffic = PriceFormatter.formatSize(traffic[0])
            (findCachedView(ViewIds.textTrafficTotal) as TextView).text = allTraffic
            (findCachedView(ViewIds.textTrafficUsed) as TextView).text = PriceFormatter.formatSize(traffic[1])
            (findCachedView(ViewIds.textTrafficToday) as TextView).text = PriceFormatter.formatSize(traffic[2])
            (findCachedView(ViewIds.textTrafficProgress) as TextView).text = "${PriceFormatter.formatSize(traffic[1])} / ${PriceFormatter.formatSize(traffic[0])}"
            // The percentage is used*100 divided by the total passed through MoneyMath.max(…, 1),
            // then passed to MoneyMath.clamp(…, 3). For example, with used 250 and total 1000,
            // 25000 / 1000 gives 25 before the clamp call.
            val trafficProgress = MoneyMath.clamp(traffic[1].times(100).div(MoneyMath.max(traffic[0], 1)).toInt(), 3)
            (findCachedView(ViewIds.progressTraffic) as ProgressBar).progress = trafficProgress
            (findCachedView(ViewIds.textMoney) as TextView).text = AppStore.get().money

            // 显示 VIP 到期信息
            val tvExpireInfo = findCachedView(ViewIds.textVipExpireDate) as TextView
            ExpireDateFormatter.applyTo(tvExpireInfo)
        } else {
            (findCachedView(ViewIds.textName) as TextView).text = ""
            (findCachedView(ViewIds.textEmail) as TextView).text = ""
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 隐藏签到按钮
        (findCachedView(ViewIds.btnCheckin) as RelativeLayout).visibility = View.GONE
        (findCachedView(ViewIds.btnOrder) as RelativeLayout).setOnClickListener(::openOrderList)
        (findCachedView(ViewIds.btnSignOut) as ImageView).setOnClickListener(::signOut)
        (findCachedView(ViewIds.btnShare) as RelativeLayout).setOnClickListener(::openShare)
        (findCachedView(ViewIds.btnPrivacy) as RelativeLayout).setOnClickListener(::openPrivacy)
        (findCachedView(ViewIds.btnTrafficReset) as TextView).setOnClickListener(::onTrafficResetClick)
        (findCachedView(ViewIds.layoutTrafficLog) as RelativeLayout).setOnClickListener(::openTrafficLogs)

        // ViewModelProviders.of(this) scopes the model to this fragment, so a configuration change
        // hands back the same instance.
        resetTrafficOrderViewModel = ViewModelProviders.of(this).get<OrderCreateViewModel>(OrderCreateViewModel::class.java)
        resetTrafficOrderViewModel.observerData(this) { handleOrderResult(it) }
    }

    private fun openOrderList(view: View) {
        ActivityNavigator.start(requireActivity(), OrderListActivity::class.java)
    }

    /**
     * resetTrafficPrice is passed as the callback, so nothing is ordered until the user confirms.
     */
    private fun onTrafficResetClick(view: View) {
        (activity as ParentActivity?)?.showResetConfirm { resetTrafficPrice() }
    }

    /**
     * Shows the loading dialog before the request; handleOrderResult closes it when the result
     * arrives.
     */
    private fun resetTrafficPrice() {
        showLoadingDialog()
        // The plan id comes from the same "tup" JSON; when no plan parses, the id argument is
        // null.
        resetTrafficOrderViewModel.create("reset_price", JsonUtils.fromJson(AppStore.get().getString("tup", ""), Plan::class.java)?.id)
    }

    private fun openTrafficLogs(view: View) {
        ActivityNavigator.start(requireActivity(), TrafficLogsActivity::class.java)
    }

    private fun signOut(view: View) {
        AppStore.get().logout()
    }

    private fun openPrivacy(view: View) {
        Navigator.openPrivacy(context)
    }

    private fun openShare(view: View) {
        startActivity(Intent(context, ShareActivity::class.java))
    }

    /**
     * Holds only successful lookups, so an id that once returned null is searched again on the
     * next call.
     */
    val viewCache = mutableMapOf<Int, View?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy, so the bus stops delivering to this fragment once
        // it is destroyed.
        RxBus.get().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
    }

    @Subscribe(tags = [Tag("sign_in_status_changed")], thread = EventThread.MAIN_THREAD)
    override fun onSignStatusChanged(status: SignInStatus) {
        super.onSignStatusChanged(status)
    }

    @Subscribe(tags = [Tag("user_info_updated")], thread = EventThread.MAIN_THREAD)
    override fun onUserInfoUpdated(info: String) {
        super.onUserInfoUpdated(info)
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        // On a miss the fragment's root view is searched; before onViewCreated or after
        // onDestroyView getView() is null and so is the result.
        if (view == null) {
            view = this.getView()?.findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache here drops views from the destroyed hierarchy, so the next view is
        // searched afresh.
        clearViewCache()
    }

    companion object {
        fun newInstance() = MainMineFragment()
    }
}
