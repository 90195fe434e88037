/*
 * Code and message pair. code can be set, but message has no setter and stays null unless
 * deserialization fills it.
 */
package com.application.xeropan.models;

import java.io.Serializable;

/**
 * One server error: a numeric code and its message.
 */
public class XError implements Serializable {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
