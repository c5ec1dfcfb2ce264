/*
 * Declares the Retrofit endpoints the app calls. Each method returns a Call, and no request is
 * sent until the caller enqueues or executes it. Form endpoints send url-encoded fields. Multipart
 * endpoints send each String as a named part plus one file part. GET and DELETE endpoints put
 * their arguments in the query string or path. Relative paths resolve against the base URL of the
 * Retrofit instance that builds this interface, and each response body is converted into the model
 * class named in the Call type.
 */
package com.bellalio.motofits.Retrofit;

import com.bellalio.motofits.Models.CategoryBrandResponse;
import com.bellalio.motofits.Models.ChipModel;
import com.bellalio.motofits.Models.CommonModel;
import com.bellalio.motofits.Models.GetAllCategoryResponse;
import com.bellalio.motofits.Models.GetAllCouponsAndBrand;
import com.bellalio.motofits.Models.GetOfferCategoryBrand;
import com.bellalio.motofits.Models.GetProfileResponse;
import com.bellalio.motofits.Models.HomeScreenResponse;
import com.bellalio.motofits.Models.MyPostResponse;
import com.bellalio.motofits.Models.PincodeResponse;
import com.bellalio.motofits.Models.PointHistoyModel;
import com.bellalio.motofits.Models.PostInterestModel;
import com.bellalio.motofits.Models.PrivacyPolicyModel;
import com.bellalio.motofits.Models.ScanQrModel;
import com.bellalio.motofits.Models.SendOtpResponse;
import com.bellalio.motofits.Models.VerifyOtpResponse;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface Api {

    @POST("signUp")
    @FormUrlEncoded
    Call<SendOtpResponse> sendOtp(@Field("mobile") String mobile);

    @POST("verifyOTP")
    @FormUrlEncoded
    Call<VerifyOtpResponse> verifyOtp(@Field("mobile") String mobile,
                                      @Field("otp") String otp);

    /**
     * The body key is the annotation string exactly as spelled, parent_referrel_code, not the Java
     * parameter name.
     */
    @POST("validateReferralCode")
    @FormUrlEncoded
    Call<CommonModel> validateReferral(@Field("parent_referrel_code") String referralCode);

    @POST("updateDeviceToken")
    @FormUrlEncoded
    Call<CommonModel> updateDeviceToken(@Field("user_id") String user_id,
                                        @Field("device_token") String device_token);


    @Multipart
    @POST("addProfile")
    Call<CommonModel> addProfile(@Part("mobile") String mobile,
                                 @Part("user_id") String user_id,
                                 @Part("name") String name,
                                 @Part("email") String email,
                                 @Part("address") String address,
                                 @Part("pincode") String pincode,
                                 @Part("parent_referral") String parent_referral,
                                 @Part("city") String city,
                                 @Part("state") String state,
                                 @Part MultipartBody.Part profile_image);


    /**
     * user_id is added as a query parameter after the getProfile path.
     */
    @GET("getProfile?")
    Call<GetProfileResponse> getProfile(@Query("user_id") String user_id);

    /**
     * Uses the same part layout as addProfile but without parent_referral.
     */
    @Multipart
    @POST("updateProfile")
    Call<CommonModel> updateProfile(@Part("mobile") String mobile,
                                    @Part("user_id") String user_id,
                                    @Part("name") String name,
                                    @Part("email") String email,
                                    @Part("address") String address,
                                    @Part("pincode") String pincode,
                                    @Part("city") String city,
                                    @Part("state") String state,
                                    @Part MultipartBody.Part profile_image);

    @GET("getAllInterest")
    Call<ChipModel> getAllInterest();

    /**
     * The [] suffix is part of the key. Retrofit emits one pair per list element in list order, so
     * the id list and the name list must be index-aligned. For ["3","7"] and ["Racing","Touring"]
     * the body is
     * interest_area_id[]=3&interest_area_id[]=7&interest_area[]=Racing&interest_area[]=Touring.
     */
    @POST("addUserInterest")
    @FormUrlEncoded
    Call<PostInterestModel> postInterest(@Field("user_id") String user_id,
                                         @Field("interest_area_id[]") List<String> interest_area_id,
                                         @Field("interest_area[]") List<String> interest_area);

    @GET("pincode/{pincode}")
    Call<PincodeResponse> pincode(@Path("pincode") String pincode);


    @GET("homeData")
    Call<HomeScreenResponse> homeData(@Query("user_id") String user_id);

    @GET("getBrandsAndCategories")
    Call<CategoryBrandResponse> getCategoryBrands();

    /**
     * Sends the description as one part and a single image as the unnamed file part.
     */
    @Multipart
    @POST("addLatestUpdate")
    Call<CommonModel> addPost(@Part("user_id") String user_id,
                              @Part("description") String description,
                              @Part MultipartBody.Part images);

    /**
     * Both filters are query parameters. Retrofit omits a query parameter whose value is null, so
     * passing null for red_id sends only category_id.
     */
    @GET("getCouponsByCategoryAndBrand")
    Call<GetAllCouponsAndBrand> getCoupons(@Query("category_id") String category_id,
                                           @Query("red_id") String red_id);

    @GET("getOffersByCategoryAndBrand")
    Call<GetOfferCategoryBrand> getOffers(@Query("category_id") String category_id,
                                          @Query("red_id") String red_id);

    /**
     * Both ids travel in the query string of a GET, so the same pair always produces the same URL.
     */
    @GET("scanQRforOffer?")
    Call<ScanQrModel> ScanQr(@Query("user_id") String user_id,
                             @Query("offer_id") String offer_id);

    @GET("getPointHistory?")
    Call<PointHistoyModel> pointHistory(@Query("user_id") String user_id);

    @GET("getLatestUpdatesForSingleUser")
    Call<MyPostResponse> myPosts(@Query("user_id") String user_id);

    /**
     * A DELETE with no body, so both identifiers go in the query string.
     */
    @DELETE("deleteLatestUpdate?")
    Call<CommonModel> deletePost(@Query("user_id") String user_id,
                                 @Query("latest_update_id") String latest_update_id);

    @GET("getBrandsByCategoryForCoupon")
    Call<GetAllCategoryResponse> getAllCategory(@Query("category_id") String category_id);


    /**
     * Every amount is sent as a String form field. Any formatting or rounding of total_bill,
     * discount_amount and paid_amount has to happen in the caller before this call.
     */
    @POST("completeDeal")
    @FormUrlEncoded
    Call<CommonModel> completeDeal(@Field("user_id") String user_id,
                                   @Field("offer_id") String offer_id,
                                   @Field("offer_title") String offer_title,
                                   @Field("offer_description") String offer_description,
                                   @Field("offer_offer_type") String offer_offer_type,
                                   @Field("red_id") String red_id,
                                   @Field("red_name") String red_name,
                                   @Field("total_bill") String total_bill,
                                   @Field("discount_amount") String discount_amount,
                                   @Field("paid_amount") String paid_amount);


    /**
     * Uses the addPost part layout plus latest_update_id, which identifies the post being changed.
     */
    @Multipart
    @POST("updateLatestUpdate")
    Call<CommonModel> updatePost(@Part("user_id") String user_id,
                                 @Part("latest_update_id") String latest_update_id,
                                 @Part("description") String description,
                                 @Part MultipartBody.Part images);

    @GET("privacypolicy")
    Call<PrivacyPolicyModel> privacyPolicyApi();

    /**
     * Sends only the user id as a form field.
     */
    @POST("logout")
    @FormUrlEncoded
    Call<CommonModel> logoutApi(@Field("user_id") String user_id);
}
