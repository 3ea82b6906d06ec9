/*
 * Checks a ticket editor in order, title first and then content, and sends it through createTicket
 * only when both are non-empty.
 */
package com.ralvovio.presentation.vm.user

import android.app.Application
import com.ralvovio.demo.R
import com.ralvovio.demo.isEmpty
import com.ralvovio.presentation.bean.Response
import com.ralvovio.presentation.bean.TicketEditor
import com.ralvovio.presentation.vm.BaseViewModel
import com.ralvovio.presentation.vm.Resource

/** Opens a ticket; it needs a title and a message. */
class TicketCreateViewModel(application: Application) :
    BaseViewModel<Response, Resource<out Response>?>(application) {
    fun create(editor: TicketEditor) {
        // Each check returns on failure, so if both fields are empty only the title message is
        // shown.
        if (isEmpty(editor.title)) {
            showMessage(R.string.error_ticket_title)
            return
        }
        if (isEmpty(editor.content)) {
            showMessage(R.string.error_ticket_content)
            return
        }
        // Reached only after both checks pass, so the server never receives a ticket missing
        // either field.
        request(getNetDataStore().createTicket(editor))
    }
}
