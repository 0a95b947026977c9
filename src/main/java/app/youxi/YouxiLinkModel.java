package app.youxi;

import org.json.JSONObject;

/** A game link request handed to the push view: start or end, with the link's JSON payload. */
public class YouxiLinkModel {
    private YouxiLinkStatus status;
    private JSONObject payload;

    public YouxiLinkStatus getStatus() {
        return status;
    }

    public void setStatus(YouxiLinkStatus status) {
        this.status = status;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }
}
