package com.tallatix.android.view.bookstore.yutang;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.google.gson.JsonArray;
import com.tallatix.android.TestBackend;
import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.view.browser.PopBrowserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YuTangActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        PreferenceUtil.putBoolean("yutang_is_frist_choice_hobby", false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static String tabs(YuTangActivity bar) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) bar.findViewById(R.id.sliding_tabs)).getChildAt(0);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < strip.getChildCount(); i++) {
            text.append(((TextView) strip.getChildAt(i)).getText()).append(' ');
        }
        return text.toString().trim();
    }

    void choose(String... ids) {
        JsonArray chosen = new JsonArray();
        for (String id : ids) {
            chosen.add(id);
        }
        server.data.getAsJsonObject("yutang").add("chosen", chosen);
    }

    YuTangActivity openBar() throws Exception {
        final YuTangActivity bar = Robolectric.buildActivity(YuTangActivity.class).setup().get();
        assertTrue(TestBackend.waitFor(new TestBackend.Condition() {
            public boolean done() {
                return bar.barResult != null;
            }
        }));
        return bar;
    }

    @Test
    public void cachedButtonsShowAtOnceThenTheServersReplaceThem() throws Exception {
        choose("1", "2");
        ActivityController<YuTangActivity> first = Robolectric.buildActivity(YuTangActivity.class).setup();
        final YuTangActivity bar = first.get();
        TestBackend.waitFor(new TestBackend.Condition() {
            public boolean done() {
                return tabs(bar).length() > 0;
            }
        });
        assertEquals("都市 言情", tabs(bar));
        assertNull(shadowOf(bar).getNextStartedActivity());
        first.pause().stop().destroy();

        choose("4");
        final YuTangActivity again;
        // The server answers nothing while the test holds it, so what shows is the cache.
        synchronized (server) {
            again = Robolectric.buildActivity(YuTangActivity.class).setup().get();
            assertEquals("都市 言情", tabs(again));
            assertEquals(View.GONE, again.findViewById(R.id.status).getVisibility());
        }
        TestBackend.waitFor(new TestBackend.Condition() {
            public boolean done() {
                return tabs(again).equals("历史");
            }
        });
        assertEquals("历史", tabs(again));
        assertEquals(1, ((ViewPager) again.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void moreMenuOpensPagesByTheirFlagsAndMessageClearsTheDot() throws Exception {
        YuTangActivity bar = openBar();
        View dot = bar.findViewById(R.id.yutang_more_button_new_msg);
        assertEquals(View.VISIBLE, dot.getVisibility());

        bar.findViewById(R.id.yutang_more_button).performClick();
        View menu = bar.morePopup.getContentView();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.more_button_message_dot).getVisibility());
        menu.findViewById(R.id.more_button_answer).performClick();
        Intent answer = shadowOf(bar).getNextStartedActivity();
        assertEquals(PopBrowserActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8090/bookbar/answer", answer.getStringExtra("url"));
        assertTrue(answer.getBooleanExtra("ishidetoolbar", false));
        assertFalse(bar.morePopup.isShowing());

        bar.findViewById(R.id.yutang_more_button).performClick();
        bar.morePopup.getContentView().findViewById(R.id.more_button_message).performClick();
        Intent message = shadowOf(bar).getNextStartedActivity();
        assertEquals("http://127.0.0.1:8090/bookbar/message", message.getStringExtra("url"));
        assertFalse(message.getBooleanExtra("ishidetoolbar", true));
        assertFalse(message.getBooleanExtra("isshowmenufinish", true));
        assertEquals(View.GONE, dot.getVisibility());

        bar.findViewById(R.id.yutang_more_button).performClick();
        assertEquals(View.GONE, bar.morePopup.getContentView().findViewById(R.id.more_button_message_dot).getVisibility());
    }

    @Test
    public void questionPopupHidesItsButtonAndOpenPageShowsTheGoDialog() throws Exception {
        final YuTangActivity bar = openBar();
        View question = bar.findViewById(R.id.question);
        question.performClick();
        assertEquals(View.GONE, question.getVisibility());
        assertTrue(bar.questionPopup.isShowing());
        bar.questionPopup.dismiss();
        assertEquals(View.VISIBLE, question.getVisibility());

        bar.findViewById(R.id.yutang_more_button).performClick();
        bar.morePopup.getContentView().findViewById(R.id.more_button_question).performClick();
        assertTrue(TestBackend.waitFor(new TestBackend.Condition() {
            public boolean done() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_go) != null;
            }
        }));
        Dialog go = ShadowDialog.getLatestDialog();
        go.findViewById(R.id.tv_go).performClick();
        assertFalse(go.isShowing());
        Intent page = shadowOf(bar).getNextStartedActivity();
        assertEquals("http://127.0.0.1:8090/bookbar/question", page.getStringExtra("url"));
    }

    @Test
    public void searchOfflineOnlyShowsTheNetworkToast() throws Exception {
        YuTangActivity bar = openBar();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        bar.findViewById(R.id.yutang_sreach).performClick();
        ShadowLooper.shadowMainLooper().idle();
        assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(bar).getNextStartedActivity());
    }
}
