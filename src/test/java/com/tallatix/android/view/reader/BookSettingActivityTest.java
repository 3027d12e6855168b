/*
 * Robolectric tests for the reader setting screen, opened either from the reader's setting menu or
 * from the font dialog's more-settings button. setUp opens book 1001 in a BookActivity.
 * openSetting presses the chosen entry and builds BookSettingActivity from the intent the reader
 * started. The reader and the setting screen therefore run side by side, and tests check both
 * stored preferences and the reader's live window and settings. tearDown destroys the reader and
 * stops the backend.
 */
package com.tallatix.android.view.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.TestBackend;
import com.tallatix.android.common.application.AppConfig;
import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.common.util.ReaderLauncher;

import org.geometerplus.zlibrary.core.application.ZLKeyBindings;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BookSettingActivityTest {
    private BackendServer backend;
    private ActivityController<BookActivity> controller;
    private BookActivity reader;
    private BookSettingActivity setting;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        android.app.Activity from = Robolectric.setupActivity(android.app.Activity.class);
        ReaderLauncher.openReader(from, "1001", 0, "", 0, -1, false);
        controller = Robolectric.buildActivity(BookActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        reader = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
        backend.stop();
    }

    private void openSetting(boolean fromFontDialog) {
        if (fromFontDialog) {
            reader.findViewById(R.id.book_menu_font).performClick();
            // The main looper is idled so the font dialog fragment exists before it is looked up
            // by tag.
            ShadowLooper.shadowMainLooper().idle();
            reader.getSupportFragmentManager().findFragmentByTag("font").getView()
                    .findViewById(R.id.menu_book_more_setting).performClick();
        } else {
            reader.findViewById(R.id.book_menu_setting).performClick();
        }
        // The setting screen is built from the intent the reader recorded, which carries whatever
        // the reader passes for the chosen path.
        Intent intent = shadowOf(reader).getNextStartedActivity();
        setting = Robolectric.buildActivity(BookSettingActivity.class, intent).setup().get();
    }

    private void click(int id) {
        setting.findViewById(id).performClick();
    }

    @Test
    public void readerPathSavesEachSettingAndLeavingAppliesIt() {
        openSetting(false);
        // Opened from the reader menu, the center section is shown.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.setting_ll_center).getVisibility());
        click(R.id.dialog_setting_layout_btn_volume);
        click(R.id.dialog_setting_layout_btn_left_flippage_mode);
        click(R.id.dialog_setting_layout_btn_fullscreen);
        click(R.id.dialog_setting_layout_btn_wifi);
        click(R.id.dialog_setting_layout_btn_autopay);
        click(R.id.screenlight_keepScreenOn_10);
        click(R.id.dialog_setting_layout_flipeffect_vertical);
        click(R.id.fl_setting_cach_chapter_10);

        assertFalse(PreferenceUtil.isVolumeFlipEnabled());
        // Turning volume flipping off also removes the volume-up key binding.
        assertFalse(new ZLKeyBindings().hasBinding(KeyEvent.KEYCODE_VOLUME_UP, false));
        assertTrue(PreferenceUtil.isLeftFlipPageMode());
        assertTrue(PreferenceUtil.isStatusBarShown());
        assertTrue(reader.getReaderSettings().isWifiSaveChapters());
        // Auto-buy is stored per book, so only 1001 changes.
        assertTrue(PreferenceUtil.isAutoBuy("1001"));
        assertFalse(PreferenceUtil.isAutoBuy("1002"));
        assertEquals(10, PreferenceUtil.getKeepScreenOnTime());
        // The selected keep-screen button is drawn in #f04545.
        assertEquals(Color.parseColor("#f04545"), setting.keepScreen10Button.getCurrentTextColor());
        // The vertical flip effect is stored as model 2; the reset test shows the normal effect as
        // 1.
        assertEquals(2, reader.getReaderSettings().getFlipPageModel());
        assertEquals(10, reader.getReaderSettings().getCachingChapterNum());
        // While the setting screen is open, the reader window is still fullscreen. Closing the
        // setting screen applies the shown status bar and clears the flag.
        assertTrue((reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        click(R.id.dialog_setting_layout_btn_close);
        assertTrue(setting.isFinishing());
        // Closing also sets the read-setting task flag under the key built by buildKey.
        assertTrue(PreferenceUtil.getBoolean(PreferenceUtil.buildKey("task_readsetting"), false));
        assertEquals(0, reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void resetRestoresTheDefaults() {
        // Non-default values are stored first so that reset has something to undo.
        PreferenceUtil.setFontSize(24);
        PreferenceUtil.setLineSpaceIndex(3);
        PreferenceUtil.setThemeIndex(4);
        openSetting(false);
        click(R.id.dialog_setting_layout_btn_volume);
        click(R.id.dialog_setting_layout_btn_fullscreen);
        click(R.id.dialog_setting_layout_btn_autopay);
        click(R.id.screenlight_keepScreenOn_on);
        click(R.id.dialog_setting_layout_flipeffect_normal);
        click(R.id.fl_setting_cach_chapter_0);
        // Reset restores volume flipping, hides the status bar and turns auto-buy off. It also
        // sets keep-screen 5, flip model 1, caching 5 and font size 18.
        click(R.id.dialog_setting_layout_btn_reset);
        assertTrue(PreferenceUtil.isVolumeFlipEnabled());
        assertTrue(new ZLKeyBindings().hasBinding(KeyEvent.KEYCODE_VOLUME_DOWN, false));
        assertFalse(PreferenceUtil.isStatusBarShown());
        assertFalse(PreferenceUtil.isAutoBuy("1001"));
        assertEquals(5, PreferenceUtil.getKeepScreenOnTime());
        assertEquals(1, reader.getReaderSettings().getFlipPageModel());
        assertEquals(5, reader.getReaderSettings().getCachingChapterNum());
        assertEquals(18, PreferenceUtil.getFontSize());
        setting.onBackPressed();
        // The widget is only checked after back, since leaving is what applies the reset values to
        // the reader.
        TextView widget = (TextView) reader.getViewWidget();
        assertEquals(18f, widget.getTextSize(), 0.01f);
        // the default line space (0.4 times the size) and the default theme's black text
        assertEquals(7f, widget.getLineSpacingExtra(), 0.01f);
        assertEquals(Color.BLACK, widget.getCurrentTextColor());
    }

    @Test
    public void fontDialogPathHidesReaderSectionsAndPostsTheRepaint() {
        // The keep-screen time is set through AppConfig before opening, which shows that the
        // screen reads its selection from that option.
        AppConfig.Instance().keepScreenOnTimeOption.setValue(2);
        openSetting(true);
        // Opened from the font dialog, the center and flip sections are hidden.
        assertEquals(View.GONE, setting.findViewById(R.id.setting_ll_center).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.fl_flip_book).getVisibility());
        assertTrue(setting.keepScreen2Button.isChecked());

        click(R.id.dialog_setting_layout_btn_volume);
        assertFalse(new ZLKeyBindings().hasBinding(KeyEvent.KEYCODE_VOLUME_UP, false));
        click(R.id.dialog_setting_layout_btn_fullscreen);
        // The fullscreen button writes the status bar option held in AppConfig.
        assertTrue(AppConfig.Instance().statusBarOption.getValue());
        // Leaving posts the repaint event, and the reader applies the status bar.
        setting.onBackPressed();
        assertEquals(0, reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void keepScreenSelectionFollowsTheStoredTime() {
        // A stored time of 0 selects the always-on button and not the 5-minute one.
        PreferenceUtil.setKeepScreenOnTime(0);
        openSetting(false);
        assertTrue(setting.keepScreenOnButton.isChecked());
        assertFalse(setting.keepScreen5Button.isChecked());
        assertEquals(Color.parseColor("#f04545"), setting.keepScreenOnButton.getCurrentTextColor());
        // Only opening the screen happened, so no change is recorded.
        assertFalse(setting.settingChanged);
    }
}
