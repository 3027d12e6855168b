package com.tallatix.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.TestBackend;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.CacheKeys;
import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.common.util.ShortcutUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.service.DownloadFileServer;
import com.tallatix.android.view.bookshelf.manager.BookshelfManager;
import com.tallatix.android.view.browser.MainBrowserActivity;
import com.tallatix.android.view.browser.PopBrowserActivity;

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

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
    private BackendServer backend;
    /**
     * Every controller built by open(), kept so tearDown can shut each one down.
     */
    private final ArrayList<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TDMainActivity.isActive = true; // a new process: no main screen yet
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        backend.stop();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() creates, starts and resumes the screen, and the looper is then idled so that
        // posted work runs before the caller checks anything.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        ShadowLooper.idleMainLooper();
        return screen.get();
    }

    private LoadingActivity launch(Intent intent) {
        // setClass points an implicit MAIN or VIEW Intent at LoadingActivity, as a launcher or
        // link tap would.
        return open(LoadingActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), LoadingActivity.class));
    }

    /** Runs the main looper, the clock moving on by up to maxMillis, until a screen of the type starts. */
    private static Intent started(Class<?> type, long maxMillis) throws InterruptedException {
        // The five-second wall-clock bound lets network answers arrive after the looper budget is
        // spent; for example, maxMillis 1000 gives ten 100 ms advances, then zero-length idles
        // until five seconds have passed.
        long end = System.currentTimeMillis() + 5000;
        for (long t = 0; t < maxMillis || System.currentTimeMillis() < end; t += 100) {
            Intent next;
            // Intents for other screens are taken and dropped, so a later call does not see them.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent().getClassName().equals(type.getName())) {
                    return next;
                }
            }
            ShadowLooper.idleMainLooper(t < maxMillis ? 100 : 0, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // null once both budgets have run out without the screen starting.
        return null;
    }

    @Test
    public void newInstallShelvesPresetBooksCachesLogoAndLaterShowsItWithItsLink() throws Exception {
        // With no saved version this counts as a new install, and the books from the backend
        // answer are shelved.
        LoadingActivity first = launch(new Intent(Intent.ACTION_MAIN));
        assertTrue(TestBackend.waitFor(new TestBackend.Condition() {
            public boolean done() {
                return BookshelfManager.getInstance().indexOf("1003") >= 0;
            }
        }));
        // Its shortcut prompt is the latest dialog, and answering with the second button must add
        // the launcher shortcut.
        first.checkVersion(); // as when the preset answer comes first
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.dialog_cutshort_layout_btn_2).performClick();
        assertFalse(prompt.isShowing());
        assertTrue(ShortcutUtil.hasShortcut(first, first.getString(R.string.app_name)));
        assertNotNull(started(TDMainActivity.class, 5000));
        assertTrue(BookshelfManager.getInstance().indexOf("1001") >= 0);
        // Reaching the main screen stores the current version name, so the next start is a
        // same-version one.
        assertEquals(ToastUtil.getVersionName(), PreferenceUtil.getString("versionName"));
        // Removed here so that the final check can show the later start does not shelve it again.
        BookshelfManager.getInstance().remove("1001");

        // The host runs the logo download that the first start asked for.
        Intent download;
        // Started services are read in order until the DownloadFileServer one is found.
        do {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!download.getComponent().getClassName().equals(DownloadFileServer.class.getName()));
        Robolectric.buildService(DownloadFileServer.class, download).create().startCommand(0, 1);
        // The download writes the logo to this file under the cache dir, and a non-zero length
        // means it has finished.
        final File logo = new File(ToastUtil.getRootPath() + CacheKeys.LOADING_LOGO_DIR + "logo_spring.png");
        assertTrue(TestBackend.waitFor(new TestBackend.Condition() {
            public boolean done() {
                return logo.length() > 0;
            }
        }));

        // The second start finds the cached logo and shows it with a skip countdown starting at 3.
        LoadingActivity loading = launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(View.VISIBLE, loading.skipText.getVisibility());
        assertEquals("跳过  3", loading.skipText.getText().toString());
        // Tapping the lower half of the splash follows the logo's link: the main screen starts
        // first and then opens the browser with that link.
        loading.findViewById(R.id.loading_layout_half_bottom).performClick();
        open(TDMainActivity.class, started(TDMainActivity.class, 1000));
        assertFalse(PreferenceUtil.getBoolean("is_show_new_user_browser_guide", true));
        Intent browser = started(MainBrowserActivity.class, 1000);
        assertEquals("https://www.example.com/spring",
                browser.getBundleExtra(MainBrowserActivity.class.getName()).getString(MainBrowserActivity.EXTRA_URL));
        // 1001 stays off the shelf, because only the first start adds these books.
        assertTrue(BookshelfManager.getInstance().indexOf("1001") < 0);
    }

    @Test
    public void appSchemeLinkOpensItsUrlInPopBrowser() throws Exception {
        PreferenceUtil.putBoolean("isShortcut", true);
        String url = "https://www.example.com/gift?id=7";
        // The target URL is encoded into the openUrl query parameter of the app's own scheme.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("cunyexiaoshuo://open?openUrl=" + Uri.encode(url))));

        Intent main = started(TDMainActivity.class, 5000);
        assertEquals("com.tallatix.android.OPEN_POP", main.getAction());
        open(TDMainActivity.class, main);
        Intent pop = started(PopBrowserActivity.class, 1000);
        // Earlier pop browser starts may carry other URLs, so starts keep being read until one
        // carries this URL.
        while (!url.equals(pop.getStringExtra("url"))) {
            pop = started(PopBrowserActivity.class, 1000);
        }
    }

    @Test
    public void upgradeResetsOldChoicesAndExpiredLogoIsDeleted() throws Exception {
        // Sets up an upgrade from 3.90 with a non-default main tab and a logo file whose stop time
        // has already passed.
        PreferenceUtil.putBoolean("isShortcut", true);
        PreferenceUtil.saveString("versionName", "3.90");
        PreferenceUtil.putInt("themainposition", 2);
        File logo = new File(ToastUtil.getRootPath() + CacheKeys.LOADING_LOGO_DIR + "old.png");
        logo.getParentFile().mkdirs();
        new FileOutputStream(logo).write(new byte[]{1, 2, 3});
        PreferenceUtil.putLong("old.pngloadingLogoStopTime", System.currentTimeMillis() - 1000);

        launch(new Intent(Intent.ACTION_MAIN));

        // All these resets are done by the single launch, before the main screen starts.
        assertFalse(logo.exists());
        assertEquals(0, PreferenceUtil.getLong("old.pngloadingLogoStopTime", 0));
        assertEquals(0, PreferenceUtil.getInt("themainposition", -1));
        assertTrue(PreferenceUtil.getBoolean("is_show_book_new_guide", false));
        assertNotNull(started(TDMainActivity.class, 5000));
        assertEquals(ToastUtil.getVersionName(), PreferenceUtil.getString("versionName"));
    }

    @Test
    public void sameVersionCountsTheSkipDownThenStartsMainWhichOpensALinkThatCameMeanwhile() throws Exception {
        PreferenceUtil.putBoolean("isShortcut", true);
        // Saving the current version makes this a same-version start, which shows the ad area and
        // its countdown.
        PreferenceUtil.saveString("versionName", ToastUtil.getVersionName());
        LoadingActivity loading = launch(new Intent(Intent.ACTION_MAIN));

        assertEquals(View.VISIBLE, loading.findViewById(R.id.loading_ad_rl).getVisibility());
        // Time moves only through the looper clock here, so the countdown advances by exactly this
        // amount.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals("跳过  1", loading.skipText.getText().toString());
        assertNull(shadowOf(loading).getNextStartedActivity());
        // a link that comes while the splash shows opens once the main screen is up
        screens.get(0).newIntent(new Intent("com.tallatix.android.OPEN_BROWSER", Uri.parse("https://www.example.com/late")));
        // 1500 ms lets the rest of the countdown run out before the main screen starts.
        open(TDMainActivity.class, started(TDMainActivity.class, 1500));
        assertEquals("https://www.example.com/late", started(MainBrowserActivity.class, 1000)
                .getBundleExtra(MainBrowserActivity.class.getName()).getString(MainBrowserActivity.EXTRA_URL));
    }

    @Test
    public void newUserWithoutServerGetsRegisterErrorAndRetryGoesOn() throws Exception {
        String address = System.getProperty("backend.url");
        // Binding port 0 and then closing the socket yields a local port with nothing listening,
        // so backend calls are refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("backend.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        LoadingActivity loading = launch(new Intent(Intent.ACTION_MAIN));
        final Dialog prompt = ShadowDialog.getLatestDialog();
        // The first button declines the shortcut.
        prompt.findViewById(R.id.dialog_cutshort_layout_btn_1).performClick();
        assertFalse(ShortcutUtil.hasShortcut(loading, loading.getString(R.string.app_name)));
        assertTrue(TestBackend.waitFor(new TestBackend.Condition() {
            public boolean done() {
                return ShadowDialog.getLatestDialog() != prompt;
            }
        }));
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(loading.getString(R.string.loading_register_error),
                ((TextView) error.findViewById(R.id.dialog_confirm_message)).getText().toString());
        // The version is saved only after registration succeeds, so it stays empty here.
        assertEquals("", PreferenceUtil.getString("versionName"));

        System.setProperty("backend.url", address);
        error.findViewById(R.id.dialog_confirm_positive).performClick();
        assertFalse(error.isShowing());
        assertNotNull(started(TDMainActivity.class, 5000));
        assertEquals(ToastUtil.getVersionName(), PreferenceUtil.getString("versionName"));
        assertEquals("reader1", ApplicationData.instance.getUserManager().getUserInfo().getUsername());
    }
}
