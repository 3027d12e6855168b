package com.tallatix.pay;

/**
 * Stand-in for the payment SDKs (Alipay, QQ wallet, WeChat pay), a billing service not rebuilt
 * here: it answers unpaid unless a test's own call sets it to paid, and keeps the last order.
 */
public final class PaySdk {
    private static boolean paid;
    private static String lastOrder;

    private PaySdk() {
    }

    public static synchronized boolean pay(String orderInfo) {
        lastOrder = orderInfo;
        return paid;
    }

    public static synchronized void setPaid(boolean paid) {
        PaySdk.paid = paid;
    }

    public static synchronized String getLastOrder() {
        return lastOrder;
    }
}
