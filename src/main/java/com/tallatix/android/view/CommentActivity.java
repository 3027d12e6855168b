/*
 * Shows a full-screen comment editor whose title comes from the "type" extra and whose colors come
 * from the THEME extra, with a night palette for value 6 and a light one otherwise. onCreate moves
 * the callback found by BaseActivity into parentCallback and clears callback, so
 * BaseActivity.onDestroy no longer signals it. The two inner callbacks take over that role. Each
 * one either fills the edit box from a comment object or, on a null message, forwards null to the
 * parent callback and closes the screen.
 */
package com.tallatix.android.view;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookCommentChildInfo;
import com.tallatix.android.model.BookCommentInfo;
import com.tallatix.android.model.CallBackInterface;

public class CommentActivity extends BaseActivity {
    /**
     * Intent extra holding an int theme; only the value 6 is handled specially.
     */
    public static final String THEME_EXTRA_KEY = "THEME";

    /**
     * Read once in onCreate before initViews, which needs it to pick the palette.
     */
    int theme;
    /**
     * Caller callback taken over from BaseActivity; null when no positive callback key came with
     * the intent.
     */
    CallBackInterface parentCallback;

    EditText commentEditText;

    private TextView titleView;
    private Button sendButton;
    private LinearLayout commentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before initViews, whose findViewById calls look inside this layout, which
        // BaseActivity wraps in its day/night root.
        setContentView(R.layout.comment_activity);

        // Any value except 6 gives the light palette, including the default used when the extra is
        // missing.
        theme = getIntent().getIntExtra(THEME_EXTRA_KEY, 5);
        initViews();

        // Clearing callback keeps BaseActivity.onDestroy from sending its null signal, so the
        // parent hears null only through the inner callbacks.
        parentCallback = callback;
        callback = null;
    }

    @SuppressLint("NewApi")
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        View unScrollPanel = findViewById(R.id.scrollViewPanel);
        View titleLayout = findViewById(R.id.vg_title);
        View viewEditBackground = findViewById(R.id.viewEditBackground);
        commentLayout = (LinearLayout) findViewById(R.id.comment_ll);

        // Without a type extra the title keeps the text from the layout; unknown type values fall
        // back to the same title as type 0.
        if (getIntent() != null && getIntent().hasExtra("type")) {
            String title;
            switch (getIntent().getIntExtra("type", 0)) {
                case 0:
                    title = "发表评论";
                    break;
                case 1:
                    title = "发表书摘评论";
                    break;
                case 2:
                    title = "回复评论";
                    break;
                default:
                    title = "发表评论";
            }
            titleView.setText(title);
        }

        View btnback = findViewById(R.id.btn_back);
        btnback.setOnClickListener(new BackClickListener(this));

        commentEditText = (EditText) findViewById(R.id.dialog_comment_layout_et_mycomt);

        sendButton = (Button) findViewById(R.id.dialog_comment_layout_btn_down);
        sendButton.setText(R.string.menu_book_comment_send);
        // 发送事件监听
        sendButton.setOnClickListener(new CommentSubmitListener(this));

        // Both branches assign color and hint, so the edit box always gets a text color and a hint
        // color.
        int color;
        int hint;
        if (theme == 6) {

            // Bar colors are set only on API 21 and above and only in night mode; the light branch
            // leaves them as BaseActivity.onCreate set them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.comment_title_background_night));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.comment_title_background_night));
            }

            unScrollPanel.setBackgroundResource(R.color.comment_background_night);
            sendButton.setBackgroundResource(R.drawable.login_btn_night_bg);
            sendButton.setTextColor(ContextCompat.getColor(this, R.color.comment_background_font_colour_night));
            titleLayout.setBackgroundResource(R.color.comment_title_background_night);
            commentLayout.setBackgroundResource(R.color.comment_title_background_night);
            titleView.setTextColor(ContextCompat.getColor(this, R.color.comment_background_font_colour_night));

            viewEditBackground.setBackgroundResource(R.drawable.comment_edit_background_night);
            titleView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.bookshelf_goback_night), null, null, null);
            color = getResources().getColor(R.color.comment_input_night);
            hint = getResources().getColor(R.color.comment_input_hint_night);
        } else {
            unScrollPanel.setBackgroundResource(R.color.comment_background_light);
            sendButton.setBackgroundResource(R.drawable.login_btn_bg);
            sendButton.setTextColor(ContextCompat.getColor(this, R.color.comment_background_font_colour_light));
            titleLayout.setBackgroundResource(R.color.comment_title_background_light);
            commentLayout.setBackgroundResource(R.color.comment_title_background_light);
            titleView.setTextColor(ContextCompat.getColor(this, R.color.comment_background_font_colour_light));
            viewEditBackground.setBackgroundResource(R.drawable.comment_edit_background);
            titleView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.selector_button_goback), null, null, null);
            color = getResources().getColor(R.color.comment_input_light);
            hint = getResources().getColor(R.color.comment_input_hint_light);
        }
        commentEditText.setTextColor(color);
        commentEditText.setHintTextColor(hint);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after BaseActivity.finish has applied its exit transition.
        ToastUtil.afterFinish(this);

    }


    /**
     * On a null message the parent gets null before this screen finishes. Any other message must
     * be a BookCommentInfo, or the cast throws ClassCastException.
     */
    class CommentInfoCallback implements CallBackInterface {
        @Override
        public Object callBack(Object message) {
            if (message == null) {
                if (parentCallback != null) {
                    parentCallback.callBack(message);
                }
                finish();
            } else {
                fillCommentContent((BookCommentInfo) message);
            }
            return null;
        }

        private void fillCommentContent(BookCommentInfo info) {
            String content = info.getContent();
            // Replaces any text the user has already typed with the stored content.
            commentEditText.setText(content);

        }
    }

    /**
     * Same null handling as CommentInfoCallback, but non-null messages must be
     * BookCommentChildInfo.
     */
    class ChildCommentCallback implements CallBackInterface {
        @Override
        public Object callBack(Object message) {
            if (message == null) {
                if (parentCallback != null) {
                    parentCallback.callBack(message);
                }
                finish();
            } else {
                fillChildComment((BookCommentChildInfo) message);
            }
            return null;
        }

        private void fillChildComment(BookCommentChildInfo info) {
            String childComment = info.getChildCommentText();
            // Overwrites the edit box with the child comment text, discarding any current input.
            commentEditText.setText(childComment);
        }
    }
}
