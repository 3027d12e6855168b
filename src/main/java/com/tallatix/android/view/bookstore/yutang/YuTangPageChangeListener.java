package com.tallatix.android.view.bookstore.yutang;

import android.support.v4.view.ViewPager;

class YuTangPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final YuTangActivity yuTangActivity;

    YuTangPageChangeListener(YuTangActivity yuTangActivity) {
        this.yuTangActivity = yuTangActivity;
    }
}
