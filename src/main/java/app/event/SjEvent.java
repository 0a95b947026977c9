/*
 * Analytics event record filled through SjEventBuilder, holding category, page, action, type,
 * timestamp and a free-form params map; toString gives a readable dump.
 */
package app.event;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SjEvent {
    private String category;
    private String page;
    /**
     * Created empty with the event and returned directly by getParams, so callers add entries to
     * this same map.
     */
    private Map<String, Object> params = new HashMap<String, Object>();
    private String action;
    private EventType type;

    public String getAction() {
        return action;
    }

    public String getCategory() {
        return category;
    }

    public String getPage() {
        return page;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPage(String page) {
        this.page = page;
    }



    /**
     * @return EventType
     */
    public EventType getType() {
        return type;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    private Long uid;
    private String deviceId;

    public void setType(EventType type) {
        this.type = type;
    }

    private String sessionId;
    private Long timestamp;
    private JSONObject jsonParams;


    /**
     * Prints uid, deviceId, sessionId, the descriptive fields, timestamp and jsonParams; the
     * params map is left out.
     */
    @Override
    public String toString() {
        return "SJEvent{" +
                "uid=" + uid +
                ", deviceId='" + deviceId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", category='" + category + '\'' +
                ", page='" + page + '\'' +
                ", action='" + action + '\'' +
                ", type=" + type +
                ", timestamp=" + timestamp +
                ", jsonParams=" + jsonParams +

                '}';
    }
}
