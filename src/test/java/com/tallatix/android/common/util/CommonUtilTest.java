/*
 * Pins how version strings are split and compared, and how brightness preferences are stored
 * separately for day and night mode.
 */
package com.tallatix.android.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        // parseVersion yields a number that compares against a decimal: a three-part version below
        // the next minor version stays below it, and an equal version is not below it.
        assertTrue(ToastUtil.parseVersion("4.31.2") < 4.32);
        assertFalse(ToastUtil.parseVersion("4.32") < 4.32);
        assertTrue(ToastUtil.parseVersion("4.1") < 4.2);
    }

    @Test
    public void brightnessIsKeptPerModeAndResetToDefaults() {
        PreferenceUtil.setNightMode(true);
        // With night mode on, the value goes to the night setting only, and the day setting keeps
        // its default of 50.
        PreferenceUtil.setBrightness(80);
        assertEquals(80, PreferenceUtil.getNightBrightness());
        assertEquals(50, PreferenceUtil.getDayBrightness());
        // A value of -1 puts the current mode's brightness back to the default of 50.
        PreferenceUtil.setBrightness(-1);
        assertEquals(50, PreferenceUtil.getNightBrightness());
    }
}
