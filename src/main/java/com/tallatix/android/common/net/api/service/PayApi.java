/*
 * Retrofit declarations for the pay endpoints: three ways to create an order on pay/order,
 * differing in how payType is given and in the reply class, plus pay/borrowcard to redeem a code.
 */
package com.tallatix.android.common.net.api.service;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.AliPayInfo;
import com.tallatix.android.model.json.BorrowCardPayResult;
import com.tallatix.android.model.json.QQPayInfo;

import network.HttpRequest;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** Borrow card orders (price in fen) and redeeming a paid order's card code. */
public interface PayApi {
    @GET("pay/order")
    HttpRequest<RetrofitResult<AliPayInfo>> createAliPayOrder(@Query("money") String money, @Query("payType") int payType);

    /**
     * payType=2 is fixed in the path, so this variant takes only money and parses a QQPayInfo.
     */
    @GET("pay/order?payType=2")
    HttpRequest<RetrofitResult<QQPayInfo>> createQQPayOrder(@Query("money") String money);

    @GET("pay/order")
    HttpRequest<RetrofitResult<AliPayInfo>> createOrder(@Query("money") String money, @Query("payType") String payType);

    @GET("pay/borrowcard")
    HttpRequest<RetrofitResult<BorrowCardPayResult>> payByBorrowCard(@Query("code") String code);
}
