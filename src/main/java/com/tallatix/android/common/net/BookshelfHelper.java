/*
 * Groups the screens' server calls: each method builds a service through ApiClientBuilder,
 * enqueues the request and hands the reply to a small ApiCallback subclass from this package that
 * updates local state or notifies the caller. Requests tied to a BaseActivity go through addCall
 * first; purchase chains two requests, order then redeem, across PurchaseOrderCallback and
 * PurchaseRedeemCallback. The helper holds no state.
 */
package com.tallatix.android.common.net;

import android.app.Activity;
import android.os.Handler;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.common.network.api.ApiClientBuilder;
import com.tallatix.android.common.network.api.service.ApiService;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.CheckPayResult;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.net.client.service.BookshelfRequest;
import com.tallatix.android.common.net.client.service.UserInfoRequest;
import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.bookshelf.manager.BookshelfManager;

import org.greenrobot.eventbus.EventBus;

import com.tallatix.android.common.net.api.service.PayApi;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.AliPayInfo;
import com.tallatix.android.view.BaseActivity;

import com.tallatix.android.common.net.retrofit.service.BookApi;
import com.tallatix.android.model.BookCommentChildInfo;
import com.tallatix.android.model.BookCommentInfo;
import com.tallatix.android.model.json.result.BookInfoDetail;

import network.HttpRequest;

/**
 * The shelf's and the book's server operations, shared by the screens.
 */
public class BookshelfHelper {
    /** The callback gets null once the server keeps the comment, or a BookCommentInfo to show. */
    public void addComment(BaseActivity activity, String bookId, String content, CallBackInterface callback) {
        // CommentSendCallback passes the parsed reply to the callback unchanged and only toasts on
        // error.
        HttpRequest<RetrofitResult<BookCommentInfo>> request = new ApiClientBuilder().setParams(null)
                .create(BookApi.class).publishComment(bookId, content, 0);
        activity.addCall(request);
        request.enqueue(new CommentSendCallback<BookCommentInfo>(callback));
    }

    public void replyComment(BaseActivity activity, String bookId, String commentId, String content, CallBackInterface callback) {
        // Same flow as addComment, but names the parent comment and the reply carries a
        // BookCommentChildInfo.
        HttpRequest<RetrofitResult<BookCommentChildInfo>> request = new ApiClientBuilder().setParams(null)
                .create(BookApi.class).replyComment(bookId, commentId, content);
        activity.addCall(request);
        request.enqueue(new CommentSendCallback<BookCommentChildInfo>(callback));
    }

    public void addToBookshelf(BaseActivity activity, String bookId, boolean showToast, CallBackInterface callback) {
        HttpRequest<RetrofitResult<BookInfoDetail>> request = new ApiClientBuilder().setParams(null)
                .create(BookApi.class).addToBookshelf(bookId);
        activity.addCall(request);
        // AddShelfCallback adds the book locally only after the server accepts it; showToast
        // controls the success toast.
        request.enqueue(new AddShelfCallback(showToast, callback));
    }

    /** Keeps the book on this device; its saved chapter stays. */
    public void loadBook(Activity activity, boolean showDialog, String bookId, boolean openReader, CallBackInterface callback) {
        // LoadBookCallback checks BookDao first and inserts a title-only row only when none
        // exists.
        new ApiClientBuilder().setParams(null).create(BookApi.class).getBookInfo(bookId, 0, 1, "")
                .enqueue(new LoadBookCallback(bookId));
    }
    /**
     * Buys the borrow card priced code (in fen) with the pay way payType: the server makes the
     * order, the pay SDK pays it and the server redeems the order's card code. The callback hears
     * successAction, or failAction.
     */
    public void purchase(BaseActivity activity, String code, String payType, String successAction,
                         String failAction, CallBackInterface callback, boolean showDialog) {
        // code is sent as the money query of pay/order, and payType passes through as given.
        HttpRequest<RetrofitResult<AliPayInfo>> request = new ApiClientBuilder().setParams(null)
                .create(PayApi.class).createOrder(code, payType);
        activity.addCall(request);
        // The order callback carries both action strings, since either it or the redeem callback
        // it starts reports the outcome.
        ApiCallback<AliPayInfo> orderCallback = new PurchaseOrderCallback(activity, successAction,
                failAction, callback);
        if (showDialog) {
            // With showDialog the order request is given a dialog with the borrowcard_paying text;
            // the redeem request gets none.
            orderCallback.setDialog(activity, request, activity.getString(R.string.borrowcard_paying), true);
        }
        request.enqueue(orderCallback);
    }

    /**
     * An empty shelf is restored from its backup.
     */
    public void initBookShelf(TDMainActivity activity) {
        // Restores only when the in-memory shelf has no books, so a non-empty shelf is never
        // overwritten; the fragment is refreshed either way.
        if (BookshelfManager.getInstance().getBooks().isEmpty()) {
            BookshelfManager.getInstance().restore();
        }
        activity.getBookShelfFragment().updateBooks();
    }

    /**
     * A new user is offered the new-user privilege once.
     */
    public void checkOldUser(TDMainActivity activity, boolean showPrivilege) {
        // All three must hold: the caller asks for it, UserManager found no stored user at
        // start-up, and the shown flag is still false.
        if (showPrivilege && ApplicationData.instance.getUserManager().isNewUser()
                && !PreferenceUtil.getBoolean("is_new_user_privilege_shown", false)) {
            // Set before posting so any later call, in this run or the next, skips the event.
            PreferenceUtil.putBoolean("is_new_user_privilege_shown", true);
            EventBus.getDefault().post("event_show_newuserprivilege_resule_dialog");
        }
    }

    public void syncLogin() {
        // SyncLoginCallback caches the returned user and its login flag, then posts
        // event_reset_user_info_data.
        new ApiClientBuilder().setParams(null).create(UserInfoRequest.class).getUserInfo()
                .enqueue(new SyncLoginCallback());
    }

    public void uploadBookUpdateInfo(Activity activity) {
        StringBuilder info = new StringBuilder();
        for (BookInfo book : BookshelfManager.getInstance().getBooks()) {
            // Builds id:chapterNum pairs joined by commas, so books a at chapter 3 and b at
            // chapter 7 give "a:3,b:7"; an empty shelf sends an empty string.
            info.append(info.length() > 0 ? "," : "").append(book.getBookId()).append(':')
                    .append(book.getChapterInfo().getChapterNum());
        }
        // The outcome is saved as success or fail under the uploadBookUpdateInfo preference.
        new ApiClientBuilder().setParams(null).create(BookshelfRequest.class)
                .uploadUpdateInfo(info.toString()).enqueue(new UploadUpdateInfoCallback());
    }

    /**
     * Buys a VIP book whole; the handler gets what 1 with the CheckPayResult, or what 0.
     */
    public void buyBook(Activity activity, String bookId, Handler handler) {
        HttpRequest<RetrofitResult<CheckPayResult>> request = new ApiClientBuilder().setParams(null)
                .create(ApiService.class).buyBook(bookId);
        // On failure the message obj is the server's error string, not a CheckPayResult.
        ApiCallback<CheckPayResult> callback = new BuyBookCallback(handler);
        // The batch_buying dialog is always attached here, unlike purchase where showDialog
        // decides.
        callback.setDialog(activity, request, activity.getString(R.string.batch_buying), false);
        request.enqueue(callback);
    }

}
