/*
 * Supplies the main screen's pager with fragments set from outside, one page per list entry in
 * list order.
 */
package com.tallatix.android.view.homepage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tallatix.android.view.reader.fragment.TabFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's pages: bookshelf, bookstore, discovery.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    /**
     * Casts the entry, so calling this for a page that is not a TabFragment throws
     * ClassCastException.
     */
    public TabFragment getPage(int position) {
        return (TabFragment) fragments.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
