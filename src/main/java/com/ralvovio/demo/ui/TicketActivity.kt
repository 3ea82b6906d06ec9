/*
 * Shows one support ticket with its replies and lets the user reply to it or close it. The ticket
 * arrives in the intent either as a parcel or as a bare id. onActivityReady sets up the list,
 * registers observers on the detail, reply and close view models, and only then requests the
 * detail. A loaded detail replaces `ticket` and the adapter's replies. The header row reads
 * `ticket` to show its fields and hosts the reply and close buttons. The reply dialog fills the
 * shared `editor` and sends it. A successful reply inserts a locally built Reply, and a successful
 * close marks the ticket closed and redraws the header.
 */
package com.ralvovio.demo.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvovio.common.widget.dialog.BottomSheetDialog
import com.ralvovio.common.widget.recyclerview.adapter.BaseViewHolder
import com.ralvovio.common.widget.recyclerview.adapter.HeaderAdapter
import com.ralvovio.demo.R.dimen as DimenRes
import com.ralvovio.demo.AppStore
import com.ralvovio.demo.R.layout as LayoutIds
import com.ralvovio.demo.Logger
import com.ralvovio.demo.PriceFormatter
import com.ralvovio.demo.SpacingItemDecoration
import com.ralvovio.demo.TicketUtils
import com.ralvovio.demo.R.id as ViewIds
import com.ralvovio.demo.utils.ImageLoader
import com.ralvovio.presentation.bean.Reply
import com.ralvovio.presentation.bean.Response
import com.ralvovio.presentation.bean.Ticket
import com.ralvovio.presentation.bean.TicketEditor
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.TicketCloseViewModel
import com.ralvovio.presentation.vm.user.TicketDetailViewModel
import com.ralvovio.presentation.vm.user.TicketReplyViewModel
import kotlinx.android.synthetic.main.activity_ticket.*
import java.util.Date

class TicketActivity : ParentActivity() {

    /**
     * Id used for the detail, close and reply requests; it is null when the intent carries neither
     * extra.
     */
    var ticketId: String? = null
        private set
    /**
     * Replaced by every successful detail load and read by the header holder on each bind.
     */
    var ticket: Ticket? = null
        private set

    private var replyAdapter: TicketReplyAdapter? = null
    private lateinit var closeViewModel: TicketCloseViewModel
    /**
     * Kept so onReplySent can dismiss whichever dialog is currently open.
     */
    var replyDialog: ReplyDialog? = null
    private lateinit var detailViewModel: TicketDetailViewModel
    private lateinit var replyViewModel: TicketReplyViewModel
    /**
     * Shared by ReplyDialog, which writes the id and content before sending, and onReplySent,
     * which reads the content back to build the inserted reply.
     */
    val editor = TicketEditor()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_ticket)
        ticket = intent?.getParcelableExtra("data")
        ticketId = intent?.getStringExtra("id")
        // When a parcel is present, its id overrides the separate "id" extra.
        ticket?.let { ticketId = it.id }
    }

    @ExperimentalStdlibApi
    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        recycler.layoutManager = LinearLayoutManager(activityContext)
        replyAdapter = TicketReplyAdapter(activityContext)
        recycler.adapter = replyAdapter
        recycler.addItemDecoration(
            SpacingItemDecoration(
                resources.getDimensionPixelOffset(DimenRes.sizeMarginSmall),
                resources.getDimensionPixelOffset(DimenRes.sizeMarginSmall),
                resources.getDimensionPixelOffset(DimenRes.sizeMarginSmall)
            )
        )
        if (ticket != null) {
            replyAdapter?.clear()
        }
        detailViewModel = ViewModelProviders.of(this).get(TicketDetailViewModel::class.java).also {
            it.setView(this)
            // A null payload leaves the current ticket and list unchanged.
            it.observerData(this) { data ->
                when (data) {
                    is Resource.Success -> {
                        val item = data.data as Ticket?
                        if (item != null) {
                            ticket = item
                            replyAdapter?.clear()
                            // The list is cleared first, so the replies from the latest load
                            // replace the old ones instead of being appended.
                            replyAdapter?.setItems(item.replies, false)
                        }
                    }
                    else -> Logger.log("when - else empty")
                }
            }
        }
        replyViewModel = ViewModelProviders.of(this).get(TicketReplyViewModel::class.java).also {
            it.setView(this)
            it.observerData(this) { data ->
                when (data) {
                    is Resource.Success -> {
                        onReplySent(data)
                    }
                    else -> Logger.log("when - else empty")
                }
            }
        }
        closeViewModel = ViewModelProviders.of(this).get(TicketCloseViewModel::class.java).also {
            it.setView(this)
            it.observerData(this) { data ->
                when (data) {
                    is Resource.Success -> {
                        // The status is changed on the local copy rather than reloaded, and
                        // notifyHeaderChanged makes the header bind run again so the reply and
                        // close buttons hide.
                        ticket?.status = Ticket.State.Closed
                        replyAdapter?.notifyHeaderChanged()
                    }
                    else -> Logger.log("when - else empty")
                }
            }
        }
        // This request comes after all three observers are registered, so its result reaches the
        // detail observer.
        detailViewModel.get(ticketId)
    }

    private fun onReplySent(data: Resource.Success<*>) {
        // Any null payload ends here and nothing is added. The reply shown is built from the
        // editor's content, the current user and the current time, not from the server response.
        data.data as Response? ?: return
        // Position 1 places the new reply right after the header
        replyAdapter?.addItem(1, Reply().apply {
            content = editor.content
            userId = AppStore.getInstance().userId
            createDate = Date()
        })
        replyDialog?.dismiss()
    }

    inner class TicketReplyAdapter(context: Context) : HeaderAdapter<Reply>(context) {

        // 0 for the user's own replies, 1 for replies from the service side
        override fun getItemType(position: Int): Int {
            val data = getItems()[position]
            return if (TicketUtils.isUserReply(data)) 0 else 1
        }

        override fun createHeaderViewHolder(parent: ViewGroup?, inflater: LayoutInflater?): BaseViewHolder<Reply> {
            return ReplyHeaderHolder(inflate(LayoutIds.header_ticket_reply, parent))
        }

        override fun createItemViewHolder(
            parent: ViewGroup?,
            viewType: Int,
            inflater: LayoutInflater?
        ): BaseViewHolder<Reply> {
            // Maps the types from getItemType: 1 gets the service layout, and any other value, in
            // practice 0, gets the user layout.
            return when (viewType) {
                1 -> ServiceReplyHolder(inflate(LayoutIds.item_ticket_reply_service, parent))
                else -> UserReplyHolder(inflate(LayoutIds.item_ticket_reply_user, parent))
            }
        }

        override fun hasHeader(): Boolean = true

        /**
         * Binds from the activity's `ticket` rather than the `data` argument, so it stays current
         * after a reload or a close.
         */
        inner class ReplyHeaderHolder(view: View) : BaseViewHolder<Reply>(view) {
            init {
                // Listeners are attached once per holder in init instead of on every bind.
                itemView.findViewById<Button>(ViewIds.btnReply).setOnClickListener { onReplyClick() }
                itemView.findViewById<TextView>(ViewIds.btnClose).setOnClickListener { onCloseClick(it) }
            }

            @SuppressLint("SetTextI18n")
            override fun bind(position: Int, data: Reply?) {
                itemView.findViewById<TextView>(ViewIds.textTitle).text =
                    "#${ticket?.id} - ${ticket?.title}"
                itemView.findViewById<TextView>(ViewIds.textState).text =
                    ticket?.let(TicketUtils::statusText)
                itemView.findViewById<TextView>(ViewIds.textDate).text =
                    PriceFormatter.formatDate(ticket?.createDate?.time)
                // Both buttons stay visible unless isClosed is true, which includes the case where
                // `ticket` is still null.
                itemView.findViewById<TextView>(ViewIds.btnClose).visibility =
                    if (ticket?.isClosed == true) View.GONE else View.VISIBLE
                itemView.findViewById<Button>(ViewIds.btnReply).visibility =
                    if (ticket?.isClosed == true) View.GONE else View.VISIBLE
            }

            private fun onReplyClick() {
                // A new dialog is created on every click and replaces the stored reference.
                replyDialog = ReplyDialog(context)
                replyDialog?.show()
            }

            private fun onCloseClick(view: View) {
                // The outcome is handled by the close observer registered in onActivityReady.
                closeViewModel.close(ticketId)
            }
        }

        /**
         * Holds the content and date binding shared by both reply layouts.
         */
        open inner class ReplyBaseHolder(view: View) : BaseViewHolder<Reply>(view) {
            override fun bind(position: Int, data: Reply?) {
                itemView.findViewById<TextView>(ViewIds.textContent).text =
                    PriceFormatter.formatContent(data?.content)
                itemView.findViewById<TextView>(ViewIds.textDate).text =
                    PriceFormatter.formatDate(data?.createDate?.time)
            }
        }

        inner class UserReplyHolder(view: View) : ReplyBaseHolder(view) {
            override fun bind(position: Int, data: Reply?) {
                super.bind(position, data)
                // Name and avatar come from the signed-in user in AppStore, not from the Reply,
                // since this holder is only used for the user's own replies.
                itemView.findViewById<TextView>(ViewIds.textName).text = AppStore.getInstance().userName
                ImageLoader.load(context, itemView.findViewById(ViewIds.image), AppStore.getInstance().avatar)
            }
        }

        /**
         * Service replies show only the content and date from the base holder.
         */
        inner class ServiceReplyHolder(view: View) : ReplyBaseHolder(view)
    }

    inner class ReplyDialog(context: Context) : BottomSheetDialog(context) {
        init {
            setContentView(LayoutIds.dialog_ticket_reply)
            // The dialog stays open after sending and is dismissed only in onReplySent, so it
            // closes only after a successful reply.
            findViewById<ImageView>(ViewIds.btnSend).setOnClickListener {
                editor.id = ticketId
                editor.content = findViewById<EditText>(ViewIds.input).text.toString()
                replyViewModel.reply(editor)
            }
        }
    }
}
