package com.app.tgtg.data;

import android.app.Activity;
import android.widget.Toast;

import com.app.tgtg.R;
import com.app.tgtg.model.RefreshToken;
import com.app.tgtg.model.RefreshTokenResult;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.services.login.LogoutService;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * The main class for connecting with the retrofit calls
 */
public class TooGoodToGoApi {

    /**
     * Two cached clients, one without and one with the Authorization header, both built lazily on
     * first request and both using baseUrl.
     */
    private static TooGoodToGoApi defaultInstance;
    private static TooGoodToGoApi authenticatedInstance;
    private static String baseUrl = getBaseUrl();

    private Retrofit retrofit;
    private UserDataService userDataService;
    private BusinessDataService businessDataService;

    /**
     * Constructor for the Retrofit instance
     * @param needsToAddAccessToken - if the call needs the access token to be added in the Authorization header or not
     */
    private TooGoodToGoApi(boolean needsToAddAccessToken) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Every request passes through addHeaders; the flag is fixed per instance, so the default
        // instance never sends Authorization.
        builder.addInterceptor(chain -> addHeaders(needsToAddAccessToken, chain));
        builder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE));

        retrofit = new Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(builder.build())
            .addConverterFactory(JacksonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build();

        // Both services share one Retrofit and one OkHttp client, so they get the same headers and
        // base URL.
        userDataService = retrofit.create(UserDataService.class);
        businessDataService = retrofit.create(BusinessDataService.class);
    }

    /**
     * Adds headers to the Retrofit call interceptor
     * @param needsToAddAccessToken - if the call needs the access token to be added in the Authorization header or not
     * @param chain - the Interceptor.Chain instance of a retrofit interface
     * @return The response generated from the chain
     * @throws IOException in the case retrofit fails to perform the call properly
     */
    private static Response addHeaders(boolean needsToAddAccessToken, Interceptor.Chain chain) throws IOException {
        // Accept-Language is language-country from the default locale, e.g. en-US; a locale with
        // no country gives a trailing dash such as en-.
        Request.Builder builder = chain.request().newBuilder()
                .addHeader("User-Agent", "App/18.12.1 " + System.getProperty("http.agent"))
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());

        if(needsToAddAccessToken) {
            // Read on every request, so a refreshed token is used without rebuilding the client; a
            // null token sends an empty header value.
            String accessToken = UserDataManager.getInstance().getUserData().getAccessToken();
            builder.addHeader("Authorization",  accessToken == null ? "" : accessToken);
        }

        return chain.proceed(builder.build());
    }

    /**
     * Method to get the default instance of TooGoodToGoApi
     * @return the Default Instance of TooGoodToGoApi
     */
    public static TooGoodToGoApi getDefault() {
        if(defaultInstance == null) {
            defaultInstance = new TooGoodToGoApi(false);
        }

        return defaultInstance;
    }

    /**
     * Method to get the Authenticated Instance of TooGoodToGoApi
     * @return The authenticatedInstance of TooGoodToGoApi
     */
    public static TooGoodToGoApi getAuthenticated() {
        if(authenticatedInstance == null) {
            authenticatedInstance = new TooGoodToGoApi(true);
        }

        return authenticatedInstance;
    }

    /**
     * Method to set the base URL for the TooGoodToGoApi instance
     * @param url - the url to be set as baseUrl
     */
    public void setBaseUrl(String url) {
        // Clearing both caches makes the next getDefault or getAuthenticated build a client on the
        // new URL; clients already handed out keep the old one.
        defaultInstance = null;
        authenticatedInstance = null;
        baseUrl = url;
    }

    /**
     * Method to get the baseUrl for the class TooGoodToGoApi
     * @return the baseUrl
     */
    public static String getBaseUrl() {
        if(baseUrl == null) {
            baseUrl = "https://api.example/";
        }

        return baseUrl;
    }

    /**
     * Getter for the businessDataService obj in TooGoodToGoApi
     * @return the businessDataService obj
     */
    public BusinessDataService getBusinessDataService() {
        return businessDataService;
    }

    /**
     * Getter for the userDataService object in TooGoodToGoApi
     * @return the userDataService obj
     */
    public UserDataService getUserDataService() {
        return userDataService;
    }

    /***
     * Retries the HTTP observables when the HTTP response is unauthorized by requesting a new access token and calling the method again.
     * @param maybe - The original maybe
     * @param activity - The current running Android Activity
     * @return Maybe of type T
     */
    public static <T> Maybe<T> retryOnUnauthorized(Maybe<T> maybe, Activity activity) {
        return maybe.onErrorResumeNext(createRetryHandler(maybe, activity));
    }

    private static <T> Function<Throwable, ? extends Maybe<? extends T>> createRetryHandler(Maybe<T> maybe, Activity activity) {
        return throwable -> refreshAndRetry(maybe, activity, throwable);
    }

    private static Maybe refreshAndRetry(Maybe maybe, Activity activity, Throwable throwable) throws Exception {
        // Only HTTP 401 leads to a token refresh; any other error gets no refresh and no retry.
        if (TooGoodToGoApi.hasStatusCode(throwable, 401)) {
            // The refresh goes through the default instance, so the refresh request itself carries
            // no Authorization header.
            return TooGoodToGoApi.getDefault().getUserDataService().refreshToken(new RefreshToken().withRefreshToken(UserDataManager.getInstance().getUserData().getRefreshToken())).flatMap(response -> handleRefreshResponse(maybe, activity, response));
        }

        return Maybe.error(throwable);
    }

    private static MaybeSource handleRefreshResponse(Maybe maybe, Activity activity, retrofit2.Response resp) throws Exception {
        // A 401 from the refresh call logs the user out and redirects; any other failure shows the
        // busy-servers toast. In both cases the original request is not run again.
        if (resp.body() == null || !resp.isSuccessful()) {
            if(resp.code() == 401) {
                LogoutService logoutService = new LogoutService(activity);
                logoutService.logoutAndRedirect();
                return Maybe.empty();
            }

            Toast.makeText(activity, R.string.txt_error_servers_are_busy, Toast.LENGTH_SHORT).show();
            return Maybe.empty();
        }

        // The new token is stored before the original Maybe is returned, so an authenticated
        // request reads it in addHeaders on the retry. That returned Maybe has no retry handler,
        // so a second 401 is not refreshed again.
        UserDataManager.getInstance().setAccessToken(((RefreshTokenResult) resp.body()).accessToken);

        return maybe;
    }

    public static boolean hasStatusCode(Throwable throwable, int statusCode) {
        // Only an HttpException can match; any other throwable, such as an IOException from a
        // dropped connection, yields false.
        return (throwable instanceof HttpException) && (((HttpException)throwable).code() == statusCode);
    }
}
