package com.tallatix.android.view.bookstore.yutang;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.TestBackend;

import org.junit.After;
import org.junit.Before;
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

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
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

    static void tap(YuTangChoiceHobbyActivity choice, int position) {
        RecyclerView list = (RecyclerView) choice.findViewById(R.id.choice_hobby_recyclerview);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.shadowMainLooper().idle();
    }

    @Test
    public void firstBarVisitChoosesHobbiesAndTheBarReloadsWithThem() throws Exception {
        final YuTangActivity bar = Robolectric.buildActivity(YuTangActivity.class).setup().get();
        Intent intent = shadowOf(bar).getNextStartedActivity();
        assertEquals(YuTangChoiceHobbyActivity.class.getName(), intent.getComponent().getClassName());
        YuTangChoiceHobbyActivity choice = open(intent);
        assertEquals(View.GONE, choice.findViewById(R.id.choice_hobby_finish).getVisibility());
        TextView confirm = (TextView) choice.findViewById(R.id.choice_hobby_confrim);
        assertEquals("开启书荒大作战", confirm.getText().toString());
        assertEquals("0", choice.allButtons.get(0).getType());

        confirm.performClick();
        ShadowLooper.shadowMainLooper().idle();
        assertEquals("请选择标签", ShadowToast.getTextOfLatestToast());
        assertFalse(choice.isFinishing());

        tap(choice, 2);
        tap(choice, 6);
        tap(choice, 0);
        tap(choice, 0);
        RecyclerView list = (RecyclerView) choice.findViewById(R.id.choice_hobby_recyclerview);
        assertTrue(list.findViewHolderForAdapterPosition(2).itemView.isSelected());
        assertFalse(list.findViewHolderForAdapterPosition(0).itemView.isSelected());
        confirm.performClick();
        TestBackend.waitFor(new TestBackend.Condition() {
            public boolean done() {
                return YuTangActivityTest.tabs(bar).length() > 0;
            }
        });
        assertEquals("[\"3\",\"7\"]", server.data.getAsJsonObject("yutang").get("chosen").toString());
        assertTrue(choice.isFinishing());
        assertEquals("玄幻 科幻", YuTangActivityTest.tabs(bar));

        bar.findViewById(R.id.yutang_choice).performClick();
        YuTangChoiceHobbyActivity again = open(shadowOf(bar).getNextStartedActivity());
        assertEquals(View.VISIBLE, again.findViewById(R.id.choice_hobby_finish).getVisibility());
        assertEquals("确定", ((TextView) again.findViewById(R.id.choice_hobby_confrim)).getText().toString());
        assertEquals("1", again.allButtons.get(6).getType());
    }
}
