/*
 * Shows an invite screen: a list of back entries under a header that shows the rate, the total,
 * the invite codes and an invite card. onViewCreated builds the adapter, obtains an
 * InviteViewModel, registers as its view and requests data. Each successful load stores the
 * Invite, replaces the list with backList and refreshes the header. The header holder reads the
 * fragment's invite field instead of its bound item, so it changes only after notifyHeaderChanged.
 * Each code row copies its code, or a register link built from RemoteConfig hosts, to the
 * clipboard.
 */
package com.ralvovio.demo.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvovio.common.widget.recyclerview.adapter.AdapterPlus
import com.ralvovio.common.widget.recyclerview.adapter.BaseViewHolder
import com.ralvovio.common.widget.recyclerview.adapter.HeaderAdapter
import com.ralvovio.demo.ArrayUtils
import com.ralvovio.demo.R.layout as LayoutIds
import com.ralvovio.demo.PriceFormatter
import com.ralvovio.demo.R.string as StringIds
import com.ralvovio.demo.R.id as ViewIds
import com.ralvovio.demo.bindInviteCard
import com.ralvovio.presentation.bean.Invite
import com.ralvovio.presentation.remote.RemoteConfig
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.InviteViewModel

class InviteFragment : ParentFragment() {
    /**
     * Last Invite from a successful load, or null before one arrives. The header and code holders
     * read it whenever they bind or build a link.
     */
    var invite: Invite? = null
        private set
    private var adapter: InviteAdapter? = null
    /**
     * Assigned in onViewCreated. onResume checks isInitialized, so a resume before that point
     * sends no request.
     */
    lateinit var inviteViewModel: InviteViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.fragment_invite, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the fragment returns to the foreground once the view model exists. The
        // result comes through the observer registered in onViewCreated.
        if (::inviteViewModel.isInitialized) {
            inviteViewModel.get()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = InviteAdapter(requireContext())
        requireView().findViewById<RecyclerView>(ViewIds.recyclerBack).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(ViewIds.recyclerBack).adapter = adapter

        // ViewModelProviders.of(this) scopes the view model to this fragment, so the same instance
        // is returned for as long as the fragment lives.
        inviteViewModel = ViewModelProviders.of(this).get(InviteViewModel::class.java)
        inviteViewModel.setView(this)
        inviteViewModel.observerData(this) {
            if (it is Resource.Success<*>) {
                // The cast accepts null data. Clearing before setItems keeps rows from an earlier
                // load out of the new list.
                invite = it.data as Invite?
                adapter?.clear()
                adapter?.setItems(invite?.backList)
                // Needed because the header binds from the invite field rather than from a list
                // item, so setItems alone would leave stale rate, total and codes.
                adapter?.notifyHeaderChanged()
            } else if (it is Resource.Failure) {
                //加载失败
            }
        }
        inviteViewModel.get()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Inner class, so its holders can read the fragment's invite and inviteViewModel. hasHeader
     * returning true makes the adapter build one header holder, and createItemViewHolder builds
     * the back rows.
     */
    inner class InviteAdapter(context: Context) : HeaderAdapter<Invite.Item>(context) {

        override fun createHeaderViewHolder(
            group: ViewGroup?,
            inflater: LayoutInflater?
        ): BaseViewHolder<Invite.Item> {
            return InviteHeaderHolder(inflate(LayoutIds.header_invite, group))
        }

        override fun createItemViewHolder(
            group: ViewGroup?,
            viewType: Int,
            inflater: LayoutInflater?
        ): BaseViewHolder<Invite.Item> {
            return InviteItemHolder(inflate(LayoutIds.item_invite_back, group))
        }

        override fun hasHeader(): Boolean {
            return true
        }

        inner class InviteHeaderHolder(view: View) :
            BaseViewHolder<Invite.Item>(view) {
            /**
             * Created once per header holder and refilled on every bind instead of being
             * recreated.
             */
            private var codeAdapter: InviteCodeAdapter = InviteCodeAdapter(getContext())

            init {
                // Lays out the invite codes as a vertical list nested inside the header.
                itemView.findViewById<RecyclerView>(ViewIds.recyclerCode).layoutManager = LinearLayoutManager(getContext())
                itemView.findViewById<RecyclerView>(ViewIds.recyclerCode).adapter = codeAdapter
            }

            @SuppressLint("SetTextI18n")
            override fun bind(position: Int, item: Invite.Item?) {
                // For example, a backRate of "12.5" shows "12.5%". With no invite loaded it shows
                // "0%", and the total shows "0".
                itemView.findViewById<TextView>(ViewIds.textRate).text = "${invite?.backRate ?: "0"}%"
                itemView.findViewById<TextView>(ViewIds.textTotal).text = invite?.backSum ?: "0"

                // Runs on every bind so the code list follows the current invite.code. setItems
                // receives null when no invite or code is loaded.
                this.codeAdapter.clear()
                this.codeAdapter.setItems(invite?.code ?: null, false)
                // The lambda passed to bindInviteCard requests a reload. Its result returns
                // through the fragment's observer, which refreshes the header again.
                bindInviteCard(itemView, invite) { inviteViewModel.get() }
            }

            inner class InviteCodeAdapter(context: Context) :
                AdapterPlus<String>(context) {
                override fun createViewHolder(
                    group: ViewGroup?,
                    viewType: Int,
                    inflater: LayoutInflater?
                ): BaseViewHolder<String> {
                    return InviteCodeHolder(inflate(LayoutIds.item_invite_code, group))
                }

                inner class InviteCodeHolder(view: View) :
                    BaseViewHolder<String>(view) {
                    init {
                        // item is the code currently bound to this holder, so a recycled holder
                        // copies whatever code it shows now.
                        itemView.findViewById<TextView>(ViewIds.btnCopyCode).setOnClickListener {
                            PriceFormatter.copyToClipboard(getContext(), item)
                            showToast(StringIds.copy_success)
                        }
                        itemView.findViewById<TextView>(ViewIds.btnCopyLink).setOnClickListener {
                            // When RemoteConfig.getTarget() is 1 the link uses "/#/register", and any
                            // other value uses "/auth/register". Both append the bound code as the
                            // code parameter.
                            val url = if (RemoteConfig.getTarget()==1) {
                                // The joined host is built from RemoteConfig.hostSource, the
                                // invite's host and RemoteConfig.hostUrl in that order. invite is
                                // read at click time, so the latest load is used.
                                joinUrl(ArrayUtils.joinPath(arrayOf(RemoteConfig.hostSource, invite?.host, RemoteConfig.hostUrl())), "/#/register?code=${this.item}")
                            } else {
                                joinUrl(ArrayUtils.joinPath(arrayOf(RemoteConfig.hostSource, invite?.host, RemoteConfig.hostUrl())), "/auth/register?code=${this.item}")
                            }
                            PriceFormatter.copyToClipboard(getContext(), url)
                            showToast(StringIds.copy_success)
                        }
                    }

                    /**
                     * Drops at most one trailing slash so that the path's leading slash is not
                     * doubled. For example, "x/" with "/#/register?code=AB" gives
                     * "x/#/register?code=AB", and "x//" keeps one slash before the path.
                     */
                    private fun joinUrl(base: String, path: String): String {
                        val baseClean = if (base.endsWith("/")) base.subSequence(0, base.length - 1) else base
                        return  "$baseClean$path"
                    }

                    /**
                     * The bound value is the code string itself, shown unchanged.
                     */
                    override fun bind(position: Int, code: String?) {
                        itemView.findViewById<TextView>(ViewIds.textCode).text = code
                    }
                }
            }
        }

        inner class InviteItemHolder(view: View) :
            BaseViewHolder<Invite.Item>(view) {
            override fun bind(position: Int, item: Invite.Item?) {
                // Each back row shows the entry's id, amount (back) and time. A null field leaves
                // that TextView empty.
                itemView.findViewById<TextView>(ViewIds.textId).text = item?.id
                itemView.findViewById<TextView>(ViewIds.textMoney).text = item?.back
                itemView.findViewById<TextView>(ViewIds.textDate).text = item?.time
            }
        }
    }
}
