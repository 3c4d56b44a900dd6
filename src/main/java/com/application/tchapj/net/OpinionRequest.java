package com.application.tchapj.net;

/**
 * Body of member-centre/feedback (content URL-encoded, img may be null).
 */
public class OpinionRequest {
    private String memberId;
    private String content;
    private String img;

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
