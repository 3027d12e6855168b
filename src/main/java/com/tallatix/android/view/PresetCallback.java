/*
 * On a successful preset answer, adds the preset books to the shelf once for each app version. For
 * each logo it stores the timing and link preferences and starts DownloadFileServer to fetch its
 * image into the logo folder. The presetVersion preference, written last, guards against repeating
 * this.
 */
package com.tallatix.android.view;

import android.content.Intent;

import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.common.util.CacheKeys;
import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.json.result.PresetResult;
import com.tallatix.android.service.DownloadFileServer;
import com.tallatix.android.view.bookshelf.manager.BookshelfManager;

/**
 * Once a version: shelves the preset books and caches the loading logos for showCachedLogo.
 */
class PresetCallback extends ApiCallback<PresetResult> {
    final LoadingActivity loadingActivity;

    PresetCallback(LoadingActivity loadingActivity) {
        this.loadingActivity = loadingActivity;
    }

    @Override
    public void onSuccess(PresetResult data) {
        // keyed by version, as the answer may come before or after checkVersion
        String version = ToastUtil.getVersionName();
        // A null answer, or one for a version already stored, changes nothing.
        if (data == null || version.equals(PreferenceUtil.getString("presetVersion"))) {
            return;
        }
        for (BookInfo book : data.getBooks()) {
            // Each book is added through the shared BookshelfManager in the order the server sent
            // them.
            BookshelfManager.getInstance().add(book);
        }
        for (PresetResult.Logo logo : data.getLogos()) {
            String name = logo.getName();
            // Keys are the logo name followed by a fixed suffix, so a logo named spring gets
            // springloadingLogoStartTime.
            PreferenceUtil.putLong(name + "loadingLogoStartTime", logo.getStartTime());
            PreferenceUtil.putLong(name + "loadingLogoStopTime", logo.getStopTime());
            PreferenceUtil.putLong(name + "loadingLogoDisplayTime", logo.getDisplayTime());
            PreferenceUtil.saveString(name + "loadingLogoVisitLink", logo.getVisitLink());
            // No showNotification, showProgress or backupUrl extras are set, so these downloads
            // run without notices and are not retried on failure.
            Intent intent = new Intent(loadingActivity, DownloadFileServer.class);
            intent.putExtra("url", ToastUtil.getFullUrl(logo.getUrl()));
            intent.putExtra("path", ToastUtil.getRootPath() + CacheKeys.LOADING_LOGO_DIR + name);
            loadingActivity.startService(intent);
        }
        // Written only after all books and logos are handled, so an exception before this line
        // leaves the version unmarked and the next answer does the work again.
        PreferenceUtil.saveString("presetVersion", version);
    }
}
