package com.tallatix.android.model.json;

/** The request to sign a day: type 0 today, type 1 a make-up day. */
public class CheckInFillCheckBean extends CheckInWeekDataBean {
    private int type;
    private int weekdaynum;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWeekdaynum() {
        return weekdaynum;
    }

    public void setWeekdaynum(int weekdaynum) {
        this.weekdaynum = weekdaynum;
    }
}
