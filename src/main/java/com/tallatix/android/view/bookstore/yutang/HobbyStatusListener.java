/*
 * A tap on the hobby status view retries, whatever status it shows, by calling the activity's
 * loadData again.
 */
package com.tallatix.android.view.bookstore.yutang;

import com.tallatix.android.view.customControls.TDStatusView;

class HobbyStatusListener implements TDStatusView.StatusListener {
    final YuTangChoiceHobbyActivity choiceHobbyActivity;

    HobbyStatusListener(YuTangChoiceHobbyActivity choiceHobbyActivity) {
        this.choiceHobbyActivity = choiceHobbyActivity;
    }

    @Override
    public void onStatusClick(int status) {
        choiceHobbyActivity.loadData();
    }
}
