package com.alsania.service;

import java.util.HashMap;
import java.util.Map;

/**
 * One numbered request: its id picks the server path in ServiceHelper's table, its params are sent.
 */
public class RequestTask {
    private final int taskId;
    private final Map<Object, Object> params;

    @SuppressWarnings("unchecked")
    public RequestTask(int taskId, Map<?, ?> params) {
        this.taskId = taskId;
        this.params = params == null ? new HashMap<>() : (Map<Object, Object>) params;
    }

    public int getTaskId() {
        return taskId;
    }

    public Map<Object, Object> getParams() {
        return params;
    }
}
