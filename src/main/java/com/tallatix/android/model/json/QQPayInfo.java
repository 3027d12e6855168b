package com.tallatix.android.model.json;

/** A QQ wallet order: the same shape as an Alipay order. */
public class QQPayInfo extends AliPayInfo {
}
