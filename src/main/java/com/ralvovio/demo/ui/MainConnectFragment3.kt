/*
 * Runs the main connect screen. It inflates fragment_main_connect3, wires its buttons in
 * onViewCreated, and turns the connection and line states passed to its updateConnectUi and
 * setUiState overrides into visibility and text changes. Connection progress goes through
 * showConnecting, onConnected and showIdle. These start and stop a text shimmer, kept in the start
 * label's tag, and a one-second Rx interval that refreshes the connected-time label. Bus handlers
 * are registered from onCreate to onDestroy, so those that touch views return early while view is
 * null. Lifecycle callbacks are also forwarded to BusRegistry.
 */
package com.ralvovio.demo.ui

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.ralvovio.common.widget.dialog.MessageDialog
import com.ralvovio.connect.VpnManager
import com.ralvovio.connect.VpnState
import rx.Observable
import com.ralvovio.demo.PriceFormatter
import com.ralvovio.demo.AppStore
import com.ralvovio.demo.BusRegistry
import com.ralvovio.demo.DrawerState
import com.ralvovio.demo.FeatureFlags
import com.ralvovio.demo.SignInStatus
import rx.Subscription
import com.ralvovio.demo.R
import rx.android.schedulers.AndroidSchedulers
import com.ralvovio.demo.FlagMapper
import com.ralvovio.demo.utils.ImageLoader
import com.ralvovio.demo.Navigator as ActivityNavigator
import com.ralvovio.demo.AppUtils
import com.ralvovio.demo.StringUtils
import com.ralvovio.demo.utils.VpnHelper
import com.ralvovio.presentation.bean.User
import com.ralvovio.presentation.remote.RemoteConfig
import com.romainpiel.shimmer.Shimmer
import com.romainpiel.shimmer.ShimmerTextView

import java.util.concurrent.TimeUnit

/**
 * Each override except onCreateView calls its super implementation. All call it first except
 * onDestroyView and onSignStatusChanged, which do their own work before super.
 */
class MainConnectFragment3 : MainBaseConnectFragment() {

    /**
     * Holds the subscription made by startConnectTimer. stopConnectTimer unsubscribes it but keeps
     * the reference, so the field is not a reliable "running" flag.
     */
    private var connectTimer: Subscription? = null

    private fun updateConnectTime() {
        // Returns silently when there is no view, so a tick that arrives after onDestroyView
        // changes nothing.
        val textConnectTime = view?.findViewById<TextView?>(R.id.textConnectTime) ?: return
        // getConnectedDuration() is divided by 1000 before formatting, so it is read as milliseconds
        // and shown as whole seconds; for example 125000 becomes 125.
        val duration = VpnManager.getConnectedDuration() / 1000
        textConnectTime.text = PriceFormatter.formatTime(duration)
    }

    private fun openNotifications(v: View) {
        ActivityNavigator.startActivity(requireActivity(), NotificationActivity::class.java)
    }

    private fun onFloatingClick(v: View) {
        VpnHelper.show(context)
    }

    private fun onVipClick(v: View) {
        // The store is opened from observeUser's callback, but openStore does not use the user it
        // receives.
        observeUser { user -> openStore(user) }
    }

    private fun openLineList(v: View) {
        ActivityNavigator.startActivity(requireActivity(), LineListActivity::class.java)
    }

    /**
     * Leads to the same line list as openLineList; only the row it is bound to differs.
     */
    private fun onLineOtherClick(v: View) {
        ActivityNavigator.startActivity(requireActivity(), LineListActivity::class.java)
    }

    private fun openStore(user: User?) {
        ActivityNavigator.startActivity(requireActivity(), StoreActivity::class.java)
    }

    /**
     * A non-null tag means a shimmer is already running, so repeated showConnecting calls never
     * start a second animation on the same label.
     */
    private fun startTextShimmer() {
        // The running shimmer is kept in the view's tag so it can be cancelled later
        if ((view ?: return).findViewById<ShimmerTextView>(R.id.textStart).tag != null) return
        // A one-second sweep that repeats until stopTextShimmer cancels it.
        val shimmer = Shimmer().setDuration(1000).setRepeatCount(ValueAnimator.INFINITE)
        requireView().findViewById<ShimmerTextView>(R.id.textStart).tag = shimmer
        shimmer.start(requireView().findViewById<ShimmerTextView>(R.id.textStart))
    }

    private fun startConnectTimer() {
        // Any earlier interval is cancelled first, so calls from both onConnected and onResume
        // leave at most one running.
        connectTimer?.unsubscribe()
        // When not connected, no new interval starts. Each tick's count is ignored, and the label
        // re-reads the duration from VpnManager, so dropped ticks do not skew the shown time.
        if (VpnManager.isConnectorConnected) {
            // Refresh the connected time once a second on the main thread
            connectTimer = Observable.interval(1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onTimerTick(it) }
        }
    }

    private fun stopTextShimmer() {
        // Reads the Shimmer back from the tag and clears the tag after cancelling, so
        // startTextShimmer can start a fresh one. Without a view or a tag it does nothing.
        val shimmer = view?.findViewById<ShimmerTextView>(R.id.textStart)?.tag
        if (shimmer != null) {
            (shimmer as Shimmer).cancel()
            requireView().findViewById<ShimmerTextView>(R.id.textStart).tag = null
        }
    }

    /**
     * Called from showIdle and onStop; onResume starts the timer again.
     */
    private fun stopConnectTimer() {
        connectTimer?.unsubscribe()
    }

    /**
     * Bound to the line text only in the Error UI state. It asks the base class for a line again
     * through reqLine.
     */
    private fun retryConnect(view: View) {
        reqLine()
    }

    private fun onTimerTick(tick: Long?) {
        // Ticks keep arriving until the subscription is cancelled, so the label is refreshed only
        // while the fragment is still attached.
        if (activity != null) updateConnectTime()
    }

    private fun showConnectedState(isConnected: Boolean) {
        // The two pairs are always opposite. Connected shows the start icon and the alternate line
        // row; any other state shows the shimmer label and the main line row.
        requireView().findViewById<ImageView>(R.id.imageStart).visibility = if (isConnected) View.VISIBLE else View.GONE
        requireView().findViewById<ShimmerTextView>(R.id.textStart).visibility = if (isConnected) View.GONE else View.VISIBLE
        requireView().findViewById<LinearLayoutCompat>(R.id.layoutConnectLine).visibility = if (isConnected) View.GONE else View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.layoutConnectLineOther).visibility = if (isConnected) View.VISIBLE else View.GONE
    }

    private fun onSnackbarAction(view: View?) {
    }

    private fun dismissDialog(dialog: AlertDialog, v: View) {
        dialog.dismiss()
    }

    private fun openTetherSettings(v: View) {
        val intent = Intent()
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.action = Intent.ACTION_MAIN
        // The backslash escapes the dollar sign that separates the nested activity class name in
        // this explicit component.
        val componentName = ComponentName("com.android.settings", "com.android.settings.Settings\$TetherSettingsActivity")
        intent.setComponent(componentName)
        startActivity(intent)
    }

    protected override fun showConnecting() {
        // Shimmer starts after super, so the label animates while connecting; onConnected or
        // showIdle stops it.
        super.showConnecting()
        startTextShimmer()
        BusRegistry.onConnecting(this)
    }

    protected override fun onConnected() {
        // Swaps the shimmer for the running time counter.
        super.onConnected()
        stopTextShimmer()
        startConnectTimer()
    }

    protected override fun showIdle() {
        // Stops both animations, so an idle screen holds no interval subscription and no shimmer.
        super.showIdle()
        stopConnectTimer()
        stopTextShimmer()
    }

    @SuppressLint("SetTextI18n")
    protected override fun updateConnectUi(state: ConnectState, message: String?) {
        super.updateConnectUi(state, message)
        // With no view (the page is on the back stack), nothing is shown; onViewCreated shows
        // the connection again.
        view ?: return
        // The time label is cleared on every state change. Only Connected fills it at once; after
        // that, the interval from startConnectTimer keeps it current.
        requireView().findViewById<TextView>(R.id.textConnectTime).text = ""
        when (state) {
            ConnectState.Connected -> {
                showConnectedState(true)
                updateConnectTime()
            }
            ConnectState.VerifyError -> {
                // A non-empty message shows in a Snackbar for 10000 ms, ten seconds, with a
                // confirm action. A null or empty message only resets the views.
                if (!message.isNullOrEmpty()) {
                    view?.let {
                        Snackbar.make(it, message, 10000)
                            .setAction(R.string.text_confirm) { onSnackbarAction(it) }
                            .show()
                    }
                }
                showConnectedState(false)
            }
            // Any other state keeps the current views, apart from the cleared time label.
            ConnectState.Disconnecting, ConnectState.None -> showConnectedState(false)
            else -> {}
        }
    }

    protected override fun setUiState(state: UiState) {
        super.setUiState(state)
        // With no view (the page is on the back stack), only the state is kept.
        view ?: return
        // The retry listener is removed on every call and reattached only in the Error branch, so
        // tapping the line retries only after an error.
        requireView().findViewById<TextView>(R.id.textLine).setOnClickListener(null)
        when (state) {
            // None is resolved by calling setUiState again with Success when a current line
            // exists, otherwise Empty. super.setUiState therefore receives both None and the
            // resolved state.
            UiState.None -> setUiState(if (VpnManager.hasCurrentLine()) UiState.Success else UiState.Empty)
            UiState.Loading -> {
                requireView().findViewById<TextView>(R.id.textLine).text = getString(R.string.connect_line_loading_hint)
                // INVISIBLE rather than GONE keeps the flag's space while the progress bar spins
                // in its place.
                requireView().findViewById<ImageView>(R.id.imageFlag).visibility = View.INVISIBLE
                requireView().findViewById<ProgressBar>(R.id.progressLine).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.textPremium).visibility = View.GONE
            }
            UiState.Empty -> {
                requireView().findViewById<TextView>(R.id.textLine).text = getString(R.string.connect_line_none_hint)
                requireView().findViewById<ImageView>(R.id.imageFlag).visibility = View.GONE
                requireView().findViewById<ProgressBar>(R.id.progressLine).visibility = View.GONE
                // The premium label appears only in the Empty state, when there is no line.
                requireView().findViewById<TextView>(R.id.textPremium).visibility = View.VISIBLE
            }
            UiState.Success -> {
                // Without a current line this branch returns early, leaving the views as the
                // previous state set them.
                val line = VpnManager.getCurrentLine() ?: return
                requireView().findViewById<TextView>(R.id.textLine).text = line.name
                requireView().findViewById<ImageView>(R.id.imageFlag).visibility = View.VISIBLE
                requireView().findViewById<ProgressBar>(R.id.progressLine).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.textPremium).visibility = View.GONE

                // The flag image is chosen from the line by FlagMapper and loaded into the now
                // visible imageFlag.
                ImageLoader.load(context, requireView().findViewById<ImageView>(R.id.imageFlag), FlagMapper.getFlag(line))
            }
            UiState.Error -> {
                requireView().findViewById<TextView>(R.id.textLine).text = getString(R.string.connect_line_err_hint)
                requireView().findViewById<ImageView>(R.id.imageFlag).visibility = View.GONE
                requireView().findViewById<ProgressBar>(R.id.progressLine).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.textPremium).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.textLine).setOnClickListener { v -> retryConnect(v) }
            }
            else -> {
            }
        }
    }

    private fun onConnectClick(v: View) {
        toggleConnect()
    }

    private fun showProxyShareDialog(v: View) {
        // A new dialog view is built on each tap. The host text comes from
        // AppUtils.getHostAddress, and the port text is fixed.
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_proxy_share, null)
        val builder = MessageDialog.Builder(requireContext(), R.style.APP_Dialog_Message)
        builder.setView(dialogView)
        val dialog = builder.build()
        dialog.show()
        // Buttons are wired after show(). Cancel only dismisses, and the Wi-Fi button opens the
        // tethering settings.
        dialogView.findViewById<View>(R.id.btnCancel).setOnClickListener { v -> dismissDialog(dialog, v) }
        dialogView.findViewById<TextView>(R.id.btnWifi).setOnClickListener { v -> openTetherSettings(v) }
        val textHost = dialogView.findViewById<TextView>(R.id.textHost)
        textHost.text = AppUtils.getHostAddress()
        dialogView.findViewById<TextView>(R.id.textPort).text = "17890"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // All listeners and visibilities are set again for each new view, because the view is
        // recreated when the fragment returns from the back stack.
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.btnMenu).setOnClickListener { onMenuClick(it) }
        requireView().findViewById<View>(R.id.btnConnect).setOnClickListener { v -> onConnectClick(v) }
        requireView().findViewById<ImageView>(R.id.btnSetting).setOnClickListener { v -> openSettings() }
        requireView().findViewById<ImageView>(R.id.btnNotification).setOnClickListener { v -> openNotifications(v) }
        requireView().findViewById<ShimmerTextView>(R.id.textStart).setReflectionColor(resources.getColor(R.color.colorPrimary))
        requireView().findViewById<FloatingActionButton>(R.id.floating).setOnClickListener { v -> onFloatingClick(v) }
        // The floating button appears only when RemoteConfig.hasCrispKey returns true.
        requireView().findViewById<FloatingActionButton>(R.id.floating).visibility = if (RemoteConfig.hasCrispKey()) View.VISIBLE else View.GONE

        // The drawer layout shows the menu and VIP buttons and hides settings; the simple layout
        // does the reverse. Any other LAYOUT_TYPE keeps the XML visibilities.
        when (FeatureFlags.LAYOUT_TYPE) {
            FeatureFlags.LAYOUT_TYPE_DRAWER -> {
                requireView().findViewById<ImageView>(R.id.btnMenu).visibility = View.VISIBLE
                requireView().findViewById<LinearLayoutCompat>(R.id.btnVIP).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.btnSetting).visibility = View.GONE
            }
            FeatureFlags.LAYOUT_TYPE_SIMPLE -> {
                requireView().findViewById<ImageView>(R.id.btnMenu).visibility = View.GONE
                requireView().findViewById<LinearLayoutCompat>(R.id.btnVIP).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.btnSetting).visibility = View.VISIBLE
            }
        }

        // The notification button shows only when RemoteConfig.getTarget returns 1.
        requireView().findViewById<ImageView>(R.id.btnNotification).visibility = if (RemoteConfig.getTarget() == 1) View.VISIBLE else View.GONE

        requireView().findViewById<LinearLayoutCompat>(R.id.layoutConnectLine).setOnClickListener { v -> openLineList(v) }
        requireView().findViewById<LinearLayout>(R.id.layoutConnectLineOther).setOnClickListener { v -> onLineOtherClick(v) }
        requireView().findViewById<LinearLayoutCompat>(R.id.btnVIP).setOnClickListener { v -> onVipClick(v) }
        requireView().findViewById<TextView>(R.id.textLine).addTextChangedListener(object : TextWatcher {
            // The hint is captured once, before any text change, so it can be restored each time
            // the text becomes empty again, for example after onSignStatusChanged clears it.
            private val hint = requireView().findViewById<TextView>(R.id.textLine).hint

            // Show the hint only while the line text is empty
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireView().findViewById<TextView>(R.id.textLine).hint = if (StringUtils.isEmpty(s)) hint else null
                requireView().findViewById<TextView>(R.id.textLine).invalidate()
            }

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
        })
        requireView().findViewById<ImageView>(R.id.btnProxyShare).setOnClickListener { v -> showProxyShareDialog(v) }
        // The proxy share button is hidden unless FeatureFlags.PROXY_SHARE_ENABLED is set.
        requireView().findViewById<ImageView>(R.id.btnProxyShare).visibility = if (FeatureFlags.PROXY_SHARE_ENABLED) View.VISIBLE else View.GONE

        // Called last, after every listener and visibility on the new view is in place.
        BusRegistry.onViewCreated(this)
    }

    private fun onMenuClick(v: View) {
        // Posts DrawerState.Open on the toggle_drawer tag for subscribers of that tag.
        RxBus.get().post("toggle_drawer", DrawerState.Open)
    }


    private fun openSettings() {
        ActivityNavigator.startActivity(requireActivity(), SettingActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens in onCreate and unregistration in onDestroy, so bus events can
        // arrive while no view exists. The handlers then leave the views alone.
        RxBus.get().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_main_connect3, container, false)
    }

    override fun onDestroyView() {
        // The shimmer is cancelled while the view still exists, since stopTextShimmer finds it
        // through the label's tag.
        stopTextShimmer()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the bus registration made in onCreate, so no handler runs after this point.
        RxBus.get().unregister(this)
        BusRegistry.onDestroy(this)
    }

    /**
     * Only forwards to the base handler; the annotation subscribes this override to line_changed
     * on the main thread.
     */
    @Subscribe(tags = [Tag("line_changed")], thread = EventThread.MAIN_THREAD)
    override fun onLineChanged(lineId: String) {
        super.onLineChanged(lineId)
    }

    override fun onPause() {
        super.onPause()
        BusRegistry.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        // Restarts the timer stopped in onStop; it runs only if VpnManager reports a connection.
        startConnectTimer()
        BusRegistry.onResume(this)
    }

    @Subscribe(tags = [Tag("sign_in_status_changed")], thread = EventThread.MAIN_THREAD)
    override fun onSignStatusChanged(status: SignInStatus) {
        // The line text is emptied before super handles the new status, which makes the
        // TextWatcher show the hint again.
        view?.findViewById<TextView>(R.id.textLine)?.text = ""
        super.onSignStatusChanged(status)
    }

    override fun onStop() {
        super.onStop()
        // Stops the interval while the screen is not visible.
        stopConnectTimer()
    }

    @Subscribe(tags = [Tag("user_info_updated")], thread = EventThread.MAIN_THREAD)
    override fun onUserInfoUpdated(info: String) {
        super.onUserInfoUpdated(info)
        // The user update runs even when there is no view; only the tips below need one.
        VpnHelper.updateUser()
        // The tips need the view; with none (the page is on the back stack) they are left.
        view ?: return
        // The checks run in order, and the first true one wins: expiring soon before expired, then
        // traffic running out before out. With none true, the tips are cleared.
        when {
            AppStore.getInstance().isVipExpireSoon() -> {
                requireView().findViewById<TextView>(R.id.textTips).text = getString(R.string.user_vip_expire_soon)
            }
            AppStore.getInstance().isVipExpired() -> {
                requireView().findViewById<TextView>(R.id.textTips).text = getString(R.string.user_vip_expired)
            }
            AppStore.getInstance().isTrafficOutSoon() -> {
                requireView().findViewById<TextView>(R.id.textTips).text = getString(R.string.user_traffic_out_soon)
            }
            AppStore.getInstance().isTrafficOut() -> {
                requireView().findViewById<TextView>(R.id.textTips).text = getString(R.string.user_traffic_out)
            }
            else -> {
                requireView().findViewById<TextView>(R.id.textTips).text = ""
            }
        }
    }

    /**
     * Only forwards to the base handler, subscribed to user_plan_purchased on the main thread.
     */
    @Subscribe(tags = [Tag("user_plan_purchased")], thread = EventThread.MAIN_THREAD)
    override fun onUserPlanPurchased(plan: String) {
        super.onUserPlanPurchased(plan)
    }

    /**
     * Only forwards to the base handler, subscribed to vpn_state_changed on the main thread.
     */
    @Subscribe(tags = [Tag("vpn_state_changed")], thread = EventThread.MAIN_THREAD)
    override fun onVpnConnectStateChanged(state: VpnState) {
        super.onVpnConnectStateChanged(state)
    }

    companion object {
        /**
         * Takes no arguments, so the fragment reads all its state from VpnManager, AppStore and
         * the config objects.
         */
        fun newInstance(): MainConnectFragment3 {
            return MainConnectFragment3()
        }
    }
}
