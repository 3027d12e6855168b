package com.tallatix.android.view;

import static com.tallatix.android.view.bookstore.BookInfoActivityTest.open;
import static com.tallatix.android.view.bookstore.BookInfoActivityTest.text;
import static com.tallatix.android.view.bookstore.BookInfoActivityTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.AdapterView;

import com.android.cunyexiaoshuo.R;
import com.google.gson.JsonParser;
import com.tallatix.android.TestBackend;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.bookstore.BookInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        TDMainActivity.isActive = false; // the main screen runs below
    }

    @After
    public void tearDown() {
        backend.stop();
        TDMainActivity.isActive = true;
    }

    // The send button has no double-tap guard; a blank text closes nothing.
    private static void send(final CommentActivity activity, String text) throws InterruptedException {
        activity.commentEditText.setText(text);
        activity.findViewById(R.id.dialog_comment_layout_btn_down).performClick();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean done() {
                // A successful send finishes the screen, while a blank send leaves the blank text
                // in the box, which ends this wait at once.
                return activity.isFinishing() || activity.commentEditText.getText().toString().trim().isEmpty();
            }
        });
    }

    @Test
    public void aReplyFromACommentRowIsKeptAndShownInTheDetails() throws Exception {
        // Seeds one comment for book 1001, so that the details list has exactly one row for the
        // click below.
        backend.data.getAsJsonObject("comments").add("1001", JsonParser.parseString(
                "[{commentId: 'c7', nickName: '路人', content: '开头很好', createDate: '2026-12-01', replies: []}]"));
        BookInfoActivity book = open("1001");
        assertEquals("路人  2026-12-01|开头很好|", text(book, R.id.book_info_comment_lv));
        AdapterView<?> comments = (AdapterView<?>) book.findViewById(R.id.book_info_comment_lv);
        comments.performItemClick(comments.getChildAt(0), 0, 0);
        // The click only records the started Intent; building the activity from it is what
        // actually opens the reply screen.
        CommentActivity reply = Robolectric.buildActivity(CommentActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
        assertEquals("回复评论", text(reply, R.id.tv_title));
        // The surrounding spaces are trimmed before sending, so the backend stores just the two
        // characters, as the check on childCommentText shows.
        send(reply, " 同意 ");
        assertTrue(reply.isFinishing());
        assertTrue(backend.data.get("comments").toString().contains("replies\":[{\"childCommentText\":\"同意\"}"));
        // The details list must come to show the reply without being reopened.
        waitText(book, R.id.book_info_comment_lv, "回复：同意");
    }

    @Test
    public void aCommentIsSentOnlyWithTextAndTellsItsOpenerOnce() throws Exception {
        final int[] told = new int[1];
        // Registered under key 9, which the Intent below passes as callbackkey; a null message
        // adds 1 and any other adds 100, so a total of 1 means one call with null.
        ApplicationData.instance.callbackMap.put(9L, new CallBackInterface() {
            @Override
            public Object callBack(Object message) {
                told[0] += message == null ? 1 : 100;
                return null;
            }
        });
        Intent intent = new Intent().putExtra("type", 0).putExtra("bookId", "1002").putExtra("callbackkey", 9L)
                .putExtra(CommentActivity.THEME_EXTRA_KEY, 6);
        ActivityController<CommentActivity> controller = Robolectric.buildActivity(CommentActivity.class, intent).setup();
        CommentActivity comment = controller.get();
        assertEquals("发表评论", text(comment, R.id.tv_title));
        assertEquals(comment.getResources().getColor(R.color.comment_background_night),
                ((ColorDrawable) comment.findViewById(R.id.scrollViewPanel).getBackground()).getColor());

        // A blank text shows the empty-comment toast, keeps the screen open and sends nothing for
        // book 1002.
        send(comment, "   ");
        assertEquals(comment.getString(R.string.comment_detail_add_null), ShadowToast.getTextOfLatestToast());
        assertFalse(comment.isFinishing());
        assertFalse(backend.data.getAsJsonObject("comments").has("1002"));

        send(comment, "太空好美");
        assertTrue(comment.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount()); // no server answer to a blank send
        assertTrue(backend.data.getAsJsonObject("comments").get("1002").toString().contains("\"content\":\"太空好美\""));
        // The callback count is read only after destroy, so it covers the whole lifecycle: a
        // second call would make it 2, and a non-null message would make it 101.
        controller.pause().stop().destroy();
        assertEquals(1, told[0]);
    }
}
