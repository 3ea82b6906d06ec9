/*
 * Hosts three pages (connect, store and mine) in a NoScrollViewPager driven by a bottom navigation
 * bar. The adapter creates page fragments on demand and records them in a SparseArray that
 * getCurrentFragment also reads. Selecting a page checks the menu item at the same index, then
 * calls onShow on the selected page and onHide on every other page. For the discover item with
 * AppContext type "v2b", the switch to the store page happens only once observeUser delivers a
 * user. The activity stays on RxBus from onCreate to onDestroy, and its view cache is never
 * cleared.
 */
package com.ralvovio.demo.ui

import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.ralvovio.common.widget.BaseFragment
import com.ralvovio.common.widget.NoScrollViewPager
import com.ralvovio.demo.AppContext
import com.ralvovio.demo.R.layout as LayoutIds
import com.ralvovio.demo.SignInStatus
import com.ralvovio.demo.R.id as ViewIds
import com.ralvovio.presentation.bean.User

class MainNewActivity : MainBaseActivity() {

    val viewCache = mutableMapOf<Int, View?>()

    /**
     * Keyed by page position 0 to 2.
     */
    private val fragments = SparseArray<ParentFragment>()
    /**
     * With this behaviour only the current page is resumed; the other pages are held at STARTED.
     */
    private val pagerAdapter: FragmentPagerAdapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {

            // A missing or detached entry is replaced; any position outside 0 to 2 falls back to
            // the connect page.
            if (fragments[position] == null || fragments[position].isDetached) {
                fragments.put(position, when (position) {
                    0 -> MainConnectFragment3.newInstance()
                    1 -> MainStorePageFragment.newInstance()
                    2 -> MainMineFragment.newInstance()
                    else -> MainConnectFragment3.newInstance()
                })
            }

            return fragments[position]
        }

        // A recreated screen's pages are restored by the fragment manager without getItem, so
        // each page the pager shows is kept in the array too.
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return super.instantiateItem(container, position).also { fragments.put(position, it as ParentFragment) }
        }

        override fun getCount(): Int {
            return 3
        }

        // No adapter state is put into the saved bundle.
        override fun saveState(): Parcelable? {
            return null
        }
    }

    private fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            ViewIds.actionConnect -> {
                selectPage(0)
            }
            ViewIds.actionDiscover -> {
                // On this type the store page waits for observeUser to call back with a user
                // instead of opening at once.
                if (AppContext.get().type == "v2b") {
                    observeUser(::onUserLoaded)
                } else {
                    selectPage(1)
                }
            }
            ViewIds.actionAbout -> {
                selectPage(2)
            }
            else -> return false
        }
        // Returning true lets the navigation view mark the item as selected; unknown ids return
        // false and leave the selection unchanged.
        return true
    }

    private fun onUserLoaded(user: User) {
        selectPage(1)
    }

    private fun selectPage(pageIndex: Int) {
        (findCachedView(ViewIds.viewPager) as NoScrollViewPager).currentItem = pageIndex
    }

    private val pageChangeListener: ViewPager.SimpleOnPageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            (findCachedView(ViewIds.bottomNavigate) as BottomNavigationView).menu.getItem(position).isChecked = true
            for (i in 0 until pagerAdapter.count) {
                // getItem is called for every position, so a page that is missing from the array
                // is created and stored here.
                val baseFragment: BaseFragment = pagerAdapter.getItem(i) as ParentFragment
                if (i == position) {
                    baseFragment.onShow()
                } else {
                    baseFragment.onHide()
                }
            }
        }
    }

    override fun onActivityReady(bundle: Bundle?) {
        super.onActivityReady(bundle)
        (findCachedView(ViewIds.viewPager) as NoScrollViewPager).offscreenPageLimit = 3
        (findCachedView(ViewIds.viewPager) as NoScrollViewPager).adapter = pagerAdapter
        (findCachedView(ViewIds.viewPager) as NoScrollViewPager).addOnPageChangeListener(pageChangeListener)

        (findCachedView(ViewIds.bottomNavigate) as BottomNavigationView).setOnNavigationItemSelectedListener {
            onNavigationItemSelected(it)
        }
    }

    override fun getCurrentFragment(): ParentFragment? {
        // Null when the current position has no fragment in the array yet.
        return fragments[(findCachedView(ViewIds.viewPager) as NoScrollViewPager).currentItem]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_main_new2)

        RxBus.get().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
    }

    @Subscribe(tags = [Tag("sign_in_request")], thread = EventThread.MAIN_THREAD)
    override fun onSignRequest(event: String) {
        super.onSignRequest(event)
    }

    @Subscribe(tags = [Tag("sign_in_status_changed")], thread = EventThread.MAIN_THREAD)
    override fun onSignStatusChanged(status: SignInStatus) {
        super.onSignStatusChanged(status)
    }

    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            // Misses are not stored, so a view that is not yet inflated is looked up again on the
            // next call.
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
