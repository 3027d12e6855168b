package com.tallatix.android.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.tallatix.android.TestBackend;
import com.tallatix.android.common.net.download.DownloadListener;
import com.tallatix.android.common.net.download.DownloadManager;
import com.tallatix.android.common.net.download.DownloadTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.file.Files;
import java.util.TreeSet;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadFileServerTest {
    private BackendServer backend;
    private String base;
    /**
     * Every test downloads to this single path under the app's files dir.
     */
    private final File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "downloads/logo.png");
    /**
     * Shadow of the system notification manager, which records each notification the service posts
     * so that texts() and size() can read them.
     */
    private final ShadowNotificationManager notices = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // Query prefix; a file name appended to it picks the file that the backend serves.
        base = System.getProperty("backend.url") + "download/file?name=";
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * showNotification and showProgress share the notice flag, and a null backupName leaves the
     * backup extra null.
     */
    private DownloadFileServer start(String name, boolean notice, String backupName) throws Exception {
        Intent intent = new Intent().putExtra("url", base + name).putExtra("path", file.getPath())
                .putExtra("showNotification", notice).putExtra("showProgress", notice)
                .putExtra("backupUrl", backupName == null ? null : base + backupName);
        // startCommand(0, 1) passes flags 0 and start id 1, as for a first start.
        DownloadFileServer server = Robolectric.buildService(DownloadFileServer.class, intent).create().startCommand(0, 1).get();
        TestBackend.waitFor(new TestBackend.Condition() {
            public boolean done() {
                // The wait is for the manager to go idle, not for the file, so it also ends in the
                // failure cases where no file ever appears.
                return !DownloadManager.getInstance().isRunning();
            }
        });
        return server;
    }

    private String texts() {
        TreeSet<String> texts = new TreeSet<>();
        for (Notification notice : notices.getAllNotifications()) {
            // Only EXTRA_TEXT is kept, and the TreeSet folds repeated progress or result texts
            // into one entry.
            texts.add(notice.extras.getString(Notification.EXTRA_TEXT));
        }
        return texts.toString();
    }

    @Test
    public void savesFileReportsPathAndNoticeEndsInSuccess() throws Exception {
        DownloadFileServer server = start("loading_logo.png", true, null);
        // The saved bytes must equal the backend's source file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/backend/files/loading_logo.png").toPath()), Files.readAllBytes(file.toPath()));
        assertEquals(file.getAbsolutePath(), server.downloadedPath);
        assertEquals("[下载成功, 全部下载完成]", texts());
    }

    @Test
    public void missingFileShowsFailureAndRemovesTask() throws Exception {
        DownloadFileServer server = start("missing.png", true, null);
        assertFalse(file.exists());
        assertNull(server.downloadedPath);
        assertEquals("[下载失败]", texts());
    }

    @Test
    public void failedUrlFallsBackToBackupUrl() throws Exception {
        // The primary name fails first, so its failure notice shows up next to the success texts
        // from the backup.
        DownloadFileServer server = start("missing.png", true, "loading_logo.png");
        assertEquals(file.getAbsolutePath(), server.downloadedPath);
        assertEquals("[下载失败, 下载成功, 全部下载完成]", texts());
    }

    @Test
    public void progressShowsItsPercentOnlyForAKnownTotal() throws Exception {
        // The service is built without an Intent or startCommand, so no download runs and the
        // callback is driven by hand.
        DownloadFileServer server = Robolectric.buildService(DownloadFileServer.class).create().get();
        DownloadTask task = new DownloadTask(9, base + "loading_logo.png", file);
        DownloadFileCallback callback = new DownloadFileCallback(server, new DownloadListener() {
        }, true, true, null);
        // Totals of 0 and -1 are unknown sizes and must post nothing; with 512 of 2048 bytes the
        // percent is 512 * 100 / 2048 = 25.
        callback.onProgress(task, 512, 0, false);
        callback.onProgress(task, 512, -1, false);
        assertEquals(0, notices.size());
        callback.onProgress(task, 512, 2048, false);
        assertEquals("[正在下载 25%]", texts());
    }

    @Test
    public void withoutNotificationNothingIsPosted() throws Exception {
        start("loading_logo.png", false, null);
        assertTrue(file.exists());
        assertEquals(0, notices.size());
    }
}
