/*
 * Declares one GET, borrowcard/canShow, whose reply is read as a UserCanShowBorrowCardInfo.
 */
package com.tallatix.android.common.net.client.service;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.UserCanShowBorrowCardInfo;

import network.HttpRequest;
import retrofit2.http.GET;

public interface BorrowCardRequest {
    @GET("borrowcard/canShow")
    HttpRequest<RetrofitResult<UserCanShowBorrowCardInfo>> canShowBorrowCard();
}
