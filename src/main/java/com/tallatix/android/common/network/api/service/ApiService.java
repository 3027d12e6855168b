/*
 * Declares the batch download, purchase, balance and recharge endpoints for Retrofit. Each returns
 * an HttpRequest whose body Gson parses into the named RetrofitResult type. GET calls put their
 * arguments in the URL query, and FormUrlEncoded POST calls put them in the form body.
 */
package com.tallatix.android.common.network.api.service;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.AliPayInfo;
import com.tallatix.android.model.json.result.BatchDownloadListResult;
import com.tallatix.android.model.json.result.CheckPayResult;

import network.HttpRequest;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The batch download service.
 */
public interface ApiService {
    @GET("batch/list")
    HttpRequest<RetrofitResult<BatchDownloadListResult>> getBatchDownloadList(@Query("bookId") String bookId);

    /**
     * chapterIds is one String passed through as given; its format is set by the caller.
     */
    @GET("batch/check")
    HttpRequest<RetrofitResult<CheckPayResult>> checkBatchPay(@Query("bookId") String bookId, @Query("chapterIds") String chapterIds);

    /**
     * Sends the same bookId and chapterIds as checkBatchPay, plus a payment code as an int form
     * field.
     */
    @FormUrlEncoded
    @POST("batch/pay")
    HttpRequest<RetrofitResult<CheckPayResult>> batchPay(@Field("bookId") String bookId, @Field("chapterIds") String chapterIds, @Field("payment") int payment);

    @GET("user/balance")
    HttpRequest<RetrofitResult<CheckPayResult>> getBalance();

    @FormUrlEncoded
    @POST("batch/buyBook")
    HttpRequest<RetrofitResult<CheckPayResult>> buyBook(@Field("bookId") String bookId);

    @FormUrlEncoded
    @POST("batch/borrow")
    HttpRequest<RetrofitResult<Object>> borrowBook(@Field("bookId") String bookId);

    /**
     * money is sent as a String query parameter, and the answer is an AliPayInfo.
     */
    @GET("batch/recharge/order")
    HttpRequest<RetrofitResult<AliPayInfo>> createRechargeOrder(@Query("money") String money);
}
