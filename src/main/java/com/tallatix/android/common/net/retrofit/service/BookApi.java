/*
 * Declares the book endpoints for the Retrofit instance that ApiClientBuilder.create builds. Each
 * method returns an HttpRequest around the Call, and Gson parses the server's JSON into the
 * RetrofitResult type argument. GET methods send their arguments as URL query parameters.
 * FormUrlEncoded POST methods send them as form fields in the body.
 */
package com.tallatix.android.common.net.retrofit.service;

import com.tallatix.android.model.BookCommentChildInfo;
import com.tallatix.android.model.BookCommentInfo;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.BookInfoData;
import com.tallatix.android.model.json.result.BookInfoDetail;
import com.tallatix.android.model.json.result.CategoryData;

import java.util.List;

import network.HttpRequest;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The book service. */
public interface BookApi {
    /**
     * bookId, type, page and dadian all go out as query parameters; none of the values are checked
     * here.
     */
    @GET("book/info")
    HttpRequest<RetrofitResult<BookInfoData>> getBookInfo(@Query("bookId") String bookId, @Query("type") int type,
                                                          @Query("page") int page, @Query("dadian") String dadian);

    // type 0: the same category's books, 1: the books of the book lists that hold this one.
    @GET("book/related")
    HttpRequest<RetrofitResult<List<BookInfoDetail>>> getRelatedBooks(@Query("bookId") String bookId, @Query("type") int type);

    /**
     * Takes no arguments, so the only extra parameters are those from the bean set on
     * ApiClientBuilder.
     */
    @GET("book/categories")
    HttpRequest<RetrofitResult<CategoryData>> getCategories();

    @GET("book/category/books")
    HttpRequest<RetrofitResult<List<BookInfoDetail>>> getCategoryBooks(@Query("categoryId") String categoryId);

    @GET("book/category/new")
    HttpRequest<RetrofitResult<List<BookInfoDetail>>> getNewBooks(@Query("categoryId") String categoryId);

    /**
     * Being a POST, bookId goes in the form body rather than the URL; the answer carries the book
     * that was added.
     */
    @FormUrlEncoded
    @POST("book/shelf/add")
    HttpRequest<RetrofitResult<BookInfoDetail>> addToBookshelf(@Field("bookId") String bookId);

    /**
     * type is sent as a form field next to content, and the answer holds the created comment.
     */
    @FormUrlEncoded
    @POST("book/comment/publish")
    HttpRequest<RetrofitResult<BookCommentInfo>> publishComment(@Field("bookId") String bookId, @Field("content") String content,
                                                                @Field("type") int type);

    /**
     * commentId names the comment being answered; the answer is a BookCommentChildInfo.
     */
    @FormUrlEncoded
    @POST("book/comment/reply")
    HttpRequest<RetrofitResult<BookCommentChildInfo>> replyComment(@Field("bookId") String bookId, @Field("commentId") String commentId,
                                                                   @Field("content") String content);
}
