/*
 * Robolectric tests for the reader's progress dialog and font dialog. openReader starts the
 * backend, launches the reader through ReaderLauncher from a bare activity and builds BookActivity
 * from the started intent. It then waits until the reading widget's text begins with the expected
 * string. tearDown destroys that controller and stops the backend, so every test has to call
 * openReader first. menu presses a reader menu button, idles the main looper and returns the view
 * of the dialog fragment found under the given tag.
 */
package com.tallatix.android.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.TestBackend;
import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.common.util.ReaderLauncher;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.BookSettingFontActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ReaderDialogsTest {
    private BackendServer backend;
    private ActivityController<BookActivity> controller;
    private BookActivity reader;

    @After
    public void tearDown() {
        // controller and backend are only assigned in openReader, so this teardown depends on each
        // test having called it.
        controller.destroy();
        backend.stop();
    }

    private void openReader(String bookId, final String expected) throws Exception {
        backend = TestBackend.start();
        Activity from = Robolectric.setupActivity(Activity.class);
        ReaderLauncher.openReader(from, bookId, 0, "", 0, -1, false);
        // ReaderLauncher only records the reader intent on the launching activity; the reader is
        // then built from that intent by hand.
        Intent intent = shadowOf(from).getNextStartedActivity();
        controller = Robolectric.buildActivity(BookActivity.class, intent).setup();
        reader = controller.get();
        waitForText(expected);
    }

    private void waitForText(final String expected) throws Exception {
        assertTrue(TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean done() {
                return ((TextView) reader.getViewWidget()).getText().toString().startsWith(expected);
            }
        }));
    }

    private View menu(int menuId, String tag) {
        reader.findViewById(menuId).performClick();
        // Idling the main looper lets the fragment transaction started by the click run before the
        // fragment is looked up by tag.
        ShadowLooper.shadowMainLooper().idle();
        return reader.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void seekShowsPercentAndChapterButtonsMoveTheReader() throws Exception {
        openReader("1001", "第1章");
        View layout = menu(R.id.book_menu_progress, "progress");
        ReaderProgressDialog dialog = (ReaderProgressDialog) reader.getSupportFragmentManager().findFragmentByTag("progress");
        SeekBar bar = dialog.progressBar;
        // Book 1001 gives a maximum of 44, so positions 0 to 44 cover chapters 1 to 45. Position 4
        // is chapter 5, and 4/44 gives the 9.09% shown.
        assertEquals(44, bar.getMax());
        bar.setProgress(4);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        // The listener is invoked by hand with fromUser true, as a finger drag would do, so the
        // popup and its texts update.
        listener.onProgressChanged(bar, 4, true);
        assertTrue(dialog.popup.isShowing());
        assertEquals("第5章", dialog.tipText.getText().toString());
        assertEquals("9.09%", dialog.percentText.getText().toString());
        // Releasing the bar hides the popup, and the reader then moves to the chosen chapter.
        listener.onStopTrackingTouch(bar);
        assertFalse(dialog.popup.isShowing());
        waitForText("第5章");
        // Next chapter moves the bar from 4 to 5 and the reader to chapter 6. The two previous
        // presses then take the bar to 3, which is chapter 4.
        layout.findViewById(R.id.dialog_jump_layout_btn_next_chapter).performClick();
        assertEquals(5, bar.getProgress());
        waitForText("第6章");
        layout.findViewById(R.id.dialog_jump_layout_btn_pre_chapter).performClick();
        layout.findViewById(R.id.dialog_jump_layout_btn_pre_chapter).performClick();
        assertEquals(3, bar.getProgress());
        waitForText("第4章");
    }

    @Test
    public void chapterButtonsGreyedWhenNoChapterIsShown() throws Exception {
        // An unknown book id leaves only the not-found text, so no chapter is shown; the next
        // button is drawn grey and gets no click listener.
        openReader("9999", "没有这本书");
        TextView next = (TextView) menu(R.id.book_menu_progress, "progress").findViewById(R.id.dialog_jump_layout_btn_next_chapter);
        assertEquals(Color.parseColor("#6d6d6d"), next.getCurrentTextColor());
        assertFalse(next.hasOnClickListeners());
    }

    @Test
    public void fontDialogSetsSizeLineSpaceThemeAndDayNight() throws Exception {
        openReader("1001", "第1章");
        TextView widget = (TextView) reader.getViewWidget();
        View layout = menu(R.id.book_menu_font, "font");
        TextView size = (TextView) layout.findViewById(R.id.font_size_value);
        // One press of the large button gives 20, which is stored in preferences and applied to
        // the widget at the same time.
        layout.findViewById(R.id.dialog_font_layout_btn_font_large).performClick();
        assertEquals("20", size.getText().toString());
        assertEquals(20, PreferenceUtil.getFontSize());
        assertEquals(20f, widget.getTextSize(), 0.01f);

        // The widest button saves index 3, a gap of 1.1 times the size.
        layout.findViewById(R.id.dialog_font_layout_btn_linespace0).performClick();
        assertEquals(3, PreferenceUtil.getLineSpaceIndex());
        assertEquals(22f, widget.getLineSpacingExtra(), 0.01f);
        // The default button stores index 0, whose gap is 0.4 times the size: 0.4 × 20 = 8.
        layout.findViewById(R.id.dialog_font_layout_btn_linespace_default).performClick();
        assertEquals(0, PreferenceUtil.getLineSpaceIndex());
        assertEquals(8f, widget.getLineSpacingExtra(), 0.01f);

        // This theme button stores index 4 and applies that theme's text color to the widget.
        layout.findViewById(R.id.dialog_theme_layout_ib_5).performClick();
        assertEquals(4, PreferenceUtil.getThemeIndex());
        assertEquals(0xFFAA9062, widget.getCurrentTextColor());

        TextView dayNight = (TextView) layout.findViewById(R.id.menu_day_night);
        // The toggle switches the reader to night and relabels itself to offer day mode.
        dayNight.performClick();
        assertFalse(reader.isDayModel);
        assertEquals("日间模式", dayNight.getText().toString());
        // A theme chosen at night first switches back to day.
        layout.findViewById(R.id.dialog_theme_layout_ib_0).performClick();
        assertTrue(reader.isDayModel);
        assertEquals(0, PreferenceUtil.getThemeIndex());
        assertEquals(Color.BLACK, widget.getCurrentTextColor());

        // This control clears the stored brightness toggle and sets the window brightness to 0.5.
        layout.findViewById(R.id.dialog_brightness_layout_sb_big).performClick();
        assertFalse(PreferenceUtil.isBrightnessToggleChecked());
        assertEquals(0.5f, reader.getWindow().getAttributes().screenBrightness, 0.001f);

        // The font-change button opens BookSettingFontActivity, which is checked through the
        // intent the reader started.
        layout.findViewById(R.id.dialog_font_layout_btn_font_change).performClick();
        Intent font = shadowOf(reader).getNextStartedActivity();
        assertEquals(BookSettingFontActivity.class.getName(), font.getComponent().getClassName());
    }

    @Test
    public void pressingSmallAtTheLimitOnlyDisablesIt() throws Exception {
        // The size is stored before the reader opens, so the dialog starts from 15. The first
        // press lowers it to 13 and leaves the button enabled; the second press leaves the size at
        // 13 and only disables the button.
        PreferenceUtil.setFontSize(15);
        openReader("1001", "第1章");
        View layout = menu(R.id.book_menu_font, "font");
        View small = layout.findViewById(R.id.dialog_font_layout_btn_font_small);
        small.performClick();
        assertTrue(small.isEnabled());
        small.performClick();
        assertFalse(small.isEnabled());
        assertEquals(13, PreferenceUtil.getFontSize());
    }
}
