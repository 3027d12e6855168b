/*
 * Exercises the book store's category page, the category book list and the book details screen
 * against the stub backend. Screens are chained by reading each started Intent and building the
 * next activity from it. Static helpers open a details screen and wait for its status view to
 * leave the loading text, poll until a view's text contains a string, flatten a view tree into
 * text, and click with a pause that respects the screen's double-tap guard.
 * TDMainActivity.isActive is cleared before each test and set back afterward.
 */
package com.tallatix.android.view.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.TestBackend;
import com.tallatix.android.common.database.BookDao;
import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.customControls.TaduTabStrip;
import com.tallatix.android.view.listPage.BatchDownloadActivity;
import com.tallatix.android.view.listPage.MyDirMarkActivity;
import com.tallatix.android.view.reader.BookActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BookInfoActivityTest {
    /**
     * Wall-clock time in ms of the previous click(), shared by every test in the class; it starts
     * at 0, so the first click does not wait.
     */
    private static long lastClick;
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        TDMainActivity.isActive = false; // the main screen runs below
    }

    @After
    public void tearDown() {
        backend.stop();
        // Sets the flag back so later tests start with it set.
        TDMainActivity.isActive = true;
    }

    public static BookInfoActivity open(String bookId) throws InterruptedException {
        BookInfoActivity activity = Robolectric.buildActivity(BookInfoActivity.class, new Intent().putExtra("bookId", bookId)).setup().get();
        final View status = activity.findViewById(R.id.book_info_status_view);
        // The wait ends when the status view is hidden (details loaded) or shows any text other
        // than the loading text, such as a failure message, which the failure test then reads.
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean done() {
                return status.getVisibility() == View.GONE || !all(status).equals("正在加载…");
            }
        });
        return activity;
    }

    public static void waitText(final Activity activity, final int id, final String text) throws InterruptedException {
        assertTrue(TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean done() {
                // A substring match, so a list or group passes once the expected item appears
                // anywhere in its flattened text.
                return text(activity, id).contains(text);
            }
        }));
    }

    // The texts the views show, joined by spaces; a group's children's by "|".
    public static String text(Activity activity, int... ids) {
        // Views without a separator before the first one; for example, ids whose views read "A"
        // and "B" give "A B".
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            text.append(text.length() > 0 ? " " : "").append(all(activity.findViewById(id)));
        }
        return text.toString();
    }

    /**
     * Recurses through groups: a TextView gives its text, a group joins its children's results
     * with "|", and any other view or an empty group gives "". A group holding TextViews "a", ""
     * and "b" gives "a||b".
     */
    private static String all(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(i > 0 ? "|" : "").append(all(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    // Clicks as a user does, once the screen's 300 ms double-tap guard has passed.
    private static void click(Activity activity, int id) throws InterruptedException {
        // Sleeps until 310 ms after the last click, 10 ms beyond the guard; a click at 1000 ms and
        // now at 1100 ms sleeps 210 ms. Math.max keeps the wait from going negative, which
        // Thread.sleep rejects.
        Thread.sleep(Math.max(0, lastClick + 310 - System.currentTimeMillis()));
        activity.findViewById(id).performClick();
        lastClick = System.currentTimeMillis();
        // Runs the tasks the click posted on the main looper so that its effects can be checked at
        // once.
        ShadowLooper.idleMainLooper();
    }

    private static Intent next(Activity activity, Class<?> screen) {
        // Takes the next started Intent off the shadow's queue; if nothing was started it is null
        // and getComponent throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static int color(View block) {
        // The colour is read back from the tag piece's GradientDrawable and compared as a signed
        // ARGB int.
        return ((GradientDrawable) block.findViewById(R.id.tag_color_piece).getBackground()).getColor().getDefaultColor();
    }

    /**
     * Clicks the item at position 0, passing the first child as its view and 0 as its id; the view
     * must be an AdapterView, or the cast throws.
     */
    private static void tap(View list) {
        ((AdapterView<?>) list).performItemClick(((AdapterView<?>) list).getChildAt(0), 0, 0);
    }

    @Test
    public void aStoreCategoryListsItsBooksAndABookShowsItsDetails() throws Exception {
        PreferenceUtil.putBoolean("isShowBookShelfGuide", true);
        PreferenceUtil.putBoolean("isShowBookStoreGuide", true);
        TDMainActivity main = Robolectric.buildActivity(TDMainActivity.class).setup().get();
        // One second of looper time lets delayed startup work run, including the dialog dismissed
        // next.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowDialog.getLatestDialog().dismiss(); // the new user's welcome
        ((TaduTabStrip) main.findViewById(R.id.tab_strip)).getChildAt(1).performClick();
        // The page slides over while the screen draws its frames, which Robolectric leaves out.
        Canvas screen = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        // Five rounds of 100 ms of looper time, each followed by a draw into a 320 by 470 bitmap,
        // give the slide 500 ms of frames in all.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            main.getWindow().getDecorView().draw(screen);
        }
        // The trailing "|" requires the first block's text to continue into a further child after
        // the new-books count.
        waitText(main, R.id.bookstore_categories, "女生网文|本周新增1本|");
        ViewGroup blocks = (ViewGroup) main.findViewById(R.id.bookstore_categories);
        assertEquals(-38025, color(blocks.getChildAt(0)));
        assertEquals(-7951374, color(blocks.getChildAt(1)));
        // A block with no new books only shows a toast, while the first block's update opens the
        // new-book list.
        blocks.getChildAt(1).findViewById(R.id.update).performClick();
        assertEquals("暂无更新", ShadowToast.getTextOfLatestToast());
        blocks.getChildAt(0).findViewById(R.id.update).performClick();
        Intent fresh = next(main, CategoryNewBookListActivity.class);
        // Title, list id and type are joined by spaces so that one assertion checks all three
        // extras.
        assertEquals("女频本周新增 1 2", fresh.getStringExtra("category_book_list_title") + " " + fresh.getStringExtra("category_new_book_list_id")
                + " " + fresh.getIntExtra("category_new_book_list_type", 0));
        tap(blocks.getChildAt(0).findViewById(R.id.gridview_tag));
        CategoryBookListActivity list = Robolectric.buildActivity(CategoryBookListActivity.class, next(main, CategoryBookListActivity.class))
                .setup().get();
        // The list is built from the Intent that the grid tap started and is polled until the book
        // row appears.
        waitText(list, R.id.book_list_lv, "青山旧事  林远");
        assertEquals("都市言情", text(list, R.id.book_list_title));
        tap(list.findViewById(R.id.book_list_lv));
        BookInfoActivity book = Robolectric.buildActivity(BookInfoActivity.class, next(list, BookInfoActivity.class)).setup().get();
        waitText(book, R.id.book_info_name, "青山旧事");
        // Nine detail fields are read in order and joined by single spaces.
        assertEquals("林远 18.6万字（连载） 12塔豆/千字 女生 都市言情 35210 68% 连载至45章 最新章节：第45章", text(book, R.id.book_info_author,
                R.id.book_info_words, R.id.book_info_price, R.id.book_info_first_category, R.id.book_info_second_category,
                R.id.book_info_popularity, R.id.book_info_readingRate, R.id.book_info_chapternum, R.id.book_info_new_chapter));
        assertEquals(View.VISIBLE, book.findViewById(R.id.book_info_no_comment).getVisibility());
        assertEquals(View.VISIBLE, book.findViewById(R.id.book_info_bottom).getVisibility());
    }

    @Test
    public void theDetailsAddToShelfPublishReadAndOpenTheirScreens() throws Exception {
        // Adding to the shelf twice: the first click writes book 1001 to the backend's shelf, the
        // second only shows a toast.
        BookInfoActivity book = open("1001");
        click(book, R.id.book_info_add_bookstore);
        waitText(book, R.id.book_info_add_bookstore, "已在书架");
        assertTrue(backend.data.getAsJsonArray("shelf").toString().contains("1001"));
        click(book, R.id.book_info_add_bookstore);
        assertEquals("该书已在书架中", ShadowToast.getTextOfLatestToast());

        click(book, R.id.book_info_publish_comment);
        assertEquals(View.VISIBLE, book.commentPublishLayout.getVisibility());
        // A comment of blank spaces is refused with a toast, while real text is posted, listed and
        // closes the publish layout.
        book.commentEdit.setText("  ");
        click(book, R.id.book_info_comment_publish_tv);
        assertEquals("说点什么吧!", ShadowToast.getTextOfLatestToast());
        book.commentEdit.setText("好看");
        click(book, R.id.book_info_comment_publish_tv);
        waitText(book, R.id.book_info_comment_lv, "好看");
        assertEquals(View.GONE, book.commentPublishLayout.getVisibility());

        click(book, R.id.book_info_read);
        // With no local record, reading starts at chapter 0; once BookDao holds the book at
        // chapter 7, reading and the catalogue both open at chapter 7.
        assertEquals(0, next(book, BookActivity.class).getIntExtra("chapterNum", -1));
        BookInfo saved = new BookInfo("1001", "青山旧事");
        saved.setChapterInfo(new ChapterInfo(7, "1001007", 30));
        new BookDao().saveBook(saved);
        click(book, R.id.book_info_read);
        assertEquals(7, next(book, BookActivity.class).getIntExtra("chapterNum", -1));
        click(book, R.id.book_info_newchapter_ll);
        assertEquals("1001045", next(book, BookActivity.class).getStringExtra("chapterId"));
        click(book, R.id.book_info_download);
        assertEquals("1001", next(book, BatchDownloadActivity.class).getStringExtra("bookId"));
        click(book, R.id.book_info_second_category);
        assertEquals("11", next(book, CategoryBookListActivity.class).getStringExtra("category_book_list_sub_id"));
        click(book, R.id.book_info_whole_buy);
        assertEquals("1001", next(book, WholeBookBuyActivity.class).getStringExtra("wholebookbuy_id"));
        click(book, R.id.book_info_dir_ll);
        assertEquals(7, next(book, MyDirMarkActivity.class).getIntExtra("chapterNum", -1));

        click(book, R.id.book_info_detail_rl);
        // Clicking the description once leaves it at 4 lines with the expand image shown; clicking
        // again removes the limit and hides the image.
        assertEquals(4, book.detailText.getMaxLines());
        assertEquals(View.VISIBLE, book.detailExpandImage.getVisibility());
        click(book, R.id.book_info_detail_rl);
        assertEquals(Integer.MAX_VALUE, book.detailText.getMaxLines());
        assertEquals(View.GONE, book.detailExpandImage.getVisibility());
    }

    @Test
    public void thePriceLineFollowsTheBooksKind() throws Exception {
        // A whole-book-only title shows a per-book price, "--" for its reading rate and no
        // whole-buy button.
        BookInfoActivity wholeOnly = open("1002");
        assertEquals("299塔豆/全本 --", text(wholeOnly, R.id.book_info_price, R.id.book_info_readingRate));
        assertEquals(View.GONE, wholeOnly.findViewById(R.id.book_info_whole_buy).getVisibility());
        assertEquals("8塔豆/千字 全本特惠150塔豆/200塔豆 #", text(open("1003"), R.id.book_info_price, R.id.book_info_whole_buy));
        // Removing vipPrice from the third book in the backend's list leaves the whole-buy line
        // showing the regular price alone.
        backend.data.getAsJsonArray("books").get(2).getAsJsonObject().remove("vipPrice");
        assertEquals("全本特惠200塔豆 #", text(open("1003"), R.id.book_info_whole_buy));
    }

    @Test
    public void aFailedLoadShowsItsStateAndRetryReloads() throws Exception {
        // The backend address is read from this system property, so appending "gone/" makes the
        // load fail; it is restored before the retry.
        String url = System.getProperty("backend.url");
        System.setProperty("backend.url", url + "gone/");
        BookInfoActivity failed = open("1002");
        assertEquals("加载失败，点击重试", text(failed, R.id.book_info_status_view));
        click(failed, R.id.book_info_dir_ll); // no details yet: the catalogue waits for them
        assertNull(shadowOf(failed).getNextStartedActivity());
        assertEquals(View.GONE, failed.findViewById(R.id.book_info_bottom).getVisibility());
        // Clearing the active network makes the next screen show its network message instead of
        // the load-failure one.
        shadowOf((ConnectivityManager) failed.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        BookInfoActivity offline = open("1002");
        assertEquals("网络异常，点击重试", text(offline, R.id.book_info_status_view));

        System.setProperty("backend.url", url);
        // With the address restored, tapping the status view reloads the details and hides the
        // status view.
        click(offline, R.id.book_info_status_view);
        waitText(offline, R.id.book_info_name, "星河夜航");
        assertEquals(View.GONE, offline.findViewById(R.id.book_info_status_view).getVisibility());
    }
}
