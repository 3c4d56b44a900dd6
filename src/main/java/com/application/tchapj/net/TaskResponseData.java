package com.application.tchapj.net;

/**
 * Answer of task-log/review.
 */
public class TaskResponseData extends BaseResponse {
}
