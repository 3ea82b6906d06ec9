/*
 * Shows lines in a pull-to-refresh list and tests each one's latency after it appears. Lines come
 * from VpnManager's held list or from LineListViewModel, and both paths end in showLines, which
 * resets the tests and the delays map, fills the adapter and starts one ping per line. Each ping
 * result is stored in delays on the main thread and rebinds only that line's row. A row reads
 * delays and the current line when it binds, and a tap gives the line to VpnManager and the bus
 * before the screen closes.
 */
package com.ralvovio.demo.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.hwangjr.rxbus.RxBus
import com.ralvovio.common.widget.plus.RefreshType
import com.ralvovio.common.widget.recyclerview.adapter.AdapterPlus
import com.ralvovio.common.widget.recyclerview.adapter.BaseViewHolder
import com.ralvovio.connect.Line
import com.ralvovio.connect.VpnManager
import com.ralvovio.demo.FlagMapper
import com.ralvovio.demo.Logger
import com.ralvovio.demo.R.id as ViewIds
import com.ralvovio.demo.R.layout as LayoutIds
import com.ralvovio.demo.R.string as StringIds
import com.ralvovio.demo.utils.ImageLoader
import com.ralvovio.demo.widget.plus.PlusDefaultRecyclerView
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.LineListViewModel
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

/**
 * The server list: the lines of the subscription and the loginless lines, each with its latency
 * measured through the VPN core. Tapping a line makes it the current one and tells the connect
 * page under "line_changed", which reconnects when a connection is up.
 */
class LineListActivity : ParentActivity() {
    private lateinit var lineListViewModel: LineListViewModel
    private var adapter: LineAdapter? = null
    /**
     * Holds every running latency test, so a new list or onDestroy can cancel them together.
     */
    private val pings = CompositeSubscription()

    /**
     * Latency in ms by line; -1 when the test failed. A line with no entry is still being tested.
     */
    private val delays = HashMap<Line, Long>()

    /**
     * Looked up on every access, so it works only after setContentView in onCreate.
     */
    private val recycler: PlusDefaultRecyclerView
        get() = findViewById(ViewIds.recycler)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_line_list)
        setTitle(StringIds.line_list_title)
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        recycler.layoutManager = LinearLayoutManager(getActivityContext())
        recycler.setLoadMoreEnabled(false)
        // A pull refreshes with the Refresh indicator, while the error view's retry uses the plain
        // Get one.
        recycler.setOnRefreshListener { loadLines(true) }
        recycler.setOnErrorListener { loadLines() }
        adapter = LineAdapter(getActivityContext()).also {
            recycler.adapter = it
        }

        lineListViewModel = ViewModelProviders.of(this).get(LineListViewModel::class.java)
        lineListViewModel.observerData(this, ::handleLines)

        // The lines the connect page already loaded are shown at once; only a pull fetches anew.
        val held = VpnManager.getLines()
        if (held.isNullOrEmpty()) loadLines() else showLines(held)
    }

    private fun loadLines(refresh: Boolean = false) {
        recycler.startLoading(if (refresh) RefreshType.Refresh else RefreshType.Get)
        lineListViewModel.list(false)
    }

    /**
     * A Success with null data reaches showLines and shows the empty view; any other state is only
     * logged.
     */
    private fun handleLines(data: Resource<*>) = when (data) {
        is Resource.Success -> showLines(data.data as List<Line>?)
        is Resource.Failure -> recycler.showError()
        else -> Logger.log("when - else empty")
    }

    private fun showLines(lines: List<Line>?) {
        // Old tests are cancelled first, so a late result from the previous list cannot write into
        // delays; with delays empty, every row shows the testing text.
        pings.clear()
        delays.clear()
        adapter?.setItems(lines, false)
        if (lines.isNullOrEmpty()) recycler.showEmpty() else recycler.showContent()
        lines?.forEach { ping(it) }
    }

    private fun ping(line: Line) {
        // When no test can be made, the line gets no entry and its row keeps the testing text.
        val test = VpnManager.pingLine(line) ?: return
        pings.add(
            test.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onDelay(line, it) }, { onDelay(line, -1L) })
        )
    }

    private fun onDelay(line: Line, delay: Long) {
        delays[line] = delay
        // Only the tested line's row is rebound; indexOf uses Line equality, and a line that is no
        // longer listed (-1) is skipped.
        adapter?.getItems()?.indexOf(line)?.takeIf { it >= 0 }?.let { adapter?.refreshItem(it) }
    }

    private fun selectLine(line: Line) {
        // The current line is set before the post, so a line_changed listener already sees it.
        VpnManager.setCurrentLine(line)
        RxBus.get().post("line_changed", line.id.toString())
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending tests so that no result reaches this destroyed screen's adapter.
        pings.unsubscribe()
    }

    inner class LineAdapter(context: Context) : AdapterPlus<Line>(context) {
        override fun createViewHolder(
            parent: ViewGroup?,
            viewType: Int,
            inflater: LayoutInflater?
        ): BaseViewHolder<Line> = LineViewHolder(inflate(LayoutIds.item_line, parent))

        inner class LineViewHolder(view: View) : BaseViewHolder<Line>(view) {
            init {
                // Reads the holder's item at tap time, so a recycled holder selects the line it
                // shows now.
                itemView.setOnClickListener { selectLine(item) }
            }

            override fun bind(position: Int, item: Line) {
                itemView.findViewById<TextView>(ViewIds.textName).text = item.name
                val delay = delays[item]
                // No entry gives the testing text, -1 gives the failed text, and a measured 85 is
                // formatted into line_delay_format.
                itemView.findViewById<TextView>(ViewIds.textDelay).text = when {
                    delay == null -> getString(StringIds.line_delay_testing)
                    delay < 0 -> getString(StringIds.line_delay_failed)
                    else -> getString(StringIds.line_delay_format, delay)
                }
                itemView.findViewById<ImageView>(ViewIds.imageSelected).visibility =
                    if (item == VpnManager.getCurrentLine()) View.VISIBLE else View.INVISIBLE
                ImageLoader.load(context, itemView.findViewById(ViewIds.imageFlag), FlagMapper.getFlag(item))
            }
        }
    }
}
