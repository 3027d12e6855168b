/*
 * When the hobby submit succeeds, posts the string event "yutang_choice_label" on the default
 * EventBus for its subscribers, then closes the hobby screen.
 */
package com.tallatix.android.view.bookstore.yutang;

import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.model.json.result.ChoiceHobbyResult;

import org.greenrobot.eventbus.EventBus;

class HobbySubmitCallback extends ApiCallback<ChoiceHobbyResult> {
    final YuTangChoiceHobbyActivity choiceHobbyActivity;

    HobbySubmitCallback(YuTangChoiceHobbyActivity choiceHobbyActivity) {
        this.choiceHobbyActivity = choiceHobbyActivity;
    }

    @Override
    public void onSuccess(ChoiceHobbyResult result) {
        EventBus.getDefault().post("yutang_choice_label");
        choiceHobbyActivity.finish();
    }
}
