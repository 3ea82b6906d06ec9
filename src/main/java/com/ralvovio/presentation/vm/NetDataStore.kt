package com.ralvovio.presentation.vm

import com.hwangjr.rxbus.RxBus
import com.ralvovio.demo.AccountManager
import com.ralvovio.demo.AppStore
import com.ralvovio.demo.SignInStatus
import com.ralvovio.demo.UserRepositoryImpl
import com.ralvovio.presentation.bean.Invite
import com.ralvovio.presentation.bean.InviteBackConfig
import com.ralvovio.presentation.bean.Notification
import com.ralvovio.presentation.bean.Order
import com.ralvovio.presentation.bean.PayRequestEditor
import com.ralvovio.presentation.bean.PayType
import com.ralvovio.presentation.bean.Payment
import com.ralvovio.presentation.bean.Plan
import com.ralvovio.presentation.bean.Promo
import com.ralvovio.presentation.bean.Reply
import com.ralvovio.presentation.bean.Response
import com.ralvovio.presentation.bean.Result
import com.ralvovio.presentation.bean.Ticket
import com.ralvovio.presentation.bean.TicketEditor
import com.ralvovio.presentation.bean.Traffic
import com.ralvovio.presentation.bean.UserEditor
import rx.Observable

/**
 * The view models' way to the account server: the repository's calls under the names the view
 * models use, the calls the repository lacks, and the sign-in bookkeeping (remembered
 * credentials, stored user, bus events).
 */
object NetDataStore {
    private val repo = UserRepositoryImpl

    /** Signs in, remembers the credentials, loads the user and tells the screens. */
    fun signIn(editor: UserEditor): Observable<Response> =
        repo.login(editor.email, editor.password)
            .doOnNext { AccountManager.getInstance().login(editor.email, editor.password, editor.code) }
            .flatMap { signedIn() }

    /** Signs up (which signs in), then loads the user like a sign-in. */
    fun signUp(editor: UserEditor): Observable<Response> = repo.register(editor).flatMap { signedIn() }

    private fun signedIn(): Observable<Response> =
        info().doOnNext { RxBus.get().post("sign_in_status_changed", SignInStatus.User) }

    /** Loads and stores the user, then tells the screens. */
    fun info(): Observable<Response> =
        repo.info().doOnNext { RxBus.get().post("user_info_updated", AppStore.get().userId.toString()) }

    fun sendCode(email: String): Observable<Response> = repo.sendEmailCode(email)

    fun resetPassword(editor: UserEditor): Observable<Response> = repo.resetPassword(editor)

    fun changePassword(editor: UserEditor): Observable<Response> = repo.changePassword(editor)

    fun checkin(token: String?): Observable<Result?> = repo.getApi().checkin(token).map { it }

    fun getNotices(): Observable<List<Notification>> = repo.getNotifications()

    fun getNotice(): Observable<Notification> = repo.getNotification()

    fun getTickets(): Observable<List<Ticket>> = repo.getTickets()

    fun getTicket(id: String?): Observable<Ticket> = repo.getTicket(id)

    fun getTicketReplies(id: String?): Observable<List<Reply>> = repo.getReplies(id)

    fun createTicket(editor: TicketEditor): Observable<Response> = repo.createTicket(editor)

    fun replyTicket(editor: TicketEditor): Observable<Response> = repo.replyTicket(editor)

    fun closeTicket(id: String?): Observable<Response> = repo.getApi().closeTicket(id)

    fun getTraffic(): Observable<List<Traffic>> = repo.getTraffic()

    fun getInvite(): Observable<Invite> = repo.getInvite()

    fun getInviteBackConfig(): Observable<InviteBackConfig> = repo.getInviteBackConfig()

    fun transfer(amount: String): Observable<Response> = repo.getApi().transfer(amount)

    fun withdraw(amount: String, method: String): Observable<Response> = repo.getApi().withdraw(amount, method)

    fun getShareUrl(): Observable<String> = repo.getShareUrl()

    fun getPlans(): Observable<List<Plan>> = repo.getPlans()

    fun getPlan(id: String?): Observable<Plan> = repo.getPlan(id)

    fun getPromo(code: String?, planId: String?): Observable<Promo> = repo.getPromo(code, planId)

    /** Creates an order for the plan and cycle; emits its order number. */
    fun createOrder(cycle: String?, planId: String?, promo: String?): Observable<String> =
        repo.getApi().saveOrder(cycle, planId, promo).map { it.getString("value") }

    fun getOrders(): Observable<List<Order>> = repo.orders()

    fun getOrder(orderNo: String?): Observable<Order> = repo.getOrder(orderNo)

    fun cancelOrder(orderNo: String?): Observable<Boolean> = repo.cancelOrder(orderNo).map { true }

    fun getPayTypes(): Observable<List<PayType>> = repo.getPayTypes()

    /**
     * Starts paying an order. Without an order number (a recharge) the recharge order for the
     * price is created first. The payment carries the order number as its id.
     */
    fun pay(editor: PayRequestEditor): Observable<Payment> {
        val order: Observable<String> = if (editor.orderNo.isNullOrEmpty()) {
            repo.getApi().recharge(editor.price).map { it.getString("value") }
        } else {
            Observable.just(editor.orderNo)
        }
        return order.flatMap { no ->
            editor.orderNo = no
            repo.createPayment(editor)
        }.map { payment ->
            payment.payId = payment.orderNo
            payment
        }
    }

    /** Whether the order has been paid: status 1 or 3. */
    fun isPaid(orderNo: String?): Observable<Boolean> =
        repo.getApi().fetchOrderStatus(orderNo).map { it.status == 1 || it.status == 3 }
}
