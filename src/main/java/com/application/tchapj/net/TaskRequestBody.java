package com.application.tchapj.net;

/**
 * Body of task-log/save: the member takes the task.
 */
public class TaskRequestBody {
    private String taskId;
    private String memberId;

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
