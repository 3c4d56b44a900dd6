/*
 * Holds a commentLogId and a memberId for a delete request, both plain strings with getters and
 * setters. The fields are package-private, so code in this package can also set them directly.
 */
package com.application.tchapj.net;

public class DeleteRequestData {

    String commentLogId;
    String memberId;

    public String getCommentLogId() {
        return commentLogId;
    }

    public void setCommentLogId(String commentLogId) {
        this.commentLogId = commentLogId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
