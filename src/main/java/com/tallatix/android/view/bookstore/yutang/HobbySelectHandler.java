/*
 * Toggles a tag on tap: type "1" becomes "0", and any other type, null included, becomes "1". Then
 * only that row is rebound, so its selected look follows.
 */
package com.tallatix.android.view.bookstore.yutang;

import com.tallatix.android.model.YuTangNativeButton;

class HobbySelectHandler implements YuTangHobbyAdapter.HobbySelectListener {
    final YuTangChoiceHobbyActivity choiceHobbyActivity;

    HobbySelectHandler(YuTangChoiceHobbyActivity choiceHobbyActivity) {
        this.choiceHobbyActivity = choiceHobbyActivity;
    }

    @Override
    public void onSelect(int position) {
        YuTangNativeButton button = choiceHobbyActivity.allButtons.get(position);
        button.setType("1".equals(button.getType()) ? "0" : "1");
        choiceHobbyActivity.adapter.notifyItemChanged(position);
    }
}
