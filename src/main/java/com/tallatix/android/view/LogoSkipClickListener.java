/*
 * Skip listener for the logo screen that adds nothing to AdSkipClickListener and so calls
 * launchWhenReady too.
 */
package com.tallatix.android.view;

class LogoSkipClickListener extends AdSkipClickListener {

    LogoSkipClickListener(LoadingActivity loadingActivity) {
        super(loadingActivity);
    }
}
