/*
 * Declares the check-in endpoints for Retrofit: info, signing in and the gift bag. All are GET
 * queries that return an HttpRequest of a RetrofitResult.
 */
package com.tallatix.android.common.network.api.service;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.CheckInGiftResult;
import com.tallatix.android.model.json.result.CheckInResult;

import network.HttpRequest;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The check-in service. */
public interface ResultParser {
    @GET("checkin/info")
    HttpRequest<RetrofitResult<CheckInResult>> getCheckInInfo(@Query("weekday") String weekday);

    /**
     * Sends weekdaynum, type and weekday as query parameters; the answer's data is untyped.
     */
    @GET("checkin/sign")
    HttpRequest<RetrofitResult<Object>> signIn(@Query("weekdaynum") int weekdaynum, @Query("type") int type,
                                               @Query("weekday") String weekday);

    /**
     * timetag is sent as a long query parameter next to weekday.
     */
    @GET("checkin/gift")
    HttpRequest<RetrofitResult<CheckInGiftResult>> getGiftBag(@Query("weekday") String weekday,
                                                              @Query("timetag") long timetag);
}
