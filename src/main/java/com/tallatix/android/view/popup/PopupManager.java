/*
 * Queues dialogs and shows one at a time, then opens the fetched pop-up pages once no dialog is
 * waiting. Nothing shows before init, while the activity is finishing, while a dialog is up or
 * while the sliding menu is open. The dismiss listener clears current and calls showNext again,
 * which drives the chain.
 */
package com.tallatix.android.view.popup;

import android.app.Dialog;
import android.content.DialogInterface;

import com.tallatix.android.common.net.client.service.UserInfoRequest;
import com.tallatix.android.common.network.api.ApiClientBuilder;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.customControls.UserInfoView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Shows the main screen's pop-ups one at a time, then the server's pop-up pages.
 */
public class PopupManager implements DialogInterface.OnDismissListener {
    final TDMainActivity activity;
    private final LinkedList<Dialog> queue = new LinkedList<>();
    final List<String> popUrls = new ArrayList<>();
    private Dialog current;
    private boolean ready;

    public PopupManager(TDMainActivity activity, UserInfoView userInfoView) {
        this.activity = activity;
    }

    public void init() {
        ready = true;
        showNext();
    }

    /**
     * Drops only the waiting dialogs; the one showing and the pop-up addresses stay.
     */
    public void reset() {
        queue.clear();
    }

    public boolean canShow() {
        return ready && !activity.isFinishing() && (current == null || !current.isShowing())
                && !activity.getSlidingMenu().isMenuShowing();
    }

    public void show(Dialog dialog) {
        queue.add(dialog);
        showNext();
    }

    public void showNext() {
        if (!canShow()) {
            return;
        }
        // Polls even when the queue is empty, so current becomes null and the pop-up page branch
        // can run.
        current = queue.poll();
        if (current != null) {
            current.setOnDismissListener(this);
            current.show();
        } else if (!popUrls.isEmpty()) {
            activity.openPopBrowser(popUrls.remove(0));
        }
    }

    public void fetchPopMessages() {
        new ApiClientBuilder().setParams(null).create(UserInfoRequest.class).getPopMessages()
                .enqueue(new PopMessageCallback(this));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only the dialog being shown clears current; dismissing any other dialog still retries
        // the queue.
        if (dialog == current) {
            current = null;
        }
        showNext();
    }
}
