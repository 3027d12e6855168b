/*
 * Shows the reader menu's panel for font size, typeface, theme wallpaper, line spacing, day/night
 * mode and brightness, hosted by FBReader. A single cached instance is handed out by getInstance
 * and cleared in onDestroy. onCreateView reads the saved values from PreferenceUtil to preset the
 * views and marks the current theme and line-space buttons as selected. onClick applies each
 * change to the reader, saves it back to PreferenceUtil and logs a statistics event. The
 * brightness toggle and seek bar are handled by separate listener objects built around this
 * fragment.
 */
package com.tallatix.android.view.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.application.AppConfig;
import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.common.util.StatisticsUtil;
import com.tallatix.android.view.reader.BookSettingFontActivity;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.fbreader.options.ViewOptions;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;

/**
 * 阅读器菜单中的字体、主题、行距和亮度设置对话框
 */
public class ReaderFontDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Cached instance shared across callers. The font-change click dismisses through it, and
     * onDestroy resets it so the next getInstance builds a fresh fragment.
     */
    private static ReaderFontDialog instance;

    FBReader reader;

    private ZLTextStyleCollection textStyleCollection;

    // 最小字体
    private final int minFontSize = 13;
    // 最大字体
    private final int maxFontSize = 31;

    private TextView fontChangeText;

    /**
     * Read once, when the instance is constructed. Each resize click updates this copy and saves
     * it back.
     */
    private int fontSize = PreferenceUtil.getFontSize();

    private final AppConfig appConfig = AppConfig.Instance();

    private ImageView smallFontButton;
    private ImageView largeFontButton;
    private TextView fontSizeText;
    private TextView autoFlipText;
    private CheckedTextView dayNightCheck;
    private TextView moreSettingText;
    private ImageView themeButton0;
    private ImageView themeButton1;
    private ImageView themeButton2;
    private ImageView themeButton3;
    private ImageView themeButton4;

    private ImageView lineSpaceButton0;
    private ImageView lineSpaceButton1;
    private ImageView lineSpaceButton2;
    private ImageView lineSpaceDefaultButton;
    /**
     * Indexed by theme index 0–4, the same index stored with setThemeIndex.
     */
    private String[] wallpaperPaths = new String[] { "wallpapers/bookbg0.jpg", "wallpapers/bookbg1.jpg", "wallpapers/bookbg2.jpg", "wallpapers/bookbg3.jpg", "wallpapers/bookbg4.jpg" };
    /**
     * Maps a saved line-space index to a step: 0→13, 1→15, 2→17, 3→19. The switch in onCreateView
     * then maps the step to a button. A saved index outside 0–3 throws
     * ArrayIndexOutOfBoundsException before the switch's default can apply.
     */
    private int[] lineSpaceSteps = new int[]{13, 15, 17, 19};

    /**
     * Line spacing is fontSize times the ratio at that index, cut to an int. For example, size 17
     * with 0.9 gives 15, and with 1.1 gives 18.
     */
    public final float[] lineSpaceRatios  = new float[] { 0.4f, 0.7f, 0.9f, 1.1f };
    SeekBar brightnessSeekBar;
    ToggleButton brightnessToggle;


    /**
     * Lazily creates the single cached instance on the first call and returns the same one until
     * onDestroy clears it.
     */
    public static ReaderFontDialog getInstance() {
        if (instance == null) {
            instance = new ReaderFontDialog();
        }
        return instance;
    }

    public ReaderFontDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullTitleOption setting decides between the app's full-title style and a fullscreen
        // no-title theme.
        if(appConfig.fullTitleOption.getValue())
            setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_full_title);
        else
            setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // The host activity must be FBReader, or this cast throws ClassCastException. Every later
        // reader call depends on it.
        reader = (FBReader) getActivity();


    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.book_menubar_font_layout, container, false);

        // Only one of the two font buttons can start disabled. A size at or below 13 disables
        // shrink; a size at or above 31 disables grow.
        getDialog().getWindow().setWindowAnimations(R.style.menubar_anim);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // viewOptions is declared at the bottom of the class but initialized with the instance, so
        // it is ready here.
        textStyleCollection = viewOptions.getTextStyleCollection();
        largeFontButton = (ImageView) layout.findViewById(R.id.dialog_font_layout_btn_font_large);
        smallFontButton = (ImageView) layout.findViewById(R.id.dialog_font_layout_btn_font_small);
        fontSizeText = (TextView) layout.findViewById(R.id.font_size_value);
        autoFlipText = (TextView) layout.findViewById(R.id.menu_auto_flip);
        // The auto-flip entry is hidden and never gets a listener.
        autoFlipText.setVisibility(View.GONE);
        dayNightCheck = (CheckedTextView) layout.findViewById(R.id.menu_day_night);
        // Must run after dayNightCheck is found, since refreshDayNight writes to it.
        refreshDayNight(reader.isDayModel);
        moreSettingText = (TextView) layout.findViewById(R.id.menu_book_more_setting);

        fontSizeText.setText("" + fontSize);
        // Sets the starting enabled state of the font buttons from the saved size.
        if (fontSize <= minFontSize) {
            smallFontButton.setEnabled(false);
        } else if (fontSize >= maxFontSize) {
            largeFontButton.setEnabled(false);
        }

        themeButton0 = (ImageView) layout.findViewById(R.id.dialog_theme_layout_ib_0);
        themeButton1 = (ImageView) layout.findViewById(R.id.dialog_theme_layout_ib_1);
        themeButton2 = (ImageView) layout.findViewById(R.id.dialog_theme_layout_ib_2);
        // Layout ids ib_4 and ib_5 belong to theme buttons 3 and 4, which store theme indexes 3
        // and 4.
        themeButton3 = (ImageView) layout.findViewById(R.id.dialog_theme_layout_ib_4);
        themeButton4 = (ImageView) layout.findViewById(R.id.dialog_theme_layout_ib_5);

        lineSpaceButton0 = (ImageView) layout
                .findViewById(R.id.dialog_font_layout_btn_linespace0);
        lineSpaceButton1 = (ImageView) layout
                .findViewById(R.id.dialog_font_layout_btn_linespace1);
        lineSpaceButton2 = (ImageView) layout
                .findViewById(R.id.dialog_font_layout_btn_linespace2);
        lineSpaceDefaultButton = (ImageView) layout
                .findViewById(R.id.dialog_font_layout_btn_linespace_default);

        largeFontButton.setOnClickListener(this);
        smallFontButton.setOnClickListener(this);
        themeButton0.setOnClickListener(this);
        themeButton1.setOnClickListener(this);
        themeButton2.setOnClickListener(this);
        themeButton3.setOnClickListener(this);
        themeButton4.setOnClickListener(this);
        lineSpaceButton0.setOnClickListener(this);
        lineSpaceButton1.setOnClickListener(this);
        lineSpaceButton2.setOnClickListener(this);
        lineSpaceDefaultButton.setOnClickListener(this);
        dayNightCheck.setOnClickListener(this);
        moreSettingText.setOnClickListener(this);

        // 选择的主题包
        switch (PreferenceUtil.getThemeIndex()) {
            case 0:
                themeButton0.setSelected(true);
                break;
            case 1:
                themeButton1.setSelected(true);
                break;
            case 2:
                themeButton2.setSelected(true);
                break;
            case 3:
                themeButton3.setSelected(true);
                break;
            case 4:
                themeButton4.setSelected(true);
                break;
            default:
                themeButton1.setSelected(true);
                break;
        }

        // 选择的行距
        switch (lineSpaceSteps[PreferenceUtil.getLineSpaceIndex()]) {
            case 19:
                lineSpaceButton0.setSelected(true);
                break;
            case 17:
                lineSpaceButton1.setSelected(true);
                break;
            case 15:
                lineSpaceButton2.setSelected(true);
                break;
            case 13:
                lineSpaceDefaultButton.setSelected(true);
                break;
            default:
                lineSpaceButton2.setSelected(true);
        }

        // The root layout gets its own click listener, separate from the buttons.
        layout.setOnClickListener(new RootClickListener(this));


        brightnessSeekBar = (SeekBar) layout.findViewById(R.id.dialog_brightness_layout_sb);
        // The bar covers brightness 5–100 as progress 0–95. A saved brightness of 60 shows as
        // progress 55.
        brightnessSeekBar.setMax(maxBrightness - 5);
        brightnessToggle = (ToggleButton) layout.findViewById(R.id.dialog_brightness_layout_sb_big);

        // The toggle mirrors the saved flag.
        if (PreferenceUtil.isBrightnessToggleChecked()) {
            brightnessToggle.setChecked(true);
        } else {
            brightnessToggle.setChecked(false);
        }

        // Day mode and night mode keep separate saved brightness values, and the bar shows the one
        // for the current mode.
        if (reader.isDayModel) {
            brightnessSeekBar.setProgress(PreferenceUtil.getDayBrightness() - 5);
        } else {
            brightnessSeekBar.setProgress(PreferenceUtil.getNightBrightness() - 5);
        }

        // Both listeners are attached after the initial values are set.
        brightnessToggle.setOnCheckedChangeListener(new CheckedChangeListener(this));

        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        fontChangeText = (TextView) layout
                .findViewById(R.id.dialog_font_layout_btn_font_change);

        String fontName = PreferenceUtil.getFontName();
        // A font name of "default" or an empty or null name shows the "系统字体" label.
        if (TextUtils.equals(fontName, "default") || TextUtils.isEmpty(fontName)) {
            fontChangeText.setText("系统字体");
        } else {
            fontChangeText.setText(fontName);
        }

        fontChangeText.setOnClickListener(this);

        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the cache so a destroyed fragment is never returned by getInstance.
        instance = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_font_layout_btn_font_small:
                // At 15 a tap gives 13 and leaves both buttons enabled. A further tap fails this
                // check and only then disables shrink. The grow case below mirrors this at 31.
                if (fontSize > minFontSize) {
                    largeFontButton.setEnabled(true);
                    smallFontButton.setEnabled(true);
                    fontSize = fontSize - 2;
                    fontSizeText.setText("" + fontSize);
                    // The new size is saved, and the reader is told to shrink through its own
                    // method rather than being given the value.
                    PreferenceUtil.setFontSize(fontSize);
                    StatisticsUtil.onEvent("reader_menu_type_cutssize");
                    reader.changeFontSizeSmall();
                } else {
                    largeFontButton.setEnabled(true);
                    smallFontButton.setEnabled(false);
                }
                break;
            case R.id.dialog_font_layout_btn_font_large:
                if (fontSize < maxFontSize) {
                    largeFontButton.setEnabled(true);
                    smallFontButton.setEnabled(true);
                    fontSize = fontSize + 2;
                    fontSizeText.setText("" + fontSize);
                    PreferenceUtil.setFontSize(fontSize);
                    reader.changeFontSizeLarge();
                    StatisticsUtil.onEvent("reader_menu_type_addsize");
                } else {
                    largeFontButton.setEnabled(false);
                    smallFontButton.setEnabled(true);
                }
                break;
            case R.id.dialog_font_layout_btn_font_change:
                // Dismisses the cached panel before opening the font screen. The screen gets the
                // current day/night mode and an isFromMyBookActivity flag.
                if (instance != null) {
                    instance.dismiss();
                }
                Intent intent = new Intent(reader, BookSettingFontActivity.class);
                intent.putExtra("isFromMyBookActivity", true);
                intent.putExtra("isDayModel", reader.isDayModel);
                reader.startActivity(intent);
                StatisticsUtil.onEvent("reader_menu_type_changetype");
                break;
            case R.id.dialog_font_layout_btn_linespace0:
                StatisticsUtil.onEvent("reader_menu_type_leading1");
                // Spacing uses the font size at click time, so a later size change does not
                // recompute it here. Button 0 uses the widest ratio and saves index 3.
                reader.setLineSpace((int) (fontSize * lineSpaceRatios[3]));
                PreferenceUtil.setLineSpaceIndex(3);
                selectLineSpaceButton(lineSpaceButton0, lineSpaceButton1, lineSpaceButton2,lineSpaceDefaultButton);
                break;
            case R.id.dialog_font_layout_btn_linespace1:
                StatisticsUtil.onEvent("reader_menu_type_leading2");
                reader.setLineSpace((int) (fontSize * lineSpaceRatios[2]));
                PreferenceUtil.setLineSpaceIndex(2);
                selectLineSpaceButton(lineSpaceButton1, lineSpaceButton0, lineSpaceButton2,lineSpaceDefaultButton);
                break;
            case R.id.dialog_font_layout_btn_linespace2:
                StatisticsUtil.onEvent("reader_menu_type_leading3");
                reader.setLineSpace((int) (fontSize * lineSpaceRatios[1]));
                PreferenceUtil.setLineSpaceIndex(1);
                selectLineSpaceButton(lineSpaceButton2, lineSpaceButton0, lineSpaceButton1,lineSpaceDefaultButton);
                break;
            case R.id.dialog_font_layout_btn_linespace_default:
                StatisticsUtil.onEvent("reader_menu_type_leading4");
                reader.setLineSpace((int) (fontSize * lineSpaceRatios[0]));
                PreferenceUtil.setLineSpaceIndex(0);
                selectLineSpaceButton(lineSpaceDefaultButton, lineSpaceButton0, lineSpaceButton1, lineSpaceButton2);
                break;
            case R.id.dialog_theme_layout_ib_0:
                StatisticsUtil.onEvent("reader_menu_type_color1");
                PreferenceUtil.setThemeIndex(0);
                selectThemeButton(themeButton0, themeButton1, themeButton2, themeButton3, themeButton4);
                // In night mode the click first switches to day mode through the day/night button.
                if (!reader.isDayModel) {
                    // performClick runs the menu_day_night case below, which toggles the reader
                    // and refreshes the check. This happens before the wallpaper and text colour
                    // are applied.
                    dayNightCheck.performClick();
                }
                reader.changeWallPager(wallpaperPaths[0]);
                reader.changeRegularText(new ZLColor(0,0,0),false);
                break;
            case R.id.dialog_theme_layout_ib_1:
                StatisticsUtil.onEvent("reader_menu_type_color2");
                PreferenceUtil.setThemeIndex(1);
                selectThemeButton(themeButton1, themeButton0, themeButton2, themeButton3, themeButton4);
                if (!reader.isDayModel) {
                    dayNightCheck.performClick();
                }
                reader.changeWallPager(wallpaperPaths[1]);
                reader.changeRegularText(new ZLColor(0,0,0),false);

                break;
            case R.id.dialog_theme_layout_ib_2:
                StatisticsUtil.onEvent("reader_menu_type_color3");
                PreferenceUtil.setThemeIndex(2);
                selectThemeButton(themeButton2, themeButton0, themeButton1, themeButton3, themeButton4);
                if (!reader.isDayModel) {
                    dayNightCheck.performClick();
                }
                reader.changeWallPager(wallpaperPaths[2]);
                reader.changeRegularText(new ZLColor(0,0,0),false);

                break;
            case R.id.dialog_theme_layout_ib_4:
                StatisticsUtil.onEvent("reader_menu_type_color4");
                PreferenceUtil.setThemeIndex(3);
                selectThemeButton(themeButton3, themeButton0, themeButton1, themeButton2, themeButton4);
                if (!reader.isDayModel) {
                    dayNightCheck.performClick();
                }
                reader.changeWallPager(wallpaperPaths[3]);
                reader.changeRegularText(new ZLColor(0,0,0),false);
                break;
            case R.id.dialog_theme_layout_ib_5:
                StatisticsUtil.onEvent("reader_menu_type_color5");
                PreferenceUtil.setThemeIndex(4);
                selectThemeButton(themeButton4, themeButton0, themeButton1, themeButton2, themeButton3);
                if (!reader.isDayModel) {
                    dayNightCheck.performClick();
                }
                reader.changeWallPager(wallpaperPaths[4]);
                // Unlike the other four themes, which pass ZLColor(0,0,0), the last theme passes
                // its own text colour.
                reader.changeRegularText(new ZLColor(0xFFAA9062),false);
                break;
            case R.id.menu_day_night:

                // The mode is toggled first and then read back from the reader, so the label
                // always matches the reader's actual state.
                reader.changeDayOrNight();
                refreshDayNight(reader.isDayModel);
                break;
            case R.id.menu_book_more_setting:
                // Dismisses the panel before the reader opens its settings screen.
                dismiss();
                reader.openBookSetting();
                StatisticsUtil.onEvent("reader_menu_setting");
                break;
        }
    }

    public void refreshDayNight(boolean isDayModel) {

        // Checked means night mode. The text names the mode a tap switches to, so in day mode it
        // is unchecked and shows "夜间模式".
        dayNightCheck.setChecked(!isDayModel);
        dayNightCheck.setText(!isDayModel ? "日间模式" : "夜间模式");

    }

    /**
     * 调整行距按钮
     */
    private void selectLineSpaceButton(ImageView selectedButton,
                                       ImageView button1, ImageView button2, ImageView button3) {
        // Leaves exactly one of the four line-space buttons selected.
        selectedButton.setSelected(true);
        button1.setSelected(false);
        button2.setSelected(false);
        button3.setSelected(false);
    }

    /**
     * 调整主题按钮
     */
    private void selectThemeButton(ImageView selectedButton,
                                   ImageView button1, ImageView button2, ImageView button3, ImageView button4) {
        // Leaves exactly one of the five theme buttons selected.
        selectedButton.setSelected(true);
        button1.setSelected(false);
        button2.setSelected(false);
        button3.setSelected(false);
        button4.setSelected(false);
    }


    private final ViewOptions viewOptions = new ViewOptions();
    private final int themeCount = 5;

    /**
     * Upper brightness value. The seek bar's max is this minus 5, the lowest brightness.
     */
    private final int maxBrightness = 100;


}
