/*
 * Shows tickets in a pull-to-refresh list where each row can open or close its ticket. Loads start
 * in onActivityReady, and again on onRestart, pull-to-refresh or the error view. Each load puts
 * the list into a loading state and asks TicketListViewModel for data, and the result arrives
 * later in handleTicketList. A row's close button goes through TicketCloseViewModel, and a
 * successful close reloads the whole list. The options menu opens the ticket creation screen.
 */
package com.ralvovio.demo.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvovio.common.widget.plus.RefreshType
import com.ralvovio.common.widget.recyclerview.adapter.AdapterPlus
import com.ralvovio.common.widget.recyclerview.adapter.BaseViewHolder
import com.ralvovio.demo.Logger
import com.ralvovio.demo.SpacingItemDecoration
import com.ralvovio.demo.PriceFormatter
import com.ralvovio.demo.R.dimen as DimenRes
import com.ralvovio.demo.R.id as ViewIds
import com.ralvovio.demo.R.layout as LayoutIds
import com.ralvovio.demo.R.menu as MenuRes
import com.ralvovio.demo.TicketUtils
import com.ralvovio.demo.Navigator as ActivityNavigator
import com.ralvovio.demo.widget.plus.PlusDefaultRecyclerView
import com.ralvovio.presentation.bean.Ticket
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.TicketCloseViewModel
import com.ralvovio.presentation.vm.user.TicketListViewModel

class TicketListActivity : ParentActivity() {
    private lateinit var ticketListViewModel: TicketListViewModel
    private lateinit var ticketCloseViewModel: TicketCloseViewModel
    private var adapter: TicketAdapter? = null
    /**
     * Looked up with findViewById on every access, so it can only be read after setContentView in
     * onCreate.
     */
    private val recycler: PlusDefaultRecyclerView
        get() = findViewById(ViewIds.recycler)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_ticket_list)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(MenuRes.menu_ticket, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Every menu item, whatever its id, opens the ticket creation screen before the default
     * handling runs.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        ActivityNavigator.startActivity(this, TicketCreateActivity::class.java)
        return super.onOptionsItemSelected(item)
    }

    /**
     * Reloads in the refresh style whenever the stopped activity comes back, so changes made on
     * other screens appear without a manual pull.
     */
    override fun onRestart() {
        super.onRestart()
        loadTickets(true)
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        recycler.layoutManager = LinearLayoutManager(this.getActivityContext())
        // The same small margin dimension is passed three times as the spacing for list items.
        recycler.recycler.addItemDecoration(SpacingItemDecoration(
            getActivityContext().resources.getDimensionPixelOffset(DimenRes.sizeMarginSmall2),
            getActivityContext().resources.getDimensionPixelOffset(DimenRes.sizeMarginSmall2),
            getActivityContext().resources.getDimensionPixelOffset(DimenRes.sizeMarginSmall2),
        ))
        // list() takes no page argument and each result replaces the rows, so load-more paging is
        // turned off.
        recycler.setLoadMoreEnabled(false)
        recycler.setOnRefreshListener { loadTickets(true) }
        // Retrying from the error view uses the plain Get style, unlike pull-to-refresh.
        recycler.setOnErrorListener { loadTickets() }
        adapter = TicketAdapter(getActivityContext()).also {
            recycler.adapter = it
        }

        ticketListViewModel = ViewModelProviders.of(this).get(TicketListViewModel::class.java)
        ticketListViewModel.observerData(this, ::handleTicketList)

        ticketCloseViewModel = ViewModelProviders.of(this).get(TicketCloseViewModel::class.java)
        ticketCloseViewModel.setView(this)
        ticketCloseViewModel.observerData(this, ::handleCloseResult)

        // Runs after both view models are assigned, because loadTickets reads the lateinit
        // ticketListViewModel and would throw if it were called earlier.
        loadTickets()
    }

    /**
     * Refresh shows the refresh indicator and the default Get shows the first-load state. Either
     * way the tickets come back through handleTicketList, not as a return value.
     */
    private fun loadTickets(refresh: Boolean = false) {
        recycler.startLoading(if(refresh) RefreshType.Refresh else RefreshType.Get)
        ticketListViewModel.list()
    }

    private fun handleTicketList(data: Resource<*>) = when (data) {
        is Resource.Success -> {
            // Clearing first makes each result replace the list instead of appending to it.
            adapter?.clear()
            adapter?.addItems(data.data as List<Ticket>?, false)
            // An empty list shows the empty view. A null list does not compare equal to true, so
            // it falls through to showContent with no rows.
            if ((data.data as List<Ticket>?)?.isEmpty() == true) recycler.showEmpty()
            else recycler.showContent()
        }
        is Resource.Failure -> recycler.showError()
        else -> Logger.log("when - else empty")
    }

    /**
     * Only a successful close is acted on, by reloading every ticket so the new status and hidden
     * close button show. Other states are only logged.
     */
    private fun handleCloseResult(data: Resource<*>) = when (data) {
        is Resource.Success -> loadTickets()
        else -> Logger.log("when - else empty")
    }

    /**
     * Declared inner so that its view holders can reach the activity's ticketCloseViewModel.
     */
    inner class TicketAdapter(context: Context) : AdapterPlus<Ticket>(context) {
        override fun createViewHolder(
            parent: ViewGroup?,
            viewType: Int,
            layout: LayoutInflater?
        ): BaseViewHolder<Ticket> = TicketViewHolder(inflate(LayoutIds.item_ticket, parent))

        inner class TicketViewHolder(view: View) :
            BaseViewHolder<Ticket>(view) {
            init {
                // The listener reads item at tap time, so a recycled row passes the ticket it is
                // bound to at that moment, under the "data" key.
                itemView.findViewById<Button>(ViewIds.btnView).setOnClickListener {
                    ActivityNavigator.startActivity(context, TicketActivity::class.java, "data" to item)
                }
                itemView.findViewById<Button>(ViewIds.btnClose).setOnClickListener {
                    ticketCloseViewModel.close(item.id)
                }
            }
            override fun bind(position: Int, item: Ticket?) {
                itemView.findViewById<TextView>(ViewIds.textName).text = "#${item?.id} - ${item?.title}"
                itemView.findViewById<TextView>(ViewIds.textDate).text = PriceFormatter.formatDate(item?.createDate?.time)
                itemView.findViewById<TextView>(ViewIds.textStatus).text = if (item != null) TicketUtils.statusText(item) else null
                // Closed tickets hide the close button, while an open ticket or a null item keeps
                // it visible.
                itemView.findViewById<Button>(ViewIds.btnClose).visibility = if (item?.isClosed == true) View.GONE else View.VISIBLE
            }
        }
    }
}
