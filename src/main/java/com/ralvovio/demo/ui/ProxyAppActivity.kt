/*
 * Shows a searchable list of apps whose traffic can be sent through the VPN one by one, and stores
 * the user's choices in VpnManager. When the activity is ready, it seeds the adapter's
 * selectedPackages from the stored proxy list, loads the app entries on an io thread, sorts them
 * and hands them to the adapter. selectedPackages is the state every part reads; each entry's
 * isSelected flag is a copy of it, recomputed on load and on each filter pass. Row clicks, search
 * text and the Reset and Auto menu items change that set or the filter, and refreshSelection sends
 * the selected entries from the full app list back to VpnManager.
 */
package com.ralvovio.demo.ui

import android.annotation.SuppressLint
import android.content.Context
import android.icu.text.Collator
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvovio.common.widget.recyclerview.adapter.AdapterPlus
import com.ralvovio.common.widget.recyclerview.adapter.BaseViewHolder
import com.ralvovio.connect.AppEntry
import com.ralvovio.connect.VpnManager
import com.ralvovio.demo.ArrayUtils
import com.ralvovio.demo.CollectionUtils
import com.ralvovio.demo.R.layout as LayoutIds
import com.ralvovio.demo.R.menu as MenuRes
import com.ralvovio.demo.R.string as StringIds
import com.ralvovio.demo.StringUtils
import com.ralvovio.demo.R.id as ViewIds
import rx.Observable
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers
import com.ralvovio.presentation.remote.RemoteConfig
import java.util.Comparator
import java.util.Locale

class ProxyAppActivity : ParentActivity() {
    /**
     * Assigned during list setup, before anything reads it; the switch listener uses it only on a
     * later user toggle.
     */
    lateinit var adapter: ProxyAppAdapter

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(LayoutIds.activity_proxy_app)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)

        // setup customized proxy mode listener
        findViewById<SwitchCompat>(ViewIds.switchProxy).apply {
            // The initial state is set before the listener is attached, so loading the stored
            // value neither writes it back nor touches the adapter.
            isChecked = VpnManager.instance.isPerAppProxy()
            setOnCheckedChangeListener { _, isChecked ->
                VpnManager.instance.setPerAppProxy(isChecked)
                // Every row reads isPerAppProxy() when bound, for its enabled state and its
                // switch, so all rows must be rebound after a change.
                adapter.notifyDataSetChanged()
            }
        }

        // setup app list
        findViewById<RecyclerView>(ViewIds.recycler).apply {
            layoutManager = LinearLayoutManager(getActivityContext())
            adapter = ProxyAppAdapter(getActivityContext()).also {
                this@ProxyAppActivity.adapter = it
            }
        }
        val snapshot = VpnManager.instance.getProxyAppList()
        // The selection must be seeded before the load below runs, because its map step marks
        // entries through isAppSelected.
        adapter.selectedPackages.addAll(StringUtils.parseList(snapshot))
        showLoadingDialog()

        // doOnNext copies the loaded entries into adapter.apps, the unfiltered master list that
        // the filter and refreshSelection read. The map step then marks and sorts the emitted list
        // itself, which is what the adapter first displays.
        VpnManager.instance.getVpnAppList()
            .doOnNext { items: MutableList<AppEntry> ->
                adapter.apps.clear()
                adapter.apps.addAll(items)
            }
            .map { mutableList: MutableList<AppEntry> ->
                mutableList.forEach { app: AppEntry -> app.isSelected = isAppSelected(app) }
                // Sorts twice: by label first, then by AppEntry's own ordering. If sortWith is
                // stable, entries that tie under that ordering stay in label order.
                CollectionUtils.sortWith(mutableList, NameComparator())
                CollectionUtils.sortWith(mutableList, ItemComparator())
                mutableList
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ items: MutableList<AppEntry> ->
                adapter.setItems(items, false)
                dismissLoadingDialog()
            }, { error: Throwable ->
                error.printStackTrace()
                showMessageRes(StringIds.error_retry)
            })

        // search settings
        findViewById<SearchView>(ViewIds.search).run {
            // Opens the search field expanded instead of as a collapsed icon.
            onActionViewExpanded()
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean = false

                override fun onQueryTextChange(newText: String): Boolean {
                    // Runs the filter on every keystroke; an empty query restores the full list.
                    adapter.getFilter().filter(newText)
                    return true
                }
            })
        }

        // more setting
        findViewById<ImageView>(ViewIds.actionMore).setOnClickListener { v: View? ->
            PopupMenu(getActivityContext(), v).let { popup ->
                popup.menuInflater.inflate(MenuRes.menu_proxy_app, popup.menu)
                popup.show()
                popup.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        // Reset clears every selection, turns the per-app proxy off and
                        // passes a null app list to the VPN manager.
                        ViewIds.actionReset -> {
                            clearSelection()
                            VpnManager.instance.apply {
                                setPerAppProxy(false)
                                updateAppList(null)
                            }
                            // Changing the switch fires its listener, which calls setPerAppProxy
                            // again and rebinds all rows, but only if the checked state actually
                            // changes.
                            findViewById<SwitchCompat>(ViewIds.switchProxy).isChecked = false
                        }

                        // Auto starts from an empty selection with per-app proxy on, then selects
                        // every shown entry whose package is in the remotely fetched list.
                        ViewIds.actionAuto -> {
                            clearSelection()
                            VpnManager.instance.apply {
                                setPerAppProxy(true)
                                updateAppList(null)
                            }
                            findViewById<SwitchCompat>(ViewIds.switchProxy).isChecked = true
                            showLoadingDialog()
                            RemoteConfig.fetchProxyList()
                                .subscribe({ list ->
                                    adapter.getItems().forEach { proxyApp ->
                                        if (list.contains(proxyApp.packageName)) {
                                            proxyApp.isSelected = true
                                            // The set is updated along with the flag, because the
                                            // filter and the rows read the set, not the flag.
                                            adapter.selectedPackages.add(proxyApp.packageName)
                                        }
                                    }
                                    CollectionUtils.sortWith(adapter.getItems(), ItemComparator())
                                    // Pushes the new selection to VpnManager; refreshSelection
                                    // reads the master list, so this also covers apps hidden by a
                                    // search.
                                    refreshSelection()
                                    dismissLoadingDialog()
                                    adapter.notifyDataSetChanged()
                                }, {
                                    dismissLoadingDialog()
                                })
                        }

                        else -> {
                            // Unhandled items return false, so the menu event is not consumed.
                            return@setOnMenuItemClickListener false
                        }
                    }
                    true
                }
            }
        }
    }

    /**
     * Membership in selectedPackages is the selection rule everywhere, matched by package name.
     */
    private fun isAppSelected(app: AppEntry) =
        adapter.selectedPackages.contains(app.packageName)

    private fun clearSelection() {
        adapter.selectedPackages.clear()
        adapter.getItems().forEach {
            it.isSelected = false
        }
        // Re-sorted by label only, since nothing is selected any more.
        CollectionUtils.sortWith(adapter.getItems(), NameComparator())
        // Re-runs the filter with an empty constraint, so the shown list is rebuilt from all apps
        // with fresh flags and sorting.
        adapter.getFilter().filter("")
    }

    // Pushes the currently selected apps to the VPN manager
    private fun refreshSelection() {
        // Reads adapter.apps rather than the shown items, so apps hidden by the current search
        // still count. observeOn moves updateAppList onto an io thread.
        Observable.from(adapter.apps)
            .filter { app: AppEntry -> isAppSelected(app) }
            .toList()
            .observeOn(Schedulers.io())
            .subscribe { list ->
                VpnManager.instance.updateAppList(list)
            }
    }

    /**
     * Delegates to AppEntry.compareTo; a null first argument compares as equal.
     */
    class ItemComparator : Comparator<AppEntry> {
        override fun compare(o1: AppEntry?, o2: AppEntry?): Int {
            return o1?.compareTo(o2) ?: 0
        }
    }

    class NameComparator : Comparator<AppEntry> {
        override fun compare(o1: AppEntry?, o2: AppEntry?): Int {
            // On API 24 and above, the ICU Collator is used, otherwise java.text.Collator; both
            // compare labels under Chinese locale rules. A collator is fetched on every
            // comparison.
            return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                Collator
                    .getInstance(Locale.CHINA)
                    .compare(o1?.getLabel(), o2?.getLabel())
            } else {
                java.text.Collator
                    .getInstance(Locale.CHINA)
                    .compare(o1?.getLabel(), o2?.getLabel())
            }
        }
    }

    inner class ProxyAppAdapter(context: Context) : AdapterPlus<AppEntry>(context),
        Filterable {

        /**
         * The master list the filter reads; the adapter's own items are the filtered, sorted
         * subset shown on screen.
         */
        val apps = mutableListOf<AppEntry>()
        val selectedPackages = hashSetOf<String>()

        override fun createViewHolder(parent: ViewGroup, viewType: Int, inflater: LayoutInflater) =
            ViewHolder(inflate(LayoutIds.item_proxy_app, parent))

        override fun getFilter(): Filter {
            return filter
        }

        private val filter = object : Filter() {
            // Android's Filter calls this on a worker thread and passes the results to
            // publishResults on the UI thread. Entries match when the label or the package name
            // contains the constraint. An exception on one entry is caught, so that entry is
            // skipped instead of the whole pass failing.
            override fun performFiltering(constraint: CharSequence): FilterResults {
                val res = FilterResults()
                val listData = ArrayList<AppEntry>()
                if (!ArrayUtils.isEmpty(apps) && !TextUtils.isEmpty(constraint)) {
                    apps.forEach {
                        try {
                            if (StringUtils.contains(it.getLabel().toString(), constraint)
                                || StringUtils.contains(it.packageName, constraint)
                            ) {
                                listData.add(it)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    listData.addAll(apps)
                }
                // Flags are refreshed from selectedPackages here, so toggles made since the last
                // pass are reflected in both the flags and the sort order.
                listData.forEach { it.isSelected = isAppSelected(it) }
                CollectionUtils.sortWith(listData, NameComparator())
                CollectionUtils.sortWith(listData, ItemComparator())
                res.values = listData
                res.count = listData.size
                return res
            }

            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                clear()
                try {
                    // The cast is unchecked; any failure here is caught and printed, leaving the
                    // list cleared.
                    setItems(results.values as MutableList<AppEntry>, false)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        inner class ViewHolder(itemView: View) : BaseViewHolder<AppEntry>(itemView) {

            init {
                // Android delivers clicks only to enabled views, so this toggle works only while
                // per-app proxy is on. For example, if the row's package is in the set, it is
                // removed, that row is rebound to show its switch off, and the new set is pushed.
                // The entry's isSelected flag and the list order wait until the next filter pass.
                itemView.setOnClickListener {
                    if (isAppSelected(getItem())) {
                        selectedPackages.remove(getItem().packageName)
                    } else {
                        selectedPackages.add(getItem().packageName)
                    }
                    refreshItem(position)
                    refreshSelection()
                }
            }

            override fun bind(position: Int, app: AppEntry) {
                itemView.run {
                    // While per-app proxy is off, rows are disabled and their switches show
                    // off, but the stored selection is kept.
                    isEnabled = VpnManager.instance.isPerAppProxy()
                    findViewById<ImageView>(ViewIds.image)
                        .setImageDrawable(app.getIcon())
                    findViewById<TextView>(ViewIds.textName).text = app.getLabel()
                    findViewById<TextView>(ViewIds.textPackage).setText(app.packageName)
                    // The switch shows on only when both conditions hold, so turning per-app proxy
                    // off hides choices without erasing them.
                    findViewById<SwitchCompat>(ViewIds.switchEnable).isChecked =
                        VpnManager.instance.isPerAppProxy() && isAppSelected(app)
                }
            }

        }
    }
}
