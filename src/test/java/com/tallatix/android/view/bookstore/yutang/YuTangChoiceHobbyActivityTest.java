package com.tallatix.android.view.bookstore.yutang;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.TestBackend;
import com.tallatix.android.view.TDMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YuTangChoiceHobbyActivityTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
        TDMainActivity.isActive = true;
    }

    static YuTangChoiceHobbyActivity open(Intent intent) throws Exception {
        final YuTangChoiceHobbyActivity choice = Robolectric.buildActivity(YuTangChoiceHobbyActivity.class, intent).setup().get();
        assertTrue(TestBackend.waitFor(new TestBackend.Condition() {
            public boolean done() {
                return choice.allButtons.size() == 8;
            }
        }));
        ShadowLooper.shadowMainLooper().idle();
        return choice;
    }

    /** Taps the tag, then gives its view as now shown. */
    static View tag(YuTangChoiceHobbyActivity choice, int position) {
        RecyclerView list = (RecyclerView) choice.findViewById(R.id.choice_hobby_recyclerview);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.shadowMainLooper().idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void firstBarVisitChoosesHobbiesAndTheBarReloadsWithThem() throws Exception {
        server = TestBackend.start();
        // The main screen is up, as when its discovery page opens the bar.
        TDMainActivity.isActive = false;
        YuTangActivity bar = Robolectric.buildActivity(YuTangActivity.class).setup().get();
        Intent intent = shadowOf(bar).getNextStartedActivity();
        assertEquals(YuTangChoiceHobbyActivity.class.getName(), intent.getComponent().getClassName());
        YuTangChoiceHobbyActivity choice = open(intent);
        assertEquals(View.GONE, choice.findViewById(R.id.choice_hobby_finish).getVisibility());
        TextView confirm = (TextView) choice.findViewById(R.id.choice_hobby_confrim);
        assertEquals("开启书荒大作战", confirm.getText().toString());

        confirm.performClick();
        ShadowLooper.shadowMainLooper().idle();
        assertEquals("请选择标签", ShadowToast.getTextOfLatestToast());
        assertFalse(choice.isFinishing());

        assertTrue(tag(choice, 2).isSelected());
        tag(choice, 6);
        tag(choice, 0);
        assertFalse(tag(choice, 0).isSelected());
        confirm.performClick();
        YuTangActivityTest.waitForTabs(bar, "玄幻 科幻");
        assertEquals("[\"3\",\"7\"]", server.data.getAsJsonObject("yutang").get("chosen").toString());
        assertTrue(choice.isFinishing());

        bar.findViewById(R.id.yutang_choice).performClick();
        YuTangChoiceHobbyActivity again = open(shadowOf(bar).getNextStartedActivity());
        assertEquals(View.VISIBLE, again.findViewById(R.id.choice_hobby_finish).getVisibility());
        assertEquals("确定", ((TextView) again.findViewById(R.id.choice_hobby_confrim)).getText().toString());
        assertEquals("1", again.allButtons.get(6).getType());
    }
}
