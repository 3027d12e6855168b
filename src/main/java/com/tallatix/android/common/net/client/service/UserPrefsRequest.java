/*
 * Declares one Retrofit GET to user/uploadReadingPref that sends readingPref and age as query
 * parameters and expects untyped data back.
 */
package com.tallatix.android.common.net.client.service;

import com.tallatix.android.model.RetrofitResult;

import network.HttpRequest;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UserPrefsRequest {
    @GET("user/uploadReadingPref")
    HttpRequest<RetrofitResult<Object>> uploadReadingPref(@Query("readingPref") int readingPref, @Query("age") int age);
}
