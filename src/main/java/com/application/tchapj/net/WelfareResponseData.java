/*
 * Wraps one page of the task list: the rows in list and one taskImg for the whole page. ListBean
 * is a smaller task summary than Task's TaskBean, with no content, video, merchant contact or log
 * fields.
 */
package com.application.tchapj.net;

import java.util.List;

/**
 * Answer of task/taskList: a page of tasks and the poster image.
 */
public class WelfareResponseData extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        /**
         * One image for the whole answer, not one per row; each row has its own imgUrl.
         */
        private String taskImg;

        public List<ListBean> getList() {
            return list;
        }

        public String getTaskImg() {
            return taskImg;
        }

        public static class ListBean {
            private String id;
            private String title;
            private String imgUrl;
            private String bonus;
            private String merchantName;
            /**
             * 0 when the key is absent; setTaskStatus below can overwrite it after decoding.
             */
            private int taskStatus;
            /**
             * Millisecond times held as longs; each is 0 when its key is absent.
             */
            private long beginTime;
            private long endingTime;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getBonus() {
                return bonus;
            }

            public String getMerchantName() {
                return merchantName;
            }

            public int getTaskStatus() {
                return taskStatus;
            }

            /**
             * The only setter in these answer beans, so a row's status can be changed in place
             * after decoding.
             */
            public void setTaskStatus(int taskStatus) {
                this.taskStatus = taskStatus;
            }

            public long getBeginTime() {
                return beginTime;
            }

            public long getEndingTime() {
                return endingTime;
            }
        }
    }
}
