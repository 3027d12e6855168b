package com.tallatix.android.model.json.result;

import com.tallatix.android.model.YuTangNativeButton;

import java.util.List;

/**
 * The hobby tags; the user's chosen ones have type "1".
 */
public class ChoiceHobbyResult {
    private List<YuTangNativeButton> buttons;

    public List<YuTangNativeButton> getButtons() {
        return buttons;
    }
}
