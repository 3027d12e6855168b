/*
 * A request bean carrying one weekday string, such as the "1" to "7" that ToastUtil.getWeekday
 * returns.
 */
package com.tallatix.android.model.json;

public class CheckInWeekDataBean extends BaseBeen {
    private String weekday;

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }
}
