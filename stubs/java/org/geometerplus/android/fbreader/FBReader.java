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

/** Stand-in for the FBReader engine's reader (not the real engine): keeps the reading state, shows chapter text plainly. */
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

    public boolean isVisible() {
        return chapterCount > 0;
    }

    /** Position i of the bar is chapter i + 1. */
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

    public void gotoChapter(int num, int offset) {
        if (num < 1 || (chapterCount > 0 && num > chapterCount)) {
            return;
        }
        chapterNum = num;
        loadChapter(num, offset);
    }

    protected void loadChapter(int num, int offset) {
    }

    /** An answer for a chapter that the reader has already left is dropped. */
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

    public void openBookSetting() {
    }

    /** A negative percent follows the system. */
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
