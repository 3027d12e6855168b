/*
 * Retrofit declarations for the shelf: syncShelf sends book ids and gets BookInfo back, and
 * uploadUpdateInfo sends the comma-joined id:chapter string built by BookshelfHelper.
 */
package com.tallatix.android.common.net.client.service;

import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.RetrofitResult;

import java.util.List;

import network.HttpRequest;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BookshelfRequest {
    @GET("shelf/sync")
    HttpRequest<RetrofitResult<List<BookInfo>>> syncShelf(@Query("bookIds") String bookIds);

    @GET("shelf/updateInfo")
    HttpRequest<RetrofitResult<Object>> uploadUpdateInfo(@Query("info") String info);
}
