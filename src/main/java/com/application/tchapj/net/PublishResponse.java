package com.application.tchapj.net;

/**
 * Answer of commentlog/publish: the id of the new comment or reply.
 */
public class PublishResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
