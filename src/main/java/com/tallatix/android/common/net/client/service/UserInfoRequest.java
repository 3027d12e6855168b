/*
 * Retrofit declarations for the user: user/info returns the UserInfoModel that SyncLoginCallback
 * stores, and user/popMessages returns a list of strings.
 */
package com.tallatix.android.common.net.client.service;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.UserInfoModel;

import java.util.List;

import network.HttpRequest;
import retrofit2.http.GET;

public interface UserInfoRequest {
    @GET("user/info")
    HttpRequest<RetrofitResult<UserInfoModel>> getUserInfo();

    @GET("user/popMessages")
    HttpRequest<RetrofitResult<List<String>>> getPopMessages();
}
