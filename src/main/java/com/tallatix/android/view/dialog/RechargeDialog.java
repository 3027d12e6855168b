/*
 * Offers recharge amounts. On pay it creates an order for the checked amount, and
 * RechargeOrderCallback pays that order through the pay SDK while a loading dialog is up. The
 * dialog then closes and tells the listener whether the payment went through. The first-charge tip
 * shows only when the caller asks for it.
 */
package com.tallatix.android.view.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.network.api.ApiClientBuilder;
import com.tallatix.android.common.network.api.service.ApiService;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.AliPayInfo;

import network.HttpRequest;

/**
 * The recharge choice; the listener gets whether the pay SDK paid.
 */
public class RechargeDialog extends BaseDialog implements View.OnClickListener {
    final Activity activity;
    /**
     * Receives a Boolean from RechargeOrderCallback: true if the pay SDK reported the payment.
     */
    final CallBackInterface listener;
    private final RadioGroup amountGroup;

    /**
     * Shorthand for the constructor below without the first-charge tip.
     */
    public RechargeDialog(Activity activity, int from, CallBackInterface listener) {
        this(activity, from, false, listener);
    }

    public RechargeDialog(Activity activity, int from, boolean firstCharge, CallBackInterface listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        setContentView(R.layout.dialog_recharge);
        findViewById(R.id.recharge_first_tip).setVisibility(firstCharge ? View.VISIBLE : View.GONE);
        amountGroup = (RadioGroup) findViewById(R.id.recharge_amount_rg);
        findViewById(R.id.recharge_pay_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each amount's tag is its price in fen.
        String money = (String) findViewById(amountGroup.getCheckedRadioButtonId()).getTag();
        HttpRequest<RetrofitResult<AliPayInfo>> request = new ApiClientBuilder().setParams(null)
                .create(ApiService.class).createRechargeOrder(money);
        RechargeOrderCallback callback = new RechargeOrderCallback(this);
        // Before the request is queued, the callback is given the activity, the request and the
        // ordering text for its loading dialog.
        callback.setDialog(activity, request, activity.getString(R.string.recharge_ordering), true);
        request.enqueue(callback);
    }
}
