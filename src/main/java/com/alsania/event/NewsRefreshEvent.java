package com.alsania.event;

import org.json.JSONObject;

// chat-server notice 1003 with method "refresh": the screens refresh what it names
public class NewsRefreshEvent {

    private final JSONObject jobj;

    public NewsRefreshEvent(JSONObject jobj) {
        this.jobj = jobj;
    }

    public JSONObject getJobj() {
        return jobj;
    }
}
