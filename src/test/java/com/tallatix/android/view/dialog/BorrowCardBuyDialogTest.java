/*
 * Robolectric tests for the borrow-card purchase dialog, run against a test backend that each test
 * starts and stops. Tests reach the dialog in one of two ways: through the main activity's user
 * menu, or by building it directly from a JSON tier description with show. Either way it ends up
 * in the shared dialog field that radio and pay read. pay picks a payment radio, presses the pay
 * button and polls until the latest toast matches, so it only works once a dialog is showing.
 * tearDown clears the static paid flag so a paid test cannot make later payments succeed.
 */
package com.tallatix.android.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;

import com.android.cunyexiaoshuo.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tallatix.android.TestBackend;
import com.tallatix.android.model.json.BorrowCardBuyBottomDialog;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.pay.PaySdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BorrowCardBuyDialogTest {
    private BackendServer backend;
    private BorrowCardBuyDialog dialog;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        PaySdk.setPaid(false);
        backend.stop();
    }

    private JsonObject card() {
        return backend.data.getAsJsonObject("borrowCard");
    }

    /**
     * Looks the radio up in whichever dialog is currently stored, so it must follow show or the
     * lookup through ShadowDialog.
     */
    private RadioButton radio(int id) {
        return (RadioButton) dialog.findViewById(id);
    }

    /**
     * The toast record is reset first so a toast left by an earlier payment cannot satisfy the
     * wait; the assertion fails if waitFor gives up before the expected toast appears.
     */
    private void pay(int payWay, final String toast) throws InterruptedException {
        ShadowToast.reset();
        radio(payWay).setChecked(true);
        dialog.findViewById(R.id.borrowcard_buy_dialog_pay_btn).performClick();
        assertTrue(TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean done() {
                return toast.equals(ShadowToast.getTextOfLatestToast());
            }
        }));
    }

    /**
     * A new BaseActivity and dialog are built on every call, so a second call in one test replaces
     * the stored dialog rather than reusing the closed one.
     */
    private void show(String tiers) {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        dialog = new BorrowCardBuyDialog(activity, new Gson().fromJson(tiers, BorrowCardBuyBottomDialog.class));
        dialog.show();
    }

    @Test
    public void buysTheCardFromTheUserMenu() throws Exception {
        final TDMainActivity main = Robolectric.buildActivity(TDMainActivity.class).setup().get();
        final View entry = main.findViewById(R.id.user_info_borrow_card);
        // The borrow-card entry only counts as ready once it is visible, which happens after the
        // backend has answered, so the click waits for it.
        assertTrue(TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean done() {
                return entry.getVisibility() == View.VISIBLE;
            }
        }));
        entry.performClick();
        dialog = (BorrowCardBuyDialog) ShadowDialog.getLatestDialog();
        // Tiers display as yuan per days, while the order string carries the amount in hundredths,
        // so 12.5元 becomes money=1250 below.
        assertEquals("12.5元/30天", radio(R.id.borrowcard_buy_dialog_special_rb).getText().toString());
        assertEquals("15元/30天", radio(R.id.borrowcard_buy_dialog_normal_rb).getText().toString());

        pay(R.id.borrowcard_buy_dialog_alipay_rb, "支付未完成，借阅卡未开通");
        assertTrue(PaySdk.getLastOrder().contains("money=1250&payType=3"));
        // Choosing the normal tier before paying by QQ changes the order amount to 1500.
        radio(R.id.borrowcard_buy_dialog_normal_rb).setChecked(true);
        pay(R.id.borrowcard_buy_dialog_qq_rb, "支付未完成，借阅卡未开通");
        assertTrue(PaySdk.getLastOrder().contains("money=1500&payType=2"));
        pay(R.id.borrowcard_buy_dialog_wechat_rb, "支付未完成，借阅卡未开通");
        assertTrue(PaySdk.getLastOrder().contains("payType=6004"));
        // All three payments came back unpaid, so the backend record gained no days and the dialog
        // is still open.
        assertEquals(0, card().get("userDays").getAsInt());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aPaidOrderIsRedeemedByTheServer() throws Exception {
        // The dialog is built from the backend's own borrow-card record, so its tiers match what
        // the server will redeem.
        show(card().toString());
        PaySdk.setPaid(true);
        radio(R.id.borrowcard_buy_dialog_normal_rb).setChecked(true);
        pay(R.id.borrowcard_buy_dialog_alipay_rb, "借阅卡购买成功，共30天");
        // A paid purchase closes the dialog, so a new one is shown for the second purchase, and
        // the backend total ends at 60 days.
        assertFalse(dialog.isShowing());
        show(card().toString());
        pay(R.id.borrowcard_buy_dialog_wechat_rb, "借阅卡购买成功");
        assertEquals(60, card().get("userDays").getAsInt());
    }

    @Test
    public void withoutASpecialTierOnlyTheNormalOneShows() {
        // With no special-tier fields, the normal tier (1250 over 15 days, shown as 12.5元/15天)
        // fills the first radio. The second radio is INVISIBLE, keeping its space. With these
        // flags at 1, the QQ and Alipay radios and the Alipay divider are gone, and WeChat is the
        // checked choice.
        show("{normalMoney: 1250, normalDays: 15, isShowQQPay: 1, isShowAliPay: 1}");
        assertEquals("12.5元/15天", radio(R.id.borrowcard_buy_dialog_special_rb).getText().toString());
        assertEquals(View.INVISIBLE, radio(R.id.borrowcard_buy_dialog_normal_rb).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.borrowcard_buy_dialog_special_iv).getVisibility());
        assertEquals(View.GONE, radio(R.id.borrowcard_buy_dialog_qq_rb).getVisibility());
        assertEquals(View.GONE, radio(R.id.borrowcard_buy_dialog_alipay_rb).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.borrowcard_buy_dialog_alipay_line).getVisibility());
        assertTrue(radio(R.id.borrowcard_buy_dialog_wechat_rb).isChecked());
    }
}
