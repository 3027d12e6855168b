/*
 * Overrides nothing, so every callback keeps ViewPager.SimpleOnPageChangeListener's empty
 * defaults.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.support.v4.view.ViewPager;

class YuTangPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    YuTangPageChangeListener(YuTangActivity yuTangActivity) {
    }
}
