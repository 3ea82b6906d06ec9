/*
 * Base fragment for the main screen that drives the VPN connection and the server line list.
 * Connect requests pass a chain of readiness, account and traffic checks before
 * VpnManager.connect. Its result goes through onVerifySuccess or onVerifyFailure into overridable
 * show methods, which end in updateConnectUi. VPN state changes arrive through
 * onVpnConnectStateChanged, where Stopped can start a delayed reconnect flagged by the
 * config-changed dialog. Line results from LineListViewModel pick the current line and set
 * uiState, and the view models must exist, which onViewCreated ensures, before reqLine runs.
 */
package com.ralvovio.demo.ui

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.ralvovio.connect.Line
import com.ralvovio.connect.VpnManager
import com.ralvovio.connect.VpnState
import com.ralvovio.demo.AppStore
import com.ralvovio.demo.AppUtils
import com.ralvovio.demo.FragmentTracker
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import com.ralvovio.demo.SignInStatus
import com.ralvovio.demo.R.string as StringIds
import com.ralvovio.demo.UpdateManager
import com.ralvovio.demo.R.id as ViewIds
import com.ralvovio.presentation.remote.RemoteConfig
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.LineListViewModel
import com.ralvovio.presentation.vm.user.UserSignInViewModel
import java.util.concurrent.TimeUnit

/**
 * 提供主页连接VPN基础支持的fragment。 Fragment supporting VPN connection and loading the server list.
 */
open class MainBaseConnectFragment : ParentFragment() {

    private val views = mutableMapOf<Int, View>() // Use simple map for views

    private lateinit var linesViewModel: LineListViewModel
    private lateinit var userViewModel: UserSignInViewModel

    /**
     * Set only when the user accepts the config-changed dialog; the next Stopped state clears it
     * and schedules a new connect.
     */
    private var pendingReconnect = false

    /**
     * Line list state: Loading makes reqLine return early, and onResume only recomputes it from
     * None, Success or Empty.
     */
    private var uiState: UiState = UiState.None

    override fun onPrepareFragment() {
        super.onPrepareFragment()
        FragmentTracker.trackPrepare(this)
    }

    private fun stopConnect() {
        VpnManager.disconnect()
    }

    private fun addLottieAnimations() {
        // If the frame has not been measured yet, percentage margins below come out as 0.
        val frameLottie = view?.findViewById<FrameLayout>(ViewIds.layoutLottie) ?: return
        RemoteConfig.animators?.forEach { animator ->
            val lottie = LottieAnimationView(requireContext())
            // Width and height both equal to 1 means fill the frame: MATCH_PARENT on both axes and
            // no margins.
            val fullWidthHeight = animator.width == animator.height && animator.height == 1
            val params = FrameLayout.LayoutParams(
                if (fullWidthHeight) FrameLayout.LayoutParams.MATCH_PARENT else animator.width.toScreenPx(),
                if (fullWidthHeight) FrameLayout.LayoutParams.MATCH_PARENT else animator.height.toScreenPx()
            )
            // direction: 1 = bottom start, 2 = bottom end, 3 = top end, otherwise top start
            params.gravity = when (animator.direction) {
                1 -> Gravity.BOTTOM or Gravity.START
                2 -> Gravity.BOTTOM or Gravity.END
                3 -> Gravity.TOP or Gravity.END
                else -> Gravity.TOP or Gravity.START
            }
            if (!fullWidthHeight) {
                // When ot is 1, x is a percent of the frame width, divided before multiplying:
                // width 1050 and x = 10 give 1050 / 100 = 10, then 10 * 10 = 100 pixels.
                val marginHorizontal = if (animator.ot == 1) {
                    frameLottie.measuredWidth / 100 * animator.x
                } else {
                    animator.x.toScreenPx()
                }
                val marginVertical = if (animator.ot == 1) {
                    frameLottie.measuredHeight / 100 * animator.y
                } else {
                    animator.y.toScreenPx()
                }
                // Margins go on the sides the gravity anchors to, so the offset is measured in
                // from that corner.
                when (animator.direction) {
                    1 -> {
                        params.marginStart = marginHorizontal
                        params.bottomMargin = marginVertical
                    }

                    2 -> {
                        params.marginEnd = marginHorizontal
                        params.bottomMargin = marginVertical
                    }

                    3 -> {
                        params.marginEnd = marginHorizontal
                        params.topMargin = marginVertical
                    }

                    else -> {
                        params.marginStart = marginHorizontal
                        params.topMargin = marginVertical
                    }
                }
            }
            frameLottie.addView(lottie, params)
            lottie.speed = animator.speed.toFloat()
            lottie.repeatCount = LottieDrawable.INFINITE
            lottie.setAnimationFromUrl(animator.url)
            // Frame limits apply only when positive, so 0 keeps the full frame range.
            if (animator.minFlame > 0) {
                lottie.setMinFrame(animator.minFlame)
            }
            if (animator.maxFlame > 0) {
                lottie.setMaxFrame(animator.maxFlame)
            }
            lottie.playAnimation()
        }
    }

    /**
     * 配置变化提示弹框，提示是否断开重连
     * 在屏幕出现时对其进行检查
     */
    private fun showConfigChangedDialog() {
        // consumeConfigChanged is called first on every check, even when disconnected; the dialog
        // shows only if it returns true and the connector is connected.
        if (VpnManager.consumeConfigChanged() && VpnManager.isConnectorConnected) {
            context?.run {
                AlertDialog.Builder(this)
                    .setMessage(StringIds.connect_config_changed_dialog)
                    .setPositiveButton(StringIds.connect_config_changed_dialog_ok) { dialog, _ ->
                        pendingReconnect = true
                        // The flag set just above makes the Stopped handler call requestConnect
                        // 500 ms later.
                        stopConnect()
                        dialog.dismiss()
                    }
                    .setNegativeButton(StringIds.connect_config_changed_dialog_cancel, null)
                    .create()
                    .show()
            }
        }
    }

    /**
     * Requests connection through VPN manager.
     */
    protected fun requestConnect() {
        // Checks run in order and the first failure shows its message and stops: not configured,
        // signed in without VIP access, non-VIP on a low line type, no traffic.
        if (!VpnManager.isConfigured()) {
            showError(getString(StringIds.connect_error_unready))
            return
        }
        if (AppStore.getInstance().isSignedIn && !FragmentTracker.isVipAllowed(this)) {
            showError(getString(StringIds.user_vip_expired))
            return
        }
        if (!AppStore.getInstance().isVip()) {
            // With no current line the type counts as 0, so a non-VIP user needs a current line of
            // type 10 or more.
            val type = VpnManager.getCurrentLine()?.type ?: 0
            if (type < 10) {
                showError(getString(StringIds.user_vip_expired))
                return
            }
        }
        if (!AppStore.getInstance().hasTraffic()) {
            showError(getString(StringIds.user_traffic_out))
            return
        }
        // Nothing happens when detached; an emitted value leads to showConnecting and an error to
        // onConnectFailure.
        activity?.run {
            VpnManager.connect(this)
                .subscribe(this@MainBaseConnectFragment::onVerifySuccess, this@MainBaseConnectFragment::onVerifyFailure)
        }
    }

    /**
     * Disconnects if already connected, otherwise requests a connection.
     */
    protected fun toggleConnect() {
        if (VpnManager.isConnectorConnected) {
            stopConnect()
        } else {
            requestConnect()
        }
    }

    /**
     * Sub classes should implement showing UI state as connecting olny in this method.
     *
     * sdk环境检查通过，需要子类执行UI展示的表情
     */
    protected open fun showConnecting() {
        updateConnectUi(ConnectState.Connecting)
    }

    /**
     * Called on verification error. Sub classes can implement showing UI state as error olny in this method
     */
    protected open fun onConnectFailure(msg: String = getString(StringIds.error_retry)) {
        showError(msg)
    }

    /**
     * connected状态正式通知到UI层
     * Called when VPN is connected. Sub classes can implement showing UI state as connected olny in this method
     */
    protected open fun onConnected() {
        updateConnectUi(ConnectState.Connected)
        // Each reported connection also triggers an update check and a tracker event.
        UpdateManager.instance.checkUpdate()
        FragmentTracker.trackConnected(this)
    }

    protected open fun onConnectStopping() {}

    /**
     * VPN停止后的UI展示
     */
    protected open fun showIdle() {
        updateConnectUi(ConnectState.None)
    }

    /**
     * Immediately show error view.
     */
    protected open fun showError(msg: String) {
        updateConnectUi(ConnectState.VerifyError, msg)
    }

    /**
     * Call to update connect button UI state.
     */
    protected open fun updateConnectUi(state: ConnectState, msg: String? = "") {}

    /**
     * 开启VPN前的环境检查结果
     */
    private fun onVerifySuccess(success: Boolean?) {
        showConnecting()
    }

    /**
     * 开启VPN前的检查失败回调
     */
    private fun onVerifyFailure(err: Throwable) {
        // Both branches use the default retry message, so the error's own text is not shown.
        when (err) {
            is IllegalAccessException -> onConnectFailure()
            else -> onConnectFailure()
        }
    }

    protected open fun reqLine(showLoading: Boolean = true, force: Boolean = false) {
        // A call with showLoading false never sets Loading, so it does not block later calls.
        if (uiState == UiState.Loading) {
            return
        }
        linesViewModel.list(force)
        if (showLoading) {
            setUiState(UiState.Loading)
        }
    }

    protected open fun setUiState(state: UiState) {
        uiState = state
    }

    /**
     * 线路列表加载结果处理
     */
    private fun onLinesLoaded(resource: Resource<*>) {
        if (resource is Resource.Success) {
            val lines: List<Line>? = resource.data as List<Line>?
            lines?.run {
                var found = -1L
                // Matching uses equals, and the matching list element replaces the stored line so
                // VpnManager keeps the freshly loaded instance.
                if (VpnManager.getCurrentLine() != null) {
                    val curr = VpnManager.getCurrentLine()
                    forEach {
                        if (it == curr) {
                            VpnManager.setCurrentLine(it)
                            found = it.id
                        }
                    }
                }
                // With no match the first line is chosen; with an empty list any old current line
                // stays, giving Success, and Empty only when none exists.
                if (found < 0 && isNotEmpty()) {
                    VpnManager.setCurrentLine(this[0])
                }
                setUiState(if (VpnManager.getCurrentLine() == null) UiState.Empty else UiState.Success)
            }
        } else if (resource is Resource.Failure) {
            setUiState(UiState.Error)
        }
    }

    open fun onLineChanged(lineId: String) {
        // lineId is not read; when connected, the change is applied by asking VpnManager to
        // reconnect after a delay.
        setUiState(UiState.Success)
        activity?.run {
            if (VpnManager.isConnectorConnected) {
                VpnManager.connectAfterDelay(this)
            }
        }
    }

    open fun onUserInfoUpdated(info: String) {
        // The loading state shows only when no line is selected yet.
        reqLine(!VpnManager.hasCurrentLine(), false)
    }

    open fun onUserPlanPurchased(plan: String) {
        reqLine(true, false)
    }

    override fun onResume() {
        super.onResume()
        if (VpnManager.isConnectorConnected) {
            updateConnectUi(ConnectState.Connected)
        }
        // Loading and Error are left as they are so an ongoing load or error view is not
        // overwritten.
        if (listOf(UiState.None, UiState.Success, UiState.Empty).contains(uiState)) {
            setUiState(if (!VpnManager.hasCurrentLine()) UiState.Empty else UiState.Success)
        }
        showConfigChangedDialog()
        FragmentTracker.trackResume(this)
    }

    open fun onSignStatusChanged(status: SignInStatus) {
        setUiState(UiState.None)
    }

    override fun onViewCreated(v: View, state: Bundle?) {
        super.onViewCreated(v, state)
        // Initialize view models

        linesViewModel = ViewModelProviders.of(this).get(LineListViewModel::class.java)
        linesViewModel.observerData(this, this::onLinesLoaded)

        userViewModel = ViewModelProviders.of(this).get(UserSignInViewModel::class.java)
        userViewModel.observerData(this, this::onUserStateChanged)

        // autoSign runs in the refreshHosts callback, after the host refresh.
        RemoteConfig.refreshHosts(true) {
            userViewModel.autoSign(true)
        }

        if (RemoteConfig.isLoginlessEnabled()) {
            reqLine(true, true)
        }

        // When a line is already chosen, Success replaces the Loading that a loginless reqLine
        // just set.
        if (VpnManager.hasCurrentLine()) {
            setUiState(UiState.Success)
        }

        updateConnectUi(
            if (VpnManager.isConnectorConnected) ConnectState.Connected else ConnectState.None
        )

        addLottieAnimations()
    }

    private fun onUserStateChanged(resource: Resource<*>) {}

    open fun onVpnConnectStateChanged(state: VpnState) {
        when (state) {
            VpnState.Idle -> {
                showIdle()
            }

            VpnState.Stopped -> {
                showIdle()
                // Clearing the flag first keeps later Stopped states from reconnecting again; the
                // timer emits off the main thread and is switched back before requestConnect.
                if (pendingReconnect) {
                    pendingReconnect = false
                    Observable.timer(500L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { requestConnect() }
                }
            }

            VpnState.Connecting -> {
                showConnecting()
            }

            VpnState.Connected -> {
                onConnected()
            }

            VpnState.Stopping -> {
                onConnectStopping()
            }

            else -> {}
        }
    }

    /**
     * 子类复写，在view清除时，清除所有的view
     */
    override fun clearViews() {
        views.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    enum class ConnectState {
        None,
        Verifying,
        VerifyError,
        Connecting,
        Connected,
        Disconnecting,
        Testing
    }

    enum class UiState {
        None,
        Loading,
        Error,
        Empty,
        Success,
    }

    /**
     * For a 1080-pixel-wide screen, 20 becomes 20 * 1080 / 360 = 60, multiplying before dividing
     * to keep precision.
     */
    companion object {
        // Scales a size given for a 360-wide design to the screen width
        private fun Int.toScreenPx() = this * AppUtils.getScreenWidth() / 360
    }
}
