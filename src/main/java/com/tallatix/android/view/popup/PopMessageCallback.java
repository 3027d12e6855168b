/*
 * Appends the fetched pop-up page addresses after any still waiting, then asks the manager to show
 * the next item if it can.
 */
package com.tallatix.android.view.popup;

import com.tallatix.android.common.network.api.ApiCallback;

import java.util.List;

class PopMessageCallback extends ApiCallback<List<String>> {
    final PopupManager popupManager;

    PopMessageCallback(PopupManager popupManager) {
        this.popupManager = popupManager;
    }

    @Override
    public void onSuccess(List<String> urls) {
        popupManager.popUrls.addAll(urls);
        popupManager.showNext();
    }
}
