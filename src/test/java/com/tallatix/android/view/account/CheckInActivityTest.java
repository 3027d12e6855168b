/*
 * Drives the check-in screen against a stub backend that is started fresh for every test. Each
 * test seeds the backend's checkin object with week(), opens the screen with open(), taps the
 * check button with tap(), and reads the day cells and labels back. Both open() and tap() poll
 * TestBackend.waitFor until the loading dialog closes or a new RewardDialog appears, so assertions
 * run only after the asynchronous request has answered. The day helpers rely on each day cell
 * being a ViewGroup whose child 1 is the signed mark and child 2 the skipped mark.
 */
package com.tallatix.android.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cunyexiaoshuo.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tallatix.android.TestBackend;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.dialog.RewardDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CheckInActivityTest {
    /**
     * Cell ids for weekdays 1 to 7 in order; day() indexes this with day - 1, so day 1 is DAYS[0],
     * and a day outside 1..7 throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] DAYS = {R.id.day_1, R.id.day_2, R.id.day_3, R.id.day_4, R.id.day_5, R.id.day_6, R.id.day_7};
    private BackendServer backend;
    private ActivityController<CheckInActivity> controller;
    private CheckInActivity activity;

    @Before
    public void setUp() throws Exception {
        // A new backend for each test keeps one test's seeded check-in data out of the next;
        // tearDown stops it.
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Replaces today, the week start and the signed list in the backend's checkin object; with no
     * signed arguments the list is empty. For example, today two days after the week start with
     * nothing signed leaves days 1 and 2 skipped and day 3 open.
     */
    private void week(String today, String monday, int... signed) {
        JsonObject checkin = backend.data.getAsJsonObject("checkin");
        checkin.addProperty("today", today);
        checkin.addProperty("week", monday);
        JsonArray days = new JsonArray();
        for (int day : signed) {
            days.add(day);
        }
        checkin.add("signed", days);
    }

    private void open() throws InterruptedException {
        // Reaching the screen through the main screen's check-in entry gives CheckInActivity the
        // same Intent that the app itself builds.
        TDMainActivity main = Robolectric.buildActivity(TDMainActivity.class).setup().get();
        main.findViewById(R.id.user_info_check_in).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        controller = Robolectric.buildActivity(CheckInActivity.class, intent).setup();
        activity = controller.get();
        // The loading dialog is taken right after setup; once it is no longer showing, the
        // check-in data has arrived, and assertTrue fails if waitFor gives up first.
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean done() {
                return !loading.isShowing();
            }
        }));
    }

    private RewardDialog tap() throws InterruptedException {
        // The dialog showing before the click is remembered, so the wait ends only when a
        // different dialog, and a RewardDialog, is the latest; a reward dialog from an earlier tap
        // is not taken for the new one.
        final Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.tv_check).performClick();
        assertTrue(TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean done() {
                return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof RewardDialog;
            }
        }));
        return (RewardDialog) ShadowDialog.getLatestDialog();
    }

    private ViewGroup day(int day) {
        return (ViewGroup) activity.findViewById(DAYS[day - 1]);
    }

    private boolean signed(int day) {
        return day(day).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    private boolean skipped(int day) {
        return day(day).getChildAt(2).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String rewardText(RewardDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.reward_text_tv)).getText().toString();
    }

    @Test
    public void signsTodayMakesUpADayAndKeepsTheWeek() throws Exception {
        week("2024-05-08", "2024-05-06");
        open();
        assertTrue(skipped(1) && skipped(2) && !signed(3));
        assertEquals("签到", text(R.id.tv_check));

        // The first tap signs today, day 3, for 20 points, after which the same button switches to
        // a make-up that costs 50.
        assertEquals("获得 20 成长值", rewardText(tap()));
        assertTrue(signed(3));
        assertEquals("x20", ((TextView) ((ViewGroup) day(3).getChildAt(0)).getChildAt(2)).getText().toString());
        assertEquals(R.drawable.checkin_progress_one, shadowOf(((ImageView) activity.findViewById(
                R.id.iv_currentprogress)).getDrawable()).getCreatedFromResId());
        assertEquals("领取奖励", text(R.id.tv_getticket_remind));
        assertEquals("补签\n消耗50塔豆", text(R.id.tv_check));
        assertEquals("每天只能补签一次，别浪费机会哦", text(R.id.tv_chekfull_remind));

        // The second tap is a make-up: it signs only day 1, leaves day 2 skipped and ends the
        // day's actions, and the user's balance reads 250 afterward.
        assertEquals("获得 5 塔券", rewardText(tap()));
        assertTrue(signed(1) && skipped(2));
        assertEquals("已签到", text(R.id.tv_check));
        assertEquals(250, backend.data.getAsJsonObject("user").get("balance").getAsInt());

        // With the backend stopped and no Intent from the main screen, the rebuilt screen can only
        // show the week it kept from the earlier run.
        controller.pause().stop().destroy();
        backend.stop();
        controller = Robolectric.buildActivity(CheckInActivity.class).setup();
        activity = controller.get();
        assertTrue(signed(1) && skipped(2) && signed(3));
        assertEquals("已签到", text(R.id.tv_check));

        // The reward hint opens TaskActivity on tab 1.
        activity.findViewById(R.id.tv_getticket_remind).performClick();
        Intent task = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), task.getComponent().getClassName());
        assertEquals(1, task.getIntExtra("selected_tab", 0));
    }

    @Test
    public void tapBeforeAnyDataShowsTheNetworkToast() throws Exception {
        // With the backend stopped before any load, a tap finds no data and shows the network
        // toast instead of signing.
        backend.stop();
        activity = Robolectric.buildActivity(CheckInActivity.class).setup().get();
        activity.findViewById(R.id.tv_check).performClick();
        assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void makeUpsOnSundayDecideTheGiftWhichIsTakenOnce() throws Exception {
        // Today is the seventh day and days 1 to 4 are signed, so tapping signs today and leaves
        // days 5 and 6 to be made up one per day.
        week("2024-05-12", "2024-05-06", 1, 2, 3, 4);
        open();
        tap();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_chekfull_remind).getVisibility());
        assertEquals("补签\n消耗50塔豆", text(R.id.tv_check));
        tap();
        assertTrue(signed(5) && skipped(6));
        assertEquals("已签到", text(R.id.tv_check));
        assertEquals("好可惜不能获得满签大礼包，下周记得坚持哦~", text(R.id.tv_chekfull_remind));

        // One make-up more, with one skipped day left: the last make-up still wins the gift.
        backend.data.getAsJsonObject("checkin").addProperty("makeUpDate", "");
        // Reopening rereads the week, now with only day 6 unsigned, so the hint promises the
        // full-week gift after one more make-up.
        open();
        assertEquals("补签后，可以领取满签大礼包哦~", text(R.id.tv_chekfull_remind));
        tap();
        assertTrue(signed(6));
        assertEquals("塔塔为您准备了奖励礼包，点击领取", text(R.id.tv_chekfull_remind));

        // With all seven days signed, the tap claims the 30-ticket gift, and a further tap only
        // reports through a toast that the gift is already taken.
        assertEquals("获得 30 塔券", rewardText(tap()));
        assertEquals(3, activity.buttonStatus);
        activity.findViewById(R.id.tv_check).performClick();
        assertEquals("满签大礼包已领取", ShadowToast.getTextOfLatestToast());
    }
}
