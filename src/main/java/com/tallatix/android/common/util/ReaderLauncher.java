/*
 * Starts the reader screen with a book's position passed as intent extras, turns an incoming
 * intent that carries a bookId into such a start, and handles leaving the app. Back press and exit
 * both call ReaderCacheManager's finishAll and then finish the given activity. startBinding opens
 * a browser page whose url has the common parameters added by ToastUtil.buildUrl.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.manager.ReaderCacheManager;
import com.tallatix.android.view.browser.PopBrowserActivity;
import com.tallatix.android.view.reader.BookActivity;

/**
 * Opens the reader, and the app's exits around it.
 */
public class ReaderLauncher {
    /**
     * Static, so one value is shared by every caller; set only through setUser.
     */
    private static String user;

    /**
     * Each argument goes into an extra named after its parameter.
     */
    public static void openReader(Activity activity, String bookId, int chapterNum, String chapterId,
                                  int chapterOffset, int chapterTotalSize, boolean fromBookshelf) {
        Intent intent = new Intent(activity, BookActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("chapterNum", chapterNum);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("chapterOffset", chapterOffset);
        intent.putExtra("chapterTotalSize", chapterTotalSize);
        intent.putExtra("fromBookshelf", fromBookshelf);
        activity.startActivity(intent);
    }

    public static void launch(Activity activity, Intent intent) {
        handleIntent(activity, intent);
    }

    public static void handleIntent(Activity activity, Intent intent) {
        // A null intent is treated like one without a bookId.
        String bookId = intent == null ? null : intent.getStringExtra("bookId");
        if (!TextUtils.isEmpty(bookId)) {
            // A null or empty bookId does nothing. Otherwise the book opens at chapter 0, with an
            // empty chapter id, offset 0, total size -1 and fromBookshelf false.
            openReader(activity, bookId, 0, "", 0, -1, false);
        }
    }

    public static void onBackPressed(Activity activity) {
        exitApp(activity);
    }

    public static void exitApp(Activity activity) {
        // finishAll runs before the calling activity finishes itself.
        ReaderCacheManager.getInstance().finishAll();
        activity.finish();
    }

    public static void setUser(String username) {
        user = username;
    }

    public static void startBinding(Activity activity) {
        Intent intent = new Intent(activity, PopBrowserActivity.class);
        // The relative path becomes absolute and gains the version and username parameters.
        intent.putExtra("url", ToastUtil.buildUrl("page/bindPhone"));
        activity.startActivity(intent);
    }

    public static void showLevelTip(Activity activity) {
        ToastUtil.showToast(R.string.comment_level_tip, false);
    }
}
