package com.tallatix.android.model.json;

public class CheckInGetGiftBean extends BaseBeen {
    private String weekday;
    private long timetag;

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public long getTimetag() {
        return timetag;
    }

    public void setTimetag(long timetag) {
        this.timetag = timetag;
    }
}
