package com.tallatix.android.view.reader.fragment;

import android.support.v4.app.Fragment;

/**
 * A page of a pager: told when it comes into view and when it leaves.
 */
public class TabFragment extends Fragment {

    public void onPageShow() {
    }

    public void onPageHide() {
    }
}
