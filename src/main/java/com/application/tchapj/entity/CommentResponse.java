/*
 * Holds one page of an item's comments: getData gives a DataBean with the CommentlogListBean rows
 * and a list of recommended items of the same ListBeanX type the news feed uses. The code and
 * description come from BaseResponse, while data is a separate field that stays null unless the
 * answer fills it.
 */
package com.application.tchapj.entity;

import com.application.tchapj.net.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of commentlog/firstStage: a page of an item's comments and
 * recommended items (null, or at least three).
 */
public class CommentResponse extends BaseResponse {
    /**
     * Has only a getter, so code here can read the page but never replace it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Not Serializable, unlike the comment rows and the ListBeanX items it holds, so a whole page
     * cannot be put in an intent extra, though each row can.
     */
    public static class DataBean {
        private List<CommentlogListBean> commentlogList;
        /**
         * Reuses News.DataBean.ListBeanX, so a recommended item has every field and getter of a
         * feed item and can be passed wherever a ListBeanX is expected.
         */
        private List<News.DataBean.ListBeanX> list;

        public List<CommentlogListBean> getCommentlogList() {
            return commentlogList;
        }

        public List<News.DataBean.ListBeanX> getList() {
            return list;
        }

        /**
         * A comment or a reply; content is URL-encoded, createTime in milliseconds.
         */
        public static class CommentlogListBean implements Serializable {
            /**
             * Unlike the response classes, every field of a row has a setter, so a comment already
             * on screen can be changed in place without asking for the page again.
             */
            private String id;
            private String memberId;
            private String nickname;
            private String headUrl;
            private String content;
            private long createTime;
            /**
             * Kept apart from the row itself; setting it does not add or remove replies anywhere.
             */
            private int repliesNumber;
            /**
             * Changing isLike through its setter leaves likes as it was, so a like or unlike that
             * should show a new count must set both, such as isLike changed and likes raised from
             * 4 to 5.
             */
            private int isLike;
            private int likes;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getMemberId() {
                return memberId;
            }

            public void setMemberId(String memberId) {
                this.memberId = memberId;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public void setHeadUrl(String headUrl) {
                this.headUrl = headUrl;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public int getRepliesNumber() {
                return repliesNumber;
            }

            public void setRepliesNumber(int repliesNumber) {
                this.repliesNumber = repliesNumber;
            }

            public int getIsLike() {
                return isLike;
            }

            public void setIsLike(int isLike) {
                this.isLike = isLike;
            }

            public int getLikes() {
                return likes;
            }

            public void setLikes(int likes) {
                this.likes = likes;
            }
        }
    }
}
