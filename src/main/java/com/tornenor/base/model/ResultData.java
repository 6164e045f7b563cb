package com.tornenor.base.model;

/**
 * Server reply {code, msg, data}; only code 200 counts as success.
 */
public class ResultData<T> {
    private int code;
    private String msg;
    private T data;

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /**
     * Any other code fails, including a reply with no code, which leaves the int at 0.
     */
    public boolean isSuccess() {
        return code == 200;
    }
}
