package app.show.chat;

import org.json.JSONObject;

/**
 * One room request: a JSON body sent by {@link ChatConnection} as an IQ; its answer (or null when
 * none came in time) is handed to {@link #onResponse(JSONObject)} on the main thread.
 */
public class JsonRequest {

    private final String json;

    public JsonRequest(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }

    /** The answer, e.g. {"status":{"statuscode":0,"message":"ok"},"msgid":n}; null on timeout. */
    public void onResponse(JSONObject response) {
    }
}
