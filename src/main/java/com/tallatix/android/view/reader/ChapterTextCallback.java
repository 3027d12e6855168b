/*
 * Receives the chapter download on OkHttp's thread and keeps the text in a field. It then posts
 * itself to the UI thread, where run hands the text to BookManager.
 */
package com.tallatix.android.view.reader;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** A chapter's text comes as plain bytes, a refusal as the server's envelope, whose message shows. */
class ChapterTextCallback implements Callback, Runnable {
    final BookManager bookManager;
    final int chapterNum;
    final int offset;
    String text;

    ChapterTextCallback(BookManager bookManager, int chapterNum, int offset) {
        this.bookManager = bookManager;
        this.chapterNum = chapterNum;
        this.offset = offset;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A network failure shows the exception message as the chapter text.
        text = e.getMessage();
        bookManager.bookActivity.runOnUiThread(this);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String body = new String(response.body().bytes(), StandardCharsets.UTF_8);
        // Any non-2xx body, or a 2xx octet-stream body, is shown as it is. Any other 2xx body is
        // parsed as JSON, and only its message field is shown.
        boolean plain = !response.isSuccessful() || response.header("Content-Type", "").startsWith("application/octet-stream");
        text = plain ? body : JsonParser.parseString(body).getAsJsonObject().get("message").getAsString();
        bookManager.bookActivity.runOnUiThread(this);
    }

    @Override
    public void run() {
        bookManager.showText(chapterNum, text, offset);
    }
}
