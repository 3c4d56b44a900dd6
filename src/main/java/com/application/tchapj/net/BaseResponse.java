package com.application.tchapj.net;

/**
 * Envelope of every answer: code (200 is success) and a description that can be shown.
 * The response classes add their own data field.
 */
public class BaseResponse {
    private int code;
    private String description;

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
