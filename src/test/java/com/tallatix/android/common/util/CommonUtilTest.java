package com.tallatix.android.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tallatix.android.model.ChapterInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    /**
     * LoadingActivity decides what an upgrade resets from these parts of the saved version.
     */
    @Test
    public void versionPartsDriveTheUpgradeRules() {
        assertEquals(3, ToastUtil.getMajorVersion("3.90.1"));
        assertEquals(90, ToastUtil.getMinorVersion("3.90.1"));
        assertTrue(ToastUtil.parseVersion("4.31.2") < 4.32);
        assertFalse(ToastUtil.parseVersion("4.32") < 4.32);
        assertTrue(ToastUtil.parseVersion("4.1") < 4.2);
    }

    @Test
    public void readerSettingsAreKeptPerBookAndResetToDefaults() {
        PreferenceUtil.setAutoBuy("1001", true);
        assertTrue(PreferenceUtil.isAutoBuy("1001"));
        assertFalse(PreferenceUtil.isAutoBuy("1002"));

        // The font dialog's toggle reads what the settings screen's reset writes.
        PreferenceUtil.setFollowSystemBrightness(false);
        assertFalse(PreferenceUtil.isBrightnessToggleChecked());

        PreferenceUtil.setNightMode(true);
        PreferenceUtil.setBrightness(80);
        assertEquals(80, PreferenceUtil.getNightBrightness());
        assertEquals(50, PreferenceUtil.getDayBrightness());
        PreferenceUtil.setBrightness(-1);
        assertEquals(50, PreferenceUtil.getNightBrightness());
    }

    @Test
    public void cachedObjectComesBackUntilThereIsNone() {
        assertNull(CacheUtil.readObject(CacheKeys.CHECK_IN_FILE, "checkin_info", ChapterInfo.class));
        CacheUtil.saveObject(new ChapterInfo(7, "c7", 120), CacheKeys.CHECK_IN_FILE, "checkin_info");
        ChapterInfo read = (ChapterInfo) CacheUtil.readObject(CacheKeys.CHECK_IN_FILE, "checkin_info", ChapterInfo.class);
        assertEquals(7, read.getChapterNum());
        assertEquals(120, read.getChapterOffset());
    }
}
