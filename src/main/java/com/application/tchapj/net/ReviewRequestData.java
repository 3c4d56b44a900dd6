package com.application.tchapj.net;

/**
 * Body of task-log/review: the task log id and the screenshot URL.
 */
public class ReviewRequestData {
    private String id;
    private String imgUrl;

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
