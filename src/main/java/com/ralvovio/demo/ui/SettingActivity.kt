/*
 * Shows the app's settings screen: the activity only inflates a layout, and the nested preference
 * fragment binds each preference to its backing value. On creation the fragment loads the
 * preference XML, seeds each widget from UpdateManager, VpnManager or AppUtils, and attaches
 * listeners that write user changes straight back to those objects. The per-app proxy flag instead
 * travels through the default SharedPreferences listener, which is registered only between onStart
 * and onStop. The version entry fetches the remote version asynchronously and reports through the
 * host ParentActivity's loading dialog, toast and message helpers.
 */
package com.ralvovio.demo.ui

import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.os.Bundle
import android.preference.CheckBoxPreference
import android.preference.ListPreference
import android.preference.Preference
import android.preference.Preference.OnPreferenceChangeListener
import android.preference.Preference.OnPreferenceClickListener
import android.preference.PreferenceFragment
import android.preference.PreferenceManager
import android.preference.SwitchPreference
import androidx.appcompat.app.AppCompatDelegate
import com.ralvovio.connect.RoutingMode
import com.ralvovio.connect.VpnManager
import com.ralvovio.demo.Navigator as ActivityNavigator
import com.ralvovio.demo.AppUtils
import com.ralvovio.demo.ArrayUtils
import com.ralvovio.demo.R
import com.ralvovio.demo.UpdateManager
import com.ralvovio.demo.utils.UpdateHelper
import com.ralvovio.presentation.bean.Version
import com.ralvovio.presentation.remote.RemoteConfig

class SettingActivity : ParentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
    }

    /**
     * The preference fields are lazy, so findPreference runs on first access; they must not be
     * read before addPreferencesFromResource in onCreate has loaded the keys.
     */
    class SettingsFragment : PreferenceFragment(), OnSharedPreferenceChangeListener {

        val perAppProxyPreference: Preference by lazy { findPreference("pref_per_app_proxy") }
        val dayNightPreference by lazy { findPreference("pref_day_night") as SwitchPreference }
        val routingModePreference by lazy { findPreference("pref_routing_mode") as ListPreference }
        val forwardIpv6Preference by lazy { findPreference("pref_forward_ipv6") as CheckBoxPreference }
        val forwardUdpPreference by lazy { findPreference("pref_forward_udp") as CheckBoxPreference }
        val versionPreference: Preference by lazy { findPreference("pref_version") }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            addPreferencesFromResource(R.xml.pref_settings_)

            perAppProxyPreference.onPreferenceClickListener = OnPreferenceClickListener { openProxyAppScreen(this, it) }

            dayNightPreference.setSummaryOn(R.string.setting_day_night_enable)
            dayNightPreference.setSummaryOff(R.string.setting_day_night_disabled)
            // The switch is checked only when the stored mode is MODE_NIGHT_YES; any other stored
            // mode shows as off.
            dayNightPreference.isChecked = UpdateManager.getInstance().getDayNightMode() == AppCompatDelegate.MODE_NIGHT_YES
            dayNightPreference.onPreferenceClickListener = OnPreferenceClickListener { onDayNightToggled(this, it) }

            // This order must match the array in onRoutingModeChanged and the list entry values in
            // the XML, because the list value is used as a position: ALL is 0 and BYPASS_LAN_CHN
            // is 1.
            val routingModes = arrayOf(RoutingMode.ALL, RoutingMode.BYPASS_LAN_CHN)
            routingModePreference.setValueIndex(ArrayUtils.indexOf(routingModes, VpnManager.getRoutingMode()))
            routingModePreference.onPreferenceChangeListener = OnPreferenceChangeListener { preference, newValue ->
                onRoutingModeChanged(preference, newValue)
            }

            forwardIpv6Preference.isChecked = VpnManager.isForwardIpv6()
            forwardIpv6Preference.onPreferenceClickListener = OnPreferenceClickListener { onForwardIpv6Toggled(this, it) }

            forwardUdpPreference.isChecked = VpnManager.isForwardUdp()
            forwardUdpPreference.onPreferenceClickListener = OnPreferenceClickListener { onForwardUdpToggled(this, it) }

            versionPreference.summary = AppUtils.getVersionName()
            // The activity is captured once here, so the click listener and the async version
            // callbacks hold the activity rather than looking it up through the fragment.
            val parentActivity = activity as ParentActivity
            versionPreference.onPreferenceClickListener = OnPreferenceClickListener { onCheckVersionClicked(parentActivity, it) }
        }

        /**
         * Only the per-app proxy key is forwarded, and a missing value reads as false; other keys
         * in the same shared preferences are ignored here.
         */
        override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
            if (key == "pref_per_app_proxy") {
                VpnManager.setPerAppProxy(sharedPreferences.getBoolean(key, false))
            }
        }

        /**
         * Registering in onStart and unregistering in onStop ties the listener to visibility, so a
         * per-app proxy change made while this screen is stopped is not forwarded by it.
         */
        override fun onStart() {
            super.onStart()
            val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
            preferences.registerOnSharedPreferenceChangeListener(this)
        }

        override fun onStop() {
            super.onStop()
            val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
            preferences.unregisterOnSharedPreferenceChangeListener(this)
        }

        /**
         * Each click or change handler here returns true to report the event as handled. The
         * handlers take the fragment as a parameter because companion functions have no fragment
         * instance of their own.
         */
        companion object {

            private fun openProxyAppScreen(fragment: SettingsFragment, preference: Preference): Boolean {
                ActivityNavigator.navigate(fragment.activity, ProxyAppActivity::class.java)
                return true
            }

            /**
             * A two-state preference toggles its checked state before the click listener runs, so
             * isChecked already holds the new value; checked maps to MODE_NIGHT_YES and unchecked
             * to MODE_NIGHT_NO.
             */
            private fun onDayNightToggled(fragment: SettingsFragment, preference: Preference): Boolean {
                UpdateManager.getInstance().setDayNightMode(
                    if (fragment.dayNightPreference.isChecked) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
                )
                return true
            }

            private fun onForwardIpv6Toggled(fragment: SettingsFragment, preference: Preference): Boolean {
                VpnManager.setForwardIpv6(fragment.forwardIpv6Preference.isChecked)
                return true
            }

            private fun onForwardUdpToggled(fragment: SettingsFragment, preference: Preference): Boolean {
                VpnManager.setForwardUdp(fragment.forwardUdpPreference.isChecked)
                return true
            }

            /**
             * Returning true lets the ListPreference store the new value as well. For example, a
             * value of "1" parses to index 1 and selects BYPASS_LAN_CHN; a non-numeric value
             * throws NumberFormatException.
             */
            private fun onRoutingModeChanged(preference: Preference, newValue: Any): Boolean {
                // The list value is the index into the routing modes
                val index = newValue.toString().toInt()
                VpnManager.setRoutingMode(arrayOf(RoutingMode.ALL, RoutingMode.BYPASS_LAN_CHN)[index])
                return true
            }

            /**
             * The loading dialog opened here is closed in onVersionChecked once the fetch
             * succeeds.
             */
            private fun onCheckVersionClicked(activity: ParentActivity, preference: Preference): Boolean {
                activity.showLoadingDialog()
                RemoteConfig.fetchVersion().subscribe({
                    onVersionChecked(activity, it)
                }, {
                    onVersionCheckFailed(activity, it)
                })
                return true
            }

            private fun onVersionChecked(activity: ParentActivity, version: Version) {
                activity.dismissLoadingDialog()
                // The update dialog appears only when the remote code is strictly greater: remote
                // 12 against local 12 shows the newest-version toast, while remote 13 opens the
                // update dialog.
                if (version.code <= AppUtils.getVersionCode()) {
                    activity.showToast(R.string.version_newest)
                } else {
                    UpdateHelper.showUpdateDialog(activity)
                }
            }

            /**
             * A failed fetch shows a retry message from a string resource; the throwable itself is
             * not displayed.
             */
            private fun onVersionCheckFailed(activity: ParentActivity, throwable: Throwable) {
                activity.showMessageRes(R.string.error_retry)
            }
        }
    }
}
