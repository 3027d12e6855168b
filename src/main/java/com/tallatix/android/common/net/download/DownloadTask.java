package com.tallatix.android.common.net.download;

import java.io.File;

/**
 * One file to fetch: its id (the notice's), its url and where it is saved.
 */
public class DownloadTask {
    private final int id;
    private final String url;
    private final File file;

    public DownloadTask(int id, String url, File file) {
        this.id = id;
        this.url = url;
        this.file = file;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }
}
