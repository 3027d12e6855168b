/*
 * A gift-claim request made of the weekday from its parent plus a long timetag, both set by the
 * caller.
 */
package com.tallatix.android.model.json;

public class CheckInGetGiftBean extends CheckInWeekDataBean {
    private long timetag;

    public long getTimetag() {
        return timetag;
    }

    public void setTimetag(long timetag) {
        this.timetag = timetag;
    }
}
