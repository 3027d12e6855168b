package com.tallatix.android.view.customControls;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.util.ToastUtil;

/**
 * The share panel at the bottom of a screen: share hands the title, intro and link to the
 * system's share sheet (no share SDK here); cancel closes it.
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
    private final Activity activity;
    private final String text;
    private final TextView shareView;

    public SharePopupWindow(Activity activity, String title, String intro, String imageUrl, String url, String from,
                            int type, int shareType, int chapterNum) {
        super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.text = title + "\n" + intro + "\n" + ToastUtil.getFullUrl(url);
        LinearLayout layout = (LinearLayout) getContentView();
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        shareView = addItem(layout, R.string.share);
        addItem(layout, R.string.cancel_share);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView addItem(LinearLayout layout, int textId) {
        TextView item = new TextView(activity);
        item.setText(textId);
        item.setPadding(40, 30, 40, 30);
        item.setOnClickListener(this);
        layout.addView(item);
        return item;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == shareView) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
        }
    }
}
