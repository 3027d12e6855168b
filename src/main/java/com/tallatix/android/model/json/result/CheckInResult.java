/*
 * Holds one check-in week as the server returns it: a count, a button state and other counters,
 * the list of days, and the operation entries. CheckInDataCallback stores the whole object on
 * CheckInActivity and passes it to applyResult, so the activity reads this state from one place.
 * The outer fields all have setters, so the activity can update them after a check-in without a
 * new request. A day in the week can change only its status.
 */
package com.tallatix.android.model.json.result;

import java.util.ArrayList;

/** The user's check-in week. */
public class CheckInResult {
    private int userSignNum;
    private int buttonStatus;
    private int lostSignTadou;
    /**
     * The getter returns this same list rather than a copy, so a change made through it changes
     * this result too.
     */
    private ArrayList<WeekBean> weekBeans;
    private int messagePrompt;
    private int currentWeekNum;
    /**
     * Passed as is to CheckInActivity.showOperation by CheckInDataCallback, so that method
     * receives whatever the server sent here.
     */
    private CheckInOperationData signInOperate;

    public int getUserSignNum() {
        return userSignNum;
    }

    public void setUserSignNum(int userSignNum) {
        this.userSignNum = userSignNum;
    }

    public int getButtonStatus() {
        return buttonStatus;
    }

    public void setButtonStatus(int buttonStatus) {
        this.buttonStatus = buttonStatus;
    }

    public int getLostSignTadou() {
        return lostSignTadou;
    }

    public void setLostSignTadou(int lostSignTadou) {
        this.lostSignTadou = lostSignTadou;
    }

    public ArrayList<WeekBean> getWeekBeans() {
        return weekBeans;
    }

    public void setWeekBeans(ArrayList<WeekBean> weekBeans) {
        this.weekBeans = weekBeans;
    }

    public int getMessagePrompt() {
        return messagePrompt;
    }

    public void setMessagePrompt(int messagePrompt) {
        this.messagePrompt = messagePrompt;
    }

    public int getCurrentWeekNum() {
        return currentWeekNum;
    }

    public void setCurrentWeekNum(int currentWeekNum) {
        this.currentWeekNum = currentWeekNum;
    }

    public CheckInOperationData getSignInOperate() {
        return signInOperate;
    }

    public void setSignInOperate(CheckInOperationData signInOperate) {
        this.signInOperate = signInOperate;
    }

    /** A day: status 0 to come, 1 signed, 2 skipped, 3 to sign. */
    public static class WeekBean {
        /**
         * This is the only day field with a setter, so it is the one part of a day a caller can
         * change after the result arrives.
         */
        private int status;
        private int weekDayNum;
        private int giftType;
        /**
         * Read together with giftType through getters only; the day's reward is fixed by the
         * server.
         */
        private int num;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getWeekDayNum() {
            return weekDayNum;
        }

        public int getGiftType() {
            return giftType;
        }

        public int getNum() {
            return num;
        }
    }
}
