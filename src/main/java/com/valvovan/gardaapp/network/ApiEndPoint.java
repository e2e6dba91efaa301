/*
 * Declares the server's HTTP calls for Retrofit, which builds an implementation from these
 * annotations; each method returns a Call that the caller runs with enqueue or execute. Paths are
 * relative to the client's base URL, {name} segments are filled from the matching @Path argument,
 * and @Body objects are serialized as the request body. Most calls take the Authorization header
 * as a full string from the caller, while registration, password update, login, phone check and
 * password check send none.
 */
package com.valvovan.gardaapp.network;

import com.valvovan.gardaapp.network.response.AllVideoByCategoryResponse;
import com.valvovan.gardaapp.network.response.CheckPass;
import com.valvovan.gardaapp.network.response.CreateUserResponse;
import com.valvovan.gardaapp.network.response.ForgotPassResponse;
import com.valvovan.gardaapp.network.response.PaymentFailedModel;
import com.valvovan.gardaapp.network.response.PaymentMethodStatus;
import com.valvovan.gardaapp.network.response.UserResponse;
import com.valvovan.gardaapp.network.response.videoByCatogaryMoreLike;
import com.valvovan.gardaapp.pojo.AddHelp;
import com.valvovan.gardaapp.pojo.AddWishlist;
import com.valvovan.gardaapp.pojo.AllRentalVideoModel;
import com.valvovan.gardaapp.pojo.AllVideoModel;
import com.valvovan.gardaapp.pojo.Checksum;
import com.valvovan.gardaapp.pojo.ContinueWatch;
import com.valvovan.gardaapp.pojo.GetLike;
import com.valvovan.gardaapp.pojo.HideShow;
import com.valvovan.gardaapp.pojo.PlanModel;
import com.valvovan.gardaapp.pojo.TransactionModel;
import com.valvovan.gardaapp.pojo.User;
import com.google.gson.JsonElement;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiEndPoint {

    @POST("User/register")
    Call<CreateUserResponse> createUser(@Body User user);

    @POST("User/updatePassword")
    Call<CreateUserResponse> updateUser(@Body User user);

    /**
     * UserResponse, the type returned here, carries the token that UpcomingFragment puts after
     * Bearer in its Authorization header.
     */
    @POST("User/login")
    Call<UserResponse> loginUser(@Body User user);

    /**
     * auth is sent verbatim as the Authorization header, so callers must include the scheme, for
     * example Bearer followed by a space and the token.
     */
    @GET("Plan/getPlanAll")
    Call<List<PlanModel>> getAllPlan(@Header("Authorization") String auth);

    @GET("PaymentMehod/getPaymentMethodAll")
    Call<List<PaymentMethodStatus >> getPaymentMethodAll(@Header("Authorization") String auth);

    @POST("PaymentMehod/addTransctiionField/")
    Call<PaymentFailedModel> paymentFailedMethod(@Body PaymentFailedModel paymentFailedModel, @Header("Authorization") String auth);

    @POST("User/getPhoneVerify")
    Call<ForgotPassResponse> checkPhoneNum(@Body User user);

    @POST("User/getPasswordCheeck")
    Call<CheckPass> chekPass(@Body User user);

    @POST("User/addTransction")
    Call<User> userTransaction(@Body TransactionModel transactionModel, @Header("Authorization") String auth);

    /**
     * Both values are integers written into the path, so id 7 and age 18 produce
     * User/updateUserVideoRestc/7/18.
     */
    @PATCH("User/updateUserVideoRestc/{id}/{age}")
    Call<User> updateUserVideoRestc(@Path("id") Integer id, @Path("age") Integer age, @Header("Authorization") String auth);

    @GET("DashBoardController/getDashBoard")
    Call<List<AllVideoModel>> getBanner(@Header("Authorization") String auth);


    @GET("Video/getAllVideo")
    Call<List<AllVideoModel>> getAllVideos(@Header("Authorization") String auth);

    @POST("Video/addWatchList")
    Call<AddWishlist> addWishlist(@Body AddWishlist addWishlist, @Header("Authorization") String auth);

    @HTTP(method = "DELETE", path = "Video/removeWatchList", hasBody = true)
    Call<String> removeWatchList(@Body AddWishlist addWishlist, @Header("Authorization") String auth);

    /**
     * The user id is a String here, so callers convert numeric ids before the call; Retrofit
     * URL-encodes the value into the path segment.
     */
    @GET("Video/getWatchList/{UserId}")
    Call<List<AllVideoByCategoryResponse>> getWatchList(@Path("UserId") String userId, @Header("Authorization") String auth);

    /**
     * The trailing slash is part of the relative path and is kept in the request URL.
     */
    @GET("Video/getVideoById/{videoId}/")
    Call<AllVideoModel> getVideoById(@Path("videoId") String videoId, @Header("Authorization") String auth);

    @GET("User/getUserByID/{userId}/")
    Call<User> getUserById(@Path("userId") String userId, @Header("Authorization") String auth);

    @POST("User/getchechsum")
    Call<Checksum> getChecksum(@Body Checksum checksum, @Header("Authorization") String auth);

    @GET("RentMovieController/getAllRent")
    Call<List<AllRentalVideoModel>> getAllRentVideos(@Header("Authorization") String auth);

    @GET("RentMovieController/getRentMovieByUserId/{userId}")
    Call<List<AllRentalVideoModel>> getAllRentVideosByUserId(@Path("userId") String userId, @Header("Authorization") String auth);

    @POST("RentMovieController/purchaseRentMovie")
    Call<String> rentalTransaction(@Body TransactionModel transactionModel, @Header("Authorization") String auth);

    /**
     * The body comes back as a raw JsonElement rather than a mapped model, so the caller walks the
     * JSON tree itself.
     */
    @GET("Video/allVideoByCatogary")
    Call<JsonElement> getAllCategory(@Header("Authorization") String auth);

    @GET("Video/videoByCatogary/{peerType}/")
    Call<videoByCatogaryMoreLike> videoByCatogaryMore(@Path("peerType") String type, @Header("Authorization") String auth);

    @POST("DashBoardController/addHelp")
    Call<AddHelp> addHelp(@Body AddHelp addHelp, @Header("Authorization") String auth);

    /**
     * The video id fills {vodId} and the user id fills {userId}; nothing is sent in the body.
     */
    @POST("Video/addRemindMe/{vodId}/{userId}")
    Call<String> insertReminder(@Path("vodId") String vodId, @Path("userId") String userId,@Header("Authorization") String auth);

    @POST("Video/addRemindMe/{vodId}/{userId}")
    Call<String> removeReminder(@Path("vodId") String vodId, @Path("userId") String userId,@Header("Authorization") String auth);


    @GET("Video/getLikes/{UserId}")
    Call<List<GetLike>> getLikeList(@Path("UserId") String userId, @Header("Authorization") String auth);

    @POST("Video/addLikes/{videoId}/{userId}")
    Call<String> addLike(@Path("videoId") String videoId,  @Path("userId") String userId,@Header("Authorization") String auth);

    /**
     * The action string becomes the second path segment, so action addLikes, video 5 and user 9
     * give Video/addLikes/5/9, the same request addLike builds.
     */
    @POST("Video/{string}/{videoId}/{userId}")
    Call<String> addLikeDislike(@Path("string") String action, @Path("videoId") String videoId, @Path("userId") String userId,@Header("Authorization") String auth);

    @GET("Video/getRemindList/{userId}/")
    Call<List<String>> getReminderList(@Path("userId") String userId, @Header("Authorization") String auth);

    @GET("Channel/getChannelById/{id}")
    Call<HideShow> getCha(@Path("id") String id, @Header("Authorization") String auth);

    /**
     * POST and PATCH on Video/addContWatching are separate methods; the POST path ends in a slash
     * and the PATCH path does not, and both return a list of ContinueWatch.
     */
    @POST("Video/addContWatching/")
    Call<List<ContinueWatch>> addContWatching(@Body ContinueWatch continueWatch, @Header("Authorization") String auth);

    @PATCH("Video/addContWatching")
    Call<List<ContinueWatch>> addContinue(@Body ContinueWatch continueWatch, @Header("Authorization") String auth);

    @PATCH("Video/updateSaveVideoByUser/{videoId}/{userId}")
    Call<List<ContinueWatch>> removeContinue(@Path("videoId") String videoId,  @Path("userId") String userId, @Header("Authorization") String auth);

    @GET("Video/getContVideoList/{userID}")
    Call<List<ContinueWatch>> getContinue(@Path("userID") String userId, @Header("Authorization") String auth);

}
