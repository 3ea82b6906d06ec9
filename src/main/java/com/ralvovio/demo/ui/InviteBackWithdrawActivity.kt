/*
 * Lets the user withdraw an invite balance, read from the Invite parcel under the "data" extra,
 * through a method chosen from a list that the config view model loads. onActivityReady shows the
 * balance, sets up the method list, then requests the config behind a loading dialog. The config
 * observer closes the screen on failure or when withdrawals are closed, and otherwise fills the
 * list. Confirm sends the amount in hundredths and the selected method to the withdraw view model,
 * whose observer closes the screen only on success. WithdrawMethodAdapter keeps one selected row,
 * drawn as a checked box.
 */
package com.ralvovio.demo.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager
import com.ralvovio.common.widget.recyclerview.adapter.AdapterPlus
import com.ralvovio.common.widget.recyclerview.adapter.BaseViewHolder
import com.ralvovio.demo.R.layout as LayoutIds
import com.ralvovio.demo.Logger
import com.ralvovio.demo.R.string as StringIds
import com.ralvovio.demo.R.id as ViewIds
import com.ralvovio.presentation.bean.Invite
import com.ralvovio.presentation.bean.InviteBackConfig
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.UserInviteBackConfigViewModel
import com.ralvovio.presentation.vm.user.UserInviteBackWithdrawViewModel

/**
 * 邀请金额提现
 */
class InviteBackWithdrawActivity : ParentActivity() {

    /**
     * This is assigned at the end of onActivityReady; only the confirm click reads it, and that
     * click can only run afterwards.
     */
    private lateinit var inviteBackWithDrawViewModel: UserInviteBackWithdrawViewModel
    private lateinit var inviteBackConfigViewModel: UserInviteBackConfigViewModel

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)


        val data = hostActivity.intent.getParcelableExtra<Invite>("data")

        // 设置金额
        val tvTotal = findViewById<TextView>(ViewIds.textTotal)
        tvTotal?.text = data?.backCurr

        // 提现方式
        val recyclerView = findViewById<RecyclerView>(ViewIds.groupWithdrawMethod)
        val methodAdapter = WithdrawMethodAdapter(hostActivity)
        recyclerView?.adapter = methodAdapter
        // The flexbox manager lays the method rows out in wrapping lines rather than a single
        // column.
        recyclerView?.layoutManager = FlexboxLayoutManager(hostActivity)

        // 提交
        findViewById<Button>(ViewIds.btnConfirm).setOnClickListener {
            val inputView = findViewById<EditText>(ViewIds.input)
            val inputMoney = inputView?.text?.toString() ?: "0"
            // This is the same conversion as on the transfer screen: "5.678" becomes 567.8, is
            // truncated to 567 and is sent as "567"; unreadable text sends "0".
            val inputMoneyInt = (inputMoney.toBigDecimalOrNull()?.movePointRight(2)?.toInt() ?: 0).toString()
            // The chosen method is the row at selectedPosition. That is the first row unless the
            // user tapped another; with no rows the method is sent empty.
            inviteBackWithDrawViewModel.withdraw(inputMoneyInt, methodAdapter.getItems().getOrNull(methodAdapter.selectedPosition) ?: "")
            showLoadingDialog()
        }

        // 获取配置
        inviteBackConfigViewModel = ViewModelProviders.of(this).get(UserInviteBackConfigViewModel::class.java)
        inviteBackConfigViewModel.observerData(this) {
            // One loading dialog covers both the config request and a later withdraw request, and
            // each observer dismisses it when its result arrives.
            dismissLoadingDialog()
            when (it) {
                is Resource.Failure -> {
                    showToast(it.throwable.message ?: "")
                    finish()
                }
                is Resource.Success -> {
                    val data = it.data as InviteBackConfig?
                    if (data == null) {
                        // A success with no config only dismisses the dialog and leaves the list
                        // empty, so confirm then sends an empty method.
                        return@observerData
                    }
                    // Any nonzero withdrawClosed counts as closed, and an empty method list closes
                    // the screen too; a null list passes this check.
                    if (data.withdrawClosed != 0 || data.withdrawMethod?.isEmpty() == true) {
                        showToast(StringIds.invite_amount_withdraw_closed)
                        finish()
                        return@observerData
                    }
                    // Clearing first makes a repeated config result replace the rows instead of
                    // appending to them.
                    methodAdapter.clear()
                    methodAdapter.addItems(data.withdrawMethod, false)
                }
                else -> Logger.log("when - else empty")
            }
        }
        inviteBackConfigViewModel.get()
        showLoadingDialog()

        // 初始化viewModel
        inviteBackWithDrawViewModel = ViewModelProviders.of(this).get(UserInviteBackWithdrawViewModel::class.java)
        inviteBackWithDrawViewModel.observerData(this) {
            dismissLoadingDialog()
            when (it) {
                is Resource.Failure -> {
                    showToast(it.throwable.message ?: "")
                }
                is Resource.Success -> {
                    showToast(StringIds.success_operate)
                    this.finish()
                }
                else -> Logger.log("when - else empty")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_invite_withdraw)
    }

    /**
     * 提现方式，定义adapter和view holder
     */
    private class WithdrawMethodAdapter(context: Context) : AdapterPlus<String>(context) {
        /**
         * This is an index into the items and starts at 0, so the first method is preselected;
         * replacing the list does not reset it.
         */
        var selectedPosition = 0
        override fun createViewHolder(
            parent: ViewGroup?,
            viewType: Int,
            inflater: LayoutInflater?
        ): BaseViewHolder<String> {
            return MethodViewHolder(inflate(LayoutIds.item_order_cycle, parent))
        }

        @SuppressLint("NotifyDataSetChanged")
        inner class MethodViewHolder(view: View) : BaseViewHolder<String>(view) {

            init {
                // A tap anywhere on the row's layout view selects that row.
                itemView.findViewById<View>(ViewIds.layout).setOnClickListener { onItemClick(it) }
            }

            private fun onItemClick(view: View) {
                // This stores the tapped row's index, which the confirm listener reads and bind
                // compares against on the refresh below.
                selectedPosition = position
                notifyDataSetChanged() // 先把所有的都重设一遍
            }

            override fun bind(position: Int, method: String?) {
                val tvName = itemView.findViewById<TextView>(ViewIds.textName)
                tvName?.text = item
                // Only the row whose position equals selectedPosition is checked, so at most one
                // box shows as chosen.
                itemView.findViewById<CheckBox>(ViewIds.radio).isChecked = position == selectedPosition

            }
        }
    }
}
