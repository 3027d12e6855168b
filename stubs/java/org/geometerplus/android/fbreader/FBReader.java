package org.geometerplus.android.fbreader;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Layout;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import org.geometerplus.zlibrary.core.util.ZLColor;

/**
 * Stand-in for the FBReader reading engine's reader activity (not the real engine): it keeps the
 * reading state that the reader menus change (font size, line space, wallpaper, text colour,
 * day/night, chapter and position) and shows the current chapter's text plainly in its view
 * widget, a scrolling TextView. The app's reader extends it, places the widget, fetches each
 * chapter in loadChapter and hands it to showChapter.
 */
public class FBReader extends FragmentActivity {
    public boolean isDayModel = true;
    protected int fontSize = 18;
    protected int lineSpace = 0;
    /** The wallpaper's path, wallpapers/NAME.jpg; the picture is the drawable NAME. */
    protected String wallpaper;
    protected ZLColor textColor = new ZLColor(0, 0, 0);
    protected ZLColor nightTextColor = new ZLColor(0x64, 0x64, 0x64);
    /** Chapters are numbered 1..chapterCount; the count is 0 until the first chapter is shown. */
    protected int chapterCount;
    protected int chapterNum = 1;
    private TextView widget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        widget = new TextView(this);
        widget.setMovementMethod(new ScrollingMovementMethod());
    }

    public View getViewWidget() {
        return widget;
    }

    /**
     * Whether a chapter of the book is shown, so that moving between chapters applies.
     */
    public boolean isVisible() {
        return chapterCount > 0;
    }

    /**
     * The bar runs over the book's chapters: position i is chapter i + 1.
     */
    public void setupNavigation(SeekBar bar) {
        bar.setMax(Math.max(chapterCount - 1, 0));
        bar.setProgress(chapterNum - 1);
    }

    public void getPreChapter() {
        gotoChapter(chapterNum - 1, 0);
    }

    public void getNextChapter() {
        gotoChapter(chapterNum + 1, 0);
    }

    /**
     * Moves to a chapter at a character offset; a chapter outside the book is ignored.
     */
    public void gotoChapter(int num, int offset) {
        if (num < 1 || (chapterCount > 0 && num > chapterCount)) {
            return;
        }
        chapterNum = num;
        loadChapter(num, offset);
    }

    /**
     * Fetches the chapter and hands it to showChapter; the app's reader does this.
     */
    protected void loadChapter(int num, int offset) {
    }

    /**
     * Shows a fetched chapter of a book of count chapters, scrolled to the character offset. An
     * answer for a chapter that the reader has already left is dropped.
     */
    public void showChapter(int num, int count, String text, final int offset) {
        if (num != chapterNum) {
            return;
        }
        chapterCount = count;
        widget.setText(text);
        widget.scrollTo(0, 0);
        widget.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = widget.getLayout();
                if (layout != null) {
                    widget.scrollTo(0, layout.getLineTop(layout.getLineForOffset(offset)));
                }
            }
        });
    }

    /**
     * The character offset of the first line the widget shows.
     */
    public int getChapterOffset() {
        Layout layout = widget.getLayout();
        return layout == null ? 0 : layout.getLineStart(layout.getLineForVertical(widget.getScrollY()));
    }

    public void changeFontSizeSmall() {
        fontSize -= 2;
        repaint();
    }

    public void changeFontSizeLarge() {
        fontSize += 2;
        repaint();
    }

    public void setLineSpace(int lineSpace) {
        this.lineSpace = lineSpace;
        repaint();
    }

    public void changeWallPager(String path) {
        wallpaper = path;
        repaint();
    }

    /**
     * Sets the text colour of day mode, or of night mode when night is true.
     */
    public void changeRegularText(ZLColor color, boolean night) {
        if (night) {
            nightTextColor = color;
        } else {
            textColor = color;
        }
        repaint();
    }

    public void changeDayOrNight() {
        isDayModel = !isDayModel;
        repaint();
    }

    /**
     * Opens the reader settings; the app's reader does this.
     */
    public void openBookSetting() {
    }

    /**
     * percent of full brightness; a negative value follows the system.
     */
    public void setScreenBrightness(int percent) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = percent < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : percent / 100f;
        getWindow().setAttributes(params);
    }

    protected void repaint() {
        widget.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        widget.setLineSpacing(lineSpace, 1f);
        if (isDayModel) {
            String name = wallpaper == null ? "" : wallpaper.substring(wallpaper.lastIndexOf('/') + 1).replaceFirst("\\..*", "");
            widget.setBackgroundResource(getResources().getIdentifier(name, "drawable", getPackageName()));
            widget.setTextColor(textColor.intValue());
        } else {
            widget.setBackgroundColor(0xFF1E1E1E);
            widget.setTextColor(nightTextColor.intValue());
        }
    }
}
