/*
 * Adapts a remote user API, reached through getApi(), into the presentation beans behind
 * UserRepository, using RxJava 1 Observables. Most methods forward one API call; the rest map
 * entities or JSON objects into beans, or chain several calls. info() zips two user reads, merges
 * and unwraps them, then writes the user, plan, reset days and subscription links to AppStore
 * before emitting an empty Response. getInvite() reads invite codes, asks the server to generate
 * one when none exist, and then zips fresh codes with commissions into an Invite. The singleton
 * registers itself on RxBus when first loaded, so a "host_changed" event calls clearCache().
 */
package com.ralvovio.demo

import android.annotation.SuppressLint
import com.alibaba.fastjson.JSONObject
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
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
import com.ralvovio.presentation.bean.SubLink
import com.ralvovio.presentation.bean.Ticket
import com.ralvovio.presentation.bean.TicketEditor
import com.ralvovio.presentation.bean.Traffic
import com.ralvovio.presentation.bean.User
import com.ralvovio.presentation.bean.UserEditor
import com.ralvovio.presentation.entity.Commission
import com.ralvovio.presentation.entity.InviteEntity
import com.ralvovio.presentation.entity.NoticeEntity
import com.ralvovio.presentation.entity.ShareUrlEntity
import com.ralvovio.presentation.entity.TicketEntity
import com.ralvovio.presentation.entity.UserEntity
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import rx.Observable

/**
 * Kotlin runs the init block once, when the object is first accessed, so only one RxBus
 * registration exists for the life of the process.
 */
object UserRepositoryImpl : BaseRepository<UserApi>(), UserRepository {

    /**
     * A SimpleDateFormat instance is not thread-safe, so each use gets its own: the mappers in
     * this object run on different threads.
     */
    @get:SuppressLint("SimpleDateFormat")
    private val dateFormat: SimpleDateFormat get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    init {
        // 监听host变化
        RxBus.get().register(this)
    }

    /**
     * If the entity already holds at least one code, codes and commissions are fetched again
     * rather than reused from it. If it holds none, the server is first asked to generate a code,
     * so the fetch that follows can include it.
     */
    private fun resolveInvite(entity: InviteEntity): Observable<Invite> {
        if (entity.codes.orEmpty().size > 0) {
            return fetchInvite()
        }
        return getApi().generateInviteCode().flatMap { response ->
            fetchInviteFromResponse(response)
        }
    }

    private fun saveSubscribeLink(entity: UserEntity) {
        // 设置订阅链接
        val subLink = SubLink().apply {
            // Clash订阅链接在同一地址上追加flag=clash参数
            v2ray = entity.subscribeUrl
            clash = entity.subscribeUrl + "&flag=clash"
        }
        AppStore.get().setSubLink(subLink)
    }

    private fun saveResetDays(entity: UserEntity) {
        // 保存重置流量日
        AppStore.get().setResetDays(entity.resetDays)
    }

    /**
     * The merged entity is discarded here, so callers of info() get an empty Response and must
     * read the user from AppStore.
     */
    private fun toResponse(entity: UserEntity): Response = Response()

    /**
     * Handles both wrapped and bare payloads: the inner data object is used when present,
     * otherwise the entity itself.
     */
    private fun unwrapData(entity: UserEntity): UserEntity = entity.data ?: entity

    /**
     * Unwraps only when both conditions hold. An empty or null id, or a null data object, leaves
     * the entity unchanged.
     */
    private fun unwrapDataIfIdPresent(entity: UserEntity): UserEntity =
        if (entity.id?.isNotEmpty() == true && entity.data != null) entity.data!! else entity

    private fun mergeUser(entity: UserEntity, userInfo: UserEntity): UserEntity {
        userInfo.apply {
            avatar = entity.avatar
            money = MoneyMath.add(entity.money.toFloat(), money.toFloat()).toString()
            // 余额单位是分
            money = (money.toDouble().div(100)).toString()
        }
        return userInfo
    }

    private fun saveUser(entity: UserEntity) {
        AppStore.get().saveUser(entity)
    }

    private fun savePlan(entity: UserEntity) {
        AppStore.get().savePlan(entity.plan)
    }

    /**
     * Emits one Invite once both requests have emitted. An error from either request fails the
     * whole Observable.
     */
    private fun fetchInvite(): Observable<Invite> {
        return getApi().inviteCodes.zipWith(
            getApi().commissions,
        ) { entity, list ->
            buildInvite(entity, list)
        }
    }

    private fun fetchInviteFromResponse(response: Response): Observable<Invite> {
        return fetchInvite()
    }

    private fun buildInvite(entity: InviteEntity, list: List<Commission?>): Invite {
        val invite = Invite()
        run {
            // codes
            invite.code = List(entity.codes.orEmpty().size) { i ->
                entity.codes.orEmpty()[i]?.code
            }
        }

        run {
            // backList
            val size = list.size
            invite.backList = List(size) { i ->
                val item = Invite.Item()
                val commission = list[i]
                // Prefers the server's createDate text. Otherwise it formats created_at, which is
                // in seconds and so is multiplied by 1000 for Date. With neither field, the time
                // is an empty string.
                item.time = commission?.createDate ?: commission?.created_at?.let { dateFormat.format(Date(it * 1000)) } ?: ""
                // Amounts are in cents, and the larger of balance and get_amount wins. For
                // example, balance 0 and get_amount 250 give "2.5".
                item.back = (maxOf(commission?.balance ?: 0, commission?.get_amount ?: 0).toFloat() / 100).toString()
                item.id = commission?.id
                item
            }
            // Drops rows whose amount is zero, such as a null commission, which maps to "0.0".
            invite.backList = invite.backList.filter {
                it.back.toFloat() > 0f
            }
        }
        // Reads stat by position: 0 is the invite count, 1 the total in cents, 3 the rate and 4
        // the current amount in cents. Only the read at index 4 is guarded. A shorter list or a
        // bad value at indexes 0 to 3 throws out of buildInvite.
        entity.stat?.let {
            invite.inviteNum = it[0].toInt()
            invite.backSum = (it[1].toInt().toFloat() / 100f).toString()
            invite.backRate = it[3].toInt().toString()
            invite.backCurr = try {
                (it[4].toInt() / 100f).toString()
            } catch (e: Exception) {
                "0.00"
            }
        }
        return invite
    }
    override fun getPlans(): Observable<List<Plan>> {
        return getApi().plans
            .onErrorResumeNext { e: Throwable -> fallbackPlans(e) }
    }

    /**
     * A logged-in user gets an Observable that completes without emitting any plans. A logged-out
     * user gets the result of the emptyPlans call instead.
     */
    private fun fallbackPlans(e: Throwable): Observable<List<Plan>> {
        return if (AppStore.get().isLoggedIn) Observable.empty() else getApi().emptyPlans
    }

    override fun login(email: String?, password: String?): Observable<Response> = getApi().login(email, password)

    /**
     * The four doOnNext steps run in order on the same unwrapped entity. If one throws, the later
     * saves are skipped and the stream errors.
     */
    override fun info(): Observable<Response> {
        return getApi().user.zipWith(
            getApi().userInfo.map { userInfoEntity -> unwrapData(userInfoEntity) },
        ) { userEntity, userInfoEntity ->
            mergeUser(userEntity, userInfoEntity)
        }.map { entity ->
            unwrapDataIfIdPresent(entity)
        }
            .doOnNext { entity -> saveUser(entity) }
            .doOnNext { entity -> savePlan(entity) }
            .doOnNext { entity -> saveResetDays(entity) }
            .doOnNext { entity -> saveSubscribeLink(entity) }
            .map { entity -> toResponse(entity) }
    }

    override fun getNotifications(): Observable<List<Notification>> {
        return getApi().notices
            .map { notices -> toNotifications(notices) }
    }

    override fun getNotification(): Observable<Notification> {
        return getApi().notices.map { notices -> toNotification(notices) }
    }

    /**
     * The replies arrive already sorted by toTicket. A ticket without messages yields an empty
     * list here, not null.
     */
    override fun getReplies(id: String?): Observable<List<Reply>> {
        // The replies come with the ticket itself.
        return getTicket(id).map { ticket -> ticket.replies.orEmpty() }
    }

    override fun getTickets(): Observable<List<Ticket>> {
        return getApi().tickets.map { ticketEntities -> toTickets(ticketEntities) }
    }

    /**
     * Emits true unless the server's "value" is empty or "0".
     */
    override fun checkStatus(email: String?): Observable<Boolean> {
        return getApi().checkStatus(email).map { entity -> extractCheckValue(entity) }
            .map { s -> isValidValue(s) }
    }

    override fun getPlan(id: String?): Observable<Plan> = getApi().getPlan(id)
    override fun getTraffic(): Observable<List<Traffic>> = getApi().traffic
    override fun getInviteBackConfig(): Observable<InviteBackConfig> = getApi().inviteBackConfig

    override fun orders(): Observable<List<Order>> = getApi().orders

    /**
     * Makes no request and emits a single null.
     */
    override fun getResult(token: String?): Observable<Result?> {
        return Observable.just(null)
    }

    override fun getPromo(code: String?, planId: String?): Observable<Promo> = getApi().getPromo(code, planId)
    /**
     * Emits true only when "value" is exactly "True". Both "true" and "1" give false.
     */
    override fun isChecked(code: String?): Observable<Boolean> =
        getApi().isChecked(code).flatMap { entity -> parseBooleanValue(entity) }

    /**
     * The captcha fills two parameters of the API call. After the server responds, AccountManager
     * logs in with the same email, password and code, and then an empty Response is emitted.
     */
    override fun register(userEditor: UserEditor): Observable<Response> {
        return getApi().register(
            userEditor.email,
            userEditor.password,
            userEditor.code,
            userEditor.wechat,
            userEditor.captcha,
            userEditor.captcha,
        ).doOnNext { registerResponse -> loginAfterRegister(userEditor, registerResponse) }
            .map { registerResponse -> toEmptyResponse(registerResponse) }
    }

    override fun sendEmailCode(email: String?): Observable<Response> = getApi().sendEmailCode(email)
    override fun renewPlan(planId: String?): Observable<Response> = getApi().renewPlan(planId)
    override fun getPayTypes(): Observable<List<PayType>> = getApi().payTypes

    override fun getInvite(): Observable<Invite> {
        return getApi().inviteCodes.flatMap { inviteResponse -> resolveInvite(inviteResponse) }
    }

    override fun getShareUrl(): Observable<String> {
        return getApi().shareUrl.map { entity -> getShareUrlText(entity) }
    }

    override fun createTicket(ticketEditor: TicketEditor): Observable<Response> {
        return getApi().createTicket(ticketEditor.title, ticketEditor.content, 1)
    }

    /**
     * The reset call returns a User. The same credentials are then used to log in, and that user's
     * cookie is stored before an empty Response is emitted.
     */
    override fun resetPassword(userEditor: UserEditor): Observable<Response> {
        return getApi().resetPassword(
            userEditor.email,
            userEditor.password,
            userEditor.code,
            userEditor.captcha,
            userEditor.captcha,
        ).doOnNext { resetResponse -> loginAfterSignIn(userEditor, resetResponse) }
            .map { resetResponse -> saveCookie(resetResponse) }
    }

    override fun updateUser(userEditor: UserEditor?): Observable<Response> {
        return getApi().updateUser(
            userEditor?.email,
            userEditor?.password,
            userEditor?.code,
        )
    }

    /**
     * The pay type's method and id travel together as a list. The JSON "value" field is taken as
     * the payment URL. A null editor yields an empty order number and a null pay type in the
     * Payment.
     */
    override fun createPayment(payRequestEditor: PayRequestEditor?): Observable<Payment> {
        return getApi().createPayment(
            payRequestEditor?.orderNo,
            ArrayUtils.asList(payRequestEditor?.payType?.method, payRequestEditor?.payType?.id),
        ).map { body -> extractPayUrl(body) }
            .map { url -> buildPayment(payRequestEditor, url) }
    }

    override fun changePassword(userEditor: UserEditor): Observable<Response> {
        return getApi().changePassword(userEditor.oldPassword, userEditor.password)
    }

    override fun getTicket(id: String?): Observable<Ticket> {
        return getApi().getTicket(id).map { entity -> toTicket(entity) }
    }

    override fun replyTicket(ticketEditor: TicketEditor): Observable<Response> {
        return getApi().replyTicket(ticketEditor.id, ticketEditor.content)
    }

    /**
     * The key fills the first two parameters of the token call. The token is read from the "value"
     * field.
     */
    override fun getCaptchaToken(key: String?, time: String?, expire: String?): Observable<String> {
        return getApi().getCaptchaToken(key, key, time, expire).map { entity -> extractTokenValue(entity) }
    }

    /**
     * Any error from the order lookup, whatever its cause, switches to fetchOrderStatus for the
     * same order number.
     */
    override fun getOrder(orderNo: String?): Observable<Order> {
        return getApi().getOrder(orderNo).onErrorResumeNext { e: Throwable ->
            fallbackOrder(orderNo, e)
        }
    }

    override fun cancelOrder(orderNo: String?): Observable<Response> {
        return getApi().cancelOrder(orderNo)
    }

    private fun saveCookie(user: User): Response {
        AppStore.get().saveCookie(user.cookie)
        return Response()
    }

    private fun fallbackOrder(orderNo: String?, e: Throwable): Observable<Order> {
        return getApi().fetchOrderStatus(orderNo)
    }

    /**
     * Examples: "" gives false, "0" gives false, and "1" or "00" gives true.
     */
    private fun isValidValue(s: String): Boolean {
        return s.isNotEmpty() && s != "0"
    }

    private fun extractPayUrl(obj: JSONObject): String {
        return obj.getString("value")
    }

    private fun buildPayment(payRequestEditor: PayRequestEditor?, url: String): Payment {
        return Payment(
            url,
            payRequestEditor?.orderNo ?: "",
            payRequestEditor?.payType,
        )
    }

    private fun toEmptyResponse(registerResponse: Response): Response {
        return Response()
    }

    private fun loginAfterRegister(userEditor: UserEditor, registerResponse: Response) {
        AccountManager.getInstance().login(userEditor.email, userEditor.password, userEditor.code)
    }

    private fun getShareUrlText(entity: ShareUrlEntity): String {
        return entity.shareUrl
    }

    /**
     * Builds the ticket detail. Status 1 means Closed. Otherwise the ticket counts as Replied when
     * its last message has is_me false, and as Open when it has no messages or the last one is the
     * user's own.
     */
    private fun toTicket(entity: TicketEntity): Ticket {
        val ticket = Ticket()
        ticket.id = entity.id
        ticket.title = entity.subject
        ticket.createDate = Date((entity.created_at ?: 0L) * 1000L)
        ticket.level = entity.level
        ticket.replies = entity.message?.let { messages ->
            val replies = ArrayList<Reply>()
            for (message in messages) {
                val reply = Reply()
                reply.id = message.id
                reply.content = message.message
                reply.userId = message.user_id
                reply.createDate = Date((entity.created_at ?: 0L) * 1000L)

                replies.add(reply)
            }
            // The value returned by sortByTime becomes the ticket's replies. When message is null,
            // replies stays null.
            CollectionUtils.sortByTime(replies)
        }
        ticket.status = if (entity.status == 1) {
            Ticket.State.Closed
        } else {
            // 最后一条消息不是自己发的，视为已回复
            val lastMessage = entity.message?.let { messages -> CollectionUtils.last(messages) }
            if (lastMessage != null && !lastMessage.is_me) {
                Ticket.State.Replied
            } else {
                Ticket.State.Open
            }
        }
        return ticket
    }

    /**
     * List mapping uses different rules from toTicket. A reply_status of 1 wins over status.
     * Otherwise status 0 means Open and any other value means Closed. A null list gives an empty
     * result.
     */
    private fun toTickets(ticketEntities: List<TicketEntity>?): List<Ticket> {
        val tickets = ArrayList<Ticket>()
        ticketEntities?.forEach { entity ->
            val ticket = Ticket()
            ticket.id = entity.id
            ticket.title = entity.subject
            ticket.createDate = Date((entity.created_at ?: 0L) * 1000L)
            ticket.level = entity.level
            ticket.status = if (entity.reply_status == 1) {
                Ticket.State.Replied
            } else {
                if (entity.status == 0) {
                    Ticket.State.Open
                } else {
                    Ticket.State.Closed
                }
            }
            tickets.add(ticket)
        }
        return tickets
    }

    private fun extractCheckValue(obj: JSONObject): String {
        return obj.getString("value")
    }

    private fun parseBooleanValue(obj: JSONObject): Observable<Boolean> {
        return Observable.just(obj.getString("value") == "True")
    }

    private fun extractTokenValue(obj: JSONObject): String {
        return obj.getString("value")
    }

    /**
     * Only the first notice is used. An empty list yields a Notification whose fields are never
     * set. A missing created_at is treated as 0 seconds.
     */
    private fun toNotification(notices: List<NoticeEntity>): Notification {
        val serverNotification = Notification()
        if (notices.isNotEmpty()) {
            val notice = notices[0]
            serverNotification.id = notice.id
            serverNotification.title = notice.title
            serverNotification.content = notice.content
            serverNotification.time =
                dateFormat.format(Date((notice.created_at ?: 0L) * 1000L))
        }
        return serverNotification
    }

    /**
     * A null list gives an empty result. Each notice maps the same way as in toNotification, so
     * the two stay consistent.
     */
    private fun toNotifications(notices: List<NoticeEntity>?): List<Notification> {
        val serverNotifications = ArrayList<Notification>()
        notices?.forEach { notice ->
            val serverNotification = Notification()
            serverNotification.id = notice.id
            serverNotification.title = notice.title
            serverNotification.content = notice.content
            serverNotification.time =
                dateFormat.format(Date((notice.created_at ?: 0L) * 1000L))
            serverNotifications.add(serverNotification)
        }
        return serverNotifications
    }

    private fun loginAfterSignIn(userEditor: UserEditor, response: User) {
        AccountManager.getInstance().login(userEditor.email, userEditor.password, userEditor.code)
    }

    // 监听域名变化后，清除本地缓存
    @Subscribe(tags = [Tag("host_changed")], thread = EventThread.MAIN_THREAD)
    fun onHostChanged(baseDomain: String) {
        // The subscription annotation delivers this on the main thread, once for every
        // "host_changed" event posted to RxBus.
        clearCache()
    }
}
