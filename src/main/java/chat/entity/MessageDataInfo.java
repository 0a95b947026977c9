/*
 * Turns a chat message's JSON text into a fixed set of fields read through getters.
 * jsonToMessageDataInfo is the only place the fields are set, so an instance does not change after
 * parsing.
 */
package chat.entity;

import org.json.JSONObject;

/**
 * The JSON body of an XMPP chat message, keyed by type (0 ack, 4 unread marker, 9 recall, 26 video,
 * others chat or pushes). Senders write name/relaton/giftnote/latitude (ChatUiUtils.messageToJson);
 * the server adds id and sysdateline, and an ack carries failedType when the send was refused.
 */
public class MessageDataInfo {

    private String id;
    private int type;
    private String failedType;
    private long sysdateline;
    private long dateline;
    private String message;
    private String url;
    private double latitudue;
    private double longitude;
    private String avatar;
    private int gender;
    private int duration;
    private String thumburl;
    private String giftNote;
    private String username;
    private int relation;
    private String messageKey;
    private String redirectUrl;
    private String isOfficial;
    private String memeSize;
    private int userId;

    /** An unreadable body gives type -1, which every switch passes over. */
    public static MessageDataInfo jsonToMessageDataInfo(String json) {
        MessageDataInfo info = new MessageDataInfo();
        // type is set to -1 before parsing, so a body the JSONObject constructor rejects still
        // yields -1, with all other fields left at null or 0.
        info.type = -1;
        try {
            JSONObject o = new JSONObject(json);
            // has() is checked first so an absent id gives null, whereas optString without a
            // fallback would give an empty string.
            info.id = o.has("id") ? o.optString("id") : null;
            // A missing or non-numeric type also falls back to -1.
            info.type = o.optInt("type", -1);
            info.failedType = o.optString("failedType", null);
            // A missing sysdateline or dateline reads as 0.
            info.sysdateline = o.optLong("sysdateline");
            info.dateline = o.optLong("dateline");
            info.message = o.optString("message", null);
            info.url = o.optString("url", null);
            // The field latitudue is filled from the key "latitude", and a missing value gives 0.
            info.latitudue = o.optDouble("latitude", 0);
            info.longitude = o.optDouble("longitude", 0);
            info.avatar = o.optString("avatar", null);
            info.gender = o.optInt("gender");
            info.duration = o.optInt("duration");
            info.thumburl = o.optString("thumburl", null);
            // The wire key is "giftnote", not the field name.
            info.giftNote = o.optString("giftnote", null);
            // The sender's name arrives under "name" and is stored as username.
            info.username = o.optString("name", null);
            // The key is spelled "relaton", as senders write it, and a missing value gives 0.
            info.relation = o.optInt("relaton");
            info.messageKey = o.optString("messageKey", null);
            info.redirectUrl = o.optString("redirectUrl", null);
            // A message without isOfficial gets "0", so it never matches the official value "1".
            info.isOfficial = o.optString("isOfficial", "0");
            info.memeSize = o.optString("memeSize", null);
            info.userId = o.optInt("userId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Returns null when the body had no id key.
     */
    public String getId() { return id; }
    public int getType() { return type; }
    public String getFailedType() { return failedType; }
    public long getSysdateline() { return sysdateline; }
    public long getDateline() { return dateline; }
    public String getMessage() { return message; }
    public String getUrl() { return url; }
    public double getLatitudue() { return latitudue; }
    public double getLongitude() { return longitude; }
    public String getAvatar() { return avatar; }
    public int getGender() { return gender; }
    public int getDuration() { return duration; }
    public String getThumburl() { return thumburl; }
    public String getGiftNote() { return giftNote; }
    public String getUsername() { return username; }
    public int getRelation() { return relation; }
    public String getMessageKey() { return messageKey; }
    public String getRedirectUrl() { return redirectUrl; }
    public String getIsOfficial() { return isOfficial; }
    public String getMemeSize() { return memeSize; }
    public int getUserId() { return userId; }
}
