/*
 * Lets the user transfer part of an invite balance, which is read from the Invite parcel under the
 * "data" extra. onCreate sets the layout. onActivityReady then shows the balance, wires the
 * fill-all and confirm buttons, and observes the transfer view model. Confirm sends the amount in
 * hundredths and shows a loading dialog. The observer dismisses that dialog, keeps the screen open
 * on failure and closes it on success.
 */
package com.ralvovio.demo.ui

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.ralvovio.demo.R.layout as LayoutIds
import com.ralvovio.demo.Logger
import com.ralvovio.demo.R.string as StringIds
import com.ralvovio.demo.R.id as ViewIds
import com.ralvovio.presentation.bean.Invite
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.UserInviteBackTransferViewModel

/**
 * 邀请金额转账
 */
class InviteBackTransferActivity : ParentActivity() {

    private lateinit var inviteBackTransferViewModel: UserInviteBackTransferViewModel

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)

        val data = intent.getParcelableExtra<Invite>("data")

        // 设置金额
        val tvTotal = findViewById<TextView>(ViewIds.textTotal)
        tvTotal?.text = data?.backCurr

        // 填入全部收益
        findViewById<View>(ViewIds.btnAll)?.setOnClickListener {
            val inputView = findViewById<EditText>(ViewIds.input)
            // With no parcel or no backCurr, the field is filled with "0.00".
            inputView?.setText(data?.backCurr ?: "0.00")
        }

        // 提交
        findViewById<View>(ViewIds.btnConfirm)?.setOnClickListener {
            val inputView = findViewById<EditText>(ViewIds.input)
            val inputMoney = inputView?.text?.toString() ?: "0"
            // The amount becomes whole hundredths, truncated: "12.345" gives 1234.5, then 1234, so
            // "1234" is sent; empty or non-numeric text sends "0".
            val inputMoneyInt = (inputMoney.toBigDecimalOrNull()?.movePointRight(2)?.toInt() ?: 0).toString()
            inviteBackTransferViewModel.transfer(inputMoneyInt)
            showLoadingDialog()
        }

        // 初始化viewModel
        inviteBackTransferViewModel =
            ViewModelProviders.of(this).get(UserInviteBackTransferViewModel::class.java)
        // This is assigned before any click can run, so the confirm listener above can use the
        // lateinit field.
        inviteBackTransferViewModel.observerData(this) {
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
        setContentView(LayoutIds.activity_invite_transfer)
    }
}
