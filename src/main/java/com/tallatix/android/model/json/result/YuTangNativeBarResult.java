/*
 * Carries the book bar setup: the shared domain, four page urls each paired with a boolean screen
 * flag of the same prefix, the bar buttons and an unread-message indicator. All values are read
 * through getters.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.YuTangNativeButton;

import java.util.List;

/**
 * The book bar config: buttons, page paths under the domain with their screen flags, unread flag.
 */
public class YuTangNativeBarResult {
    private String bookbarDomain;
    private String answerUrl;
    private String messageUrl;
    private String myUrl;
    private String questionUrl;
    private boolean answerScreen;
    private boolean messageScreen;
    private boolean myScreen;
    private boolean questionScreen;
    /**
     * Kept as an int, not a boolean, and it is the only field with a setter, so the unread
     * indicator can be changed locally after the bar has loaded.
     */
    private int isHadMessage;
    /**
     * Uses the same YuTangNativeButton type as ChoiceHobbyResult's list.
     */
    private List<YuTangNativeButton> buttons;

    public String getBookbarDomain() {
        return bookbarDomain;
    }

    public String getAnswerUrl() {
        return answerUrl;
    }

    public String getMessageUrl() {
        return messageUrl;
    }

    public String getMyUrl() {
        return myUrl;
    }

    public String getQuestionUrl() {
        return questionUrl;
    }

    public boolean isAnswerScreen() {
        return answerScreen;
    }

    public boolean isMessageScreen() {
        return messageScreen;
    }

    public boolean isMyScreen() {
        return myScreen;
    }

    public boolean isQuestionScreen() {
        return questionScreen;
    }

    public int getIsHadMessage() {
        return isHadMessage;
    }

    public void setIsHadMessage(int isHadMessage) {
        this.isHadMessage = isHadMessage;
    }

    public List<YuTangNativeButton> getButtons() {
        return buttons;
    }
}
