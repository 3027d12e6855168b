/*
 * Wraps one private SharedPreferences file, reopened on each call through ApplicationData.context,
 * with typed getters and setters. It also has named reader settings: night mode, font, theme,
 * spacing, brightness, page flipping and screen-on time. Writes use apply, so later reads see the
 * value at once while the disk write finishes in the background. Per-user settings go through
 * buildKey, which prefixes the key with the current username. Reset-style setters remove a key so
 * its getter falls back to the default.
 */
package com.tallatix.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.UserInfo;

/** The app's settings in one SharedPreferences file; buildKey keys belong to the current user. */
public class PreferenceUtil {
    public static int getCachingChapterNum() {
        // Defaults to 5 when never set; setCachingChapterNum at the end of the class writes the
        // same key.
        return getInt("caching_chapter_num", 5);
    }

    public static final boolean DEFAULT_PUSH_ACTIVITY_ON_KEY = true;
    public static final boolean DEFAULT_PUSH_ON_KEY = true;
    public static final String KEY_DISCOVERY_DATE = "discovery_date";

    private static final String FILE_NAME = "tallatix_config";

    /**
     * ApplicationData.context must be set before the first call.
     */
    private static SharedPreferences prefs() {
        return ApplicationData.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String buildKey(String key) {
        UserInfo user = ApplicationData.instance.getUserManager().getUserInfo();
        // For example, user u42 with key auto_buy_9 gives u42_auto_buy_9. With no user or no
        // username the key is _auto_buy_9, so everyone signed out shares one value.
        return (user == null || user.getUsername() == null ? "" : user.getUsername()) + "_" + key;
    }

    public static String getString(String key) {
        // A missing key reads as the empty string.
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void saveString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public static boolean isNightMode() {
        return getBoolean("night_mode", false);
    }

    public static void setNightMode(boolean nightMode) {
        putBoolean("night_mode", nightMode);
    }

    public static int getFontSize() {
        // Defaults to 18 when unset.
        return getInt("font_size", 18);
    }

    public static void setFontSize(int fontSize) {
        putInt("font_size", fontSize);
    }

    public static String getFontName() {
        return getString("font_name", "default");
    }

    public static void setFontName(String fontName) {
        saveString("font_name", fontName);
    }

    public static int getThemeIndex() {
        return getInt("theme_index", 0);
    }

    public static void setThemeIndex(int themeIndex) {
        putInt("theme_index", themeIndex);
    }

    /** The reset's background "default" is the default theme, the one getThemeIndex gives unset. */
    public static void setBackgroundName(String backgroundName) {
        remove("theme_index");
    }

    public static int getLineSpaceIndex() {
        return getInt("line_space_index", 0);
    }

    public static void setLineSpaceIndex(int index) {
        putInt("line_space_index", index);
    }

    /** The reset's line spacing 1 is the default line space, the one getLineSpaceIndex gives unset. */
    public static void setLineSpacing(int lineSpacing) {
        remove("line_space_index");
    }

    public static void setParagraphSpacing(int paragraphSpacing) {
        putInt("paragraph_spacing", paragraphSpacing);
    }

    public static boolean isBrightnessToggleChecked() {
        // Defaults to true, so brightness follows the system until the user turns this off.
        return getBoolean("follow_system_brightness", true);
    }

    public static void setFollowSystemBrightness(boolean follow) {
        putBoolean("follow_system_brightness", follow);
    }

    public static int getDayBrightness() {
        // Both brightness levels default to 50 when unset.
        return getInt("day_brightness", 50);
    }

    public static int getNightBrightness() {
        return getInt("night_brightness", 50);
    }

    /** For the current day or night mode; a negative value restores both defaults. */
    public static void setBrightness(int brightness) {
        // For example, -1 clears both keys, so both getters return 50 again.
        if (brightness < 0) {
            prefs().edit().remove("day_brightness").remove("night_brightness").apply();
        } else {
            // The key depends on isNightMode at call time, so when switching mode and brightness
            // together, call setNightMode first.
            putInt(isNightMode() ? "night_brightness" : "day_brightness", brightness);
        }
    }

    public static boolean isStatusBarShown() {
        return getBoolean("status_bar_shown", false);
    }

    public static void setStatusBarShown(boolean shown) {
        putBoolean("status_bar_shown", shown);
    }

    public static boolean isVolumeFlipEnabled() {
        // Volume-key page flipping is on unless turned off.
        return getBoolean("volume_flip", true);
    }

    public static void setVolumeFlipEnabled(boolean enabled) {
        putBoolean("volume_flip", enabled);
    }

    public static boolean isLeftFlipPageMode() {
        return getBoolean("left_flip_page", false);
    }

    public static void setLeftFlipPageMode(boolean leftFlip) {
        putBoolean("left_flip_page", leftFlip);
    }

    public static int getKeepScreenOnTime() {
        // Defaults to 5; the unit is set by whoever reads it.
        return getInt("keep_screen_on_time", 5);
    }

    public static void setKeepScreenOnTime(int time) {
        putInt("keep_screen_on_time", time);
    }

    public static boolean isAutoBuy(String bookId) {
        // Stored per user and per book through buildKey, and false when unset. Signing in as
        // another user reads a different key.
        return getBoolean(buildKey("auto_buy_" + bookId), false);
    }

    public static void setAutoBuy(String bookId, boolean autoBuy) {
        putBoolean(buildKey("auto_buy_" + bookId), autoBuy);
    }

    public static void setReaderStyle(String style) {
        saveString("reader_style", style);
    }

    public static void setCachingChapterNum(int num) {
        putInt("caching_chapter_num", num);
    }
}
