/*
 * Declares the app's HTTP endpoints as a Retrofit interface, whose implementation Retrofit
 * generates at runtime. There are two styles. Form-encoded POSTs under index.php/api_tgtg carry
 * user_id and user_token as fields and return a Call, which sends nothing until the caller runs
 * execute() or enqueue(). Calls under api/ send an object body and return an RxJava Maybe, which
 * sends its request on subscribe. The basket calls checkoutBasket, completeBasket, cancelBasket
 * and saveCard take a basket id as a path segment. Only deleteRecurringPayment and saveCard take
 * an Authorization header as a parameter.
 */
package com.app.tgtg.data;

import com.app.tgtg.model.AppSettings;
import com.app.tgtg.model.EmailCheckResult;
import com.app.tgtg.model.GetReceiptResult;
import com.app.tgtg.model.PostResult;
import com.app.tgtg.model.ReceiptListResult;
import com.app.tgtg.model.RefreshTokenResult;
import com.app.tgtg.model.TokenResult;
import com.app.tgtg.model.UpdateEmailResult;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.payment.AddRecurringPayment;
import com.app.tgtg.model.payment.Basket;
import com.app.tgtg.model.payment.BasketCompleteResponse;
import com.app.tgtg.model.payment.CheckoutResult;
import com.app.tgtg.model.payment.PaymentOptionArray;
import com.app.tgtg.model.payment.PaymentSession;
import com.app.tgtg.model.payment.SaveCard;
import com.app.tgtg.model.payment.request.AddPayment;
import com.app.tgtg.model.payment.request.BasketCheckout;
import com.app.tgtg.model.payment.request.BasketComplete;
import com.app.tgtg.model.payment.request.BasketId;
import com.app.tgtg.model.payment.request.DeleteRecurringPaymentOption;
import com.app.tgtg.model.payment.request.GetPaymentSession;

import io.reactivex.Maybe;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Each method maps to one request, and the relative path in its annotation is resolved against the
 * base URL of the Retrofit instance that creates it.
 */
public interface UserDataService {

    /**
     * This is the only form-encoded call returned as a Maybe. It emits the parsed UserData on a
     * 2xx reply. Because the type is not wrapped in Response, a non-2xx reply reaches the
     * subscriber as an error.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/get_user_profilev2")
    Maybe<UserData> getUserProfile(@Field("user_id") String userId,
                                   @Field("user_token") String user_token);

    /**
     * A Call can be executed only once, so to retry, clone() it rather than reuse the same
     * instance.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/check_login_email")
    Call<EmailCheckResult> checkLoginEmail(@Field("email") String email);

    /**
     * The refresh request is serialized as the request body. The result is wrapped in Response so
     * the caller can read the status code and headers as well as the parsed token.
     */
    @POST("api/auth/v1/token/refresh")
    Maybe<Response<RefreshTokenResult>> refreshToken(@Body Object request);

    /**
     * The BasketId is written into the request body by the registered converter, not sent as a
     * form field.
     */
    @POST("api/payment/v1/option/list")
    Maybe<PaymentOptionArray> listPaymentOptions(@Body BasketId basketId);

    /**
     * The whole GetPaymentSession object becomes the body, and the single PaymentSession reply is
     * emitted once.
     */
    @POST("api/payment/v1/recurring/session")
    Maybe<PaymentSession> getPaymentSession(@Body GetPaymentSession getPaymentSession);

    @POST("api/payment/v1/recurring")
    Maybe<AddRecurringPayment> addRecurringPayment(@Body AddPayment addPayment);

    /**
     * The accessToken string is sent verbatim as the Authorization header, so the caller must add
     * any scheme prefix. The reply is kept as a raw ResponseBody, not parsed.
     */
    @POST("api/payment/v1/recurring/delete")
    Maybe<ResponseBody> deleteRecurringPayment(@Header("Authorization") String accessToken, @Body DeleteRecurringPaymentOption id);

    /**
     * With encoded = true, Retrofit does not percent-encode itemId, so it must already be valid in
     * a URL path; a slash in it would add a path segment.
     */
    @POST("api/item/v1/{itemId}/basket")
    Maybe<Basket> addItemToBasket(@Path(value = "itemId", encoded = true) String itemId, @Body BasketId basketId);

    /**
     * The same raw path rule applies to basketId, and the checkout data travels in the body.
     */
    @POST("api/basket/v1/{basketId}/checkout")
    Maybe<CheckoutResult>  checkoutBasket(@Path(value = "basketId", encoded = true) String basketId, @Body BasketCheckout checkoutData);

    @POST("api/basket/v1/{basketId}/complete")
    Maybe<BasketCompleteResponse> completeBasket(@Path(value = "basketId", encoded = true) String basketId, @Body BasketComplete completeData);

    @POST("api/basket/v1/{basketId}/cancel")
    Maybe<ResponseBody> cancelBasket(@Path(value = "basketId", encoded = true) String basketId);

    /**
     * Unlike the other basket calls this returns a Call, and the JWT is passed verbatim as the
     * Authorization header.
     */
    @POST("api/basket/v1/{basketId}/recurring/save")
    Call<ResponseBody> saveCard(@Path(value = "basketId", encoded = true) String basketId, @Header("Authorization") String jwtToken, @Body SaveCard saveCard);

    /**
     * Fetches one receipt, chosen by stock_id, for the user given by user_id and user_token.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/get_receipt")
    Call<GetReceiptResult> getReceipt(@Field("user_id") String id,
                                      @Field("user_token") String token,
                                      @Field("stock_id") String stockId);

    /**
     * The int fields go out as decimal text, so show_cancelled is sent as a number, not as true or
     * false.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/list_my_stocksv5")
    Call<ReceiptListResult> listMyStocks(@Field("user_id") String user_id,
                                         @Field("user_token") String user_token,
                                         @Field("localtime") String localtime,
                                         @Field("page_no") int page_no,
                                         @Field("show_cancelled") int showCancelled);

    @GET("index.php/api_tgtg/appsettings")
    Call<AppSettings> getAppSettings(@Query("os") String os,
                                     @Query("os_version") String os_version,
                                     @Query("version") String version,
                                     @Query("build_number") int build_number,
                                     @Query("language") String language);

    /**
     * type and state are free strings, and nothing checks their values before sending.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/switch_notification_subscription")
    Call<PostResult> switchNotificationSubscription(@Field("user_id") String user_id,
                                                    @Field("user_token") String user_token,
                                                    @Field("type") String type,
                                                    @Field("state") String state);

    /**
     * user_cancel_reason is an int code sent as decimal text, and the purchase is given by
     * business_id and stock_id.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/purchase_cancel")
    Call<PostResult> cancelPurchase(@Field("business_id") String business_id,
                                    @Field("user_id") String user_id,
                                    @Field("stock_id") String stock_id,
                                    @Field("user_token") String user_token,
                                    @Field("user_cancel_reason") int user_cancel_reason);

    @FormUrlEncoded
    @POST("index.php/api_tgtg/login")
    Call<UserData> login(@Field("email") String email, @Field("password") String password,
                         @Field("device_id") String device_id, @Field("device_token") String device_token,
                         @Field("device_type") String device_type, @Field("firebase_instance_id") String firebase_instance_id);

    /**
     * Creates an account from email and password and returns the same UserData type as login.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/signup")
    Call<UserData> signUp(@Field("email") String email, @Field("password") String password,
                          @Field("display_name") String name, @Field("device_type") String deviceType,
                          @Field("device_id") String deviceId, @Field("country") String country,
                          @Field("firebase_instance_id") String firebase_instance_id);

    @FormUrlEncoded
    @POST("index.php/api_tgtg/login_by_thirdparty_v2")
    Call<UserData> loginByThirdParty(@Field("display_name") String display_name, @Field("email") String email,
                                     @Field("device_id") String device_id, @Field("device_token") String device_token,
                                     @Field("access_token") String access_token, @Field("login_through") String login_through,
                                     @Field("device_type") String device_type, @Field("firebase_instance_id") String firebase_instance_id);

    /**
     * Shares its endpoint with updateProfile and updatePhone, and the boolean newsletter is sent
     * as the text true or false.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/update_my_profilev2")
    Call<UserData> updateProfileWithNewsletter(@Field("user_id") String user_id, @Field("user_token") String user_token,
                                               @Field("display_name") String display_name, @Field("email") String email,
                                               @Field("country_code") String country_code, @Field("country_code_number") String country_code_number,
                                               @Field("mobile") String mobile, @Field("country") String country,
                                               @Field("newsletter") boolean newsletter);

    /**
     * Sends the email with the device's localtime string, and the outcome comes back as a
     * PostResult.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/forgot_password_new")
    Call<PostResult> forgotPassword(@Field("email") String email,
                                    @Field("localtime") String localtime);

    @FormUrlEncoded
    @POST("index.php/api_tgtg/export_user")
    Call<PostResult> exportUser(@Field("user_id") String user_id, @Field("user_token") String user_token,
                                @Field("email") String email);

    /**
     * Sends udid and device_type together with user_id and user_token.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/logout")
    Call<PostResult> logout(@Field("user_id") String user_id, @Field("user_token") String user_token,
                            @Field("udid") String udid, @Field("device_type") String device_type);

    /**
     * Differs from loginByThirdParty by taking a country and having no email or device_token
     * field.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/signup_by_thirdparty_v2 ")
    Call<UserData> signUpByThirdParty(@Field("display_name") String displayName, @Field("access_token") String access_token,
                                      @Field("device_type") String device_type, @Field("device_id") String device_id,
                                      @Field("firebase_instance_id") String firebase_instance_id, @Field("login_through") String login_through,
                                      @Field("country") String country);

    /**
     * Uses the same endpoint as updateProfileWithNewsletter, but the newsletter field is absent
     * from the form.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/update_my_profilev2")
    Call<UserData> updateProfile(@Field("user_id") String user_id, @Field("user_token") String user_token,
                                 @Field("display_name") String display_name, @Field("email") String email,
                                 @Field("country_code") String country_code, @Field("country_code_number") String country_code_number,
                                 @Field("mobile") String mobile, @Field("country") String country);

    /**
     * A form-based token refresh, separate from the body-based refreshToken, that returns a
     * TokenResult.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/new_tokens")
    Call<TokenResult> refreshTokens(@Field("user_id") String user_id, @Field("user_token") String user_token);

    @FormUrlEncoded
    @POST("index.php/api_tgtg/delete_user")
    Call<PostResult> deleteUser(@Field("user_id") String user_id, @Field("user_token") String user_token,
                                @Field("email") String email);

    /**
     * Posts only the phone fields to the shared profile endpoint and parses the reply as
     * PostResult rather than UserData.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/update_my_profilev2")
    Call<PostResult> updatePhone(@Field("user_id") String user_id, @Field("user_token") String user_token,
                                 @Field("country_code_number") String country_code_number,
                                 @Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("index.php/api_tgtg/update_firebase_instance_id")
    Call<PostResult> updateFirebaseInstanceId(@Field("user_id") String user_id, @Field("user_token") String user_token,
                                              @Field("firebase_instance_id") String firebase_instance_id);

    /**
     * Sends a stock_id together with an email and parses the reply as UpdateEmailResult.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/send_invoice_and_assign_email")
    Call<UpdateEmailResult> sendInvoiceAndAssignEmail(@Field("user_id") String user_id, @Field("user_token") String user_token,
                                                      @Field("stock_id") String stock_id, @Field("email") String email);

    /**
     * Both passwords go in the form body as plain fields.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/change_password")
    Call<PostResult> changePassword(@Field("user_id") String user_id, @Field("user_token") String user_token,
                                    @Field("old_password") String old_password, @Field("new_password") String new_password);

    @FormUrlEncoded
    @POST("index.php/api_tgtg/redeem_stocks")
    Call<PostResult> redeemStocks(@Field("user_id") String user_id, @Field("user_token") String user_token,
                                  @Field("business_id") String business_id, @Field("stock_id") String stockId);
}
