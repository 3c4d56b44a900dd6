/*
 * Wraps one task fetched by id. Its TaskBean is also the element type of MyTaskResponseData's
 * list, so single and listed tasks have the same fields. The bean is Serializable, so it can be
 * put whole into a Bundle or Intent extra, and it offers getters only.
 */
package com.application.tchapj.net;

import java.io.Serializable;

/**
 * Answer of task/taskById.
 */
public class Task extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private TaskBean task;

        public TaskBean getTask() {
            return task;
        }

        /**
         * A task, with this member's log when there is one. taskStatus: 1 not started, 2 running,
         * 3 ended; taskLogStatus: 1 taken, 2 under review, 3 passed, 4 rejected. Times in milliseconds.
         */
        public static class TaskBean implements Serializable {
            private String id;
            private String title;
            private String imgUrl;
            private String videoUrl;
            private String content;
            private String activityContent;
            /**
             * Kept as the text the server sent; it is never parsed here, so convert it before
             * doing any arithmetic.
             */
            private String bonus;
            /**
             * Defaults to 0 when the key is missing, which lies outside the 1 to 3 range.
             */
            private int taskStatus;
            private String merchantName;
            private String merchantMobile;
            private String merchantAddress;
            /**
             * Stored as a long because millisecond timestamps overflow an int; 0 when absent.
             */
            private long beginTime;
            private long endingTime;
            /**
             * This field and those after it describe the member's own log, so they can be unset
             * when the member has no log for the task.
             */
            private String taskLogId;
            /**
             * 0 when unset, which lies outside the statuses 1 to 4.
             */
            private int taskLogStatus;
            private String taskLogImgUrl;
            private String tlRefusalReasons;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public String getContent() {
                return content;
            }

            public String getActivityContent() {
                return activityContent;
            }

            public String getBonus() {
                return bonus;
            }

            public int getTaskStatus() {
                return taskStatus;
            }

            public String getMerchantName() {
                return merchantName;
            }

            public String getMerchantMobile() {
                return merchantMobile;
            }

            public String getMerchantAddress() {
                return merchantAddress;
            }

            public long getBeginTime() {
                return beginTime;
            }

            public long getEndingTime() {
                return endingTime;
            }

            public String getTaskLogId() {
                return taskLogId;
            }

            public int getTaskLogStatus() {
                return taskLogStatus;
            }

            public String getTaskLogImgUrl() {
                return taskLogImgUrl;
            }

            public String getTlRefusalReasons() {
                return tlRefusalReasons;
            }
        }
    }
}
