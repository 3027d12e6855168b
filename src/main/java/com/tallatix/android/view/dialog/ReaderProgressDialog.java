/*
 * Shows the reader menu's progress panel, hosted by FBReader, with a position seek bar and
 * previous/next chapter buttons. Each newInstance call creates a fresh fragment. onCreate picks
 * the style and takes the host reader, and onCreateView inflates the layout, wires the views in
 * initViews, then runs bindNavigation. bindNavigation lets the reader set up the seek bar before
 * the progress listener is attached. showPopup shows a tip box near the bottom of the reader's
 * view and replaces the popup and its text fields on each call.
 */
package com.tallatix.android.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.application.AppConfig;
import com.tallatix.android.common.util.StatisticsUtil;
import com.tallatix.android.common.util.ToastUtil;

import java.text.DecimalFormat;

import org.geometerplus.android.fbreader.FBReader;

/**
 * 阅读器进度栏对话框
 */

public class ReaderProgressDialog extends DialogFragment implements View.OnClickListener{

    private final AppConfig appConfig = AppConfig.Instance();
    private TextView preChapterButton;
    private TextView nextChapterButton;
    /**
     * Created in initViews with the pattern "0.00", which gives two decimal places.
     */
    DecimalFormat format;
    SeekBar progressBar;

    FBReader reader;
    PopupWindow popup;
    TextView percentText;
    TextView tipText;

    public static ReaderProgressDialog newInstance (){
        return new ReaderProgressDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(appConfig.fullTitleOption.getValue())
            setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_full_title);
        else
            setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // The host activity must be FBReader, or this cast fails. initViews and bindNavigation
        // depend on it.
        reader = (FBReader) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.book_menubar_progress_dialog, container, false);
        getDialog().getWindow().setWindowAnimations(R.style.menubar_anim);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initViews(layout);
        bindNavigation();
        return layout;
    }

    public void initViews(View layout){
        format = new DecimalFormat("0.00");
        progressBar = (SeekBar) layout.findViewById(R.id.dialog_jump_layout_seekbar);
        preChapterButton = (TextView) layout
                .findViewById(R.id.dialog_jump_layout_btn_pre_chapter);
        nextChapterButton = (TextView) layout
                .findViewById(R.id.dialog_jump_layout_btn_next_chapter);

        // Tapping the panel's background view dismisses the dialog through onClick.
        layout.findViewById(R.id.menubar_progress_view).setOnClickListener(this);
        // When reader.isVisible() returns true, the chapter buttons get the lighter colour and
        // click listeners. Otherwise they get the darker colour, are marked not clickable, and
        // never get a listener.
        if(reader.isVisible()) {
            preChapterButton.setTextColor(Color.parseColor("#b4b4b4"));
            nextChapterButton.setTextColor(Color.parseColor("#b4b4b4"));
            preChapterButton.setOnClickListener(this);
            nextChapterButton.setOnClickListener(this);
        } else {
            preChapterButton.setTextColor(Color.parseColor("#6d6d6d"));
            nextChapterButton.setTextColor(Color.parseColor("#6d6d6d"));
            preChapterButton.setClickable(false);
            nextChapterButton.setClickable(false);
        }
    }
    public void bindNavigation() {
        // The listener is attached only after setupNavigation, so it does not see any position set
        // during this setup.
        reader.setupNavigation(progressBar);
        progressBar.setOnSeekBarChangeListener(progressListener);
    }


    /**
     * Built at construction around this fragment and attached in bindNavigation.
     */
    private SeekBar.OnSeekBarChangeListener progressListener = new ProgressListener(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_jump_layout_btn_pre_chapter:
                StatisticsUtil.onEvent("reader_menu_lastchapter");
                reader.getPreChapter();
                // After moving to another chapter, the seek bar is set up again so it matches the
                // new position.
                reader.setupNavigation(progressBar);
                break;
            case R.id.dialog_jump_layout_btn_next_chapter:
                StatisticsUtil.onEvent("reader_menu_nextchapter");
                reader.getNextChapter();
                reader.setupNavigation(progressBar);
                break;
            case R.id.menubar_progress_view:
                dismiss();
                break;
        }
    }

    final void showPopup(String tip, String percent) {
        View layout = View.inflate(getActivity(), R.layout.dialog_show_layout, null);
        percentText = (TextView) layout
                .findViewById(R.id.dialog_show_layout_percent_tv);
        tipText = (TextView) layout
                .findViewById(R.id.dialog_show_layout_tv);
        // The tip line is hidden whenever percent is empty or null, even if tip has text.
        tipText.setVisibility(TextUtils.isEmpty(percent)?View.GONE:View.VISIBLE);

        percentText.setText(percent);
        tipText.setText(tip);
        // Half the screen width wide, so 540 on a 1080-wide screen, with wrap-content height.
        popup = new PopupWindow(layout, (int) (ToastUtil.getScreenWidth() * 0.5), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so the popup does not take focus away from the reader.
        popup.setFocusable(false);
        popup.setAnimationStyle(R.style.menubar_anim);

        // Anchored to the reader's view widget, centred horizontally and raised 70dp from the
        // bottom.
        popup.showAtLocation((View) reader.getViewWidget(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, ToastUtil.dip2px(70.0F));
        // On API levels below 24 the popup also gets an explicit update() call after being shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popup.update();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
