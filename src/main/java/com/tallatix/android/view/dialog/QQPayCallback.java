package com.tallatix.android.view.dialog;

import com.tallatix.android.model.json.QQPayInfo;

/** A QQ wallet order goes the same way as an Alipay one. */
class QQPayCallback extends AliPayCallback<QQPayInfo> {

    QQPayCallback(BorrowCardBuyDialog dialog) {
        super(dialog);
    }
}
