/*
 * Lets the user submit a new ticket with a title and content. A confirm click builds a
 * TicketEditor from the two inputs, shows a loading dialog and calls create. The observer hides
 * the loading dialog on any result, then finishes the activity on success or shows the error as a
 * toast on failure.
 */
package com.ralvovio.demo.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.ralvovio.demo.R.layout as LayoutIds
import com.ralvovio.demo.Logger
import com.ralvovio.presentation.bean.TicketEditor
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.TicketCreateViewModel
import kotlinx.android.synthetic.main.activity_ticket_create.*

class TicketCreateActivity : ParentActivity() {

    private lateinit var createViewModel: TicketCreateViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_ticket_create)
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        btnConfirm.setOnClickListener(::onConfirmClick)
        createViewModel = ViewModelProviders.of(this).get(TicketCreateViewModel::class.java).also {
            it.setView(this)
            it.observerData(this) { data ->
                hideLoading()
                when (data) {
                    is Resource.Success -> finish()
                    is Resource.Failure -> showToast(data.throwable.message ?: "")
                    else -> Logger.log("when - else empty")
                }
            }
        }
    }

    private fun onConfirmClick(view: View) {
        // A new editor is built on each click, so nothing carries over between attempts.
        val editor = TicketEditor()
        editor.title = inputTitle.text.toString()
        editor.content = inputContent.text.toString()
        showLoadingDialog()
        createViewModel.create(editor)
    }
}
