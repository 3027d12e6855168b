/*
 * Covers content with one centered text describing the load state. setStatus makes the view
 * visible and picks the text. A tap anywhere on it reports the current status to the listener, so
 * the owner can retry. The owner hides the view itself.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;

/** A page's load state over its content: 32 loading, 48 load failed, 64 no data, 80 no network. */
public class TDStatusView extends FrameLayout implements View.OnClickListener {
    public interface StatusListener {
        void onStatusClick(int status);
    }

    private static final int[] TEXTS = {R.string.status_loading, R.string.status_load_fail, R.string.status_no_data,
            R.string.status_no_network};
    private final TextView textView;
    private StatusListener statusListener;
    private int status;

    public TDStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(this);
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setStatus(int status) {
        this.status = status;
        setVisibility(VISIBLE);
        // status / 16 - 2 maps 32, 48, 64 and 80 to TEXTS 0 to 3; for example 64 / 16 - 2 = 2, no
        // data. Values between steps round down (50 gives 1), and values outside 32..95 throw
        // ArrayIndexOutOfBoundsException.
        textView.setText(TEXTS[status / 16 - 2]);
    }

    @Override
    public void onClick(View v) {
        if (statusListener != null) {
            statusListener.onStatusClick(status);
        }
    }
}
