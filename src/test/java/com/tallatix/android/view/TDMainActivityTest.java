/*
 * Exercises the main screen: its shelf, store and discovery pages, user menu, search, edit mode,
 * back handling and guides, and the Intents and EventBus messages that open browsers or switch
 * pages. open() builds the activity through setup and then settle(), which moves the looper clock
 * and draws the window so page scrolls finish. openWithShelf puts two books on the shelf and sets
 * both guide flags before opening. next() reads the next started activity from the shadow and
 * checks its class.
 */
package com.tallatix.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.TestBackend;
import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.view.account.CheckInActivity;
import com.tallatix.android.view.bookshelf.manager.BookshelfManager;
import com.tallatix.android.view.bookstore.yutang.YuTangActivity;
import com.tallatix.android.view.browser.MainBrowserActivity;
import com.tallatix.android.view.browser.PopBrowserActivity;
import com.tallatix.android.view.browser.SearchBookActiviy;
import com.tallatix.android.view.customControls.TaduTabStrip;
import com.tallatix.android.view.homepage.controller.BookShelfController;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TDMainActivityTest {
    private BackendServer backend;
    /**
     * Kept so tearDown can destroy the last screen opened; tests that reopen destroy the earlier
     * one themselves.
     */
    private ActivityController<TDMainActivity> controller;
    private TDMainActivity main;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        backend.stop();
    }

    private void open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), TDMainActivity.class);
        controller = Robolectric.buildActivity(TDMainActivity.class, intent).setup();
        main = controller.get();
        settle();
    }

    private void openWithShelf() {
        BookshelfManager.getInstance().add(new BookInfo("1003", "长安小吏"));
        BookshelfManager.getInstance().add(new BookInfo("1001", "青山旧事"));
        PreferenceUtil.putBoolean("isShowBookShelfGuide", true);
        PreferenceUtil.putBoolean("isShowBookStoreGuide", true);
        open(new Intent());
    }

    // runs the looper with the clock moving and draws, so that page scrolls end
    private void settle() {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(80, TimeUnit.MILLISECONDS);
            if (main != null) {
                View decor = main.getWindow().getDecorView();
                // Drawing into an off-screen bitmap runs the draw pass that scroll animations need
                // to advance, and ten rounds of 80 ms give 800 ms of clock.
                decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
    }

    private void closeDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The confirm button is what closes the main popup.
        dialog.findViewById(R.id.main_popup_confirm).performClick();
        settle();
    }

    private Intent next(Class<?> screen) {
        // Only the next unread start is taken, so calls must follow the order in which the screen
        // starts activities.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void tab(int index) {
        ((TaduTabStrip) main.findViewById(R.id.tab_strip)).getChildAt(index).performClick();
        settle();
    }

    private static List<String> texts(View view, int id) {
        List<String> texts = new ArrayList<>();
        // Collects, depth first, the text of every TextView with this id under the view; a match
        // is not searched any further.
        if (view.getId() == id) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return texts;
    }

    private static void longPress(GridView grid) {
        // Calls the long-click listener directly on the first cell instead of simulating a touch.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
    }

    @Test
    public void fromStartTheMainScreenShowsItsPagesUserMenuAndSearch() throws Exception {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // The second shortcut-prompt button, as on a fresh install; the loop below then waits up
        // to 60 rounds of 100 ms for the main screen's Intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cutshort_layout_btn_2).performClick();
        Intent intent = null;
        for (int i = 0; i < 60 && intent == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            intent = shadowOf(loading).getNextStartedActivity();
        }
        open(intent);
        // A fresh start shows the shelf guide first, and it must be closed before the shelf is
        // read.
        closeDialog();

        // the preset books, named by the server
        final GridView grid = (GridView) main.findViewById(R.id.bookshelf_grid);
        assertTrue(TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean done() {
                return texts(grid, R.id.bookshelf_item_name).contains("青山旧事")
                        && texts(grid, R.id.bookshelf_item_name).contains("长安小吏");
            }
        }));

        tab(1);
        assertTrue(main.rootViewPager.isBookStorePage());
        final View store = main.findViewById(R.id.bookstore_categories);
        assertTrue(TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean done() {
                // The store page must list two categories from the backend.
                return texts(store, R.id.title).size() == 2;
            }
        }));

        tab(2);
        assertTrue(main.rootViewPager.isDiscoveryPage());
        main.findViewById(R.id.discovery_yutang).performClick();
        next(YuTangActivity.class);

        main.findViewById(R.id.layout_user_avatar).performClick();
        // The avatar toggles the sliding menu: the first tap opens it and the later tap closes it.
        assertTrue(main.getSlidingMenu().isMenuShowing());
        main.findViewById(R.id.user_info_check_in).performClick();
        assertTrue(next(CheckInActivity.class).getBooleanExtra("isFromUserLayout", false));
        main.findViewById(R.id.layout_user_avatar).performClick();
        assertFalse(main.getSlidingMenu().isMenuShowing());

        main.findViewById(R.id.toolbar_search).performClick();
        next(SearchBookActiviy.class);
    }

    @Test
    public void eventsAndIntentsSwitchPagesAndOpenUrlsAndTheSettledPageStartsTheNextRun() {
        openWithShelf();
        // OPEN_BROWSER with a data URI opens the main browser with the URL in its bundle, while
        // OPEN_POP below opens the pop browser with a plain url extra.
        controller.newIntent(new Intent("com.tallatix.android.OPEN_BROWSER", Uri.parse("https://www.example.com/a")));
        Intent browser = next(MainBrowserActivity.class);
        assertEquals("https://www.example.com/a", browser.getBundleExtra(MainBrowserActivity.class.getName())
                .getString(MainBrowserActivity.EXTRA_URL));

        controller.newIntent(new Intent("com.tallatix.android.OPEN_POP", Uri.parse("https://www.example.com/b")));
        assertEquals("https://www.example.com/b", next(PopBrowserActivity.class).getStringExtra("url"));

        // EventBus.getDefault() is the fresh bus from TestBackend.start, so only this screen's
        // subscribers receive the event.
        EventBus.getDefault().post(new EventMessage(4097, "https://www.example.com/c", 0));
        assertEquals("https://www.example.com/c", next(MainBrowserActivity.class)
                .getBundleExtra(MainBrowserActivity.class.getName()).getString(MainBrowserActivity.EXTRA_URL));

        assertTrue(main.rootViewPager.isBookShelfPage());
        EventBus.getDefault().post(new EventMessage(65537, null, 1));
        settle();
        assertTrue(main.rootViewPager.isBookStorePage());
        // The page reached by the event is kept, so a new main screen opens on page 1.
        controller.pause().stop().destroy();
        open(new Intent());
        assertEquals(1, main.rootViewPager.getCurrentItem());
    }

    @Test
    public void editModeSelectsAllCancelsDeletesAndCompletes() {
        openWithShelf();
        GridView grid = (GridView) main.findViewById(R.id.bookshelf_grid);
        BookShelfController shelf = main.getBookShelfController();
        longPress(grid);
        assertTrue(shelf.isEditMode());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_book_management).getVisibility());
        // The long-pressed book is already selected when edit mode begins.
        assertEquals(1, shelf.getSelectionCount());

        TextView checkAll = (TextView) main.findViewById(R.id.book_management_check_all);
        // Check all toggles: one tap selects both books and turns its label to cancel, and a
        // second tap clears the selection.
        checkAll.performClick();
        assertEquals("取消", checkAll.getText().toString());
        assertEquals(2, shelf.getSelectionCount());
        checkAll.performClick();
        assertEquals("全选", checkAll.getText().toString());
        assertEquals(0, shelf.getSelectionCount());

        // The second cell holds 1003, which the delete removes; the float layer shows only while
        // the menu window is open.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        main.findViewById(R.id.bookshelf_delete).performClick();
        assertTrue(shelf.getMenuWindow().isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.float_layer).getVisibility());
        shelf.getMenuWindow().getContentView().findViewById(R.id.bookshelf_menu_delete).performClick();
        assertEquals(-1, BookshelfManager.getInstance().indexOf("1003"));
        assertFalse(shelf.isEditMode());
        assertEquals(View.GONE, main.findViewById(R.id.float_layer).getVisibility());

        longPress(grid);
        main.findViewById(R.id.book_management_complete).performClick();
        assertFalse(shelf.isEditMode());
        assertEquals(View.GONE, main.findViewById(R.id.layout_book_management).getVisibility());
    }

    @Test
    public void backLeavesEditModeThenOnlyWarnsThenExits() {
        openWithShelf();
        GridView grid = (GridView) main.findViewById(R.id.bookshelf_grid);
        longPress(grid);
        // The first back only leaves edit mode, the second shows the exit toast, and the third
        // finishes the screen.
        main.onBackPressed();
        assertFalse(main.getBookShelfController().isEditMode());

        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("再按一次退出小说阅读", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void guidesShowOnce() {
        open(new Intent());
        Dialog guide = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.main_bookshelf_guide),
                ((TextView) guide.findViewById(R.id.main_popup_message)).getText().toString());
        closeDialog();
        // A second dialog follows the guide, and cancelling it leaves no dialog open when the
        // screen is destroyed.
        ShadowDialog.getLatestDialog().cancel(); // the new user's privilege
        controller.pause().stop().destroy();

        open(new Intent());
        // On reopening, the latest dialog is neither the guide nor showing, so the guide does not
        // appear again.
        assertNotSame(guide, ShadowDialog.getLatestDialog());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
