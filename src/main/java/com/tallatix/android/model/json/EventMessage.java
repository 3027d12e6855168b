package com.tallatix.android.model.json;

/**
 * A message posted on the EventBus: an id, a text and a number.
 */
public class EventMessage {
    private final int id;
    private final String msg;
    private final int arg1;

    public EventMessage(int id, String msg, int arg1) {
        this.id = id;
        this.msg = msg;
        this.arg1 = arg1;
    }

    public int getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public int getArg1() {
        return arg1;
    }
}
