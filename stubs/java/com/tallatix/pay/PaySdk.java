package com.tallatix.pay;

/**
 * Stand-in for the payment SDKs the app hands its orders to (Alipay, QQ wallet, WeChat pay): a
 * billing service that is not rebuilt here. It answers unpaid, unless a test's own call sets it to
 * paid; it keeps the last order it was handed.
 */
public final class PaySdk {
    private static boolean paid;
    private static String lastOrder;

    private PaySdk() {
    }

    /**
     * Pays the order through the pay way's SDK; true when the payment went through.
     */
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
