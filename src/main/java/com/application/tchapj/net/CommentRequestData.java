package com.application.tchapj.net;

/**
 * Body of commentlog/publish: type "1" comments on the item newsId, "2" replies to the
 * comment newsId; content is URL-encoded.
 */
public class CommentRequestData {
    private String memberId;
    private String newsId;
    private String type;
    private String content;

    public CommentRequestData(String memberId, String newsId, String type, String content) {
        this.memberId = memberId;
        this.newsId = newsId;
        this.type = type;
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
