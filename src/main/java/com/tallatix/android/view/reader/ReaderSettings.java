/*
 * Reads and writes the reader's settings through PreferenceUtil, so it keeps no state of its own
 * and every instance sees the same values. Flip mode and Wi-Fi chapter saving use raw keys with
 * defaults of 1 and false; the others go through PreferenceUtil's named accessors.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.common.util.PreferenceUtil;

/** The reader's own settings, kept in the app's preferences. */
class ReaderSettings {

    boolean isNightMode() {
        return PreferenceUtil.isNightMode();
    }

    int getTheme() {
        return PreferenceUtil.getThemeIndex();
    }

    /** 0 simulation, 1 smooth (the default), 2 vertical, 3 normal. */
    int getFlipPageModel() {
        // Any stored int is returned as it is, with no check against 0..3.
        return PreferenceUtil.getInt("flip_page_model", 1);
    }

    void setFlipPageModel(int flipPageModel) {
        PreferenceUtil.putInt("flip_page_model", flipPageModel);
    }

    boolean isWifiSaveChapters() {
        return PreferenceUtil.getBoolean("wifi_save_chapters", false);
    }

    void setWifiSaveChapters(boolean wifiSaveChapters) {
        PreferenceUtil.putBoolean("wifi_save_chapters", wifiSaveChapters);
    }

    boolean isFilpVolume() {
        return PreferenceUtil.isVolumeFlipEnabled();
    }

    void setFilpVolume(boolean filpVolume) {
        PreferenceUtil.setVolumeFlipEnabled(filpVolume);
    }

    boolean isLeftFlipPageMode() {
        return PreferenceUtil.isLeftFlipPageMode();
    }

    void setLeftFlipPageMode(boolean leftFlipPageMode) {
        PreferenceUtil.setLeftFlipPageMode(leftFlipPageMode);
    }

    boolean isStatebar() {
        return PreferenceUtil.isStatusBarShown();
    }

    void setStatebar(boolean statebar) {
        PreferenceUtil.setStatusBarShown(statebar);
    }

    int getKeepScreenOnTime() {
        return PreferenceUtil.getKeepScreenOnTime();
    }

    void setKeepScreenOnTime(int minutes) {
        PreferenceUtil.setKeepScreenOnTime(minutes);
    }

    int getCachingChapterNum() {
        return PreferenceUtil.getCachingChapterNum();
    }

    void setCachingChapterNum(int num) {
        PreferenceUtil.setCachingChapterNum(num);
    }

    /**
     * Writes fixed values for every setting this class can write; night mode and theme are not
     * touched. After reset, for example, the keep-screen time is 5 minutes and the cached chapters
     * are 5, the value CacheChapterListener falls back to.
     */
    void reset() {
        setFlipPageModel(1);
        setWifiSaveChapters(false);
        setFilpVolume(true);
        setLeftFlipPageMode(false);
        setStatebar(false);
        setKeepScreenOnTime(5);
        setCachingChapterNum(5);
    }
}
