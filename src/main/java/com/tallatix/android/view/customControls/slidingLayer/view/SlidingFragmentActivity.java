/*
 * Puts the activity's content view inside a SlidingMenu and lets subclasses supply the menu layout
 * that sits behind it.
 */
package com.tallatix.android.view.customControls.slidingLayer.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.slidingLayer.SlidingMenu;

/**
 * An activity whose content sits above a SlidingMenu; setBehindContentView sets the menu.
 */
public class SlidingFragmentActivity extends BaseActivity {
    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, so the two-argument setContentView and the other methods
        // here work only once onCreate has run.
        slidingMenu = new SlidingMenu(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        slidingMenu.setContent(view);
        super.setContentView(slidingMenu, params);
    }

    public void setBehindContentView(int layoutResID) {
        // Inflated against the menu so it gets layout params, but not attached; setMenu adds it
        // under the content.
        slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingMenu.setSlidingEnabled(enabled);
    }
}
