package com.tallatix.android.model.json.result;

/**
 * One chapter of the batch download list. status: -1 to be bought, 0 free, 1 bought.
 * downloadStatus, kept on this device: 0 not selected, 1 selected, 2 downloaded, 3 downloading.
 */
public class BatchDownloadListResultInfo implements Comparable<BatchDownloadListResultInfo> {
    private int chapterId;
    private int chapterNum;
    private String chapterName;
    private int price;
    private int status;
    private int downloadStatus;

    public int getChapterId() {
        return chapterId;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    @Override
    public int compareTo(BatchDownloadListResultInfo other) {
        return chapterNum < other.chapterNum ? -1 : (chapterNum == other.chapterNum ? 0 : 1);
    }
}
