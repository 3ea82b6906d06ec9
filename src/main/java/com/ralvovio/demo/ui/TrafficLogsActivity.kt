/*
 * Lists traffic log entries beside a header layout, each row showing a date, upload, download and
 * total volume, plus a rate string. UserTrafficLogsViewModel.get() is called on start, on
 * pull-to-refresh and from the error view. Every successful result replaces the rows through
 * handleTrafficLogs. hasHeader always returns true, so the static header layout is included with
 * the items.
 */
package com.ralvovio.demo.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvovio.common.widget.plus.RefreshType
import com.ralvovio.common.widget.recyclerview.adapter.BaseViewHolder
import com.ralvovio.common.widget.recyclerview.adapter.HeaderAdapter
import com.ralvovio.demo.Logger
import com.ralvovio.demo.PriceFormatter
import com.ralvovio.demo.R.id as ViewIds
import com.ralvovio.demo.R.layout as LayoutIds
import com.ralvovio.demo.widget.plus.PlusDefaultRecyclerView
import com.ralvovio.presentation.bean.Traffic
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.UserTrafficLogsViewModel

class TrafficLogsActivity : ParentActivity() {
    private lateinit var trafficLogsViewModel: UserTrafficLogsViewModel
    private var adapter: ItemAdapter? = null
    private val recycler: PlusDefaultRecyclerView
        get() = findViewById(ViewIds.recycler)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_traffic_log)
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        recycler.layoutManager = LinearLayoutManager(this.getActivityContext())
        recycler.setLoadMoreEnabled(false)
        // Pull-to-refresh sets the refresh state itself before asking for data, since this screen
        // has no shared load helper.
        recycler.setOnRefreshListener {
            recycler.startLoading(RefreshType.Refresh)
            trafficLogsViewModel.get()
        }
        // A retry from the error view only calls get() and leaves the loading state unchanged.
        recycler.setOnErrorListener {
            trafficLogsViewModel.get()
        }
        adapter = ItemAdapter(this.getActivityContext()).also {
            recycler.adapter = it
        }

        trafficLogsViewModel = ViewModelProviders.of(this).get(UserTrafficLogsViewModel::class.java)
        trafficLogsViewModel.observerData(this, ::handleTrafficLogs)
        trafficLogsViewModel.get()
        // The first load uses the Get style rather than the refresh style.
        recycler.startLoading(RefreshType.Get)
    }

    /**
     * Only Success updates the list: it replaces the old rows and switches to content even when
     * the list is empty or null. Other states are only logged.
     */
    private fun handleTrafficLogs(data: Resource<*>) = when (data) {
        is Resource.Success -> {
            adapter?.clear()
            adapter?.addItems(data.data as List<Traffic>?, false)
            recycler.showContent()
        }
        else -> Logger.log("when - else empty")
    }

    /**
     * A nested class, not an inner one, so it holds no reference to the activity.
     */
    class ItemAdapter(context: Context) : HeaderAdapter<Traffic>(context) {
        override fun createHeaderViewHolder(parent: ViewGroup?, layout: LayoutInflater?): BaseViewHolder<Traffic> = HeaderViewHolder(
            inflate(
                LayoutIds.header_traffic_log, parent
            )
        )

        override fun createItemViewHolder(parent: ViewGroup?, viewType: Int, layout: LayoutInflater?): BaseViewHolder<Traffic> = TrafficViewHolder(
            inflate(
                LayoutIds.item_traffic_log, parent
            )
        )

        override fun hasHeader(): Boolean = true

        class HeaderViewHolder(view: View) : BaseViewHolder<Traffic>(view) {
            /**
             * The header layout is static, so nothing is bound to it.
             */
            override fun bind(position: Int, item: Traffic?) {/*Non Implemented*/}
        }

        class TrafficViewHolder(view: View) : BaseViewHolder<Traffic>(view) {
            override fun bind(position: Int, item: Traffic?) {
                // A null item leaves the row's views showing whatever text they already had.
                item?.apply {
                    val date = PriceFormatter.formatDate(record)
                    // Keeps only the part of the formatted record before the first space. If there
                    // is no space, the whole string is kept.
                    itemView.findViewById<TextView>(ViewIds.textDate).text = date.split(" ")[0]
                    // Sizes use integer division by 1024 before formatting, so any remainder is
                    // dropped: u = 5000 gives 4.
                    itemView.findViewById<TextView>(ViewIds.textUp).text = PriceFormatter.formatSize(u.div(1024L))
                    itemView.findViewById<TextView>(ViewIds.textDown).text = PriceFormatter.formatSize(d.div(1024L))
                    // The total is summed before dividing, so it can differ from the two parts
                    // shown. For example, u = 5000 and d = 3000 show 4 and 2 but a total of 7,
                    // since 8000 / 1024 = 7.
                    itemView.findViewById<TextView>(ViewIds.textTotal).text = PriceFormatter.formatSize(u.plus(d).div(1024L))
                    itemView.findViewById<TextView>(ViewIds.textRate).text = rate
                }
            }
        }
    }
}
