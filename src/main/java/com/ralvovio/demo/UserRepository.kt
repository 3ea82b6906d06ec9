/*
 * Declares the account-server calls the app makes, each returning an rx Observable of an app bean.
 * Form-filling calls take editor objects that bundle their values, and some calls yield a plain
 * Boolean or String.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.bean.*
import rx.Observable

/** The account server's calls, as the app uses them. */
interface UserRepository {
    fun getPlans(): Observable<List<Plan>>
    fun login(email: String?, password: String?): Observable<Response>
    fun info(): Observable<Response>
    fun getNotifications(): Observable<List<Notification>>
    fun getNotification(): Observable<Notification>
    fun getReplies(id: String?): Observable<List<Reply>>
    fun getTickets(): Observable<List<Ticket>>
    /**
     * Yields a Boolean where UserApi.checkStatus returns raw JSON; isChecked does likewise.
     */
    fun checkStatus(email: String?): Observable<Boolean>
    fun getPlan(id: String?): Observable<Plan>
    fun getTraffic(): Observable<List<Traffic>>
    fun getInviteBackConfig(): Observable<InviteBackConfig>
    fun orders(): Observable<List<Order>>
    /**
     * The element type is nullable, so a subscriber may receive null.
     */
    fun getResult(token: String?): Observable<Result?>
    fun getPromo(code: String?, planId: String?): Observable<Promo>
    fun isChecked(code: String?): Observable<Boolean>
    fun register(userEditor: UserEditor): Observable<Response>
    fun sendEmailCode(email: String?): Observable<Response>
    fun renewPlan(planId: String?): Observable<Response>
    fun getPayTypes(): Observable<List<PayType>>
    fun getInvite(): Observable<Invite>
    /**
     * Yields a String, while UserApi's getShareUrl answer is a ShareUrlEntity.
     */
    fun getShareUrl(): Observable<String>
    fun createTicket(ticketEditor: TicketEditor): Observable<Response>
    fun resetPassword(userEditor: UserEditor): Observable<Response>
    /**
     * Takes a nullable UserEditor, unlike register, resetPassword and changePassword.
     */
    fun updateUser(userEditor: UserEditor?): Observable<Response>
    fun createPayment(payRequestEditor: PayRequestEditor?): Observable<Payment>
    fun changePassword(userEditor: UserEditor): Observable<Response>
    fun getTicket(id: String?): Observable<Ticket>
    fun replyTicket(ticketEditor: TicketEditor): Observable<Response>
    /**
     * Takes three values where UserApi.getCaptchaToken takes four, key2 included.
     */
    fun getCaptchaToken(key: String?, time: String?, expire: String?): Observable<String>
    fun getOrder(orderNo: String?): Observable<Order>
    fun cancelOrder(orderNo: String?): Observable<Response>
}
