package com.tallatix.android.model;

/**
 * The server's envelope: code 100 is success, data holds the answer.
 */
public class RetrofitResult<T> {
    public static final int CODE_SUCCESS = 100;

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
