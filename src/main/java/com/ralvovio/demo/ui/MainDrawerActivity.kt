/*
 * Runs the main screen's navigation drawer: a header that shows the signed-in user's profile, VIP
 * and traffic data, and a menu with email, website, Telegram and sign-out entries. onCreate sets
 * the layout and registers with RxBus. onActivityReady then wires the header and menu click
 * handlers and the check-in view model. refreshDrawer rebuilds the header from AppStore on resume,
 * on sign-in status changes and after user info loads. Views are looked up through findCachedView,
 * which keeps each found view in viewCache. Bus events open or close the drawer, and opening it
 * while signed in also asks for fresh user info.
 */
package com.ralvovio.demo.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.navigation.NavigationView
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.ralvovio.common.widget.dialog.MessageDialog
import com.ralvovio.demo.ActivityHelper
import com.ralvovio.demo.AppStore
import com.ralvovio.demo.DrawerState
import com.ralvovio.demo.FeatureFlags
import com.ralvovio.demo.R.layout as LayoutIds
import com.ralvovio.demo.Logger
import com.ralvovio.demo.Navigator
import com.ralvovio.demo.PriceFormatter
import com.ralvovio.demo.SignInStatus
import com.ralvovio.demo.R.string as StringIds
import com.ralvovio.demo.UpdateManager
import com.ralvovio.demo.R.id as ViewIds
import com.ralvovio.demo.jumpTo
import com.ralvovio.demo.setupDrawerItems
import com.ralvovio.demo.utils.ImageLoader
import com.ralvovio.demo.vipLevel
import com.ralvovio.presentation.bean.Result
import com.ralvovio.presentation.remote.RemoteConfig
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.UserCheckInViewModel

class MainDrawerActivity : MainBaseActivity() {

    /**
     * Assigned in onActivityReady, so a check-in click before that call would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var checkinViewModel: UserCheckInViewModel

    /**
     * Maps a view id to its view. Only views that were found are stored, so an id with no view is
     * looked up again on every call.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Only a Success result is acted on: its message, if any, is toasted and user info is
     * requested again. Every other state is just logged.
     */
    private fun onCheckinResult(resource: Resource<*>) {
        if (resource is Resource.Success) {
            (resource.data as Result?)?.msg?.let { toast(it) }
            requestUserInfo(false)
        } else Logger.log("when - else empty")
    }

    /**
     * The override only adds a main-thread subscription for the sign-in request tag, then hands
     * the event to the base handler.
     */
    @Subscribe(
        thread = EventThread.MAIN_THREAD,
        tags = [Tag("sign_in_request")]
    )
    override fun onSignRequest(event: String) {
        super.onSignRequest(event)
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)

        // findHeaderChild returns null when the header or the id is absent, so the ?. call skips
        // wiring that view.
        this.findHeaderChild<View>(ViewIds.btnSign)?.setOnClickListener { onSignClicked() }
        this.findHeaderChild<View>(ViewIds.actionSetting)?.setOnClickListener { onSettingClicked() }
        // The selected state mirrors the current night mode; onDayNightClicked reads it and then
        // flips it.
        this.findHeaderChild<View>(ViewIds.actionDayNight)?.isSelected =
            UpdateManager.getInstance().getNightMode() == AppCompatDelegate.MODE_NIGHT_YES
        this.findHeaderChild<View>(ViewIds.actionDayNight)?.setOnClickListener { onDayNightClicked(it) }
        this.findHeaderChild<View>(ViewIds.actionShare)?.setOnClickListener { onShareClicked() }
        this.findHeaderChild<View>(ViewIds.btnExcharge)?.setOnClickListener { onRechargeClicked() }
        this.findHeaderChild<View>(ViewIds.layoutTicket)?.setOnClickListener { onTicketClicked() }
        this.findHeaderChild<View>(ViewIds.layoutPassword)?.setOnClickListener { onPasswordClicked() }
        this.findHeaderChild<View>(ViewIds.btnOrder)?.setOnClickListener { onOrderClicked() }
        this.findHeaderChild<View>(ViewIds.btnCheckin)?.setOnClickListener { onCheckinClicked() }
        this.findHeaderChild<View>(ViewIds.layoutInvite)?.setOnClickListener { onInviteClicked() }

        (this.findCachedView(ViewIds.leftNavigate) as NavigationView).itemIconTintList = null

        (this.findCachedView(ViewIds.leftNavigate) as NavigationView).menu
            .findItem(ViewIds.actionEmail)
            .setOnMenuItemClickListener(
                createClickListener(
                    {
                        // The address is read at click time, so the current remote value is used.
                        val email = RemoteConfig.getEmail()
                        // startActivity throws when no app handles a SENDTO mailto intent, and the
                        // catch below covers that case.
                        try {
                            startActivity(
                                Intent(Intent.ACTION_SENDTO)
                                    .setData(Uri.parse("mailto:$email"))
                            )
                        } catch (e: Exception) {
                            // No mail app available: show the address with an option to copy it
                            MessageDialog.Builder(getBaseActivity()).setTitle(StringIds.dialog_email_title)
                                .setMessage(email)
                                .setPositiveButton(StringIds.dialog_email_copy) { dialog, _ ->
                                    PriceFormatter.copyToClipboard(getBaseActivity(), email)
                                    // The dialog closes only after the address has been copied.
                                    dialog.dismiss()
                                }
                                .setNegativeButton(StringIds.text_cancel, null)
                                .show()
                        }
                    }
                )
            )

        (this.findCachedView(ViewIds.leftNavigate) as NavigationView).menu
            .findItem(ViewIds.actionWebsite)
            .apply {
                // Inside apply, this is the MenuItem, which is why the activity is named
                // explicitly below.
                setOnMenuItemClickListener(
                    createClickListener(
                        {
                            Navigator.openWebsite(this@MainDrawerActivity)
                        }
                    )
                )
                // When the flag is false the item is hidden, but its listener stays set.
                isVisible = FeatureFlags.showWebsite
            }

        (this.findCachedView(ViewIds.leftNavigate) as NavigationView).menu
            .findItem(ViewIds.actionTelegram)
            .setOnMenuItemClickListener(
                createClickListener(
                    {
                        Navigator.openTelegram(getBaseActivity())
                    }
                )
            )

        (this.findCachedView(ViewIds.leftNavigate) as NavigationView).menu
            .findItem(ViewIds.actionExit)
            .setOnMenuItemClickListener(
                createClickListener(
                    {
                        // The drawer has already been closed by createClickListener before
                        // sign-out runs.
                        AppStore.getInstance().signOut()
                    }
                )
            )

        // The view model is scoped to this activity; check-in results reach onCheckinResult
        // through the observer registered below.
        checkinViewModel = ViewModelProviders.of(this).get(UserCheckInViewModel::class.java)
        checkinViewModel.setView(this)
        checkinViewModel.observerData(
            this, {
                onCheckinResult(it)
            }
        )
    }

    /**
     * T is chosen at the call site and not checked here. The result is null when there is no
     * header or no view with that id.
     */
    fun <T : View> findHeaderChild(id: Int): T? {
        return getHeaderView()?.findViewById(id)
    }

    /**
     * Position 0 is the first header view, and NavigationView returns null for an index that has
     * no header.
     */
    private fun getHeaderView(
        position: Int = 0
    ): View? {
        // If no view has the leftNavigate id, the cast of null to NavigationView throws.
        return (this.findCachedView(ViewIds.leftNavigate) as NavigationView).getHeaderView(position)
    }

    /**
     * An open drawer takes the back press, and returning true consumes it; otherwise the base
     * class decides.
     */
    override fun handleBackPress(): Boolean {
        val drawerLayout = this.findCachedView(ViewIds.layoutDrawer) as DrawerLayout
        return if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START)
            true
        } else super.handleBackPress()
    }

    override fun getCurrentFragment(): ParentFragment? {
        return findConnectFragment()
    }

    /**
     * The base class handles the new data first, then the drawer is redrawn from it.
     */
    override fun onUserInfoLoaded() {
        super.onUserInfoLoaded()
        refreshDrawer()
    }

    /**
     * Returns null when no fragment sits in the fragmentConnect container; any other fragment type
     * there fails the cast.
     */
    private fun findConnectFragment(): ParentFragment? = if (supportFragmentManager.findFragmentById(
            ViewIds.fragmentConnect
        ) != null
    ) supportFragmentManager.findFragmentById(ViewIds.fragmentConnect) as MainConnectFragment3?
    else null

    /**
     * Closes the drawer before running the action, unless closeDrawer is false. It returns true so
     * the menu treats the click as handled.
     */
    private fun createClickListener(
        listener: (MenuItem) -> Unit,
        closeDrawer: Boolean = true
    ): MenuItem.OnMenuItemClickListener {
        return MenuItem.OnMenuItemClickListener {
            // Every call in this activity uses the default, so each menu action closes the drawer.
            if (closeDrawer) {
                (this.findCachedView(ViewIds.layoutDrawer) as DrawerLayout).closeDrawer(Gravity.START)
            }
            listener(it)
            true
        }
    }

    /**
     * The signed-in branch shows the user sections and fills them from AppStore, and the
     * signed-out branch hides them and blanks the name and email. Both branches end by setting the
     * contact items and running setupDrawerItems.
     */
    @SuppressLint("SetTextI18n", "ResourceAsColor")
    private fun refreshDrawer() {
        if (AppStore.getInstance().isSignedIn()) {
            (this.findCachedView(ViewIds.leftNavigate) as NavigationView).menu.findItem(ViewIds.actionExit)
                .setVisible(true)
            this.findHeaderChild<View>(ViewIds.layoutTraffic)?.setVisibility(View.VISIBLE)
            this.findHeaderChild<View>(ViewIds.itemTraffic)?.setVisibility(View.VISIBLE)
            this.findHeaderChild<View>(ViewIds.layoutUser)?.setVisibility(View.VISIBLE)
            // The check-in button depends on the remote switch even when the user is signed in.
            this.findHeaderChild<View>(ViewIds.btnCheckin)?.setVisibility(
                if (RemoteConfig.isCheckin()) View.VISIBLE else View.GONE
            )
            this.findHeaderChild<TextView>(ViewIds.textName)?.setText(AppStore.getInstance().getUserName())

            // The email line is shown only for a non-empty address; the text below is set either
            // way.
            this.findHeaderChild<TextView>(ViewIds.textEmail)?.setVisibility(
                if (!AppStore.getInstance().getEmail().isNullOrEmpty()) {

                    View.VISIBLE

                } else {

                    View.GONE
                }
            )
            this.findHeaderChild<TextView>(ViewIds.textEmail)?.setText("Email: ${AppStore.getInstance().getEmail()}")
            this.findHeaderChild<TextView>(ViewIds.textVip)?.setText(
                getString(
                    StringIds.user_vip_level_format,
                    vipLevel()
                )
            )
            this.findHeaderChild<TextView>(ViewIds.textVipExpireDate)
                ?.setText(AppStore.getInstance().getVipExpireDate())
            this.findHeaderChild<TextView>(ViewIds.textMoney)
                ?.setText(AppStore.getInstance().getMoney())
            ImageLoader.load(
                getBaseActivity(),
                this.findHeaderChild<ImageView>(ViewIds.image),
                AppStore.getInstance().getAvatar()
            )

            // [0] total, [1] used, [2] today
            val trafficInfo = AppStore.getInstance().getTraffic()
            this.findHeaderChild<TextView>(ViewIds.textTrafficTotal)
                ?.setText(PriceFormatter.formatSize(trafficInfo[0]))
            this.findHeaderChild<TextView>(ViewIds.textTrafficUsed)
                ?.setText(PriceFormatter.formatSize(trafficInfo[1]))
            this.findHeaderChild<TextView>(ViewIds.textTrafficToday)
                ?.setText(PriceFormatter.formatSize(trafficInfo[2]))
            // Shows used over total, and the bar below uses the same values. Total 0 is divided as
            // 1, so 0 used gives 0, which is raised to 3; 1 of 100 gives 1, raised to 3; 50 of 200
            // gives 50*100/200 = 25.
            this.findHeaderChild<TextView>(
                ViewIds.textTrafficProgress
            )?.setText(
                PriceFormatter.formatSize(trafficInfo[1]) + " / " + PriceFormatter.formatSize(
                    trafficInfo[0]
                )
            )
            // Used percentage, kept at a minimum of 3 so the bar stays visible
            this.findHeaderChild<ProgressBar>(ViewIds.progressTraffic)?.progress =
                (trafficInfo[1] * 100 / trafficInfo[0].coerceAtLeast(1L)).toInt().coerceAtLeast(3)

        } else {
            (this.findCachedView(ViewIds.leftNavigate) as NavigationView).menu.findItem(ViewIds.actionExit)
                .setVisible(false)
            // Signed out: the traffic and user sections are hidden, and the sign-out item is
            // hidden just above.
            this.findHeaderChild<View>(ViewIds.layoutTraffic)?.setVisibility(View.GONE)
            this.findHeaderChild<View>(ViewIds.itemTraffic)?.setVisibility(View.GONE)
            this.findHeaderChild<View>(ViewIds.layoutUser)?.setVisibility(View.GONE)
            this.findHeaderChild<TextView>(ViewIds.textName)?.setText("")
            // The email view stays visible but is emptied, unlike the signed-in case, where
            // visibility depends on the address.
            this.findHeaderChild<TextView>(ViewIds.textEmail)?.setVisibility(View.VISIBLE)
            this.findHeaderChild<TextView>(ViewIds.textEmail)?.setText("")
        }
        (this.findCachedView(ViewIds.leftNavigate) as NavigationView).menu.findItem(ViewIds.actionEmail)
            .setVisible(RemoteConfig.getEmail().isNotEmpty())
        (this.findCachedView(ViewIds.leftNavigate) as NavigationView).menu.findItem(ViewIds.actionTelegram)
            .setVisible(RemoteConfig.getTg().isNotEmpty())
        // Runs after all visibility changes, in both branches.
        setupDrawerItems()
    }

    @Subscribe(
        thread = EventThread.MAIN_THREAD,
        tags = [Tag("toggle_drawer")]
    )
    /**
     * Open shows the drawer; any other state closes it.
     */
    fun onRequestedToggleDrawer(state: DrawerState) {
        val drawerLayout = findCachedView(ViewIds.layoutDrawer) as DrawerLayout
        if (state == DrawerState.Open) {
            drawerLayout.openDrawer(Gravity.START)
            // User info is only fetched for a signed-in user, so the header is current whenever
            // the drawer opens.
            if (AppStore.getInstance().isSignedIn())
                requestUserInfo()
        } else drawerLayout.closeDrawer(Gravity.START)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout has to be in place before the bus can deliver events. Otherwise the handlers
        // would call findCachedView, get null, and fail their casts.
        setContentView(LayoutIds.activity_main_new_drawer)
        RxBus.get().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register in onCreate, so the bus stops calling into a destroyed activity.
        RxBus.get().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Redraws on every resume, so changes made on other screens appear when the user returns.
        refreshDrawer()
    }

    @Subscribe(
        thread = EventThread.MAIN_THREAD,
        tags = [Tag("sign_in_status_changed")]
    )
    /**
     * Sign-in and sign-out both arrive here; the base class reacts first, then the drawer is
     * redrawn.
     */
    override fun onSignStatusChanged(signInStatus: SignInStatus) {
        super.onSignStatusChanged(signInStatus)
        refreshDrawer()
    }

    fun findCachedView(id: Int): View? {
        // The first lookup for an id goes to findViewById and stores a non-null result; later
        // calls return the stored view.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    private fun onSignClicked() {
        // A click does nothing when the user is already signed in.
        if (!AppStore.getInstance().isSignedIn()) Navigator.toSignIn(getBaseActivity())
    }

    private fun onPasswordClicked() {
        jumpTo(this, UpdatePasswordActivity::class.java)
    }

    private fun onDayNightClicked(view: View) {
        // Selected means night mode is on, so a click switches it to MODE_NIGHT_NO; an unselected
        // view switches it to MODE_NIGHT_YES. The flag is then flipped to match.
        UpdateManager.getInstance().setNightMode(if (view.isSelected) AppCompatDelegate.MODE_NIGHT_NO else AppCompatDelegate.MODE_NIGHT_YES)
        view.isSelected = !view.isSelected
    }

    private fun onShareClicked() {
        jumpTo(this, ShareActivity::class.java)
    }

    private fun onSettingClicked() {
        jumpTo(this, SettingActivity::class.java)
    }

    private fun onInviteClicked() {
        jumpTo(this, InviteActivity::class.java)
    }

    private fun onTicketClicked() {
        jumpTo(this, TicketListActivity::class.java)
    }

    private fun onRechargeClicked() {
        jumpTo(this, PayRechargeActivity::class.java)
    }

    private fun onOrderClicked() {
        jumpTo(this, OrderListActivity::class.java)
    }

    private fun onCheckinClicked() {
        // The result arrives later through the observer registered in onActivityReady, which calls
        // onCheckinResult.
        checkinViewModel.checkin()
        ActivityHelper.onCheckin(this)
    }
}
