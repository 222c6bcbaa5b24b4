package com.valtabex.android.common.base;

/**
 * The envelope of every API response: code 1000 = success (8007 not logged in, 9001/9002 certification needed),
 * message, and data (only with code 1000).
 */
public class BaseResultEntity<T> {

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
}
