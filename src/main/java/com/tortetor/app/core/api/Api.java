/*
 * Declares the app's HTTP endpoints for Retrofit and builds the one shared OkHttp client and
 * Retrofit instance they run on. Interface fields are implicitly static and final, so logging,
 * client and retrofit are each created once, when the interface is first initialized, in that
 * order, because each builder uses the object declared before it. Relative paths resolve against
 * AppConstants.BASE_URL. Endpoints whose annotations hold absolute URLs go to other hosts,
 * including the Google Play androidpublisher and OAuth endpoints. JSON bodies and replies are
 * converted by Gson into the request and response classes.
 */
package com.tortetor.app.core.api;

import com.tortetor.app.core.api.request.AddPromoRequest;
import com.tortetor.app.core.api.request.AddSubDaysRequest;
import com.tortetor.app.core.api.request.AddUserRequest;
import com.tortetor.app.core.api.request.SubscribeRequest;
import com.tortetor.app.core.api.request.UpdatePopupStatusRequest;
import com.tortetor.app.core.api.request.UserDetailRequest;
import com.tortetor.app.core.api.response.AddSubDaysResponse;
import com.tortetor.app.core.api.response.AddUserResponse;
import com.tortetor.app.core.api.response.BaseURLResponse;
import com.tortetor.app.core.api.response.CollectionResponse;
import com.tortetor.app.core.api.response.CommonResponse;
import com.tortetor.app.core.api.response.FCMTokenResponse;
import com.tortetor.app.core.api.response.FavResponse;
import com.tortetor.app.core.api.response.OAuthToken;
import com.tortetor.app.core.api.response.PricingDataResponse;
import com.tortetor.app.core.api.response.PurchaseResponse;
import com.tortetor.app.core.api.response.RulesResponse;
import com.tortetor.app.core.api.response.StoryResponse;
import com.tortetor.app.core.api.response.UpComingResponse;
import com.tortetor.app.utils.AppConstants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface Api {

    /**
     * This interceptor is added to the client, but no logging level is set here, so how much it
     * logs depends on the level it holds when requests run.
     */
    HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
    /**
     * Each of the three timeouts is 5 * 60 = 300 seconds, so a stalled connect, read or write
     * waits up to five minutes before the call fails.
     */
    OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(logging)
            .connectTimeout(5 * 60, TimeUnit.SECONDS)//connectTimeout
            .readTimeout(5 * 60, TimeUnit.SECONDS)//readTimeout
            .writeTimeout(5 * 60, TimeUnit.SECONDS)//writeTimeout
            .build();

    /**
     * This must come after client, which it passes to .client(). The value AppConstants.BASE_URL
     * holds at this moment is fixed into the instance. Retrofit rejects a base URL whose path does
     * not end in a slash.
     */
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(AppConstants.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build();

    String GET_BASE_URL = "https://app.storyhost.example/api/details";
    String GET_PURCHASE_URL = "https://www.googleapis.com/androidpublisher/v3/applications/com.example.storyapp/purchases/subscriptions/{sub_id}/tokens/{token}";
    /**
     * This is the same template with a :defer suffix, and updateSubscription posts to it.
     */
    String ADD_SUB_DAYS_URL = "https://www.googleapis.com/androidpublisher/v3/applications/com.example.storyapp/purchases/subscriptions/{sub_id}/tokens/{token}:defer";
    /**
     * Because the annotation holds an absolute URL, Retrofit ignores the base URL, so this call
     * reaches the same address whatever AppConstants.BASE_URL holds.
     */
    @GET("https://app.storyhost.example/api/details")
    Call<BaseURLResponse> getBaseUrl();

    @GET("api/upcoming-stories")
    Call<UpComingResponse> getUpComing();

    @GET("api/collections")
    Call<CollectionResponse> getCollections();

    /**
     * The device id travels as a request header, not a query parameter. Retrofit leaves out a
     * header whose argument is null.
     */
    @GET("api/stories")
    Call<StoryResponse> getStories(@Header("device-id") String deviceId);

    /**
     * The argument is sent under the collection-id header.
     */
    @POST("api/collection-stories")
    Call<StoryResponse> getCollectionStories(@Header("collection-id") String deviceId);

    @GET("api/pricing")
    Call<PricingDataResponse> getPricingData();

    /**
     * This is a GET that passes both ids as headers and parses the reply into FavResponse.
     */
    @GET("api/set-favorite")
    Call<FavResponse> setFavorite(@Header("story-id") String story_id, @Header("device-id") String device_id);

    /**
     * The Gson converter serializes subscribeRequest to JSON as the request body, and the device
     * id goes in a header.
     */
    @POST("api/subscribe")
    Call<CommonResponse> subscribe(@Header("device-id") String deviceId, @Body SubscribeRequest subscribeRequest);

    @POST("api/referral-days-consumed")
    Call<CommonResponse> daysConsumed(@Header("device-id") String deviceId);

    /**
     * This overload also sends a version header; apart from that it matches the two-header form
     * below.
     */
    @POST("api/refer-user")
    Call<CommonResponse> referUser(@Header("device-id") String deviceId, @Header("referral-device-id") String referdeviceId, @Header("version") String version);

    @POST("api/refer-user")
    Call<CommonResponse> referUser(@Header("device-id") String deviceId, @Header("referral-device-id") String referdeviceId);

    @GET("api/rules")
    Call<RulesResponse> getRules();

    @POST("api/fcm-token")
    Call<FCMTokenResponse> addFcmToken(@Header("device-id") String deviceId, @Header("fcm-token") String fcmToken);

    @POST("api/add-user")
    Call<AddUserResponse> addUser(@Body AddUserRequest addUserRequest);

    @POST("api/user-details")
    Call<AddUserResponse> getUserDetail(@Header("device-id") String deviceId, @Body UserDetailRequest userDetailRequest);

    @POST("api/update-popup-status")
    Call<AddUserResponse> setPopupStatus(@Body UpdatePopupStatusRequest updatePopupStatusRequest);

    @POST("api/add-promo")
    Call<AddUserResponse> setSchoolPromo(@Header("device-id") String deviceId, @Body AddPromoRequest updatePopupStatusRequest);

    @FormUrlEncoded
    @POST(Api.GET_PURCHASE_URL)
    Call<PurchaseResponse> getSubscriptionData(@Path(value = "sub_id") String subscriptionId,
                                               @Path(value = "token") String token,
                                               @Field(value = "access_token") String access_token);

    /**
     * Posts code, client_id, redirect_uri and grant_type as form fields to the OAuth token
     * endpoint and parses the reply into OAuthToken.
     */
    @FormUrlEncoded
    @POST("https://www.googleapis.com/oauth2/v4/token")
    Call<OAuthToken> requestTokenForm(@Field("code") String code,
                                      @Field("client_id") String client_id,
                                      @Field("redirect_uri") String redirect_uri,
                                      @Field("grant_type") String grant_type);

    /**
     * This call is not form-encoded: addSubDaysRequest is sent as a JSON body to the :defer URL,
     * and the reply is read into AddSubDaysResponse.
     */
    @POST(Api.ADD_SUB_DAYS_URL)
    Call<AddSubDaysResponse> updateSubscription(@Path(value = "sub_id") String subscriptionId,
                                               @Path(value = "token") String token, @Body AddSubDaysRequest addSubDaysRequest);

}
