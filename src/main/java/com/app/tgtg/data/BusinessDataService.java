/*
 * Declares form-encoded POST endpoints for business data, where each parameter is sent as the form
 * field named in its @Field annotation, on a path relative to the Retrofit base URL. Retrofit
 * builds the implementation at runtime through TooGoodToGoApi. The single-business and favorite
 * calls return RxJava Maybe, while the list and rating calls return Retrofit Call objects that the
 * caller must execute or enqueue itself.
 */
package com.app.tgtg.data;

import com.app.tgtg.model.PostResult;
import com.app.tgtg.model.StoreListResult;
import com.app.tgtg.model.StoreResult;

import io.reactivex.Maybe;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * This Interface represents the retrofit endpoint for the API calls for the business data
 */
public interface BusinessDataService {
    /**
     * The creator id is an int and the user id a string, and unlike the favorite and list calls no
     * user token is sent.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/get_businessv5")
    Maybe<StoreResult> getBusiness(@Field("created_by") int createdBy,
                                   @Field("localtime") String localtime,
                                   @Field("user_id") String userId);

    /**
     * Adding and removing a favorite send the same three fields and differ only in path.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/add_favorite")
    Maybe<PostResult> addFavorite(@Field("user_id") String userId,
                                  @Field("user_token") String userToken,@Field("business_id") String businessId);

    /**
     * Both favorite calls return Maybe, so they can be wrapped by
     * TooGoodToGoApi.retryOnUnauthorized, which the Call-based methods below cannot.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/remove_favorite")
    Maybe<PostResult> removeFavorite(@Field("user_id") String userId,
                                     @Field("user_token") String userToken,@Field("business_id") String businessId);

    /**
     * Sends no radius, location or page fields, unlike the two paged list calls below.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/list_all_business_map_v5_gz")
    Call<StoreListResult> listAllBusinessMap(@Field("user_id") String userId,
                                             @Field("user_token") String userToken,
                                             @Field("localtime") String localTime);

    /**
     * Radius, latitude and longitude travel as strings, so the caller formats them, and page_no is
     * the only numeric field.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/list_favorite_businessesv5")
    Call<StoreListResult> listFavoriteBusinesses(@Field("user_id") String userId,
                                                 @Field("user_token") String userToken,
                                                 @Field("radius") String radius,
                                                 @Field("latitude") String latitude,
                                                 @Field("longitude") String longitude,
                                                 @Field("localtime") String localtime,
                                                 @Field("page_no") int pageNo);

    @FormUrlEncoded
    @POST("index.php/api_tgtg/list_businessv5")
    Call<StoreListResult> listBusiness(@Field("user_id") String userId,
                                       @Field("user_token") String userToken,
                                       @Field("radius") String radius,
                                       @Field("latitude") String latitude,
                                       @Field("longitude") String longitude,
                                       @Field("filter_start") String filterStart,
                                       @Field("filter_end") String filterEnd,
                                       @Field("localtime") String localTime,
                                       @Field("page_no") int pageNo,
                                       @Field("search_phrase") String searchPhrase,
                                       @Field("isOnline") int isOnline,
                                       @Field("category") String category);

    /**
     * The storeId parameter is sent as stock_id, and the four scores are ints while rating_other
     * is free text.
     */
    @FormUrlEncoded
    @POST("index.php/api_tgtg/save_rating")
    Call<PostResult> saveRating(@Field("stock_id") String storeId,
                                @Field("business_id") String businessId,
                                @Field("user_id") String userId,
                                @Field("user_token") String userToken,
                                @Field("rating_overall") int overall,
                                @Field("rating_food_quality") int foodQuality,
                                @Field("rating_amount_of_food") int amountOfFood,
                                @Field("rating_service") int service,
                                @Field("rating_other") String other);
}
