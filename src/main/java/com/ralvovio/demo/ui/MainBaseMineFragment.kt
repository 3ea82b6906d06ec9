/*
 * Builds the account ("mine") screen. It inflates a layout, wires each menu row to a navigation or
 * action handler, and shows or hides rows based on remote config values and whether a user is
 * logged in. Two view models feed it. A successful user-info load re-runs updateMenuVisibility,
 * and a successful check-in shows the server message and reloads user info, which leads back to
 * the same visibility pass. updateMenuVisibility runs on resume, after onLoadData and from the two
 * open hooks, and it needs the fragment's view to exist.
 */
package com.ralvovio.demo.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.ralvovio.common.widget.dialog.MessageDialog
import com.ralvovio.demo.ActivityHelper
import com.ralvovio.demo.Navigator as ActivityNavigator
import com.ralvovio.demo.AppStore
import com.ralvovio.demo.AppUtils
import com.ralvovio.demo.FeatureFlags
import com.ralvovio.demo.R.layout as LayoutIds
import com.ralvovio.demo.Logger
import com.ralvovio.demo.Navigator
import com.ralvovio.demo.SignInStatus
import com.ralvovio.demo.R.string as StringIds
import com.ralvovio.demo.R.id as ViewIds
import com.ralvovio.presentation.bean.Result
import com.ralvovio.presentation.remote.RemoteConfig
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.UserCheckInViewModel
import com.ralvovio.presentation.vm.user.UserInfoViewModel

/**
 * Every id looked up with !! must exist in the inflated layout, or binding throws a
 * NullPointerException. Only layoutInvite and btnWebsite may be missing, and both are handled with
 * safe calls.
 */
open class MainBaseMineFragment : ParentFragment() {

    /**
     * Both view models are assigned only in onViewCreated. Any path that reaches refreshUserInfo,
     * performCheckin or onCheckinResult before that throws UninitializedPropertyAccessException.
     */
    private lateinit var userInfoViewModel: UserInfoViewModel
    private lateinit var checkinViewModel: UserCheckInViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(
            ViewIds.btnSign
        )!!.setOnClickListener {
            onSignClicked(it)
        }

        view.findViewById<RelativeLayout>(
            ViewIds.btnEmail
        )!!.setOnClickListener {
            onEmailClicked(it)
        }

        view.findViewById<RelativeLayout>(
            ViewIds.btnRate
        )!!.setOnClickListener {
            onRateClicked(it)
        }

        view.findViewById<TextView>(
            ViewIds.btnExcharge
        )!!.setOnClickListener {
            openRecharge(it)
        }

        view.findViewById<RelativeLayout>(
            ViewIds.btnOrder
        )!!.setOnClickListener {
            openOrderList(it)
        }

        view.findViewById<RelativeLayout>(
            ViewIds.btnTelegram
        )!!.setOnClickListener {
            openTelegram(it)
        }

        view.findViewById<RelativeLayout>(
            ViewIds.layoutPassword
        )!!.setOnClickListener {
            openUpdatePassword(it)
        }

        // The invite entry is optional in the layout
        view.findViewById<RelativeLayout>(
            ViewIds.layoutInvite
        )?.setOnClickListener {
            openInvite(it)
        }

        view.findViewById<ImageView>(
            ViewIds.btnSignOut
        )!!.setOnClickListener {
            onSignOutClicked(it)
        }

        view.findViewById<RelativeLayout>(
            ViewIds.btnShare
        )!!.setOnClickListener {
            openShareActivity(it)
        }

        view.findViewById<RelativeLayout>(
            ViewIds.btnPrivacy
        )!!.setOnClickListener {
            openPrivacy(it)
        }

        view.findViewById<RelativeLayout>(
            ViewIds.btnCheckin
        )!!.setOnClickListener {
            performCheckin(it)
        }

        // The website row is optional. Its visibility is decided once here from FeatureFlags and
        // is not revisited by updateMenuVisibility.
        view.findViewById<View>(
            ViewIds.btnWebsite
        )?.let {
            it.setOnClickListener { v ->
                openWebsite(v)
            }
            it.setVisibility(if (FeatureFlags.showWebsite) View.VISIBLE else View.GONE)
        }

        view.findViewById<RelativeLayout>(
            ViewIds.layoutTicket
        )!!.setOnClickListener {
            openTicketList(it)
        }

        // ViewModelProvider(this) scopes the model to this fragment. Each of its results is routed
        // to onRefreshResource, so a successful load re-runs the visibility pass.
        userInfoViewModel = ViewModelProvider(this).get(UserInfoViewModel::class.java)
        userInfoViewModel.observerData(this) {
            onRefreshResource(it)
        }

        // Check-in results go to onCheckinResult, which in turn asks userInfoViewModel for fresh
        // data. That reload is why userInfoViewModel is set up first.
        checkinViewModel = ViewModelProvider(this).get(UserCheckInViewModel::class.java)
        checkinViewModel.setView(this)
        checkinViewModel.observerData(this) {
            onCheckinResult(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutIds.fragment_main_mine, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Re-checking on every resume means login or remote config changes made on other screens
        // show up when the user returns here.
        updateMenuVisibility()
    }

    override fun onLoadData() {
        super.onLoadData()
        refreshUserInfo()
        updateMenuVisibility()
    }

    private fun performCheckin(v: View) {
        // ActivityHelper.refresh runs right after the request is sent, not after its result
        // arrives. The result path separately reloads user info.
        checkinViewModel.checkin()
        val act = activity
        if (act != null)
            ActivityHelper.refresh(act)
    }

    /**
     * Only Success is acted on. If its data is a Result with a non-null msg, that text is toasted,
     * and user info is reloaded without a wait indicator either way.
     */
    private fun onCheckinResult(it: Resource<*>) {
        when (it) {
            is Resource.Success<*> -> {
                (it.data as Result?)?.let { result ->
                    result.msg?.let {
                        showToast(it)
                    }
                }
                userInfoViewModel.info(showWait = false)
            }

            else -> {
                Logger.log("when - else empty")
            }
        }
    }

    /**
     * A successful user-info load re-runs the visibility pass so logged-in rows appear. Loading
     * and error states are only logged.
     */
    private fun onRefreshResource(it: Resource<Any>) {
        when (it) {
            is Resource.Success<*> -> {
                updateMenuVisibility()
            }

            else -> {
                Logger.log("when - else empty")
            }
        }
    }

    /**
     * The status and info arguments are not used here. Subclasses can override these hooks to
     * react further, and a subclass that skips the super call also skips the visibility update.
     */
    open fun onSignStatusChanged(status: SignInStatus) {
        updateMenuVisibility()
    }

    open fun onUserInfoUpdated(info: String) {
        updateMenuVisibility()
    }

    private fun refreshUserInfo() {
        userInfoViewModel.info(showWait = false)
    }

    /**
     * Does nothing when a user is already logged in. The button only leads to sign-in.
     */
    private fun onSignClicked(v: View) {
        if (!AppStore.instance.isLoggedIn()) {
            Navigator.openSignIn(context)
        }
    }


    /**
     * i is the clicked button index and is ignored. The dialog is dismissed after the copy.
     */
    private fun copyEmailToClipboard(email: String, dialog: DialogInterface, i: Int) {
        copyToClipboard(email)
        dialog.dismiss()
    }

    /**
     * If the fragment has no context, the clipboard lookup yields null and the copy is silently
     * skipped.
     */
    protected fun copyToClipboard(text: String) {
        val clipboard: ClipboardManager? =
            context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText("text", text)
        clipboard?.setPrimaryClip(clip)

    }

    private fun onEmailClicked(v: View) {
        val email = RemoteConfig.getEmail()
        try {
            // ACTION_SENDTO with a mailto: URI matches only email apps. When none is installed,
            // startActivity throws ActivityNotFoundException, which is caught below so the address
            // can be copied instead.
            startActivity(
                Intent(Intent.ACTION_SENDTO)
                    .setData(Uri.parse("mailto:" + email))
            )
        } catch (ex: java.lang.Exception) {
            // No mail app available: offer to copy the address instead
            MessageDialog.Builder(context)
                .setTitle(StringIds.dialog_email_title)
                .setMessage(email)
                .setPositiveButton(
                    StringIds.dialog_email_copy
                ) { dialog, i ->
                    copyEmailToClipboard(email, dialog, i)
                }
                .setNegativeButton(StringIds.text_cancel, null).show()
        }
    }

    private fun onRateClicked(v: View) {
        var pkg = context?.packageName
        // With no context, the package name is null and an empty string is passed to openRate.
        Navigator.openRate(context, pkg ?: "")
    }

    protected open fun updateMenuVisibility() {
        // requireView throws IllegalStateException when there is no view, for example if a hook
        // fires after onDestroyView.
        val view = requireView();

        val email = view.findViewById<RelativeLayout>(ViewIds.btnEmail)
        email!!.let {
            it.setVisibility(
                if (RemoteConfig.getEmail().length > 0) View.VISIBLE else View.GONE
            )
        }

        val telegram = view.findViewById<RelativeLayout>(ViewIds.btnTelegram)
        telegram!!.let {
            it.setVisibility(
                if (RemoteConfig.getTg().length > 0) View.VISIBLE else View.GONE
            )
        }

        // The contact group shows if either channel is configured. For example, an empty email
        // with a non-empty Telegram value shows the group and the Telegram row and hides the email
        // row.
        view.findViewById<ConstraintLayout>(ViewIds.layoutContact)!!.setVisibility(
            if (RemoteConfig.getEmail().length > 0 || RemoteConfig.getTg().length > 0) View.VISIBLE else View.GONE
        )

        // The traffic and info sections, including their item rows, and the invite entry follow
        // login state.
        if (AppStore.instance.isLoggedIn()) {
            view.findViewById<ImageView>(ViewIds.btnSignOut)!!
                .setVisibility(View.VISIBLE)

            // Check-in needs both a logged-in user and the remote config switch to be on.
            view.findViewById<RelativeLayout>(ViewIds.btnCheckin)!!
                .setVisibility(if (RemoteConfig.isCheckin()) View.VISIBLE else View.GONE)

            view.findViewById<ConstraintLayout>(ViewIds.layoutTraffic)!!.setVisibility(View.VISIBLE)
            view.findViewById<LinearLayout>(ViewIds.layoutInfo)!!.setVisibility(View.VISIBLE)
            view.findViewById<View>(ViewIds.itemTraffic)!!.setVisibility(View.VISIBLE)
            view.findViewById<View>(ViewIds.itemInfo)!!.setVisibility(View.VISIBLE)
            view.findViewById<RelativeLayout>(ViewIds.layoutInvite)?.setVisibility(View.VISIBLE)
        } else {
            view.findViewById<ConstraintLayout>(ViewIds.layoutTraffic)!!.setVisibility(View.GONE)
            view.findViewById<LinearLayout>(ViewIds.layoutInfo)!!.setVisibility(View.GONE)
            view.findViewById<View>(ViewIds.itemTraffic)!!.setVisibility(View.GONE)
            view.findViewById<View>(ViewIds.itemInfo)!!.setVisibility(View.GONE)
            view.findViewById<RelativeLayout>(ViewIds.layoutInvite)?.setVisibility(View.GONE)
        }
    }

    private fun openTelegram(v: View) {
        // The remote config value is parsed as a URI as-is. If it is empty, the Telegram row is
        // hidden by updateMenuVisibility, so this handler is not reachable from the screen.
        val telegramUrl = RemoteConfig.getTg()
        val telegramIntent = Intent(Intent.ACTION_VIEW, Uri.parse(telegramUrl))

        // The official client is preferred. Because of the else-if, the alternative client is
        // tried only when the official one is not installed. A launch failure falls through to the
        // toast instead of trying the other app.
        if (AppUtils.isAppInstalled(context, "org.telegram.messenger")) {
            try {
                telegramIntent.setPackage("org.telegram.messenger")
                context?.startActivity(telegramIntent)
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (AppUtils.isAppInstalled(context, "org.thunderdog.challegram")) {
            try {
                telegramIntent.setPackage("org.thunderdog.challegram")
                context?.startActivity(telegramIntent)
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The error toast appears only when the context is a ParentActivity; otherwise the failure
        // is silent.
        if (context is ParentActivity) {
            (context as ParentActivity).showToast(StringIds.error_telegram_group)
        }
    }


    private fun openUpdatePassword(v: View) {
        ActivityNavigator.navigate(requireActivity(), UpdatePasswordActivity::class.java)
    }

    private fun onSignOutClicked(v: View) {
        // The screen is not refreshed here. Rows change the next time updateMenuVisibility runs,
        // through resume, a data load or one of the hooks.
        AppStore.instance.logout()
    }

    private fun openOrderList(v: View) {
        ActivityNavigator.navigate(requireActivity(), OrderListActivity::class.java)
    }

    private fun openTicketList(v: View) {
        ActivityNavigator.navigate(requireActivity(), TicketListActivity::class.java)
    }

    private fun openRecharge(v: View) {
        ActivityNavigator.navigate(requireActivity(), PayRechargeActivity::class.java)
    }

    private fun openInvite(v: View) {
        ActivityNavigator.navigate(requireActivity(), InviteActivity::class.java)
    }

    private fun openWebsite(v: View) {
        // activity may be null when detached, and the nullable cast passes that null on to
        // Navigator.
        Navigator.openWebsite(activity as ParentActivity?)
    }

    private fun openShareActivity(v: View) {
        // Unlike the other screens, which go through ActivityNavigator, this one is started with a
        // plain explicit Intent.
        startActivity(Intent(context, ShareActivity::class.java))
    }

    private fun openPrivacy(v: View) {
        Navigator.openPrivacy(context)
    }
}
