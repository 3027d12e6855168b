/*
 * Declares the yutang endpoints for Retrofit: the bar, the hobby list, hobby submission and the
 * open page. Each is answered as an HttpRequest of a RetrofitResult.
 */
package com.tallatix.android.common.network.api.service;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.ChoiceHobbyResult;
import com.tallatix.android.model.json.result.YuTangNativeBarResult;
import com.tallatix.android.model.json.result.YuTangOpenResult;

import network.HttpRequest;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BookBarApi {
    /**
     * fromType and userBehavior go out under the query names from and behavior.
     */
    @GET("yutang/bar")
    HttpRequest<RetrofitResult<YuTangNativeBarResult>> request(@Query("from") int fromType, @Query("behavior") String userBehavior);

    @GET("yutang/hobby")
    HttpRequest<RetrofitResult<ChoiceHobbyResult>> buildHobbyRequest();

    /**
     * buttonIds is a single String form field, and the answer reuses ChoiceHobbyResult.
     */
    @FormUrlEncoded
    @POST("yutang/hobby/submit")
    HttpRequest<RetrofitResult<ChoiceHobbyResult>> submit(@Field("buttonIds") String buttonIds);

    @GET("yutang/open")
    HttpRequest<RetrofitResult<YuTangOpenResult>> openPage();
}
