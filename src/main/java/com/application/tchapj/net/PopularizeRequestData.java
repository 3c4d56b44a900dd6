/*
 * A request body with setters and no getters: callers only fill it and send it, and nothing reads
 * it back.
 */
package com.application.tchapj.net;

/**
 * Body of demand-log/submit (content URL-encoded).
 */
public class PopularizeRequestData {
    private String userId;
    private String content;
    private String phone;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
