/*
 * Shows a bottom-docked dialog for buying a borrowing card and starts the payment requests for it.
 * After the constructor stores the host activity and the price info, onCreate sets the layout,
 * docks the window to the bottom and runs initViews. initViews fills the price radios from
 * buyInfo, treating amounts as hundredths of a yuan, and hides or checks each payment radio from
 * its flag. Each pay method builds a PayApi request, hands it to the activity with addCall,
 * attaches a callback built around this dialog with a progress message, and enqueues it.
 */
package com.tallatix.android.view.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.net.BookshelfHelper;
import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.common.network.api.ApiClientBuilder;
import com.tallatix.android.common.net.api.service.PayApi;
import com.tallatix.android.model.json.AliPayInfo;
import com.tallatix.android.model.json.AliPayResult;
import com.tallatix.android.model.json.BorrowCardBuyBottomDialog;
import com.tallatix.android.model.json.BorrowCardPayResult;
import com.tallatix.android.model.json.QQPayInfo;
import com.tallatix.android.model.json.QQPayResult;
import com.tallatix.android.view.BaseActivity;

import network.HttpRequest;

/**
 * 购买借阅卡底部对话窗口
 */
public class BorrowCardBuyDialog extends BaseDialog {

    // 支付成功回调标记
    final static String successAction = "borrowCardPaySuccess";
    // 支付失败回调标记
    final static String failAction = "borrowCardPayFail";
    /**
     * Host activity. It receives every request through addCall and is passed to each callback's
     * progress dialog.
     */
    BaseActivity activity;


    /**
     * Price tiers and payment-method flags. initViews overwrites specialMoney when no special
     * offer is present.
     */
    BorrowCardBuyBottomDialog buyInfo;

    RadioGroup moneyGroup;
    RadioGroup payGroup;
    private RadioButton specialRadio;
    private RadioButton normalRadio;
    private RadioButton wechatRadio;
    private RadioButton alipayRadio;
    private RadioButton qqRadio;
    private View wechatLine;
    private View alipayLine;
    private ImageView specialIcon;
    private Button payButton;

    /**
     * Built once per dialog and given this dialog, so it can reach the dialog's state.
     */
    Handler handler = new PayHandler(this);

    public BorrowCardBuyDialog(BaseActivity activity, BorrowCardBuyBottomDialog buyInfo) {
        super(activity);
        this.activity = activity;
        this.buyInfo = buyInfo;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog can be closed by the back key or by tapping outside it.
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        setContentView(R.layout.dialog_borrowcard_buy_bottom);
        // Docks the window to the bottom at full width, with wrap-content height because false is
        // passed.
        applyWindowLayout(this, false);
        initViews();


    }

    private void initViews() {
        // 关闭按钮
        ImageButton closeImageButton = (ImageButton) this.findViewById(R.id.dialog_borrowcard_buy_close_ib);
        closeImageButton.setOnClickListener(new CloseClickListener(this));

        moneyGroup = (RadioGroup) this.findViewById(R.id.borrowcard_buy_dialog_money_rg);
        payGroup = (RadioGroup) this.findViewById(R.id.borrowcard_buy_dialog_pay_rg);

        specialRadio = (RadioButton) this.findViewById(R.id.borrowcard_buy_dialog_special_rb);
        normalRadio = (RadioButton) this.findViewById(R.id.borrowcard_buy_dialog_normal_rb);
        wechatRadio = (RadioButton) this.findViewById(R.id.borrowcard_buy_dialog_wechat_rb);
        alipayRadio = (RadioButton) this.findViewById(R.id.borrowcard_buy_dialog_alipay_rb);
        qqRadio = (RadioButton) this.findViewById(R.id.borrowcard_buy_dialog_qq_rb);
        wechatLine = this.findViewById(R.id.borrowcard_buy_dialog_wechat_line);
        alipayLine = this.findViewById(R.id.borrowcard_buy_dialog_alipay_line);

        specialIcon = (ImageView) this.findViewById(R.id.borrowcard_buy_dialog_special_iv);

        payButton = (Button) this.findViewById(R.id.borrowcard_buy_dialog_pay_btn);

        // 填充档位信息
        if (buyInfo.getSpecialMoney() > 0 && buyInfo.getSpecialDays() > 0) {
            // Amounts are in hundredths of a yuan. A whole amount uses integer division, so 1500
            // shows as "15元". Any other amount uses 100.0, so 1550 shows as "15.5元" rather than
            // being cut to 15.
            if (buyInfo.getSpecialMoney() % 100 == 0) {
                specialRadio.setText(buyInfo.getSpecialMoney() / 100 + "元/" + buyInfo.getSpecialDays() + "天");
            } else {

                specialRadio.setText(buyInfo.getSpecialMoney() / 100.0 + "元/" + buyInfo.getSpecialDays() + "天");
            }

            if (buyInfo.getNormalMoney() % 100 == 0) {
                normalRadio.setText(buyInfo.getNormalMoney() / 100 + "元/" + buyInfo.getNormalDays() + "天");
            } else {
                normalRadio.setText(buyInfo.getNormalMoney() / 100.0 + "元/" + buyInfo.getNormalDays() + "天");
            }
            normalRadio.setVisibility(View.VISIBLE);
            specialIcon.setVisibility(View.VISIBLE);
        } else {
            // Copies the normal price into specialMoney, so later reads of the special price get
            // the normal price. This also makes the modulo check below test the normal amount.
            buyInfo.setSpecialMoney(buyInfo.getNormalMoney());
            if (buyInfo.getSpecialMoney() % 100 == 0) {
                specialRadio.setText(buyInfo.getNormalMoney() / 100 + "元/" + buyInfo.getNormalDays() + "天");
            } else {
                specialRadio.setText(buyInfo.getNormalMoney() / 100.0 + "元/" + buyInfo.getNormalDays() + "天");
            }
            // INVISIBLE keeps the unused radio's space in the layout, while the offer icon is
            // removed with GONE.
            normalRadio.setVisibility(View.INVISIBLE);
            specialIcon.setVisibility(View.GONE);
        }

        // 填充支付信息类型
        if (buyInfo.getIsShowQQPay() > 0) {
            qqRadio.setVisibility(View.GONE);
        } else {
            qqRadio.setChecked(true);
        }
        // The Alipay and WeChat branches also hide the divider line next to their radio.
        if (buyInfo.getIsShowAliPay() > 0) {
            alipayRadio.setVisibility(View.GONE);
            alipayLine.setVisibility(View.GONE);
        } else {

            alipayRadio.setChecked(true);
        }
        if (buyInfo.getIsShowWechat() > 0) {

            wechatRadio.setVisibility(View.GONE);
            wechatLine.setVisibility(View.GONE);
        } else {

            wechatRadio.setChecked(true);
        }

        // 支付按钮
        payButton.setOnClickListener(new PayClickListener(this));
    }

    // 提交借阅卡购买请求
    void submitBorrowCardCode(final String code) {
        BookshelfHelper bookshelfHelper = new BookshelfHelper();
        // Passes the two action markers so the purchase outcome is reported under
        // "borrowCardPaySuccess" or "borrowCardPayFail". The callback is built around this dialog.
        bookshelfHelper.purchase(activity, code, "6004", successAction, failAction,
                new PayCallback(this), true);
    }

    // 支付宝
    void payAlipay(String selectMoney) {
        // payType 3 表示支付宝
        AliPayResult entity = new AliPayResult();
        entity.setMoney(selectMoney);
        int payType = 3;
        entity.setPayType(payType);
        // The money and pay type are set on the params entity and also passed as arguments to
        // createAliPayOrder.
        HttpRequest request = new ApiClientBuilder().setParams(entity).create(PayApi.class).createAliPayOrder(selectMoney, payType);
        // Registers the request with the activity before it is enqueued.
        this.activity.addCall(request);
        ApiCallback<AliPayInfo> callback = new AliPayCallback(this);
        // Shows the "处理中" progress message while the order request runs.
        callback.setDialog(activity, request, "处理中，请稍候...", true);
        request.enqueue(callback);
    }

    // QQ支付
    final void payQQ(final String selectMoney) {
        QQPayResult entity = new QQPayResult();
        entity.setMoney(selectMoney);
        // Same flow as Alipay, but there is no pay type and the money alone creates the order.
        HttpRequest qqRequest = new ApiClientBuilder().setParams(entity)
                .create(PayApi.class).createQQPayOrder(selectMoney);
        activity.addCall(qqRequest);
        ApiCallback<QQPayInfo> qqCallback = new QQPayCallback(this);
        qqCallback.setDialog(activity, qqRequest, "处理中，请稍候...", true);
        qqRequest.enqueue(qqCallback);
    }

    // 借阅卡支付
    final void payBorrowCard(final String code) {

        // No params entity is set; the borrowing-card code is the only input to payByBorrowCard.
        HttpRequest request = new ApiClientBuilder().setParams(null).create(PayApi.class).payByBorrowCard(code);
        activity.addCall(request);
        ApiCallback<BorrowCardPayResult> callback = new BorrowCardPayCallback(this);
        // Unlike the two order requests, passes false as the last setDialog argument and shows a
        // "支付中" message.
        callback.setDialog(activity, request, "支付中，请稍候...", false);

        request.enqueue(callback);
    }


    /**
     * 调整window的布局属性
     */
    private void applyWindowLayout(BorrowCardBuyDialog dialog,
                                   boolean fullscreenDialog) {
        Window window = dialog.getWindow();
        // This is the window's own params object. setGravity and setLayout update it, and
        // setAttributes writes it back.
        final WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        // Only called with false here, so the height is always WRAP_CONTENT and the dialog sizes
        // to its content.
        if (fullscreenDialog) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        } else {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }

        window.setAttributes(attributes);
        // The bottom animation style is set last, after gravity and size.
        window.setWindowAnimations(R.style.BookShelf_bottom_DialogAnimation);
    }
}
