package com.tallatix.android.common.net.api.service;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.AliPayInfo;
import com.tallatix.android.model.json.BorrowCardPayResult;
import com.tallatix.android.model.json.QQPayInfo;

import network.HttpRequest;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The borrow card's pay service: orders for a price in fen and a pay way, and redeeming the card
 * code of a paid order.
 */
public interface PayApi {
    @GET("pay/order")
    HttpRequest<RetrofitResult<AliPayInfo>> createAliPayOrder(@Query("money") String money, @Query("payType") int payType);

    @GET("pay/order?payType=2")
    HttpRequest<RetrofitResult<QQPayInfo>> createQQPayOrder(@Query("money") String money);

    /**
     * Any other pay way; its order answer has the same shape as Alipay's.
     */
    @GET("pay/order")
    HttpRequest<RetrofitResult<AliPayInfo>> createOrder(@Query("money") String money, @Query("payType") String payType);

    @GET("pay/borrowcard")
    HttpRequest<RetrofitResult<BorrowCardPayResult>> payByBorrowCard(@Query("code") String code);
}
