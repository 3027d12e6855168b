/*
 * Builds the reading screen on FBReader. onCreate mounts the view widget, wires the three menu
 * buttons, registers on EventBus and asks BookManager for the intent's chapter and offset.
 * applySettings turns preferences into the reader's font, line gap, day mode, wallpaper, text
 * colour, brightness and status bar; it runs at start and on each repaint event. This activity is
 * also the Runnable that drops keep-screen-on after the chosen idle minutes.
 */
package com.tallatix.android.view.reader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.view.dialog.ReaderFontDialog;
import com.tallatix.android.view.dialog.ReaderProgressDialog;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/** The app's reader on the engine stand-in: opens the book where ReaderLauncher says, and its menu. */
public class BookActivity extends FBReader implements View.OnClickListener, Runnable {
    /** The line gap per stored line-space index, as a share of the font size (ReaderFontDialog's). */
    private static final float[] LINE_SPACE_RATIOS = new float[]{0.4f, 0.7f, 0.9f, 1.1f};
    /**
     * Set in onCreate and cleared in onDestroy only if it still points here, so an old activity
     * destroyed after a new one's create leaves the new one in place.
     */
    private static BookActivity instance;

    private final ReaderSettings readerSettings = new ReaderSettings();
    private BookManager bookManager;

    public static BookActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.book_activity);
        ((FrameLayout) findViewById(R.id.book_reader_container)).addView(getViewWidget());
        ((TextView) getViewWidget()).setText(R.string.reader_loading);
        findViewById(R.id.book_menu_progress).setOnClickListener(this);
        findViewById(R.id.book_menu_font).setOnClickListener(this);
        findViewById(R.id.book_menu_setting).setOnClickListener(this);
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        bookManager = new BookManager(this, intent.getStringExtra("bookId"));
        applySettings();
        // Chapter numbers start at 1, so a missing or lower value becomes 1 (0 or -3 open chapter
        // 1). The offset defaults to 0.
        gotoChapter(Math.max(intent.getIntExtra("chapterNum", 1), 1), intent.getIntExtra("chapterOffset", 0));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.book_menu_progress:
                ReaderProgressDialog.newInstance().show(getSupportFragmentManager(), "progress");
                break;
            case R.id.book_menu_font:
                ReaderFontDialog.getInstance().show(getSupportFragmentManager(), "font");
                break;
            case R.id.book_menu_setting:
                startActivity(new Intent(this, BookSettingActivity.class));
                break;
        }
    }

    public ReaderSettings getReaderSettings() {
        return readerSettings;
    }

    public BookManager getBookManager() {
        return bookManager;
    }

    @Override
    protected void loadChapter(int num, int offset) {
        bookManager.loadChapter(num, offset);
    }

    @Override
    public void openBookSetting() {
        Intent intent = new Intent(this, BookSettingActivity.class);
        intent.putExtra("isFromMyBookActivity", true);
        intent.putExtra("themeNum", isDayModel ? 0 : 6);
        startActivity(intent);
    }

    @Override
    public void changeDayOrNight() {
        super.changeDayOrNight();
        // Stored after super's change, so it records the mode isDayModel now holds; brightness is
        // then re-applied for that mode.
        PreferenceUtil.setNightMode(!isDayModel);
        applyBrightness();
    }

    public void applySettings() {
        fontSize = PreferenceUtil.getFontSize();
        // The line gap is the font size times the ratio for the stored index. For example, size 20
        // with index 2 gives (int)(20 * 0.9) = 18. An index outside 0..3 throws.
        lineSpace = (int) (fontSize * LINE_SPACE_RATIOS[PreferenceUtil.getLineSpaceIndex()]);
        isDayModel = !PreferenceUtil.isNightMode();
        int theme = PreferenceUtil.getThemeIndex();
        wallpaper = "wallpapers/bookbg" + theme + ".jpg";
        // Only theme 4 gets its own text colour; every other theme uses black.
        textColor = theme == 4 ? new ZLColor(0xFFAA9062) : new ZLColor(0, 0, 0);
        applyBrightness();
        if (readerSettings.isStatebar()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Restarts the keep-screen timer, as its minutes may have changed, then redraws.
        onUserInteraction();
        repaint();
    }

    public void resetSettings() {
        readerSettings.reset();
    }

    private void applyBrightness() {
        if (PreferenceUtil.isBrightnessToggleChecked()) {
            // With the toggle checked, -1 is passed instead of a stored level, in day and night
            // alike.
            setScreenBrightness(-1);
        } else {
            setScreenBrightness(isDayModel ? PreferenceUtil.getDayBrightness() : PreferenceUtil.getNightBrightness());
        }
    }

    /** The screen stays on for the keep-screen minutes after the last touch, or always for 0. */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Each touch sets the flag again and cancels the pending timer before reposting it, so
        // only the last touch counts.
        getViewWidget().removeCallbacks(this);
        int minutes = readerSettings.getKeepScreenOnTime();
        if (minutes > 0) {
            // For example, 5 minutes posts run after 300000 ms.
            getViewWidget().postDelayed(this, minutes * 60000L);
        }
    }

    /** The keep-screen time is over. */
    @Override
    public void run() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Subscribe
    public void onEvent(String event) {
        // Any other string posted on the default bus is ignored.
        if ("event_fbreader_repaint_Page".equals(event)) {
            applySettings();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        bookManager.saveProgress(chapterNum, getChapterOffset());
    }

    @Override
    protected void onDestroy() {
        // Unregisters and cancels the timer first, so neither an event nor the delayed run reaches
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
        getViewWidget().removeCallbacks(this);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
