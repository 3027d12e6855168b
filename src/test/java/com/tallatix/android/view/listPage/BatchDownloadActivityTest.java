/*
 * Robolectric tests for the batch download screen, covering chapter groups, selection, price and
 * balance texts, purchase, recharge, borrowing and the download service. setUp starts the backend
 * and reports a connected mobile network. open starts the screen for a book and waits until the
 * adapter exists and loading has finished. Chapters are 1-based and map to group (n-1)/20 and
 * child (n-1)%20 in row, state and select. Downloads only run when runDownloads starts the service
 * the screen requested, so states change only after that call.
 */
package com.tallatix.android.view.listPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.google.gson.JsonObject;
import com.tallatix.android.TestBackend;
import com.tallatix.android.common.database.ChapterDatabase;
import com.tallatix.android.common.util.CacheKeys;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.service.DownloadServer;
import com.tallatix.android.view.dialog.RechargeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BatchDownloadActivityTest {
    private BackendServer backend;
    private BatchDownloadActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        // An active mobile connection lets the screen treat the network as available, while still
        // not counting as wifi for the wifi-only choice tested below.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
                        true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void open(String bookId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatchDownloadActivity.class).putExtra("bookId", bookId);
        activity = Robolectric.buildActivity(BatchDownloadActivity.class, intent).setup().get();
        assertTrue(TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean done() {
                return activity.chapterAdapter != null && activity.loadingLayout.getVisibility() == View.GONE;
            }
        }));
    }

    private View row(int group, int child) {
        // Passing a null convertView makes the adapter build a fresh row, so each call reflects
        // the adapter's current data.
        return activity.chapterAdapter.getChildView(group, child, false, null, activity.chapterListView);
    }

    private String state(int chapterNum) {
        // For example, chapter 31 gives (31-1)/20 = 1 and (31-1)%20 = 10, which is group 1, child
        // 10.
        return ((TextView) row((chapterNum - 1) / 20, (chapterNum - 1) % 20).findViewById(R.id.batchdownload_chapter_state))
                .getText().toString();
    }

    private void select(int from, int to) {
        for (int n = from; n <= to; n++) {
            row((n - 1) / 20, (n - 1) % 20).performClick();
        }
        // Idling after all the clicks lets work the clicks posted run before the count and price
        // texts are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void choose(final int dialogButton) throws InterruptedException {
        assertTrue(TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean done() {
                // The dialog may only appear after a backend reply, so this waits until the
                // requested button actually exists in a showing dialog.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && ShadowDialog.getLatestDialog().findViewById(dialogButton) != null;
            }
        }));
        ShadowDialog.getLatestDialog().findViewById(dialogButton).performClick();
    }

    // runs the download service that the screen started, as the host does
    private void runDownloads() throws InterruptedException {
        // A one-element array lets the anonymous condition hand the found intent back out.
        final Intent[] service = new Intent[1];
        assertTrue(TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean done() {
                service[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
                return service[0] != null;
            }
        }));
        // Starting the command runs the service's download work for the chapters the screen
        // queued.
        Robolectric.buildService(DownloadServer.class, service[0]).create().startCommand(0, 1);
    }

    private void waitForState(final int chapterNum, final String expected) throws InterruptedException {
        assertTrue(expected, TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean done() {
                return expected.equals(state(chapterNum));
            }
        }));
    }

    private static void waitForToast(final String text) throws InterruptedException {
        assertTrue(text, TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean done() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        }));
    }

    private int balance() {
        // Reads the balance from the backend record, so it shows what the server actually deducted
        // rather than the screen's text.
        return backend.data.getAsJsonObject("user").get("balance").getAsInt();
    }

    @Test
    public void freeChaptersDownloadInGroupsOfTwenty() throws Exception {
        open("1001");
        // Book 1001 has 45 chapters: two full groups of 20 plus 5 in the third.
        assertEquals(3, activity.chapterAdapter.getGroupCount());
        assertEquals(5, activity.chapterAdapter.getChildrenCount(2));
        assertEquals("全选", text(R.id.toolbar_menu));
        assertFalse(activity.findViewById(R.id.tv_commit).isEnabled());
        assertEquals("请选择要下载的章节", text(R.id.tv_commit));

        select(1, 3);
        assertEquals("已选3章", text(R.id.tv_checked_count));
        assertEquals("免费下载", text(R.id.tv_commit));
        click(R.id.tv_commit);
        choose(R.id.tv_batchdownload_dialog_right);
        // Confirming marks the chosen chapters as downloading before the service has run.
        assertEquals("下载中", state(1));
        runDownloads();
        waitForState(3, "已下载");
        assertEquals("已下载", state(1));
        assertEquals("免费", state(4));
        // Downloaded chapters are written under the book's directory as bookId_chapterNum.txt.
        assertTrue(new File(CacheKeys.TXT_ROOT_PATH + CacheKeys.BOOK_SUB_PATH + "1001", "1001_2.txt").exists());
        assertFalse(activity.findViewById(R.id.tv_commit).isEnabled());
    }

    @Test
    public void tooSmallABalanceOffersRechargeAndBorrowingMakesItFree() throws Exception {
        open("1001");
        click(R.id.toolbar_menu);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消全选", text(R.id.toolbar_menu));
        // 35 paid chapters reach the 85% tier: 420 becomes 357, more than 300 + 50.
        assertEquals("价格：357塔豆/420塔豆", text(R.id.tv_price));
        // 357 is 85% of the 420 total (35 chapters at 12 each), shown as 8.5折. That exceeds 300
        // plus 50, so the button offers recharge and purchase.
        assertEquals("8.5折", text(R.id.tv_discount));
        assertEquals("充值并购买", text(R.id.tv_commit));
        click(R.id.tv_commit);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RechargeDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.recharge_pay_btn).performClick();
        // The pay stand-in answers unpaid.
        waitForToast("支付未完成");

        // After the unpaid recharge, the borrow option is visible. Borrowing reloads the chapter
        // list, so the wait covers the borrowed flag, the rebuilt groups and the loading layout.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_borrow).getVisibility());
        click(R.id.tv_borrow);
        assertTrue(TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean done() {
                return activity.bookInfo.getIsBorrowed() > 0 && activity.chapterAdapter.getGroupCount() == 3
                        && activity.loadingLayout.getVisibility() == View.GONE;
            }
        }));
        // Chapters 11 and 12 are paid ones, but they now cost nothing because the book is
        // borrowed.
        select(11, 12);
        assertEquals("免费下载", text(R.id.tv_commit));
        assertEquals("价格：0塔豆", text(R.id.tv_price));
    }

    @Test
    public void aPriceTheServerRejectsReloadsThenTheChaptersAreBoughtAndDownloaded() throws Exception {
        // The first book is 1001; marking it on sale here takes effect when the screen loads it.
        JsonObject book = backend.data.getAsJsonArray("books").get(0).getAsJsonObject();
        book.addProperty("sale", true);
        open("1001");
        select(11, 30);
        // On sale the tiers are skipped.
        assertEquals("价格：240塔豆", text(R.id.tv_price));
        // Twenty chapters (11 to 30) at 12 each give the 240 shown.
        assertEquals("特价", text(R.id.tv_discount));
        assertEquals("余额：300塔豆+50塔券（塔券优先扣除）", text(R.id.tv_balance));
        assertEquals("购买并下载", text(R.id.tv_commit));
        // The server price is raised after the screen computed its total. The commit is therefore
        // rejected, and the screen reloads to 20 × 15 = 300 without charging anything.
        book.addProperty("chapterPrice", 15);
        click(R.id.tv_commit);
        waitForToast("价格已变动，已按最新价格重新计算");
        assertEquals("价格：300塔豆", text(R.id.tv_price));
        assertEquals("已选20章", text(R.id.tv_checked_count));
        assertEquals(300, balance());

        // The second commit succeeds. The 50 in coupons is used first, so the balance drops by 250
        // and 50 remains.
        click(R.id.tv_commit);
        choose(R.id.tv_batchdownload_dialog_right);
        assertEquals(300 - (300 - 50), balance());
        runDownloads();
        waitForState(30, "已下载");
        assertEquals("已下载", state(11));
        // Chapter 31 was not selected, so it still shows its per-chapter price of 15.
        assertEquals("15塔豆", state(31));
    }

    @Test
    public void recordsMarkChaptersAndAFailedDownloadCanBeSelectedAgain() throws Exception {
        File dir = new File(CacheKeys.TXT_ROOT_PATH + CacheKeys.BOOK_SUB_PATH + "1003");
        dir.mkdirs();
        new File(dir, "1003_2.txt").createNewFile();
        new File(dir, "1003_4.txt").delete();
        ChapterDatabase records = new ChapterDatabase();
        records.saveChapter("1003", new ChapterInfo(2, "1003002", 0));
        records.saveChapter("1003", new ChapterInfo(4, "1003004", 0));
        records.close();
        // 40 chapters make exactly two groups.
        backend.data.getAsJsonArray("books").get(2).getAsJsonObject().addProperty("chapterCount", 40);
        open("1003");
        assertEquals(2, activity.chapterAdapter.getGroupCount());
        assertEquals("已下载", state(2));
        assertEquals("下载中", state(4));

        select(1, 1);
        click(R.id.tv_commit);
        // Wifi only, on a mobile network: the chapter fails and can be selected again.
        choose(R.id.tv_batchdownload_dialog_left);
        // The left button is the wifi-only choice; on the mobile network set in setUp, chapter 1
        // fails and returns to its free state.
        runDownloads();
        waitForState(1, "免费");
        waitForToast("1章下载失败");
    }

    @Test
    public void aBookWithoutChaptersCanBeLeftAndResumedTwice() throws Exception {
        // With zero chapters, the screen never builds an adapter.
        backend.data.getAsJsonArray("books").get(2).getAsJsonObject().addProperty("chapterCount", 0);
        ActivityController<BatchDownloadActivity> screen = Robolectric.buildActivity(BatchDownloadActivity.class,
                new Intent().putExtra("bookId", "1003")).setup();
        final Application app = RuntimeEnvironment.getApplication();
        // The wait ensures the screen has registered its receiver before the pause and resume
        // cycles.
        assertTrue(TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean done() {
                return !shadowOf(app).getRegisteredReceivers().isEmpty();
            }
        }));
        // Two pause and resume cycles still leave exactly one registered receiver, so resuming
        // does not add another.
        screen.pause().resume().pause().resume();
        assertNull(screen.get().chapterAdapter);
        assertEquals(1, shadowOf(app).getRegisteredReceivers().size());
    }
}
