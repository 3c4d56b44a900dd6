/*
 * Models the past-activities answer: getData gives a DataBean whose list has one ListBean per
 * activity, with its id, title, picture URL and creation time.
 */
package com.application.tchapj.net;

import java.util.List;

/**
 * Answer of activity/past-list: the activities the member took part in.
 */
public class Action extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null unless the answer fills it; getList returns it with no empty default, so check it
         * before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String title;
            private String imgUrl;
            private long createTime;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public long getCreateTime() {
                return createTime;
            }
        }
    }
}
