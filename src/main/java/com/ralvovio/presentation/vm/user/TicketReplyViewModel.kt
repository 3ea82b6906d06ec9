/*
 * Sends a reply through replyTicket after checking its content. Unlike TicketCreateViewModel, it
 * does not check a title.
 */
package com.ralvovio.presentation.vm.user

import android.app.Application
import com.ralvovio.demo.R
import com.ralvovio.demo.isEmpty
import com.ralvovio.presentation.bean.Response
import com.ralvovio.presentation.bean.TicketEditor
import com.ralvovio.presentation.vm.BaseViewModel
import com.ralvovio.presentation.vm.Resource

/** Replies to a ticket; an empty reply is not sent. */
class TicketReplyViewModel(application: Application) :
    BaseViewModel<Response, Resource<out Response>?>(application) {
    fun reply(editor: TicketEditor) {
        // An empty reply shows the same message that TicketCreateViewModel uses for empty content,
        // then returns before any request is made.
        if (isEmpty(editor.content)) {
            showMessage(R.string.error_ticket_content)
            return
        }
        request(getNetDataStore().replyTicket(editor))
    }
}
