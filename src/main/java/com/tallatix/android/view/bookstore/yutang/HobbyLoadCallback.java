/*
 * Fills the hobby screen from the server's reply. allButtons is cleared and refilled in place
 * rather than reassigned, so anything holding that list reference sees the new items before the
 * adapter redraws. An empty reply shows 64 (no data). A failure shows 80 for code -1 and 48 for
 * any other code.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.view.View;

import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.model.json.result.ChoiceHobbyResult;

class HobbyLoadCallback extends ApiCallback<ChoiceHobbyResult> {
    final YuTangChoiceHobbyActivity choiceHobbyActivity;

    HobbyLoadCallback(YuTangChoiceHobbyActivity choiceHobbyActivity) {
        this.choiceHobbyActivity = choiceHobbyActivity;
    }

    @Override
    public void onSuccess(ChoiceHobbyResult result) {
        choiceHobbyActivity.allButtons.clear();
        choiceHobbyActivity.allButtons.addAll(result.getButtons());
        choiceHobbyActivity.adapter.notifyDataSetChanged();
        if (result.getButtons().isEmpty()) {
            choiceHobbyActivity.statusView.setStatus(64);
        } else {
            choiceHobbyActivity.statusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(int code, String message) {
        choiceHobbyActivity.statusView.setStatus(code == -1 ? 80 : 48);
    }
}
