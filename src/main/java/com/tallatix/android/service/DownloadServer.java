/*
 * An IntentService that downloads the chapters named in one intent, one at a time on its worker
 * thread. For each chapter number it fetches the text over HTTP and writes it to a per-book
 * folder. On success it records the chapter in ChapterDatabase and broadcasts ACTION_SUCCESS;
 * otherwise it broadcasts ACTION_FAIL. Once the loop ends, the database is closed and
 * ListenerRegistry receives the book's saved and failed counts.
 */
package com.tallatix.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.tallatix.android.common.config.NetConfig;
import com.tallatix.android.common.database.ChapterDatabase;
import com.tallatix.android.common.util.CacheKeys;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.ChapterInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import z.ext.listener.ListenerRegistry;

/**
 * Downloads a book's chapters to its txt folder and ChapterDatabase, broadcasting each outcome.
 */
public class DownloadServer extends IntentService {
    public static final String ACTION_SUCCESS = "com.tallatix.android.action.download.success";
    public static final String ACTION_FAIL = "com.tallatix.android.action.download.fail";

    /**
     * Serializable so it can travel as a broadcast extra, either alone or inside an ArrayList.
     */
    public static class DownloadInfo implements Serializable {
        public final String bookId;
        public final int chapterNum;

        public DownloadInfo(String bookId, int chapterNum) {
            this.bookId = bookId;
            this.chapterNum = chapterNum;
        }
    }

    public DownloadServer() {
        super("DownloadServer");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String bookId = intent.getStringExtra("bookId");
        int[] chapterNums = intent.getIntArrayExtra("chapterNums");
        // Read in step with chapterNums by index, so it must hold an id for every chapter number.
        int[] chapterIds = intent.getIntArrayExtra("chapterIds");
        // Defaults to true, so an intent without this extra downloads only on Wi-Fi.
        boolean wifiOnly = intent.getBooleanExtra("wifiOnly", true);
        ChapterDatabase chapterDatabase = new ChapterDatabase();
        OkHttpClient client = new OkHttpClient();
        // Counts successes; every other chapter is counted as failed in the final dispatch.
        int saved = 0;
        for (int i = 0; i < chapterNums.length; i++) {
            DownloadInfo info = new DownloadInfo(bookId, chapterNums[i]);
            boolean ok = false;
            // When Wi-Fi is required and the active network is another type, no request is made
            // and the chapter is reported as failed.
            if (!wifiOnly || ToastUtil.getNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
                try {
                    ok = download(client, bookId, chapterNums[i]);
                } catch (IOException e) {
                    ToastUtil.log("download " + bookId + "_" + chapterNums[i] + ": " + e);
                }
            }
            if (ok) {
                // The chapter is recorded only after its file was fully written, with its id
                // stored as a string.
                chapterDatabase.saveChapter(bookId, new ChapterInfo(chapterNums[i], String.valueOf(chapterIds[i]), 0));
                saved++;
                // The success extra is a one-item ArrayList while the failure extra is a single
                // DownloadInfo, so receivers must read the two differently.
                ArrayList<DownloadInfo> items = new ArrayList<>();
                items.add(info);
                // setPackage limits delivery to receivers in this app.
                sendBroadcast(new Intent(ACTION_SUCCESS).setPackage(getPackageName())
                        .putExtra("DOWNLOAD_FINISH_INFO_SUCCESS", items));
            } else {
                sendBroadcast(new Intent(ACTION_FAIL).setPackage(getPackageName())
                        .putExtra("DOWNLOAD_FINISH_INFO_FAILED", info));
            }
        }
        // Closed once, after all chapters, and reached only if nothing outside IOException was
        // thrown.
        chapterDatabase.close();
        // Example: with 5 chapter numbers and 3 saved, this sends the book id, 3 and 2.
        ListenerRegistry.dispatch(bookId, saved, chapterNums.length - saved);
    }

    // a chapter comes as plain bytes, a refusal as the server's JSON envelope
    private boolean download(OkHttpClient client, String bookId, int chapterNum) throws IOException {
        Request request = new Request.Builder()
                .url(NetConfig.getBaseUrl() + "chapter/download?bookId=" + bookId + "&chapterNum=" + chapterNum).build();
        Response response = client.newCall(request).execute();
        try {
            String type = response.header("Content-Type", "");
            // A non-2xx status or any other content type counts as failure, so a JSON refusal
            // returned with 200 writes no file.
            if (!response.isSuccessful() || !type.startsWith("application/octet-stream")) {
                return false;
            }
            File dir = new File(CacheKeys.TXT_ROOT_PATH + CacheKeys.BOOK_SUB_PATH + bookId);
            // If the folder cannot be made, the stream below throws IOException, and the caller
            // counts that as a failed chapter.
            dir.mkdirs();
            // The name is bookId_chapterNum.txt, for example 42_7.txt, and an existing file of
            // that name is overwritten.
            FileOutputStream out = new FileOutputStream(new File(dir, bookId + "_" + chapterNum + ".txt"));
            try {
                // The whole body is read into memory before it is written.
                out.write(response.body().bytes());
            } finally {
                out.close();
            }
            return true;
        } finally {
            // The response is closed on every path, including the early false return and a failed
            // write.
            response.close();
        }
    }
}
