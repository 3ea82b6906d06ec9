/*
 * Shows the user's notifications in a pull-to-refresh list. The layout is set in onCreate, and
 * onActivityReady then finds its recycler to wire the adapter, spacing and refresh listener. It
 * also observes NoticesViewModel and makes the first request. Each success replaces the adapter's
 * rows and shows content; a failure shows the error state.
 */
package com.ralvovio.demo.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.ralvovio.common.widget.recyclerview.LinearLayoutManagerWrapper
import com.ralvovio.common.widget.recyclerview.adapter.AdapterPlus
import com.ralvovio.common.widget.recyclerview.adapter.BaseViewHolder
import com.ralvovio.common.widget.text.TextViewPlus
import com.ralvovio.demo.Logger
import com.ralvovio.demo.PriceFormatter
import com.ralvovio.demo.R
import com.ralvovio.demo.SpacingItemDecoration
import com.ralvovio.demo.widget.plus.PlusDefaultRecyclerView
import com.ralvovio.presentation.bean.Notification
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.NoticesViewModel

class NotificationActivity : ParentActivity() {

    override fun onActivityReady(bundle: Bundle?) {
        super.onActivityReady(bundle)

        findViewById<PlusDefaultRecyclerView>(R.id.recycler).layoutManager =
            LinearLayoutManagerWrapper(this)
        findViewById<PlusDefaultRecyclerView>(R.id.recycler).loadMoreEnabled = false

        // A refresh only requests data again; unlike the plan list, it does not call startLoading
        // first.
        findViewById<PlusDefaultRecyclerView>(R.id.recycler).setOnRefreshListener {
            noticesViewModel.get()
        }

        notificationAdapter = NotificationAdapter(this)
        findViewById<PlusDefaultRecyclerView>(R.id.recycler).adapter =
            notificationAdapter

        // The same spacing is passed for all three arguments; with sizeMarginSmall2 at 8 px, each
        // is 8 px.
        getActivityContext().resources.getDimensionPixelOffset(R.dimen.sizeMarginSmall2).let {
            findViewById<PlusDefaultRecyclerView>(R.id.recycler).recycler.addItemDecoration(
                SpacingItemDecoration(it, it, it)
            )
        }

        (findViewById<PlusDefaultRecyclerView>(R.id.recycler).recycler.itemAnimator)?.setChangeDuration(0)

        // The refresh listener above reads this field only when it fires, so assigning it here is
        // early enough.
        noticesViewModel =
            ViewModelProviders.of(this)
                .get(NoticesViewModel::class.java)
        noticesViewModel.observerData(this) {
            when (it) {
                is Resource.Failure -> {
                    findViewById<PlusDefaultRecyclerView>(R.id.recycler).showError()
                }
                is Resource.Success -> {
                    // There is no empty-state branch: an empty list still ends in showContent with
                    // no rows.
                    notificationAdapter?.clear()
                    notificationAdapter?.addItems(it.data, false)
                    findViewById<PlusDefaultRecyclerView>(R.id.recycler).showContent()
                }
                else -> Logger.log("when - else empty")
            }
        }

        // Issued after the observer is attached so the first result reaches it.
        noticesViewModel.get()
    }

    private lateinit var noticesViewModel: NoticesViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lookups of R.id.recycler in onActivityReady depend on this layout having been set.
        setContentView(R.layout.activity_line_list)
    }

    inner class NotificationAdapter(context: Context) :
        AdapterPlus<Notification>(context) {

        override fun createViewHolder(
            group: ViewGroup?,
            viewType: Int,
            inflater: LayoutInflater?
        ): BaseViewHolder<Notification> {
            return NotificationViewHolder(inflate(R.layout.item_notification, group))
        }

        inner class NotificationViewHolder(view: View) :
            BaseViewHolder<Notification>(view) {

            /**
             * A null notification sets null text in all three views, clearing a reused row.
             */
            override fun bind(position: Int, notification: Notification?) {
                itemView.findViewById<TextViewPlus>(R.id.textTitle).text =
                    notification?.title
                itemView.findViewById<TextView>(R.id.textContent).text =
                    PriceFormatter.fromHtml(notification?.content)
                itemView.findViewById<TextView>(R.id.textDate).text = notification?.time
            }
        }
    }

    private var notificationAdapter: NotificationAdapter? = null
}
