/*
 * Lets the owner of a PtrFrameLayout refuse a pull, and starts its refresh once the content is
 * released past the threshold.
 */
package com.tallatix.android.view.customControls.pulltorefresh;

import android.view.View;

public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
