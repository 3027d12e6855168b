package com.tallatix.android.view.bookstore.yutang;

import android.support.v4.view.ViewPager;

class YuTangPageChangeListener implements ViewPager.OnPageChangeListener {
    final YuTangActivity yuTangActivity;

    YuTangPageChangeListener(YuTangActivity yuTangActivity) {
        this.yuTangActivity = yuTangActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
