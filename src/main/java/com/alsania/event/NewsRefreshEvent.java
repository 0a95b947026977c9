package com.alsania.event;

import org.json.JSONObject;

/** A chat-server notice (type 1003, method "refresh") asking open pages to reload their H5 content. */
public class NewsRefreshEvent {
    private final JSONObject jobj;

    public NewsRefreshEvent(JSONObject jobj) {
        this.jobj = jobj;
    }

    public JSONObject getJobj() {
        return jobj;
    }
}
