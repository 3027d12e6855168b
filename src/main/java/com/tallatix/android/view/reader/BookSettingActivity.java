/*
 * Shows the reader's settings screen and writes each change at once to preferences, the shared
 * application options, the volume-key bindings and, when opened from the reader, the reader's own
 * settings object. The fromMyBookActivity flag separates two launch modes. Opened from the book
 * list, the screen takes its theme from the themeNum extra and hides several sections. Otherwise
 * it reads the current BookActivity instance for theme, page-flip mode, cache count and toggle
 * states. initViews builds the screen from that state, onClick handles the toggles and reset, and
 * three listener objects given this activity are attached to the radio groups; leaving through
 * back, close or the title applies pending changes once.
 */
package com.tallatix.android.view.reader;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.application.AppConfig;
import com.tallatix.android.common.manager.ErrorLogger;
import com.tallatix.android.common.manager.ReaderCacheManager;
import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.common.util.StatisticsUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.CustomRadioButton;

import org.geometerplus.fbreader.fbreader.options.ViewOptions;
import org.geometerplus.zlibrary.core.application.ZLKeyBindings;
import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click listener, so one switch in onClick serves the close button, the title, the
 * plugin frame and every toggle and reset button registered in initViews.
 */
public class BookSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 阅读页设置上下键的引导
     */
    public static final String GUIDE_SETTING_UP_AND_DOWN = "guide.setting.upanddown";

    private LinearLayout settingLayout;
    private View settingCenterLayout;
    private View bottomLayout;
    private View restoreDefaultLayout;
    private View allLayout;
    /**
     * Background strips recoloured in night mode; viewBg1 and viewBg3 are also hidden on book-list
     * launches.
     */
    private View viewBg1, viewBg2, viewBg3;
    private FrameLayout plugsLayout;

    private ImageView closeButton;
    private TextView titleText;
    private TextView flipBookText;
    private TextView volumeText;
    private TextView flipPageModeText;
    private TextView fullscreenText;
    private TextView keepScreenOnText;
    private TextView cacheChapterText;
    private TextView wifiSaveChaptersText;
    private TextView autoBuyText;
    private TextView autoBuyOpenText;


    /**
     * Indicator beside the page-flip options, made visible by initViews under the guide rule above
     * and given a rounded night drawable by applyNightStatusBar.
     */
    View flipDot;

    /**
     * Divider lines. applyNightDividerColors recolours 1–4 and 9–13, while 5–8 change only in the
     * reader's night branch of initViews; 2, 12 and 13 are hidden on book-list launches.
     */
    private TextView divider1, divider2, divider3, divider4, divider5, divider6, divider7,
            divider8, divider9, divider10, divider11, divider12, divider13;
    private View flipBookLayout;

    /**
     * Page-flip choices matched to the reader's flip model: 0 is simulation, 1 smooth, 2 vertical
     * and 3 normal.
     */
    private CustomRadioButton flipSimulationButton;
    private CustomRadioButton flipSmoothButton;
    private CustomRadioButton flipVerticalButton;
    private CustomRadioButton flipNormalButton;

    /**
     * Reader instance from BookActivity.getInstance(). The reader-launch path reads and writes its
     * settings through it.
     */
    BookActivity bookActivity;

    /**
     * Chapter-cache choices for 0, 5 and 10 chapters. The middle button swaps its background
     * drawable with each selection and with night mode.
     */
    private RadioGroup cacheChapterGroup;
    RadioButton cache0Button;
    RadioButton cache5Button;
    RadioButton cache10Button;

    /**
     * Set by each handled change in onClick. saveAndExit and onBackPressed apply changes only
     * while it is true and then clear it, so the apply step runs at most once per exit.
     */
    boolean settingChanged = false;

    private ImageButton wifiButton;

    private ImageButton fullscreenButton;

    private ImageButton volumeButton;

    /**
     * Keep-screen-on choices for the stored times 2, 5 and 10, plus keepScreenOnButton for the
     * stored value 0.
     */
    private RadioGroup keepScreenOnGroup;
    RadioButton keepScreen2Button;
    RadioButton keepScreen5Button;
    RadioButton keepScreen10Button;
    RadioButton keepScreenOnButton;

    private ImageButton leftFlipPageButton;

    private ImageButton autoPayButton;

    /**
     * Current book, loaded only on the reader path; the auto-buy toggle is stored per book id.
     */
    private BookInfo bookInfo;

    private Button resetButton;

    /**
     * Read from the isFromMyBookActivity extra. Nearly every step below branches on it to choose
     * between option and preference state and the live reader's settings.
     */
    boolean fromMyBookActivity = false;

    /**
     * On the book-list path only themeNum is set (from the intent); on the reader path only theme
     * is set. In both, 6 means night, and the other field stays 0.
     */
    private int themeNum = 0;
    int theme = 0;


    /**
     * Volume paging is read and written through this instance: volume down bound to scroll forward
     * and volume up to scroll backward, or both bound to none.
     */
    private ZLKeyBindings keyBindings = new ZLKeyBindings();
    /**
     * Shared application options holding the status-bar and keep-screen-on values that are kept
     * alongside their preference copies.
     */
    private final AppConfig appSettings = AppConfig.Instance();
    /**
     * Used only by reset, to set the colour profile name back to defaultLight.
     */
    private ViewOptions viewOptions=new ViewOptions();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setHasDayNightView(false);
        super.onCreate(savedInstanceState);

        setComeFromFullscreenTheme();
        setContentView(R.layout.book_setting_activity);
        // Fetched before the theme lookup because the reader path reads night mode and the stored
        // theme from it.
        this.bookActivity = BookActivity.getInstance();
        fromMyBookActivity = getIntent().getBooleanExtra("isFromMyBookActivity", false);


        // Any exception from the intent or reader lookup is logged and leaves theme at 0, so the
        // screen falls back to day colours.
        try {
            if (fromMyBookActivity) {
                themeNum = getIntent().getIntExtra("themeNum", 0);
            } else {
                // Night mode takes priority over the stored theme and maps to 6.
                if (bookActivity.getReaderSettings().isNightMode()) {
                    theme = 6;
                } else {
                    theme = bookActivity.getReaderSettings().getTheme();
                    // Stored themes of 6 or more are reset to 0 so that only night mode yields 6.
                    // For example, theme 3 stays 3 and theme 7 becomes 0.
                    if (theme >= 6) {
                        theme = 0;
                    }

                }
            }
        } catch (Exception e) {
            ErrorLogger.INSTANCE.log("101", "BookSettingActivity.onCreate.128 : " + e.getMessage(), false);
        }

        // Views are built only after theme and themeNum are known, because initViews and
        // updateToggleImage choose night drawables from them.
        initViews();

    }

    /**
     * Runs the same apply step as saveAndExit, but only after the base back handling has run.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StatisticsUtil.onEvent("reader_menu_setting_return");
        if (settingChanged) {
            // Marks the read-setting task preference whenever a change is applied.
            PreferenceUtil.putBoolean(PreferenceUtil.buildKey("task_readsetting"), true);
            settingChanged = false;
            // Book-list launches have no reader to call, so a repaint is requested by posting a
            // string event on EventBus and a toast confirms the change. The reader path applies
            // the settings directly instead.
            if (fromMyBookActivity) {
                //event bus to notify activity repaint book page
                EventBus.getDefault().post("event_fbreader_repaint_Page");
                ToastUtil.showToast(getString(R.string.menu_book_setting_change_successful), false);
            } else {
                bookActivity.applySettings();
            }
        }
    }

    /**
     * Looks up every view, fills each control from the state of the current launch mode and
     * recolours for night if needed. Each group listener is attached only after that group's
     * initial selection is made.
     */
    private void initViews() {
        allLayout = findViewById(R.id.setting_all_ll);
        bottomLayout = findViewById(R.id.setting_bottom_ll);
        settingLayout = (LinearLayout) findViewById(R.id.setting_ll);
        closeButton = (ImageView) findViewById(R.id.dialog_setting_layout_btn_close);
        closeButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.dialog_setting_layout_tv);
        titleText.setOnClickListener(this);
        viewBg1 = findViewById(R.id.setting_view_bg_1);
        viewBg2 = findViewById(R.id.setting_view_bg_2);
        viewBg3 = findViewById(R.id.setting_view_bg_3);
        restoreDefaultLayout = findViewById(R.id.setting_restore_default_ll);

        flipBookText = (TextView) findViewById(R.id.fl_flip_book_tv);
        volumeText = (TextView) findViewById(R.id.setting_volume_tv);
        flipPageModeText = (TextView) findViewById(R.id.flippage_mode_tv);
        fullscreenText = (TextView) findViewById(R.id.setting_fullscreen_tv);
        keepScreenOnText = (TextView) findViewById(R.id.screenlight_keepScreenOn_tv);
        cacheChapterText = (TextView) findViewById(R.id.cach_chapter_tv);
        wifiSaveChaptersText = (TextView) findViewById(R.id.wifisavechapters_tv);
        autoBuyText = (TextView) findViewById(R.id.dialog_setting_layout_tv_autobuy);
        autoBuyOpenText = (TextView) findViewById(R.id.autobuy_open_tv);

        plugsLayout = (FrameLayout) findViewById(R.id.dialog_setting_layout_plugs_fl);
        plugsLayout.setOnClickListener(this);

        divider1 = (TextView) findViewById(R.id.dialog_setting_layout_tv_devide1);
        divider2 = (TextView) findViewById(R.id.dialog_setting_layout_tv_devide2);
        divider3 = (TextView) findViewById(R.id.dialog_setting_layout_tv_devide3);
        divider4 = (TextView) findViewById(R.id.dialog_setting_layout_tv_devide4);
        divider5 = (TextView) findViewById(R.id.dialog_setting_layout_tv_devide5);
        divider6 = (TextView) findViewById(R.id.dialog_setting_layout_tv_devide6);
        divider7 = (TextView) findViewById(R.id.dialog_setting_layout_tv_devide7);
        divider8 = (TextView) findViewById(R.id.dialog_setting_layout_tv_devide8);
        divider9 = (TextView) findViewById(R.id.dialog_setting_layout_tv_devide9);
        divider10 = (TextView) findViewById(R.id.dialog_setting_layout_tv_devide10);
        divider11 = (TextView) findViewById(R.id.dialog_setting_layout_tv_devide11);
        divider12 = (TextView) findViewById(R.id.dialog_setting_layout_tv_devide12);
        divider13 = (TextView) findViewById(R.id.dialog_setting_layout_tv_devide13);

        settingCenterLayout = findViewById(R.id.setting_ll_center);

        flipBookLayout = findViewById(R.id.fl_flip_book);

        // Book-list launches hide the centre section, the plugin frame, the flip-book row and its
        // label, plus two backgrounds and three dividers.
        if (fromMyBookActivity) {
            settingCenterLayout.setVisibility(View.GONE);
            viewBg1.setVisibility(View.GONE);
            plugsLayout.setVisibility(View.GONE);
            divider12.setVisibility(View.GONE);
            divider13.setVisibility(View.GONE);
            viewBg3.setVisibility(View.GONE);
            flipBookLayout.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            flipBookText.setVisibility(View.GONE);

        }
        flipSimulationButton = (CustomRadioButton) findViewById(R.id.dialog_setting_layout_flipeffect_simulation);
        flipSmoothButton = (CustomRadioButton) findViewById(R.id.dialog_setting_layout_flipeffect_smooth);
        flipVerticalButton = (CustomRadioButton) findViewById(R.id.dialog_setting_layout_flipeffect_vertical);
        flipNormalButton = (CustomRadioButton) findViewById(R.id.dialog_setting_layout_flipeffect_normal);

        flipDot = findViewById(R.id.flip_dot);
        boolean isOldUser = PreferenceUtil.getBoolean(PreferenceUtil.buildKey("oldUser"), false);
        if (!PreferenceUtil.getBoolean(GUIDE_SETTING_UP_AND_DOWN, false) && isOldUser) {
            flipDot.setVisibility(View.VISIBLE);
        }

        // Defaults to 1 (smooth) if the reader lookup throws. Book-list launches always show 0
        // (simulation), and a value outside 0–3 leaves every flip button unchecked.
        int pageMode = 1;
        try {
            pageMode = fromMyBookActivity ? 0 : bookActivity.getReaderSettings().getFlipPageModel();
        } catch (Exception e) {
        }
        switch (pageMode) {
            case 0:
                flipSimulationButton.setChecked(true);
                break;
            case 1:
                flipSmoothButton.setChecked(true);
                break;
            case 2:
                flipVerticalButton.setChecked(true);
                break;
            case 3:
                flipNormalButton.setChecked(true);
                break;
            default:
                break;
        }

        // The listener is attached after the saved mode is checked, because checking a child of a
        // RadioGroup notifies the group's listener, and restoring the saved state would otherwise
        // go through it.
        RadioGroup flipGroup = (RadioGroup) findViewById(R.id.dialog_setting_layout_ll_flip);
        flipGroup.setOnCheckedChangeListener(new FlipModeListener(this));


        wifiButton = (ImageButton) findViewById(R.id.dialog_setting_layout_btn_wifi);
        // The wifi toggle is filled only from reader settings; on book-list launches it keeps the
        // image set by the layout.
        if (!fromMyBookActivity) {
            updateToggleImage(wifiButton, bookActivity.getReaderSettings().isWifiSaveChapters());
        }
        wifiButton.setOnClickListener(this);

        fullscreenButton = (ImageButton) findViewById(R.id.dialog_setting_layout_btn_fullscreen);
        // Book-list launches read the status-bar application option, while the reader path reads
        // the preference copy.
        if (fromMyBookActivity) {
            boolean isFullScreen = appSettings.statusBarOption.getValue();
            updateToggleImage(fullscreenButton, isFullScreen);
        } else {
            updateToggleImage(fullscreenButton, PreferenceUtil.isStatusBarShown());
        }

        fullscreenButton.setOnClickListener(this);

        volumeButton = (ImageButton) findViewById(R.id.dialog_setting_layout_btn_volume);
        if (fromMyBookActivity) {
            // On book-list launches, volume paging counts as on when the key bindings report a
            // binding for volume up; the reader path uses the preference.
            boolean isVolumeOn = keyBindings.hasBinding(KeyEvent.KEYCODE_VOLUME_UP, false);
            updateToggleImage(volumeButton, isVolumeOn);
        } else {
            updateToggleImage(volumeButton, PreferenceUtil.isVolumeFlipEnabled());
        }
        volumeButton.setOnClickListener(this);


        keepScreenOnGroup = (RadioGroup) findViewById(R.id.screenlight_keepScreenOn_rg);

        keepScreen2Button = (RadioButton) findViewById(R.id.screenlight_keepScreenOn_2);
        keepScreen5Button = (RadioButton) findViewById(R.id.screenlight_keepScreenOn_5);
        keepScreen10Button = (RadioButton) findViewById(R.id.screenlight_keepScreenOn_10);
        keepScreenOnButton = (RadioButton) findViewById(R.id.screenlight_keepScreenOn_on);

        // The keep-screen-on time comes from the application option on book-list launches and from
        // the preference otherwise.
        int time;
        if (fromMyBookActivity) {
            time = appSettings.keepScreenOnTimeOption.getValue();

        } else {
            time = PreferenceUtil.getKeepScreenOnTime();
        }

        // Values other than 0, 2, 5 and 10 leave all four buttons as the layout set them.
        updateKeepScreenOnSelection(time, keepScreen2Button, keepScreen5Button, keepScreen10Button, keepScreenOnButton);

        keepScreenOnGroup.setOnCheckedChangeListener(new KeepScreenListener(this));


        leftFlipPageButton = (ImageButton) findViewById(R.id.dialog_setting_layout_btn_left_flippage_mode);
        // Left-hand page flipping is always read from the preference, whichever launch mode is
        // active.
        updateToggleImage(leftFlipPageButton, PreferenceUtil.isLeftFlipPageMode());
        leftFlipPageButton.setOnClickListener(this);

        autoPayButton = (ImageButton) findViewById(R.id.dialog_setting_layout_btn_autopay);
        // The book is loaded only on the reader path, so auto-buy shows the stored per-book state
        // only there.
        if (!fromMyBookActivity) {
            bookInfo = bookActivity.getBookManager().getBookInfo();
            updateToggleImage(autoPayButton, PreferenceUtil.isAutoBuy(bookInfo.getBookId()));
        }
        autoPayButton.setOnClickListener(this);

        resetButton = (Button) findViewById(R.id.dialog_setting_layout_btn_reset);
        resetButton.setOnClickListener(this);

        cacheChapterGroup = (RadioGroup) findViewById(R.id.dialog_setting_layout_cach_chapter);
        cache0Button = (RadioButton) findViewById(R.id.fl_setting_cach_chapter_0);
        cache5Button = (RadioButton) findViewById(R.id.fl_setting_cach_chapter_5);
        cache10Button = (RadioButton) findViewById(R.id.fl_setting_cach_chapter_10);
        // Reader night mode runs the three shared night steps. It also colours background 1, the
        // cache, wifi and auto-buy labels, dividers 5–8 and the three cache buttons.
        if (theme == 6) {
            applyNightStatusBar();
            applyNightTextColors();
            applyNightDividerColors();
            viewBg1.setBackgroundColor(Color.parseColor("#1e1e1e"));

            cacheChapterText.setTextColor(Color.parseColor("#3f3f3f"));
            wifiSaveChaptersText.setTextColor(Color.parseColor("#3f3f3f"));
            autoBuyText.setTextColor(Color.parseColor("#3f3f3f"));
            autoBuyOpenText.setTextColor(Color.parseColor("#646464"));

            divider5.setBackgroundColor(Color.parseColor("#242424"));
            divider6.setBackgroundColor(Color.parseColor("#242424"));
            divider7.setBackgroundColor(Color.parseColor("#242424"));
            divider8.setBackgroundColor(Color.parseColor("#242424"));


            cache0Button.setBackgroundResource(R.drawable.dialog_setting_layout_cache_0_bg_left_night);
            cache5Button.setBackgroundResource(R.drawable.dialog_setting_layout_cache_5_bg_center_night);
            cache10Button.setBackgroundResource(R.drawable.dialog_setting_layout_cache_10_bg_right_night);
        }

        // Book-list night mode applies only the three shared night steps.
        if (themeNum == 6) {
            applyNightStatusBar();
            applyNightTextColors();
            applyNightDividerColors();

        }

        // The cache count comes from reader settings only. Each of 0, 5 and 10 picks the checked
        // button and a matching middle-button background (day or night); any other count changes
        // nothing.
        if (!fromMyBookActivity) {
            int cacheChapterNum = bookActivity.getReaderSettings().getCachingChapterNum();
            if (cacheChapterNum == 0) {
                if (theme == 6) {
                    cache5Button.setBackgroundResource(R.drawable.dialog_setting_cache_5_unchecked_0_night);
                } else {
                    cache5Button.setBackgroundResource(R.drawable.dialog_setting_cache_5_unchecked_0);
                }
                selectCacheOption(cache0Button, cache5Button, cache10Button);
            } else if (cacheChapterNum == 5) {
                if (theme == 6) {
                    cache5Button.setBackgroundResource(R.drawable.dialog_setting_cache_5_checked_night);
                } else {
                    cache5Button.setBackgroundResource(R.drawable.dialog_setting_cache_5_checked);

                }

                selectCacheOption(cache5Button, cache0Button, cache10Button);
            } else if (cacheChapterNum == 10) {
                if (theme == 6) {
                    cache5Button.setBackgroundResource(R.drawable.dialog_setting_cache_5_unchecked_10_night);
                } else {
                    cache5Button.setBackgroundResource(R.drawable.dialog_setting_cache_5_unchecked_10);
                }
                selectCacheOption(cache10Button, cache0Button, cache5Button);
            }

        }

        // Attached last, after the cache selection above, so that the initial selection does not
        // reach the listener.
        cacheChapterGroup.setOnCheckedChangeListener(new CacheChapterListener(this));

    }

    /**
     * Checks one of the four buttons for time 2, 5, 10 or 0, unchecks the rest, and passes the
     * checked one first to updateRadioTextColors. For example, time 5 checks keepScreen5Button and
     * colours it as selected.
     */
    private void updateKeepScreenOnSelection(int time, RadioButton keepScreen2Button, RadioButton keepScreen5Button, RadioButton keepScreen10Button, RadioButton keepScreenOnButton) {
        switch (time) {
            case 2:
                keepScreen2Button.setChecked(true);
                keepScreen5Button.setChecked(false);
                keepScreen10Button.setChecked(false);
                keepScreenOnButton.setChecked(false);
                updateRadioTextColors(keepScreen2Button, keepScreen5Button, keepScreen10Button, keepScreenOnButton);
                break;
            case 5:
                keepScreen2Button.setChecked(false);
                keepScreen5Button.setChecked(true);
                keepScreen10Button.setChecked(false);
                keepScreenOnButton.setChecked(false);
                updateRadioTextColors(keepScreen5Button, keepScreen2Button, keepScreen10Button, keepScreenOnButton);
                break;
            case 10:
                keepScreen2Button.setChecked(false);
                keepScreen5Button.setChecked(false);
                keepScreen10Button.setChecked(true);
                keepScreenOnButton.setChecked(false);
                updateRadioTextColors(keepScreen10Button, keepScreen2Button, keepScreen5Button, keepScreenOnButton);
                break;
            case 0:
                keepScreen2Button.setChecked(false);
                keepScreen5Button.setChecked(false);
                keepScreen10Button.setChecked(false);
                keepScreenOnButton.setChecked(true);
                updateRadioTextColors(keepScreenOnButton, keepScreen2Button, keepScreen5Button, keepScreen10Button);
                break;
            default:
                break;

        }
    }

    /**
     * Colours the first button as selected and the other three as unselected, using the night pair
     * when the theme for the current launch mode is 6. The launch mode decides whether themeNum or
     * theme is consulted.
     */
    final void updateRadioTextColors(RadioButton checkedButton, RadioButton otherButton1, RadioButton otherButton2, RadioButton otherButton3) {
        if (fromMyBookActivity) {
            if (themeNum == 6) {
                checkedButton.setTextColor(Color.parseColor("#7f871e25"));
                otherButton1.setTextColor(Color.parseColor("#3f3f3f"));
                otherButton2.setTextColor(Color.parseColor("#3f3f3f"));
                otherButton3.setTextColor(Color.parseColor("#3f3f3f"));

            } else {
                checkedButton.setTextColor(Color.parseColor("#f04545"));
                otherButton1.setTextColor(Color.parseColor("#ff555555"));
                otherButton2.setTextColor(Color.parseColor("#ff555555"));
                otherButton3.setTextColor(Color.parseColor("#ff555555"));
            }

        } else {
            if (theme == 6) {
                checkedButton.setTextColor(Color.parseColor("#7f871e25"));
                otherButton1.setTextColor(Color.parseColor("#3f3f3f"));
                otherButton2.setTextColor(Color.parseColor("#3f3f3f"));
                otherButton3.setTextColor(Color.parseColor("#3f3f3f"));

            } else {
                checkedButton.setTextColor(Color.parseColor("#f04545"));
                otherButton1.setTextColor(Color.parseColor("#ff555555"));
                otherButton2.setTextColor(Color.parseColor("#ff555555"));
                otherButton3.setTextColor(Color.parseColor("#ff555555"));
            }
        }
    }

    /**
     * Writes the chosen time to both the application option and the preference on either path; the
     * reader path also stores it in the reader's settings.
     */
    final void setKeepScreenOnTime(int time) {
        if (fromMyBookActivity) {
            appSettings.keepScreenOnTimeOption.setValue(time);
            PreferenceUtil.setKeepScreenOnTime(time);
        } else {
            bookActivity.getReaderSettings().setKeepScreenOnTime(time);
            PreferenceUtil.setKeepScreenOnTime(time);
            appSettings.keepScreenOnTimeOption.setValue(time);
        }
    }

    /**
     * Night step shared by both launch modes; it must run after initViews has looked up the views
     * it recolours.
     */
    @SuppressLint("NewApi")
    private void applyNightStatusBar() {
        // Status and navigation bar colours can be set only from Lollipop onward. Older versions
        // skip just these two calls, and the rest of the recolouring still runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().
                    getColor(R.color.comment_title_background_night));
            getWindow().setNavigationBarColor(getResources().
                    getColor(R.color.comment_title_background_night));
        }
        closeButton.setImageResource(R.drawable.bookshelf_goback_night);
        allLayout.setBackgroundColor(Color.parseColor("#1e1e1e"));
        settingLayout.setBackgroundColor(Color.parseColor("#1c1d22"));
        viewBg2.setBackgroundColor(Color.parseColor("#1e1e1e"));
        viewBg3.setBackgroundColor(Color.parseColor("#1e1e1e"));

        titleText.setTextColor(Color.parseColor("#646464"));
        bottomLayout.setBackgroundColor(Color.parseColor("#191819"));
        restoreDefaultLayout.setBackgroundColor(Color.parseColor("#1e1e1e"));


        // Colour pair handed to each flip CustomRadioButton through setTextColors; how each entry
        // is used is decided inside CustomRadioButton.
        int[] colors = {Color.parseColor("#2b292a"), Color.parseColor("#7f871e25")};

        flipSmoothButton.setBackgroundResource(R.drawable.dialog_setting_layout_flip_bg_center_night);
        flipSmoothButton.setTextColors(colors);

        flipSimulationButton.setBackgroundResource(R.drawable.dialog_setting_layout_flip_bg_left_night);
        flipSimulationButton.setTextColors(colors);

        flipVerticalButton.setBackgroundResource(R.drawable.dialog_setting_layout_flip_bg_center_night);
        flipVerticalButton.setTextColors(colors);

        flipNormalButton.setBackgroundResource(R.drawable.dialog_setting_layout_flip_bg_right_night);
        flipNormalButton.setTextColors(colors);

        keepScreen2Button.setBackgroundResource(R.drawable.book_setting_screenlight_2_5_10_bg_night);
        keepScreen5Button.setBackgroundResource(R.drawable.book_setting_screenlight_2_5_10_bg_night);
        keepScreen10Button.setBackgroundResource(R.drawable.book_setting_screenlight_2_5_10_bg_night);
        keepScreenOnButton.setBackgroundResource(R.drawable.book_setting_screenlight_on_bg_night);

        // The flip dot gets a filled drawable with a very large corner radius, so it is drawn
        // rounded rather than square.
        GradientDrawable dotDrawable = new GradientDrawable();
        dotDrawable.setColor(Color.parseColor("#8a3037"));
        dotDrawable.setCornerRadius(360);
        flipDot.setBackgroundDrawable(dotDrawable);
    }

    /**
     * Besides the row labels, this also switches the reset button to its night background and text
     * colour.
     */
    private void applyNightTextColors() {
        flipBookText.setTextColor(Color.parseColor("#3f3f3f"));
        volumeText.setTextColor(Color.parseColor("#3f3f3f"));
        flipPageModeText.setTextColor(Color.parseColor("#3f3f3f"));
        fullscreenText.setTextColor(Color.parseColor("#3f3f3f"));
        keepScreenOnText.setTextColor(Color.parseColor("#3f3f3f"));
        resetButton.setBackgroundResource(R.drawable.login_btn_border_def_night);
        resetButton.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Leaves dividers 5–8 unchanged; those are coloured only in the reader's night branch of
     * initViews.
     */
    private void applyNightDividerColors() {
        divider1.setBackgroundColor(Color.parseColor("#242424"));
        divider2.setBackgroundColor(Color.parseColor("#242424"));
        divider3.setBackgroundColor(Color.parseColor("#242424"));
        divider4.setBackgroundColor(Color.parseColor("#242424"));
        divider9.setBackgroundColor(Color.parseColor("#242424"));
        divider10.setBackgroundColor(Color.parseColor("#242424"));
        divider11.setBackgroundColor(Color.parseColor("#242424"));
        divider12.setBackgroundColor(Color.parseColor("#242424"));
        divider13.setBackgroundColor(Color.parseColor("#242424"));
    }

    /**
     * Each toggle negates its stored value, updates its image, logs an on or off statistics event
     * and saves the new value. Reset writes defaults, close and title leave through saveAndExit,
     * and other ids, such as the plugin frame, fall through to default and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_setting_layout_btn_close:
            case R.id.dialog_setting_layout_tv:
                saveAndExit();
                break;
            case R.id.dialog_setting_layout_btn_volume:
                settingChanged = true;

                // Book-list launches take the current state from the key bindings, the reader path
                // from the preference. Both then bind volume down forward and volume up backward,
                // or both to none, and save the preference.
                if (fromMyBookActivity) {
                    boolean isVolumeOn = !keyBindings.hasBinding(KeyEvent.KEYCODE_VOLUME_UP, false);
                    updateToggleImage(volumeButton, isVolumeOn);
                    if (isVolumeOn) {
                        StatisticsUtil.onEvent("reader_menu_setting_volumekeyon");
                        keyBindings.bindKey(KeyEvent.KEYCODE_VOLUME_DOWN, false, "volumeKeyScrollForward");
                        keyBindings.bindKey(KeyEvent.KEYCODE_VOLUME_UP, false, "volumeKeyScrollBackward");
                    } else {
                        StatisticsUtil.onEvent("reader_menu_setting_volumekeyoff");
                        keyBindings.bindKey(KeyEvent.KEYCODE_VOLUME_DOWN, false, "none");
                        keyBindings.bindKey(KeyEvent.KEYCODE_VOLUME_UP, false, "none");
                    }
                    PreferenceUtil.setVolumeFlipEnabled(isVolumeOn);
                } else {
                    boolean volume = !PreferenceUtil.isVolumeFlipEnabled();
                    if (volume) {
                        StatisticsUtil.onEvent("reader_menu_setting_volumekeyon");
                        keyBindings.bindKey(KeyEvent.KEYCODE_VOLUME_DOWN, false, "volumeKeyScrollForward");
                        keyBindings.bindKey(KeyEvent.KEYCODE_VOLUME_UP, false, "volumeKeyScrollBackward");
                    } else {
                        StatisticsUtil.onEvent("reader_menu_setting_volumekeyoff");
                        keyBindings.bindKey(KeyEvent.KEYCODE_VOLUME_DOWN, false, "none");
                        keyBindings.bindKey(KeyEvent.KEYCODE_VOLUME_UP, false, "none");
                    }
                    updateToggleImage(volumeButton, volume);
                    bookActivity.getReaderSettings().setFilpVolume((volume));
                    PreferenceUtil.setVolumeFlipEnabled(volume);
                }


                break;
            case R.id.dialog_setting_layout_btn_left_flippage_mode:
                // The preference is the source on both paths and is written at the end; the reader
                // path also mirrors the value into reader settings.
                boolean leftPageMode = !PreferenceUtil.isLeftFlipPageMode();
                settingChanged = true;
                if (fromMyBookActivity) {
                    updateToggleImage(leftFlipPageButton, leftPageMode);
                } else {
                    updateToggleImage(leftFlipPageButton, leftPageMode);
                    bookActivity.getReaderSettings().setLeftFlipPageMode(leftPageMode);
                }
                if (leftPageMode) {
                    StatisticsUtil.onEvent("reader_menu_setting_leftflipon");
                } else {
                    StatisticsUtil.onEvent("reader_menu_setting_leftflipoff");
                }
                PreferenceUtil.setLeftFlipPageMode(leftPageMode);

                break;
            case R.id.dialog_setting_layout_btn_wifi:
                settingChanged = true;
                // Wifi chapter saving is read from and stored in reader settings only, with no
                // preference copy.
                boolean wifiSaveChapters = !bookActivity.getReaderSettings().isWifiSaveChapters();
                if (wifiSaveChapters) {
                    StatisticsUtil.onEvent("reader_menu_setting_cacheinwifi_on");
                } else {
                    StatisticsUtil.onEvent("reader_menu_setting_cacheinwifi_off");
                }
                updateToggleImage(wifiButton, wifiSaveChapters);
                bookActivity.getReaderSettings().setWifiSaveChapters(wifiSaveChapters);
                break;
            case R.id.dialog_setting_layout_btn_autopay:
                settingChanged = true;
                // Auto-buy is flipped per book id in preferences. For example, if the stored value
                // for the current book is false, the new value is true and the "On" event is
                // logged.
                boolean isAutoBuyOpen = !PreferenceUtil.isAutoBuy(bookInfo.getBookId());
                if (isAutoBuyOpen) {
                    StatisticsUtil.onEvent("reader_menu_setting_AutoOrderingOn");
                } else {
                    StatisticsUtil.onEvent("reader_menu_setting_AutoOrderingOff");
                }
                updateToggleImage(autoPayButton, isAutoBuyOpen);
                PreferenceUtil.setAutoBuy(bookInfo.getBookId(), isAutoBuyOpen);
                break;
            case R.id.dialog_setting_layout_btn_fullscreen:
                settingChanged = true;

                // Book-list launches read the status-bar option, the reader path the preference.
                // Both then write the option and the preference, and the reader path also writes
                // its settings.
                if (fromMyBookActivity) {
                    boolean isfullScreen = !appSettings.statusBarOption.getValue();
                    if (isfullScreen) {
                        StatisticsUtil.onEvent("reader_menu_setting_statuson");
                    } else {
                        StatisticsUtil.onEvent("reader_menu_setting_statusoff");
                    }
                    updateToggleImage(fullscreenButton, isfullScreen);
                    appSettings.statusBarOption.setValue(isfullScreen);
                    PreferenceUtil.setStatusBarShown(isfullScreen);
                } else {
                    boolean isFullScreen = !PreferenceUtil.isStatusBarShown();
                    if (isFullScreen) {
                        StatisticsUtil.onEvent("reader_menu_setting_statuson");
                    } else {
                        StatisticsUtil.onEvent("reader_menu_setting_statusoff");
                    }
                    updateToggleImage(fullscreenButton, isFullScreen);
                    bookActivity.getReaderSettings().setStatebar(isFullScreen);
                    appSettings.statusBarOption.setValue(isFullScreen);
                    PreferenceUtil.setStatusBarShown(isFullScreen);
                }

                break;
            case R.id.dialog_setting_layout_btn_reset:

                // 各个属性恢复默认
                settingChanged = true;
                StatisticsUtil.onEvent("reader_menu_setting_resetting");

                // Book-list launches only redraw three toggles. The reader path first resets the
                // reader itself, so the toggles below can be refreshed from its freshly reset
                // settings.
                if (fromMyBookActivity) {
                    updateToggleImage(volumeButton, true);
                    updateToggleImage(leftFlipPageButton, false);
                    updateToggleImage(fullscreenButton, false);
                } else {
                    bookActivity.resetSettings();

                    // If the book lookup throws, the trace is printed and auto-buy is cleared for
                    // the initial bookId value instead.
                    String bookId = "";
                    try {
                        bookId = bookActivity.getBookManager().getBookInfo().getBookId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    PreferenceUtil.setAutoBuy(bookId, false);
                    // These checks run while the group listeners are attached, so the flip and
                    // cache groups are notified as if the user had picked smooth flipping and 5
                    // chapters.
                    flipSmoothButton.setChecked(true);
                    selectCacheOption(cache5Button, cache0Button, cache10Button);
                    updateToggleImage(wifiButton, bookActivity.getReaderSettings().isWifiSaveChapters());

                    updateToggleImage(fullscreenButton, bookActivity.getReaderSettings().isStatebar());

                    updateToggleImage(volumeButton, bookActivity.getReaderSettings().isFilpVolume());

                    updateToggleImage(leftFlipPageButton, bookActivity.getReaderSettings().isLeftFlipPageMode());

                    updateToggleImage(autoPayButton, PreferenceUtil.isAutoBuy(bookId));

                }

                // From here on, defaults are written for both launch modes: volume paging on,
                // left-hand flipping off, status bar off and a keep-screen-on time of 5.
                keyBindings.bindKey(KeyEvent.KEYCODE_VOLUME_DOWN, false, "volumeKeyScrollForward");
                keyBindings.bindKey(KeyEvent.KEYCODE_VOLUME_UP, false, "volumeKeyScrollBackward");
                PreferenceUtil.setVolumeFlipEnabled(true);

                PreferenceUtil.setLeftFlipPageMode(false);
                appSettings.statusBarOption.setValue(false);
                PreferenceUtil.setStatusBarShown(false);

                appSettings.keepScreenOnTimeOption.setValue(5);
                PreferenceUtil.setKeepScreenOnTime(5);
                // The keep-screen buttons are checked directly, and that group's listener is
                // already attached, so it is notified of the change to 5.
                keepScreen2Button.setChecked(false);
                keepScreen5Button.setChecked(true);
                keepScreen10Button.setChecked(false);
                keepScreenOnButton.setChecked(false);

                // The remaining defaults go to preferences only: font size 18, default font and
                // background, line and paragraph spacing 1, follow-system brightness, reader style
                // "1" and 5 cached chapters.
                PreferenceUtil.setFontSize(18);

                PreferenceUtil.setFontName("default");
                PreferenceUtil.setBackgroundName("default");
                // Switching the cache back to day mode is needed only when this screen opened in
                // night mode, on either path. The night-mode preference is cleared either way.
                if (theme == 6 || themeNum == 6) {
                    ReaderCacheManager.getInstance().switchToDayMode();
                }
                PreferenceUtil.setNightMode(false);

                // Resets the view options' colour profile alongside the night-mode preference
                // cleared above.
                viewOptions.ColorProfileName.setValue("defaultLight");
                PreferenceUtil.setLineSpacing(1);
                PreferenceUtil.setParagraphSpacing(1);
                PreferenceUtil.setFollowSystemBrightness(true);
                PreferenceUtil.setBrightness(-1);
                PreferenceUtil.setReaderStyle("1");
                PreferenceUtil.setCachingChapterNum(5);

                break;
            default:
                break;
        }

    }

    /**
     * Applies pending changes once, in the same way as onBackPressed, and then always finishes,
     * even when nothing changed.
     */
    private void saveAndExit() {
        if (settingChanged) {
            PreferenceUtil.putBoolean(PreferenceUtil.buildKey("task_readsetting"), true);
            settingChanged = false;
            if (fromMyBookActivity) {
                EventBus.getDefault().post("event_fbreader_repaint_Page");
                ToastUtil.showToast(getString(R.string.menu_book_setting_change_successful), false);
            } else {
                bookActivity.applySettings();
            }
        }
        finish();
    }

    /**
     * Checks the first button and unchecks the other two; callers pass the button to select first.
     * For example, selecting 5 passes cache5Button, then cache0Button and cache10Button.
     */
    final void selectCacheOption(RadioButton checkedButton, RadioButton otherButton1, RadioButton otherButton2) {
        checkedButton.setChecked(true);
        otherButton1.setChecked(false);
        otherButton2.setChecked(false);
    }

    /**
     * Null buttons are ignored. Night images are used when either theme or themeNum is 6, so the
     * method serves both launch modes without checking fromMyBookActivity.
     */
    private void updateToggleImage(ImageButton imageButton, boolean isOn) {
        if (imageButton == null) {
            return;
        }
        if (this.theme == 6 || themeNum == 6) {
            if (isOn) {
                imageButton.setImageResource(R.drawable.btn_toggle_on_night);
            } else {
                imageButton.setImageResource(R.drawable.btn_toggle_off_night);
            }
        } else {
            if (isOn) {
                imageButton.setImageResource(R.drawable.btn_toggle_on);
            } else {
                imageButton.setImageResource(R.drawable.btn_toggle_off);
            }
        }
    }
}
