/*
 * Wraps the member's task list. Each entry reuses Task's TaskBean, so a listed task has the same
 * fields as a task fetched alone, log status included.
 */
package com.application.tchapj.net;

import java.util.List;

/**
 * Answer of task/myTaskList: the member's tasks.
 */
public class MyTaskResponseData extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<Task.DataBean.TaskBean> list;

        public List<Task.DataBean.TaskBean> getList() {
            return list;
        }
    }
}
