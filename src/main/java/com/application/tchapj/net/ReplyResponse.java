/*
 * Reply pages reuse CommentResponse's comment bean, so ReplyRecycleView keeps the head comment and
 * its replies in one list; an empty or null list ends its paging.
 */
package com.application.tchapj.net;

import com.application.tchapj.entity.CommentResponse;

import java.util.List;

/**
 * Answer of commentlog/secondReply: a page of a comment's replies.
 */
public class ReplyResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CommentResponse.DataBean.CommentlogListBean> list;

        public List<CommentResponse.DataBean.CommentlogListBean> getList() {
            return list;
        }
    }
}
