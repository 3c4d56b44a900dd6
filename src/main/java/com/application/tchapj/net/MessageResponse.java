/*
 * Models the message list answer: getData gives a DataBean whose list has one ListBean per
 * message, with its id, numeric type, text and creation time.
 */
package com.application.tchapj.net;

import java.util.List;

/**
 * Answer of member-centre/message. messageType: 1 official, 2 withdrawal, 3 task
 * (id is the task's id), 4 feedback.
 */
public class MessageResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            /**
             * Read this before using id, because the type decides what the id points to; an
             * unlisted number falls outside the four documented kinds.
             */
            private int messageType;
            private String content;
            /**
             * A long like the other time fields, kept as a number so messages can be ordered by it
             * without parsing.
             */
            private long createTime;

            public String getId() {
                return id;
            }

            public int getMessageType() {
                return messageType;
            }

            public String getContent() {
                return content;
            }

            public long getCreateTime() {
                return createTime;
            }
        }
    }
}
