/*
 * Covers the book bar screen, its hobby-choice screen and its more menu against the stub backend.
 * The backend's yutang object holds the chosen tag ids that decide the bar's tabs. Tests seed that
 * list with choose(), build the bar, then poll tabs() until the tab strip reads the expected
 * titles. setUp clears the first-visit hobby preference so the bar opens straight to its tabs, and
 * the one test that sets it back sees the bar start the choice screen instead. openChoice() waits
 * for the choice screen's eight tag buttons before tag() clicks rows by adapter position.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.google.gson.Gson;
import com.tallatix.android.TestBackend;
import com.tallatix.android.common.util.PreferenceUtil;
import com.tallatix.android.view.TDMainActivity;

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
        // False here means the bar does not send the user to the hobby-choice screen on opening.
        PreferenceUtil.putBoolean("yutang_is_frist_choice_hobby", false);
        // The main screen is up, as when its discovery page opens the bar.
        TDMainActivity.isActive = false;
    }

    @After
    public void tearDown() {
        server.stop();
        TDMainActivity.isActive = true;
    }

    static String tabs(YuTangActivity bar) {
        // The first child of the sliding-tabs view is the row of tab TextViews; their titles are
        // joined with spaces and trimmed, so tabs "都市" and "言情" give "都市 言情".
        ViewGroup strip = (ViewGroup) ((ViewGroup) bar.findViewById(R.id.sliding_tabs)).getChildAt(0);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < strip.getChildCount(); i++) {
            text.append(((TextView) strip.getChildAt(i)).getText()).append(' ');
        }
        return text.toString().trim();
    }

    static void waitForTabs(final YuTangActivity bar, final String tabs) throws Exception {
        assertTrue(TestBackend.waitFor(new TestBackend.Condition() {
            public boolean done() {
                // An exact match, so an extra or missing tab keeps the wait going until it times
                // out.
                return tabs(bar).equals(tabs);
            }
        }));
    }

    static YuTangChoiceHobbyActivity openChoice(Intent intent) throws Exception {
        assertEquals(YuTangChoiceHobbyActivity.class.getName(), intent.getComponent().getClassName());
        final YuTangChoiceHobbyActivity choice = Robolectric.buildActivity(YuTangChoiceHobbyActivity.class, intent).setup().get();
        assertTrue(TestBackend.waitFor(new TestBackend.Condition() {
            public boolean done() {
                // Exactly eight buttons mark the tag list as loaded; idling afterward lets the
                // RecyclerView bind its rows so that view holders can be found by position.
                return choice.allButtons.size() == 8;
            }
        }));
        ShadowLooper.shadowMainLooper().idle();
        return choice;
    }

    /** Taps the tag, then gives its view as now shown. */
    static View tag(YuTangChoiceHobbyActivity choice, int position) {
        RecyclerView list = (RecyclerView) choice.findViewById(R.id.choice_hobby_recyclerview);
        // The holder is looked up again after idling, so the returned view reflects the state
        // after the click was handled.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.shadowMainLooper().idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    void choose(String... ids) {
        // Gson turns the ids into a JSON array of strings, so choose("1", "2") stores ["1","2"]
        // and replaces any earlier list.
        server.data.getAsJsonObject("yutang").add("chosen", new Gson().toJsonTree(ids));
    }

    @Test
    public void cachedButtonsShowAtOnceThenTheServersReplaceThem() throws Exception {
        // Ids 1 and 2 give two tabs; with the preference cleared, the bar starts no other screen.
        choose("1", "2");
        ActivityController<YuTangActivity> first = Robolectric.buildActivity(YuTangActivity.class).setup();
        waitForTabs(first.get(), "都市 言情");
        assertNull(shadowOf(first.get()).getNextStartedActivity());
        first.pause().stop().destroy();

        choose("4");
        YuTangActivity again;
        // The server answers nothing while the test holds it, so what shows is the cache.
        synchronized (server) {
            // The first bar left its tabs cached, so the second shows them with the status view
            // hidden even though the server has not answered yet.
            again = Robolectric.buildActivity(YuTangActivity.class).setup().get();
            assertEquals("都市 言情", tabs(again));
            assertEquals(View.GONE, again.findViewById(R.id.status).getVisibility());
        }
        // Once the lock is released, the server's new choice replaces the cached tabs.
        waitForTabs(again, "历史");
    }

    @Test
    public void moreMenuPagesQuestionPopupGoDialogAndOfflineSearch() throws Exception {
        choose("1");
        YuTangActivity bar = Robolectric.buildActivity(YuTangActivity.class).setup().get();
        waitForTabs(bar, "都市");
        View dot = bar.findViewById(R.id.yutang_more_button_new_msg);
        // The bar's new-message dot starts out visible, and the more menu shows a matching dot.
        assertEquals(View.VISIBLE, dot.getVisibility());

        bar.findViewById(R.id.yutang_more_button).performClick();
        assertEquals(View.VISIBLE, bar.morePopup.getContentView().findViewById(R.id.more_button_message_dot).getVisibility());
        bar.morePopup.getContentView().findViewById(R.id.more_button_answer).performClick();
        Intent answer = shadowOf(bar).getNextStartedActivity();
        assertEquals("https://www.example.com/bookbar/answer", answer.getStringExtra("url"));
        assertTrue(answer.getBooleanExtra("ishidetoolbar", false));

        bar.findViewById(R.id.yutang_more_button).performClick();
        bar.morePopup.getContentView().findViewById(R.id.more_button_message).performClick();
        Intent message = shadowOf(bar).getNextStartedActivity();
        assertEquals("https://www.example.com/bookbar/message", message.getStringExtra("url"));
        // The message page keeps its toolbar and menu, and opening it clears the dot both on the
        // bar and in the menu.
        assertFalse(message.getBooleanExtra("ishidetoolbar", true));
        assertFalse(message.getBooleanExtra("isshowmenufinish", true));
        assertEquals(View.GONE, dot.getVisibility());
        bar.findViewById(R.id.yutang_more_button).performClick();
        assertEquals(View.GONE, bar.morePopup.getContentView().findViewById(R.id.more_button_message_dot).getVisibility());

        View question = bar.findViewById(R.id.question);
        // The question view hides while its popup is up and comes back when the popup is
        // dismissed.
        question.performClick();
        assertEquals(View.GONE, question.getVisibility());
        bar.questionPopup.dismiss();
        assertEquals(View.VISIBLE, question.getVisibility());

        bar.morePopup.getContentView().findViewById(R.id.more_button_question).performClick();
        // The question item brings up a dialog whose go button opens the question page; the wait
        // ends only when a showing dialog holding that button is the latest.
        assertTrue(TestBackend.waitFor(new TestBackend.Condition() {
            public boolean done() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_go) != null;
            }
        }));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_go).performClick();
        assertEquals("https://www.example.com/bookbar/question", shadowOf(bar).getNextStartedActivity().getStringExtra("url"));

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the search button shows the network toast and opens nothing.
        shadowOf(manager).setActiveNetworkInfo(null);
        bar.findViewById(R.id.yutang_sreach).performClick();
        ShadowLooper.shadowMainLooper().idle();
        assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(bar).getNextStartedActivity());
    }

    @Test
    public void firstBarVisitChoosesHobbiesAndTheBarReloadsWithThem() throws Exception {
        // Set to true, the preference makes the bar start the choice screen as soon as it opens.
        PreferenceUtil.putBoolean("yutang_is_frist_choice_hobby", true);
        YuTangActivity bar = Robolectric.buildActivity(YuTangActivity.class).setup().get();
        YuTangChoiceHobbyActivity choice = openChoice(shadowOf(bar).getNextStartedActivity());
        assertEquals(View.GONE, choice.findViewById(R.id.choice_hobby_finish).getVisibility());
        TextView confirm = (TextView) choice.findViewById(R.id.choice_hobby_confrim);
        assertEquals("开启书荒大作战", confirm.getText().toString());

        // Confirming with no tag selected shows a toast and keeps the choice screen open.
        confirm.performClick();
        ShadowLooper.shadowMainLooper().idle();
        assertEquals("请选择标签", ShadowToast.getTextOfLatestToast());
        assertFalse(choice.isFinishing());

        // Position 2 and then position 6 are selected, while position 0 is tapped twice and ends
        // unselected; confirming sends ids 3 and 7, and the bar reloads with their two tabs.
        assertTrue(tag(choice, 2).isSelected());
        tag(choice, 6);
        tag(choice, 0);
        assertFalse(tag(choice, 0).isSelected());
        confirm.performClick();
        waitForTabs(bar, "玄幻 科幻");
        assertEquals("[\"3\",\"7\"]", server.data.getAsJsonObject("yutang").get("chosen").toString());
        assertTrue(choice.isFinishing());

        // Opened again from the bar's choice button, the screen shows its finish button and a
        // different confirm label.
        bar.findViewById(R.id.yutang_choice).performClick();
        YuTangChoiceHobbyActivity again = openChoice(shadowOf(bar).getNextStartedActivity());
        assertEquals(View.VISIBLE, again.findViewById(R.id.choice_hobby_finish).getVisibility());
        assertEquals("确定", ((TextView) again.findViewById(R.id.choice_hobby_confrim)).getText().toString());
        assertEquals("1", again.allButtons.get(6).getType());
    }
}
