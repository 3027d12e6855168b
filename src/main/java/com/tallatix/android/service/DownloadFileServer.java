/*
 * Service that turns each start intent into one DownloadTask for the shared DownloadManager. The
 * task is paired with a DownloadFileCallback that holds this service and a BackupUrlListener for
 * the retry path. The service also owns the notification channel and builds every notice. Package
 * code reports back through onFileDownloaded, updateProgress and updateNotification, and the
 * service stops itself on the all-done code. When it is destroyed, every task the manager holds is
 * cancelled.
 */
package com.tallatix.android.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.net.download.DownloadManager;
import com.tallatix.android.common.net.download.DownloadTask;

import java.io.File;

/**
 * Downloads one file per start: extras "url", "path", "showNotification", "showProgress" and an
 * optional "backupUrl" that is fetched when the first url fails.
 */
public class DownloadFileServer extends Service {
    private static final String CHANNEL = "download";
    /**
     * Static and only incremented, so each task in this process gets a new id, backup retries
     * included. The id also serves as that task's notification id, so later notices for a task
     * replace its earlier ones.
     */
    private static int nextTaskId = 1;

    /**
     * Written only by onFileDownloaded and holds the last path reported.
     */
    String downloadedPath;
    private NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, and below that the builder's channel id
        // has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    getString(R.string.download_notice_title), NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no extras, so nothing is downloaded.
        if (intent != null) {
            download(intent);
        }
        // A killed service is not restarted, so unfinished downloads are not resumed.
        return START_NOT_STICKY;
    }

    void download(Intent intent) {
        // The task id is taken before the increment: the first start gets 1 and the next gets 2.
        DownloadTask task = new DownloadTask(nextTaskId++, intent.getStringExtra("url"), new File(intent.getStringExtra("path")));
        // Both flags default to false when the extras are absent, as they are for the logo
        // downloads PresetCallback starts.
        DownloadManager.getInstance().addTask(task, new DownloadFileCallback(this, new BackupUrlListener(this, intent),
                intent.getBooleanExtra("showNotification", false), intent.getBooleanExtra("showProgress", false),
                intent.getStringExtra("backupUrl")));
    }

    void onFileDownloaded(String path) {
        downloadedPath = path;
    }

    /**
     * 4128 the download ended, 4144 it succeeded, 4160 it failed, 4176 no download is left (a
     * notice of its own, and the service stops).
     */
    void updateNotification(int id, int code) {
        // Any code other than the three named ones gets the ended text.
        int text = code == 4144 ? R.string.download_notice_success : code == 4160 ? R.string.download_notice_failure
                : code == 4176 ? R.string.download_notice_all_done : R.string.download_notice_end;
        // The id is the code for the all-done notice and the task id for every other code. Task 3
        // failing therefore replaces task 3's progress notice, while all-done posts under 4176.
        notificationManager.notify(code == 4176 ? code : id, builder().setContentText(getString(text)).setAutoCancel(true).build());
        if (code == 4176) {
            stopSelf();
        }
    }

    void updateProgress(int id, int percent) {
        // The notice is ongoing while progress shows, and the bar is determinate on a 0 to 100
        // scale, so percent is expected in that range.
        notificationManager.notify(id, builder().setOngoing(true).setProgress(100, percent, false)
                .setContentText(getString(R.string.download_notice_progress, percent)).build());
    }

    /**
     * A fresh builder each time, so no flag from an earlier notice carries over.
     */
    private NotificationCompat.Builder builder() {
        return new NotificationCompat.Builder(this, CHANNEL).setSmallIcon(R.drawable.bg_icon)
                .setContentTitle(getString(R.string.download_notice_title));
    }

    @Override
    public void onDestroy() {
        // Cancels every task held by the singleton manager, not only those this service added.
        DownloadManager.getInstance().cancelAll();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
