/*
 * Declares the account server's HTTP endpoints for Retrofit, which builds the implementation.
 * POSTs marked @FormUrlEncoded send their @Field values as a form body, and GETs send @Query
 * values in the URL. Each answer is parsed into the declared bean or list. Calls return rx
 * Observables, and the request goes out when one is subscribed. A null argument for a @Field or
 * @Query is left out of the request rather than sent empty.
 */
package com.ralvovio.demo;

import com.alibaba.fastjson.JSONObject;
import com.ralvovio.presentation.bean.InviteBackConfig;
import com.ralvovio.presentation.bean.Order;
import com.ralvovio.presentation.bean.PayType;
import com.ralvovio.presentation.bean.Plan;
import com.ralvovio.presentation.bean.Promo;
import com.ralvovio.presentation.bean.Response;
import com.ralvovio.presentation.bean.Result;
import com.ralvovio.presentation.bean.Traffic;
import com.ralvovio.presentation.bean.User;
import com.ralvovio.presentation.entity.Commission;
import com.ralvovio.presentation.entity.InviteEntity;
import com.ralvovio.presentation.entity.NoticeEntity;
import com.ralvovio.presentation.entity.ShareUrlEntity;
import com.ralvovio.presentation.entity.TicketEntity;
import com.ralvovio.presentation.entity.UserEntity;
import java.util.List;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The account server's API, relative to the selected host. Answers are bare JSON whose keys are
 * the beans' names; the calls read as JSONObject carry their answer under "value". Errors come as
 * HTTP 4xx with {"message": …}.
 */
public interface UserApi {

    @FormUrlEncoded
    @POST("api/v1/passport/auth/login")
    Observable<Response> login(@Field("email") String email, @Field("password") String password);

    @FormUrlEncoded
    @POST("api/v1/passport/auth/register")
    Observable<Response> register(@Field("email") String email, @Field("password") String password,
                                  @Field("email_code") String code, @Field("invite_code") String wechat,
                                  @Field("captcha") String captcha, @Field("captcha2") String captcha2);

    @FormUrlEncoded
    @POST("api/v1/passport/comm/sendEmailVerify")
    Observable<Response> sendEmailCode(@Field("email") String email);

    /**
     * Same form as register without invite_code, but its answer is parsed as a User rather than a
     * Response.
     */
    @FormUrlEncoded
    @POST("api/v1/passport/auth/forget")
    Observable<User> resetPassword(@Field("email") String email, @Field("password") String password,
                                   @Field("email_code") String code, @Field("captcha") String captcha,
                                   @Field("captcha2") String captcha2);

    /**
     * Read as a raw fastjson JSONObject, not a bean, so the caller picks out the fields itself;
     * isChecked and getCaptchaToken do the same.
     */
    @GET("api/v1/passport/auth/check")
    Observable<JSONObject> checkStatus(@Query("email") String email);

    @GET("api/v1/passport/comm/check")
    Observable<JSONObject> isChecked(@Query("code") String code);

    /**
     * Four query values; a null key2 or expire simply drops that parameter from the URL.
     */
    @GET("api/v1/passport/comm/captchaToken")
    Observable<JSONObject> getCaptchaToken(@Query("key") String key, @Query("key2") String key2,
                                           @Query("time") String time, @Query("expire") String expire);

    @GET("api/v1/user/info")
    Observable<UserEntity> getUser();

    /**
     * Parsed into the same UserEntity as getUser, from a different endpoint.
     */
    @GET("api/v1/user/getSubscribe")
    Observable<UserEntity> getUserInfo();

    @FormUrlEncoded
    @POST("api/v1/user/update")
    Observable<Response> updateUser(@Field("email") String email, @Field("password") String password,
                                    @Field("code") String code);

    @FormUrlEncoded
    @POST("api/v1/user/changePassword")
    Observable<Response> changePassword(@Field("old_password") String oldPassword,
                                        @Field("new_password") String password);

    @FormUrlEncoded
    @POST("api/v1/user/checkin")
    Observable<Result> checkin(@Field("captcha") String captcha);

    @GET("api/v1/user/plan/fetch")
    Observable<List<Plan>> getPlans();

    /**
     * Same List<Plan> shape as getPlans, from the guest path.
     */
    @GET("api/v1/guest/plan/fetch")
    Observable<List<Plan>> getEmptyPlans();

    @GET("api/v1/user/plan/detail")
    Observable<Plan> getPlan(@Query("id") String id);

    @FormUrlEncoded
    @POST("api/v1/user/plan/renew")
    Observable<Response> renewPlan(@Field("plan_id") String planId);

    @GET("api/v1/user/notice/fetch")
    Observable<List<NoticeEntity>> getNotices();

    @GET("api/v1/user/ticket/fetch")
    Observable<List<TicketEntity>> getTickets();

    @GET("api/v1/user/ticket/detail")
    Observable<TicketEntity> getTicket(@Query("id") String id);

    /**
     * level is an int, so unlike the String fields it is always sent, e.g. level=0.
     */
    @FormUrlEncoded
    @POST("api/v1/user/ticket/save")
    Observable<Response> createTicket(@Field("subject") String subject, @Field("message") String message,
                                      @Field("level") int level);

    @FormUrlEncoded
    @POST("api/v1/user/ticket/reply")
    Observable<Response> replyTicket(@Field("id") String id, @Field("message") String message);

    @FormUrlEncoded
    @POST("api/v1/user/ticket/close")
    Observable<Response> closeTicket(@Field("id") String id);

    /**
     * Parsed as a list of Traffic entries; an empty JSON array gives an empty list.
     */
    @GET("api/v1/user/stat/getTrafficLog")
    Observable<List<Traffic>> getTraffic();

    @GET("api/v1/user/invite/fetch")
    Observable<InviteEntity> getInviteCodes();

    @GET("api/v1/user/invite/save")
    Observable<Response> generateInviteCode();

    @GET("api/v1/user/invite/details")
    Observable<List<Commission>> getCommissions();

    @GET("api/v1/user/comm/config")
    Observable<InviteBackConfig> getInviteBackConfig();

    /**
     * The amount is sent as the given text, unformatted, e.g. "12.50".
     */
    @FormUrlEncoded
    @POST("api/v1/user/transfer")
    Observable<Response> transfer(@Field("transfer_amount") String amount);

    @FormUrlEncoded
    @POST("api/v1/user/withdraw")
    Observable<Response> withdraw(@Field("withdraw_amount") String amount, @Field("withdraw_method") String method);

    @GET("api/v1/user/shareUrl")
    Observable<ShareUrlEntity> getShareUrl();

    @GET("api/v1/user/order/fetch")
    Observable<List<Order>> getOrders();

    @GET("api/v1/user/order/detail")
    Observable<Order> getOrder(@Query("trade_no") String orderNo);

    /**
     * Same trade_no query as getOrder against the check endpoint; both are parsed as an Order.
     */
    @GET("api/v1/user/order/check")
    Observable<Order> fetchOrderStatus(@Query("trade_no") String orderNo);

    /**
     * A null couponCode drops coupon_code from the form; the answer is raw JSON, as with recharge
     * and createPayment.
     */
    @FormUrlEncoded
    @POST("api/v1/user/order/save")
    Observable<JSONObject> saveOrder(@Field("period") String period, @Field("plan_id") String planId,
                                     @Field("coupon_code") String couponCode);

    @FormUrlEncoded
    @POST("api/v1/user/order/recharge")
    Observable<JSONObject> recharge(@Field("amount") String amount);

    @FormUrlEncoded
    @POST("api/v1/user/order/cancel")
    Observable<Response> cancelOrder(@Field("trade_no") String orderNo);

    @GET("api/v1/user/order/getPaymentMethod")
    Observable<List<PayType>> getPayTypes();

    /**
     * Retrofit sends one method pair per list element: [3] gives method=3, and ["a","b"] gives
     * method=a&method=b.
     */
    @FormUrlEncoded
    @POST("api/v1/user/order/checkout")
    Observable<JSONObject> createPayment(@Field("trade_no") String orderNo, @Field("method") List<Object> method);

    /**
     * Checks a coupon code against a plan and parses the answer as a Promo.
     */
    @FormUrlEncoded
    @POST("api/v1/user/coupon/check")
    Observable<Promo> getPromo(@Field("code") String code, @Field("plan_id") String planId);
}
